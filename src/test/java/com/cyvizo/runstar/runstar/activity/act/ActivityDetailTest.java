/*
 * Opens the activity detail screen for id "3002" with a title bar, but stops before making it
 * visible. It waits until the detail has been bound while no layout has run yet, then shows the
 * screen and checks that the rows were filled.
 */
package com.cyvizo.runstar.runstar.activity.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvizo.runstar.BackendRule;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.chat.ChatTestSupport;
import com.cyvizo.runstar.util.ServerConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An activity's detail as the activity list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {
	@ClassRule
	public static final BackendRule backend = new BackendRule();

	@Test
	public void aDetailArrivingBeforeTheFirstLayoutFillsItsRows() throws Exception {
		// Points the app's requests at this class's server before the screen sends any.
		ServerConfig.serverPort = "" + backend.server.port();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
				.putExtra("TB", new TitleBarEntity("活动详情", "", -1)).putExtra("activityID", "3002");
		// visible() is left out, so the window is not attached and no layout happens while the
		// server's answer is bound.
		ActivityController<ActivityDetail> controller = Robolectric.buildActivity(ActivityDetail.class, intent)
				.create().start().resume(); // not shown yet: the pager has laid out no page
		ActivityDetail detail = controller.get();
		// The enter button getting a click listener is taken as the sign that the detail has been
		// bound.
		ChatTestSupport.await(() -> detail.findViewById(R.id.tv_enter).hasOnClickListeners());

		// Attaches the window, so the first layout happens now, after the data.
		controller.visible();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("秦淮社区羽毛球赛", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		// The detail for 3002 names a main unit, so its row shows.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_mainUnitName_ll).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_assistantUnitName_ll).getVisibility()); // none named
	}
}
