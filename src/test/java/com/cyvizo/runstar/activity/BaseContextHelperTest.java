/*
 * Drives BaseContextHelper.handleResponse directly on a minimal BaseActivity whose result
 * callbacks append to a list. Comparing that list as one string checks both the order and the kind
 * of each call. Each reply uses its own request code, so the log shows which reply caused which
 * call.
 */
package com.cyvizo.runstar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.cyvizo.runstar.activity.user.LoginActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reply rules every request rests on: errorcode "1" or none is success, any other code is a
 * failure told to the screen, and "-1" (session expired) opens the login instead.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseContextHelperTest {

	/**
	 * Registering itself as the helper's result callback sends each handled reply to the logging
	 * methods below.
	 */
	public static class Screen extends BaseActivity {
		final ArrayList<String> calls = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// An empty FrameLayout is the content, since the test reads no views.
			setContentView(new android.widget.FrameLayout(this));
			contextHelper.setResultCallback(this);
		}

		@Override
		public void initViews() {
		}

		@Override
		public void onNetworkChanged(boolean isConnected) {
		}

		@Override
		public void onResponse(JSONObject obj, int requestCode, boolean isOk) {
			calls.add("response " + requestCode + " " + isOk);
		}

		@Override
		public void onFailure(String errorMessage, int requestCode) {
			calls.add("failure " + requestCode + " " + errorMessage);
		}
	}

	@Test
	public void errorCodesDecideSuccessFailureOrLogin() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		BaseContextHelper helper = screen.contextHelper;

		helper.handleResponse(new JSONObject("{\"errorcode\":\"1\",\"data\":[]}"), 801);
		helper.handleResponse(new JSONObject("{\"data\":[]}"), 802);
		helper.handleResponse(new JSONObject("{\"errorcode\":\"0\",\"errormsg\":\"参数错误\"}"), 803);
		// Codes "1" and absent give one successful onResponse each. Code "0" gives two calls in
		// order: onFailure with errormsg, then onResponse with isOk false.
		assertEquals("[response 801 true, response 802 true, failure 803 参数错误, response 803 false]",
				screen.calls.toString());
		// An ordinary failure opens no screen.
		assertNull(shadowOf(screen).getNextStartedActivity());

		helper.handleResponse(new JSONObject("{\"errorcode\":\"-1\",\"errormsg\":\"expired\"}"), 804);
		// The expired code adds no callback, so the size stays 4.
		assertEquals(4, screen.calls.size());
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is told which screen sent it, by class name in the className extra.
		assertEquals(Screen.class.getName(), login.getStringExtra("className"));
	}
}
