/*
 * Starts MainActivity through its launcher entry and drives the record button with synthetic
 * touches. It polls the main looper while the countdown ticks and the recording file is written in
 * the background. The first test checks the elapsed-seconds text, a RIFF file with a 44-byte
 * header plus samples, and playback through a shadowed MediaPlayer. The second test cancels the
 * timer, ticks the countdown 30 times by hand and checks the end-of-recording state. It then
 * checks that a press shorter than one tick is reported as too short and its file deleted.
 */
package com.example.androidlamemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvizo.runstar.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The recorder program, started from its own launcher entry: hold the button to record through the
 * recorder (the lamemp3 stand-in), watch the seconds, release, play the file back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Sends one event at (10, 10), with the down time equal to the event time.
	 */
	private static void touch(View button, int action) {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 50 ms so background threads can progress, then runs the main-thread
		// tasks that are due. 200 rounds give the 10 s limit. The final call checks the condition
		// once more, so a timeout fails with "timed out".
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * Queries the MAIN/LAUNCHER activities of this package, finds the entry for MainActivity,
	 * checks its label and starts it with that exact intent. It fails if MainActivity has no
	 * launcher entry.
	 */
	private MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0))
			if (info.activityInfo.name.equals(MainActivity.class.getName())) {
				assertEquals("MP3录音", info.loadLabel(pm).toString());
				return Robolectric.buildActivity(MainActivity.class, launcher.setClassName(info.activityInfo.packageName,
						info.activityInfo.name)).setup().get();
			}
		throw new AssertionError("no launcher entry");
	}

	@Test
	public void recordsWhileHeldCountsTheSecondsAndPlaysBack() throws Exception {
		final MainActivity activity = launch();
		final View record = activity.findViewById(R.id.recorder_bt);
		touch(record, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.recorder_layout).getVisibility());
		await(new Callable<Boolean>() { // the countdown's first tick, a second later
			public Boolean call() {
				return "1\"".equals(activity.timeText.getText().toString());
			}
		});
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(View.GONE, activity.findViewById(R.id.recorder_layout).getVisibility());
		final File file = new File(activity.audio.getPath());
		await(new Callable<Boolean>() { // the recorder has closed the file: its header and a second of samples
			public Boolean call() throws Exception {
				// The length test runs first and short-circuits, which also guarantees the 4 bytes
				// the RIFF check reads.
				return file.length() > 44 + 8000 && new String(Files.readAllBytes(file.toPath()), 0, 4, "US-ASCII").equals("RIFF");
			}
		});

		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Gives the shadow player a 1000 ms duration and no preparation delay for this file's data
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Collects the shadow of every MediaPlayer created from now on. The last one is taken as
		// the player that play_bt made.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		activity.findViewById(R.id.play_bt).performClick();
		ShadowMediaPlayer playing = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(file.getPath()), playing.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
	}

	@Test
	public void theCountdownEndsARecordingAtThirtySecondsAndTheNextPressRecordsAgain() throws Exception {
		final MainActivity activity = launch();
		View record = activity.findViewById(R.id.recorder_bt);
		touch(record, MotionEvent.ACTION_DOWN);
		// Cancelling the timer leaves only the manual ticks below to advance the countdown.
		activity.timer.cancel(); // the test ticks instead of the timer
		for (int i = 0; i < 30; i++) {
			// Each run is one tick, and idle then runs the main-thread work it posted. 30 ticks
			// bring the recording to its 30-second limit.
			activity.countdownTask.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// These toasts are the warning with ten seconds left and the end-of-recording notice.
		assertTrue(ShadowToast.showedToast("还剩10秒录音结束"));
		assertTrue(ShadowToast.showedToast("录音结束"));
		assertFalse(activity.recording);
		assertEquals("0\"", activity.timeText.getText().toString());
		await(new Callable<Boolean>() { // the recorder has stopped, and the stop is handled
			public Boolean call() {
				return !activity.stopRequested;
			}
		});
		assertTrue(new File(activity.audio.getPath()).exists()); // 30 seconds are kept
		// This releases the press whose recording the countdown has already ended.
		touch(record, MotionEvent.ACTION_UP);

		// a press released before the first tick records again, and is too short to keep
		touch(record, MotionEvent.ACTION_DOWN);
		assertTrue(activity.recording);
		touch(record, MotionEvent.ACTION_UP);
		final File file = new File(activity.audio.getPath());
		// The file is checked only after the too-short toast appears, because the deletion happens
		// off the test's thread.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("录音时间太短");
			}
		});
		assertFalse(file.exists());
	}
}
