/*
 * Exercises the main screen against a class-wide server. Before each test the server port is set
 * and the activity is built through a controller kept in a field, so tests can re-create or
 * destroy it. The back helper calls onKeyDown directly. Tests cover the double-back exit window,
 * the tab kept across re-creation, and the restart caused by the "com.cyvizo.runstar.chage"
 * broadcast.
 */
package com.cyvizo.runstar.runstar.activity;

import com.cyvizo.runstar.BackendRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.ServerConfig;


import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's rules: back twice within two seconds leaves, a tab stays chosen across a
 * re-creation, and one switch-account broadcast restarts the main screen once, in a new task.
 */
@RunWith(RobolectricTestRunner.class)
public class RunstarMainActivityTest {
	@ClassRule
	public static final BackendRule backend = new BackendRule();
	private ActivityController<RunstarMainActivity> controller;


	@Before
	public void openMain() {
		// ServerConfig.serverPort is a String, so the port number is appended to an empty string.
		ServerConfig.serverPort = "" + backend.server.port();
		controller = Robolectric.buildActivity(RunstarMainActivity.class).setup();
		// Runs work posted during setup so each test starts from a settled screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back() {
		// Calls the activity's handler directly, bypassing key dispatch, with a fresh ACTION_DOWN
		// event each time.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		back();
		assertFalse(controller.get().isFinishing());
		// Press one at t, press two at t+2.1 s: past the 2 s window, so it counts as a first press
		// again. Press three follows with no time passing, so it is within the window and
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
		back();
		assertFalse(controller.get().isFinishing());
		back();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void chosenTabSurvivesRecreation() {
		((ViewGroup) controller.get().findViewById(R.id.bottom_layout)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Re-creation goes through saved instance state; fragments are found by the tag of their
		// tab index, so tab 3 must be shown and tab 0 hidden.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		RunstarMainActivity main = controller.get();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("3").isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isHidden());
	}

	@Test
	public void switchAccountRestartsMainOnceAndNotAfterItIsGone() {
		// Every tab is open, each with its own helper.
		ViewGroup tabs = (ViewGroup) controller.get().findViewById(R.id.bottom_layout);
		// Tabs 1 to 3 are clicked (tab 0 is up from the start), so every tab's fragment exists
		// before the broadcast.
		for (int i = 1; i < 4; i++)
			tabs.getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Drains activity starts caused by opening the tabs, so only starts caused by the
		// broadcast are seen below.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.cyvizo.runstar.chage"));
		// The broadcast is delivered through the main looper, hence the idle.
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RunstarMainActivity.class.getName(), restart.getComponent().getClassName());
		// Other flags are masked off; both NEW_TASK and CLEAR_TASK must be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		// No second start shows the broadcast restarted the main screen once, even with all four
		// tabs open.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// After destroy, a repeat broadcast must start nothing, so whatever reacted to it must be
		// gone.
		controller.destroy();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.cyvizo.runstar.chage"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
