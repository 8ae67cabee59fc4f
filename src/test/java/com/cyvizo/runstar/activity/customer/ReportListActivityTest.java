/*
 * Drives ReportListActivity against BackendRule's in-process server, with a saved login and
 * CoreService.running set, then checks the list, the detail opened for a handled report and the
 * withdrawal of a pending one. The @Before step points ServerConfig at the rule's port and stores
 * the login before any activity is built. The @After step clears the static running flag so later
 * tests start without it.
 */
package com.cyvizo.runstar.activity.customer;

import static com.cyvizo.runstar.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cyvizo.runstar.BackendRule;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.ServerConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * customer.ReportListActivity, registered though nothing opens it (the repairs tab is its fuller
 * copy): a logged-in user's reports, a handled one's repair shown, a pending one withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	@Before
	public void logIn() {
		// Set before the activity is built, so any request it makes during setup goes to this
		// rule's server.
		ServerConfig.serverPort = "" + backend.server.port();
		new LoginPrefs(RuntimeEnvironment.getApplication()).saveLogin("13800000001", "secret8", "跑星用户");
		// A static flag shared by every test in the process, which is why logOut resets it.
		CoreService.running = true;
	}

	@After
	public void logOut() {
		CoreService.running = false;
	}

	@Test
	public void listsMyReportsShowsAHandledOnesRepairAndWithdrawsAPendingOne() throws Exception {
		final ReportListActivity screen = Robolectric.buildActivity(ReportListActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listview);
		// The ListView wraps the activity's adapter in a HeaderViewListAdapter for its header and
		// footer views, so it is unwrapped to read the JSON rows directly.
		final ReportListActivity.RepairReportAdapter adapter = (ReportListActivity.RepairReportAdapter)
				((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Awaited because pages arrive off the test thread.
		await(() -> adapter.getCount() == 2); // one a page: page 1, then the load-more page
		assertEquals("8007", ((JSONObject) adapter.getItem(0)).optString("repairID"));

		// On a handled row, btn_delete opens the repair's detail rather than deleting it; the
		// started intent carries two image URLs and the repair's description.
		adapter.getView(0, null, list).findViewById(R.id.btn_delete).performClick();
		Intent repair = shadowOf(screen).getNextStartedActivity();
		assertEquals(2, repair.getStringArrayListExtra("IMAGES_URLS").size());
		assertEquals("已紧固座椅", repair.getStringExtra("desc"));

		View pending = adapter.getView(1, null, list);
		pending.findViewById(R.id.btn_delete).performClick();
		// Clicking row 1's button withdraws pending report 8006; the wait ends once its ID is gone
		// from the adapter's data, and 8007 still heads the list.
		await(() -> !adapter.getData().toString().contains("\"8006\""));
		assertEquals("8007", ((JSONObject) adapter.getItem(0)).optString("repairID"));
	}
}
