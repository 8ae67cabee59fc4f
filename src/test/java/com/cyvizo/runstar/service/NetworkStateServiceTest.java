/*
 * Checks that a screen built on BaseActivity starts a service whose intent resolves to
 * NetworkStateService, and that a connectivity broadcast sent once that service exists ends in the
 * screen's onNetworkChanged being called with false. The Screen subclass records each callback
 * value in order, so the test can compare the whole list in one assertion.
 */
package com.cyvizo.runstar.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cyvizo.runstar.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen's helper starts the service by action and package; a connectivity change reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateServiceTest {

	/**
	 * Smallest concrete BaseActivity: it sets a blank FrameLayout as content and leaves the
	 * abstract callbacks empty, except the network callback, whose values collect in changes.
	 */
	public static class Screen extends BaseActivity {
		final ArrayList<Boolean> changes = new ArrayList<Boolean>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new FrameLayout(this));
		}

		@Override
		public void initViews() {
		}

		@Override
		public void onNetworkChanged(boolean isConnected) {
			changes.add(isConnected);
		}

		@Override
		public void onResponse(JSONObject obj, int requestCode, boolean isOk) {
		}

		@Override
		public void onFailure(String errorMessage, int requestCode) {
		}
	}

	@Test
	public void connectivityChangeReachesTheScreen() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices(); // the application's own start of the IM service
		// setup() drives the activity through create, start and resume, so the service start read
		// next must come from that lifecycle; earlier starts were cleared above.
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		Intent start = shadowOf(app).getNextStartedService();
		// Resolving through the package manager checks that the intent's action and package match
		// the manifest entry for NetworkStateService, rather than naming the class in the intent.
		assertEquals(NetworkStateService.class.getName(),
				app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		// The service is created by hand from the same intent, because Robolectric only records
		// started services and does not run them.
		Robolectric.buildService(NetworkStateService.class, start).create();

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// A null active network is what makes the expected value false; the broadcast is delivered
		// through the main looper, so it is idled before the assertion or the list would still be
		// empty.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[false]", screen.changes.toString());
	}
}
