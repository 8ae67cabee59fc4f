/*
 * Tests the start-up chain against a BackendServer shared by the whole class, whose port each test
 * copies into ServerConfig. launch builds the activity named by the package's launcher intent.
 * next asserts which activity the given one started and builds it, so each test reads as a chain
 * of screens. The first test sees the guide and clicks through the four bottom tabs. The second
 * marks the first start done and checks the saved location and the city's activity list.
 */
package com.cyvizo.runstar.activity;

import com.cyvizo.runstar.BackendRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.cyvizo.runstar.ApplicationController;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.StartApp;
import com.cyvizo.runstar.chat.ChatTestSupport;
import com.cyvizo.runstar.chat.MessageFragment;
import com.cyvizo.runstar.runstar.activities.ActivityListFragment;
import com.cyvizo.runstar.runstar.activities.MyInfoFragment;
import com.cyvizo.runstar.runstar.activities.RepairListFragment;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.LocationPrefs;
import com.cyvizo.runstar.util.ServerConfig;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as the manifest joins it: the launcher activity, under the manifest's
 * application, leads through the guide (first start only) to the main screen, whose four tabs open.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@ClassRule
	public static final BackendRule backend = new BackendRule();


	@Before
	public void pointAtServer() {
		// Done per test, because ServerConfig.serverPort is static and the port is known only
		// after the class rule has started the server.
		ServerConfig.serverPort = "" + backend.server.port();
	}

	private Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// setup() creates, starts and resumes the activity and makes it visible, so its start-up
		// code, including any startActivity, has run by the time it returns.
		return Robolectric.buildActivity(type, launcher).setup().get();
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		// Each call takes the next recorded started intent, so a screen's intents are checked in
		// the order it started them.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainScreenWithItsFourTabs() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationController);
		Activity splash = launch();
		GuidePageActivity guide = next(splash, GuidePageActivity.class);
		// The splash finishes itself once it has moved on.
		assertTrue(splash.isFinishing());

		guide.findViewById(R.id.btn_enter).performClick();
		RunstarMainActivity main = next(guide, RunstarMainActivity.class);
		// Runs posted main-thread work, so the main screen's first fragment is attached before the
		// tabs are read.
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottom_layout);
		assertEquals(4, tabs.getChildCount());
		Class<?>[] expected = { ActivityListFragment.class, RepairListFragment.class, MessageFragment.class,
				MyInfoFragment.class };
		for (int i = 0; i < 4; i++) {
			tabs.getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Fragments are tagged with their tab index as a string. Earlier tabs' fragments must
			// still exist but be hidden, so switching tabs hides rather than removes them.
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag("" + i);
			assertTrue(expected[i].isInstance(shown));
			assertTrue(shown.isVisible());
			for (int j = 0; j < i; j++)
				assertTrue(main.getSupportFragmentManager().findFragmentByTag("" + j).isHidden());
		}

		// A later start skips the guide.
		assertSame(RunstarMainActivity.class.getName(),
				shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The device in Nanjing: the start names its city and address, and lists that city's activities. */
	@Test
	public void theLocatedCityListsItsActivities() throws Exception {
		// The fix is set, then the first-start flag, so launch goes straight to the main screen.
		StartApp.placeDeviceInNanjing();
		new LocationPrefs(RuntimeEnvironment.getApplication()).setNotFirstIn();
		RunstarMainActivity main = next(launch(), RunstarMainActivity.class);
		final ListAdapter list = ((GridView) main.findViewById(R.id.gridViewActivity)).getAdapter();
		// Waits until the grid's adapter reports items before any count or title is checked.
		ChatTestSupport.await(() -> list.getCount() > 0);

		LocationPrefs located = new LocationPrefs(RuntimeEnvironment.getApplication());
		assertEquals("南京市", located.getCity());
		assertEquals("江苏省南京市玄武区", located.getAddress());
		assertEquals(2, list.getCount()); // Nanjing's, newest first
		assertEquals("秦淮社区羽毛球赛", ((JSONObject) list.getItem(0)).getString("title"));
		assertEquals("玄武湖环湖跑", ((JSONObject) list.getItem(1)).getString("title"));
	}
}
