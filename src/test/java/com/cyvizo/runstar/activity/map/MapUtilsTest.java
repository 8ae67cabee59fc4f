/*
 * Checks that MapUtils.initNavi calls its callback only while external storage reports mounted,
 * and shows a failure toast otherwise. A counting callback records the calls, and the main looper
 * is idled after each attempt so posted work runs before the count is read.
 */
package com.cyvizo.runstar.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

	/**
	 * Counts onInitSuccess calls so that both attempts can share one callback.
	 */
	static class CountingCallback implements MapUtils.InitCallback {
		int calls;

		@Override
		public void onInitSuccess() {
			calls++;
		}
	}

	@Test
	public void navigationInitReachesTheCallbackOnlyWithStorageMounted() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountingCallback callback = new CountingCallback();

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MapUtils.initNavi(activity, callback);
		// Runs whatever initNavi posted to the main thread before the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, callback.calls);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MapUtils.initNavi(activity, callback);
		shadowOf(Looper.getMainLooper()).idle();
		// Still 1: the attempt with storage removed adds no call.
		assertEquals(1, callback.calls);
		assertEquals("导航初始化失败----", ShadowToast.getTextOfLatestToast());
	}
}
