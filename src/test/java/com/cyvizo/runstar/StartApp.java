/*
 * Points ServerConfig at a fresh BackendServer, fakes a GPS fix, then builds each activity named
 * by the previous one's next started intent until none follows. After about three seconds of
 * main-looper and real time, it lays the last screen out at 720x1280 and writes it as a PNG.
 * placeDeviceInNanjing is public, so other tests can give the device the same fix.
 */
package com.cyvizo.runstar;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyvizo.runstar.util.ServerConfig;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric from its launcher activity, with the
 * backend stand-in in-process, until the main screen shows, and saves that screen as a PNG
 * (-Drunstar.start=<file>). Skipped in ordinary test runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** The device's position (a device: Robolectric's location manager), in Nanjing. */
	public static void placeDeviceInNanjing() {
		// Location permissions are granted in the shadow application so the app may read the fix
		// below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Enables GPS in the shadow manager, then hands it this fix as the current location.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.0603);
		fix.setLongitude(118.7969);
		// Stamped with the current time, so the fix reads as fresh.
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
	}

	@Test
	public void startToMainScreen() throws Exception {
		String out = System.getProperty("runstar.start");
		// Without the property the test is skipped by an assumption failure rather than failing.
		assumeTrue(out != null);
		BackendServer server = BackendServer.start();
		try {
			// Set before any activity starts, because the app's requests go to this port.
			ServerConfig.serverPort = "" + server.port();
			placeDeviceInNanjing();
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = null;
			// Follows the started screens (splash, the guide on a first start, main) to the last.
			while (intent != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				activity = Robolectric.buildActivity(type, intent).setup().get();
				System.out.println("started " + type.getName());
				// A screen with btn_enter is clicked through, and one that has already finished on
				// its own is left alone.
				if (activity.findViewById(R.id.btn_enter) != null && !activity.isFinishing())
					activity.findViewById(R.id.btn_enter).performClick();
				// Null when the screen started nothing, which ends the loop with activity holding
				// the last screen.
				intent = shadowOf(activity).getNextStartedActivity();
			}
			// 30 rounds of 100 ms run about three seconds of delayed main-looper posts, and the
			// real sleeps give other threads time to answer.
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				Thread.sleep(100);
			}
			View root = activity.getWindow().getDecorView();
			// The window is measured and laid out by hand at an exact 720x1280 before drawing it
			// to the bitmap.
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 720, 1280);
			Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File(out).getAbsoluteFile();
			file.getParentFile().mkdirs();
			FileOutputStream stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
			System.out.println("main screen saved to " + file);
		} finally {
			// The backend stops even when a step above throws.
			server.stop();
		}
	}
}
