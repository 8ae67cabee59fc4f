/*
 * Runs the app's start-path requests against the in-process backend from BackendRule, pointing
 * ServerConfig at the rule's port before each test. One test waits for ThreadManager.preload to
 * save sport types and areas, one sends Volley requests by request code through
 * NetworkRequests.CookieJsonRequest and reads their data field, and one checks ApiClient's typed
 * post on an unknown code. The Reply helper polls the main looper so that Volley's callbacks,
 * delivered there, can run inside the test.
 */
package com.cyvizo.runstar.util;

import com.cyvizo.runstar.BackendRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.SportsLocationType;
import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.im.net.HttpUtil;
import com.cyvizo.runstar.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;


import org.apache.http.NameValuePair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start path's requests, sent by the app's own request code to the backend stand-in
 * (stubs/server), which runs in-process on a free port; the settings in res/values/server.xml give
 * the rest of each URL.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathRequestsTest {
	/**
	 * As a ClassRule the backend starts once for the whole class, so every test shares its port.
	 */
	@ClassRule
	public static final BackendRule backend = new BackendRule();
	private Context context;


	@Before
	public void pointAtServer() {
		context = RuntimeEnvironment.getApplication();
		ServerConfig.init(context);
		// Only the port is replaced; the protocol, IP and project path still come from the
		// resources read by init.
		ServerConfig.serverPort = "" + backend.server.port();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void preloadSavesTheServersSportTypesAndAreas() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// preload works in the background, so the loop below polls up to 200 times at 50 ms, about
		// ten seconds, idling the main looper and rereading both saved lists until neither is null
		// or empty.
		new ThreadManager(activity).preload();

		ArrayList<SportsLocationType> types = null;
		List<?> areas = null;
		for (int i = 0; i < 200 && (types == null || types.isEmpty() || areas == null || areas.isEmpty()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			types = (ArrayList<SportsLocationType>) DataUtils.readObjectList(activity, "sportType");
			areas = (List<?>) DataUtils.readObjectList(activity, "sportArea");
		}
		assertNotNull(types);
		assertEquals(5, types.size());
		assertEquals("篮球", types.get(0).getName());
		assertNotNull(areas);
		assertEquals(2, areas.size()); // the cities under province 4
	}

	@Test
	public void volleyRequestsGetTheServersData() throws Exception {
		RequestQueue queue = Volley.newRequestQueue(context);

		HashMap<String, String> params = new HashMap<String, String>();
		// The access key goes in as the secret parameter; a page size of 10 is larger than the two
		// rows expected, so the count below is the whole result for area 315.
		params.put("secret", ApiUrls.accessKey);
		params.put("curPage", "1");
		params.put("pageSize", "10");
		params.put("areaID", "315");
		params.put("keyword", "");
		JSONObject activities = send(queue, 801, params);
		// Success follows ParseData's code rule, under which an absent code also passes.
		assertTrue(ParseData.isOneOrEmpty(activities.optString(ParseData.Base.RP_CODE)));
		JSONArray rows = activities.getJSONArray(ParseData.Base.RP_DATA);
		assertEquals(2, rows.length()); // Nanjing's two, newest first
		assertEquals("秦淮社区羽毛球赛", rows.getJSONObject(0).getString("title"));

		HashMap<String, String> place = new HashMap<String, String>();
		place.put("curPage", "1");
		place.put("pageSize", "1");
		place.put("areaId", "317");
		// With pageSize 1, index 0 is the only venue asked for in area 317.
		JSONArray venues = send(queue, 701, place).getJSONArray(ParseData.Base.RP_DATA);
		assertEquals("滨湖足球公园", venues.getJSONObject(0).getString("name"));

		// a bare JSON array reply comes back wrapped as {"data": [...]}
		assertEquals(5, send(queue, 702, new HashMap<String, String>()).getJSONArray(ParseData.Base.RP_DATA).length());

		// the update check goes to HttpUtil's update URL, without the cookie
		HttpUtil.getInstance(context);
		// HttpUtil.getInstance runs before updateUrl is read; the resource port is then swapped
		// for the backend's, matching the colon and slash around it so no other digits in the URL
		// change.
		String updateUrl = HttpUtil.updateUrl.replace(":" + context.getString(R.string.http_server_port) + "/",
				":" + backend.server.port() + "/");
		Reply reply = new Reply();
		// The full-URL constructor is used because the update URL is not built from a request
		// code.
		JSONObject update = reply.await(queue, new NetworkRequests.CookieJsonRequest(updateUrl, reply, reply,
				new HashMap<String, String>(), false)).getJSONObject(ParseData.Base.RP_DATA);
		assertEquals("1.0", update.getString("version"));
	}

	@Test
	public void apiClientAnswersAFailedRequestWithAPluginsResult() {
		// an unknown request code: the server answers 404
		Object reply = new ApiClient(context).postTyped(ServerConfig.getFullUrl() + "0",
				new ArrayList<NameValuePair>(), new TypeToken<ArrayList<SportsLocationType>>() {
				}.getType());
		// Instead of the requested list, the failed call must return a PluginsResult carrying
		// error code 2006.
		assertEquals(2006, ((PluginsResult) reply).getErrorcode());
	}

	/**
	 * Builds the request from a request code, so its URL comes from ApiUrls and the backend port
	 * set in pointAtServer.
	 */
	private static JSONObject send(RequestQueue queue, int code, HashMap<String, String> params) throws Exception {
		Reply reply = new Reply();
		return reply.await(queue, new NetworkRequests.CookieJsonRequest(code, reply, reply, params));
	}

	/** Volley's listeners for one request: runs the main looper until the reply or the error comes. */
	static class Reply implements Response.Listener<JSONObject>, Response.ErrorListener {
		/**
		 * Holds whichever of reply or error arrived, and stays null until one does.
		 */
		final AtomicReference<Object> result = new AtomicReference<Object>();

		@Override
		public void onResponse(JSONObject response) {
			result.set(response);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			result.set(error);
		}

		/**
		 * Queues the request, then sleeps and idles the main looper up to 200 times, ten seconds
		 * in all, because Volley delivers results by posting to the main looper.
		 */
		JSONObject await(RequestQueue queue, Request<JSONObject> request) throws InterruptedException {
			queue.add(request);
			for (int i = 0; i < 200 && result.get() == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// A VolleyError, or null after a timeout, fails here, and the message prints which one
			// it was.
			assertTrue("reply: " + result.get(), result.get() instanceof JSONObject);
			return (JSONObject) result.get();
		}
	}
}
