/*
 * Exercises ReportNew with one BackendRule for the whole class and the device placed in Nanjing:
 * picking photos through ImageAblumActivity, and picking an address from the search before
 * submitting. open() waits until the address field has been filled in from the located position,
 * so each test starts with a located report. photo() makes empty files under external storage for
 * the album to list. post() queries the backend directly to read back what a submitted report
 * stored.
 */
package com.cyvizo.runstar.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.cyvizo.runstar.BackendRule;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.StartApp;
import com.cyvizo.runstar.activity.ImageAblumActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.chat.ChatTestSupport;
import com.cyvizo.runstar.util.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new repair report, the device in Nanjing: its photos from the album, its address from the search. */
@RunWith(RobolectricTestRunner.class)
public class ReportNewTest {
	@ClassRule
	public static final BackendRule backend = new BackendRule();
	private ReportNew report;

	@Before
	public void open() throws Exception {
		// Set before the activity is built, so any request made during its setup reaches the
		// class's server.
		ServerConfig.serverPort = "" + backend.server.port();
		StartApp.placeDeviceInNanjing();
		report = Robolectric.buildActivity(ReportNew.class).setup().get();
		// The address is filled in asynchronously from the placed location, and both tests depend
		// on it being present.
		ChatTestSupport.await(() -> ((EditText) report.findViewById(R.id.et_address)).length() > 0);
	}

	/**
	 * Creates an empty file at path under external storage, making parent directories first, and
	 * returns its path so it can be compared with what the album lists.
	 */
	private static String photo(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		// Opening and closing the stream creates the file with zero bytes, or truncates an
		// existing one.
		new FileOutputStream(file).close();
		return file.getPath();
	}

	@Test
	public void thePhotoButtonsAlbumListsAndPicksTheCameraAndPicturesPhotos() throws Exception {
		String camera = photo("DCIM/Camera/IMG_0001.jpg");
		String picture = photo("Pictures/shot.png");
		// Tapping the first photo slot starts the album; that started intent is then used to build
		// a real ImageAblumActivity.
		report.findViewById(R.id.img1).performClick();
		ImageAblumActivity album = Robolectric.buildActivity(ImageAblumActivity.class,
				shadowOf(report).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.gridView);
		ChatTestSupport.await(() -> grid.getAdapter().getCount() == 2);
		// Compared as sets, so the order in which the album lists the two photos does not matter.
		assertEquals(new HashSet<Object>(Arrays.asList(camera, picture)),
				new HashSet<Object>(Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1))));

		// Checking the first cell's toggle selects it; OK then returns RESULT_OK with a "dataList"
		// holding only that cell's path.
		View row = grid.getAdapter().getView(0, null, grid);
		((ToggleButton) row.findViewById(R.id.toggle)).setChecked(true);
		album.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals(Arrays.asList(grid.getAdapter().getItem(0)),
				shadowOf(album).getResultIntent().getStringArrayListExtra("dataList"));
	}

	@Test
	public void theAddressPickedInTheSearchIsSent() throws Exception {
		report.findViewById(R.id.lab_addr).performClick();
		// The search screen is started asynchronously, so the test waits until an intent is queued
		// before taking it.
		ChatTestSupport.await(() -> shadowOf(report).peekNextStartedActivity() != null);
		Intent search = shadowOf(report).getNextStartedActivity();
		ArrayList<CommonData> choices = search.getParcelableArrayListExtra("CommonData");
		assertEquals("江苏省南京市玄武区", choices.get(0).getStrValue()); // the located address first
		CommonData pool = choices.get(2);
		assertEquals("秦淮游泳馆", pool.getStrValue());
		// The picked CommonData goes back as the "Data" extra, the way the search screen returns
		// it.
		shadowOf(report).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("Data", pool));

		((EditText) report.findViewById(R.id.et_tel)).setText("15700001234");
		((EditText) report.findViewById(R.id.et_reportDescription)).setText("泳池灯坏了");
		assertTrue(report.findViewById(R.id.btn_right).isShown()); // the title bar's submit button shows
		report.findViewById(R.id.btn_right).performClick();
		// The activity finishes itself once the submission has gone through.
		ChatTestSupport.await(report::isFinishing);

		// Lists the reports filed under the submitted mobile number through API code 200; the
		// first entry is taken as the report just sent.
		JSONObject mine = post("200", "mobile=15700001234&curPage=1&pageSize=10");
		JSONObject sent = mine.getJSONArray("data").getJSONObject(0);
		assertEquals("秦淮游泳馆", sent.getString("address"));
		assertEquals("泳池灯坏了", sent.getString("reportDescription"));
	}

	/** A form request to the backend stand-in, its JSON answer. */
	private static JSONObject post(String code, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port() + "/api/" + code)
				.openConnection();
		// Enabling output makes HttpURLConnection send a POST carrying the form body.
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The "\\A" delimiter makes Scanner return the whole response body as a single token.
		try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return new JSONObject(all.next());
		}
	}
}
