/*
 * Drives the merchant app from its launcher entry. It covers the nearby-repairs home list and map;
 * repair detail, handling and deletion; discovery by a picked district; history with search; and
 * the user center. Each test gets its own BackendRule, and setUp points ServerConfig at it and
 * places the device in Nanjing before any activity is built. Static helpers chain the screens:
 * launchMerchant finds the entry by its label, next builds the activity from the last started
 * intent, and openDetail, menu, pick and discoveryIn follow the app's own navigation. text reads a
 * row's view with header views skipped.
 */
package com.cyvizo.runstar.activity.merchants;

import static com.cyvizo.runstar.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.BackendRule;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.StartApp;
import com.cyvizo.runstar.activity.ImageAblumActivity;
import com.cyvizo.runstar.activity.ImagePagerActivity;
import com.cyvizo.runstar.activity.SelectListDialogActivity;
import com.cyvizo.runstar.activity.user.UserCenterActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.im.net.HttpUtil;
import com.cyvizo.runstar.runstar.activity.AboutMeActivity;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.chat.ChatMessageActivity;
import com.cyvizo.runstar.chat.ChatPannel2;
import com.cyvizo.runstar.activity.map.BdMapGuideActivity;
import com.cyvizo.runstar.activity.map.OfflineMapManagerActivity;
import com.cyvizo.runstar.util.ServerConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The merchant side's jobs, each from its own launcher entry (RepairListActivity), with the
 * backend stand-in in-process and the device placed in Nanjing.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	@Before
	public void setUp() {
		ServerConfig.serverPort = "" + backend.server.port();
		StartApp.placeDeviceInNanjing();
	}

	/** The launcher entry labelled as the merchant app, started as Android would. */
	static RepairListActivity launchMerchant() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String label = RuntimeEnvironment.getApplication().getString(R.string.merchant_app_name);
		// Queries every launcher activity in this package and takes the one whose label matches
		// merchant_app_name, so the class comes from the manifest instead of being named here.
		for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
			if (label.equals(info.loadLabel(pm).toString())) {
				Intent intent = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
				// Cast to RepairListActivity; an entry resolving to any other class throws
				// ClassCastException here.
				return (RepairListActivity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
						.setup().get();
			}
		}
		// Reached only when no launcher entry carries the label.
		throw new AssertionError("no launcher entry labelled " + label);
	}

	/**
	 * Removes the most recently started intent from the queue, asserts that one exists and that it
	 * targets type, then builds that activity with setup() so it runs up to resumed.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A view's text in the list's row (headers not counted). */
	static String text(ListView list, int row, int id) {
		// getView on the wrapped adapter counts header views first, so adding the header count
		// makes row 0 the first data row.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyRepairsLoadOnceThePositionIsKnownAndAMarkerLeadsToNavigationAndDetail() throws Exception {
		final RepairListActivity home = launchMerchant();
		// Rows load only once the position is known, so the test waits for the first ones.
		await(() -> home.adapter.getCount() > 0);
		// nearest first from the device's position (page size 3): 玄武体育中心, 玄武湖环湖跑道, 秦淮游泳馆
		assertEquals("8001", home.adapter.getData().optJSONObject(0).optString("repairID"));
		assertEquals("8004", home.adapter.getData().optJSONObject(1).optString("repairID"));
		// One marker for each repair on the loaded page of three.
		assertEquals(3, home.mapView.markers.size());

		// the row's address shows its marker's window on the map
		ListView list = (ListView) home.findViewById(R.id.listview);
		// Row 1 is 8004; tapping its address opens that marker's info window, whose tv_nav_map and
		// tv_addr views then exist in the activity.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		row.findViewById(R.id.tv_address).performClick();
		View info = home.findViewById(R.id.tv_nav_map);
		assertNotNull(info);
		assertEquals("玄武湖环湖跑道", ((TextView) home.findViewById(R.id.tv_addr)).getText().toString());

		// Navigation init needs mounted storage, and idling lets its callback start
		// BdMapGuideActivity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		info.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent guide = shadowOf(home).getNextStartedActivity();
		assertEquals(BdMapGuideActivity.class.getName(), guide.getComponent().getClassName());

		// Opening the detail for row 1 gives RepairListDetailActivity, whose first row shows the
		// same address.
		assertEquals("玄武湖环湖跑道", text(openDetail(home, 1), 0, R.id.tv_address));

		// a home screen: no back button, back twice to exit
		assertEquals(View.INVISIBLE, home.contextHelper.getBackButton().getVisibility());
		// The first back press leaves the activity running; only the second one finishes it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void aRowFoundByTheSearchOpensItsOwnRepairsWindow() throws Exception {
		final RepairListActivity home = launchMerchant();
		await(() -> home.adapter.getCount() > 0);
		home.searchTitle.getSearchTextView().setText("环湖"); // the second loaded, alone in the list
		// Awaited because the filtered count does not change the moment setText returns.
		await(() -> home.adapter.getCount() == 1);
		ListView list = (ListView) home.findViewById(R.id.listview);
		// After filtering, the matching row is data position 0; its address tap must open that
		// row's own marker window, not the first loaded marker's.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_address).performClick();
		assertEquals("玄武湖环湖跑道", ((TextView) home.findViewById(R.id.tv_addr)).getText().toString());
	}

	/** The detail of the home list's row, opened from its marker's window as the app joins it. */
	static ListView openDetail(RepairListActivity home, int row) throws Exception {
		ListView list = (ListView) home.findViewById(R.id.listview);
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.tv_address).performClick();
		// tv_r_detail belongs to the info window that the address tap just opened, and it starts
		// the detail screen.
		home.findViewById(R.id.tv_r_detail).performClick();
		final RepairListDetailActivity detail = next(home, RepairListDetailActivity.class);
		final ListView rows = (ListView) detail.findViewById(R.id.listView);
		// Waits until the detail list holds at least one row besides its header and footer views,
		// meaning its data has arrived.
		await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		return rows;
	}

	@Test
	public void repairDetailShowsImagesContactsTheCustomerIsHandledWithAPhotoAndDeleted() throws Exception {
		final RepairListActivity home = launchMerchant();
		await(() -> home.adapter.getCount() > 0);
		final ListView rows = openDetail(home, 0);
		// The ListView's context is the detail activity it was inflated in, which the later
		// shadowOf calls need.
		final RepairListDetailActivity detail = (RepairListDetailActivity) rows.getContext();
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		// The first row shows the reporter's nickname followed by the mobile number in
		// parentheses.
		assertEquals("跑星用户(13800000001)", text(rows, 0, R.id.tv_person_info));

		// The images button starts ImagePagerActivity with the report's image URLs, which point at
		// files the backend serves.
		row.findViewById(R.id.btn_images).performClick();
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertTrue(pager.getStringArrayListExtra("IMAGES_URLS").get(0).endsWith("/venue1.png"));

		row.findViewById(R.id.tv_person_info).performClick();
		// tv_person_info opened a dialog listing contact options; item positions in its ListView
		// start at 0.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		menu.performItemClick(null, 1, 1); // 2 = message
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatPannel2.class.getName(), chat.getComponent().getClassName());
		assertEquals("13800000001", chat.getStringExtra("toUser"));

		// handle it: a remark and a photo, compressed and uploaded (302)
		detail.contextHelper.getRightButton().performClick();
		Intent handle = shadowOf(detail).getNextStartedActivity();
		final RepairNew repairNew = Robolectric.buildActivity(RepairNew.class, handle).setup().get();
		((EditText) repairNew.findViewById(R.id.et_repairDescription)).setText("已更换灯管");
		repairNew.findViewById(R.id.img1).performClick();
		Intent album = shadowOf(repairNew).getNextStartedActivity();
		assertEquals(ImageAblumActivity.class.getName(), album.getComponent().getClassName());
		ArrayList<String> photos = new ArrayList<String>();
		// A real image file in the backend's files directory, resolved against the working
		// directory, so compression has something readable.
		photos.add(new File("stubs/server/files/venue1.png").getAbsolutePath());
		// Hands the album's result straight to RepairNew with the path in "dataList", without
		// running ImageAblumActivity.
		shadowOf(repairNew).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList", photos));
		repairNew.contextHelper.getRightButton().performClick();
		await(repairNew::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(repairNew).getResultCode());
		// One prepared photo file for the one path supplied.
		assertEquals(1, repairNew.photoFiles.size());
		// Delivers RESULT_OK to the detail screen as RepairNew's caller would receive it; the
		// detail then shows the handled status.
		shadowOf(detail).receiveResult(handle, Activity.RESULT_OK, null);
		await(() -> "已处理".equals(text(rows, 0, R.id.tv_statusName)));

		// delete it (305): back on the home screen the list no longer holds it
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.btn_do_repair).performClick();
		await(detail::isFinishing);
		// The detail was started for a result, so its RESULT_OK is handed back to the home screen;
		// the wait ends once 8001 no longer heads its list.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		await(() -> !home.adapter.getData().optJSONObject(0).optString("repairID").equals("8001"));
	}

	/** Picks the home menu's entry (0 discovery, 1 history, 2 messages, 3 user center). */
	static void menu(RepairListActivity home, int entry) {
		// The menu opens from the title-bar right button, so its visibility is asserted first.
		assertEquals(View.VISIBLE, home.contextHelper.getRightButton().getVisibility());
		home.contextHelper.getRightButton().performClick();
		((ListView) home.popupMenu.getContentView()).performItemClick(null, entry, entry);
	}

	/** The level on top (the support library leaves a popped level's slot empty). */
	static Fragment top(SelectedDistrict picker) {
		// Scans from the end, skipping null slots, and returns the last non-null fragment; an
		// empty fragment list throws IndexOutOfBoundsException.
		List<Fragment> levels = picker.getSupportFragmentManager().getFragments();
		int i = levels.size() - 1;
		while (levels.get(i) == null)
			i--;
		return levels.get(i);
	}

	/** Taps the row named name in the picker's top level, once that level has loaded. */
	static void pick(SelectedDistrict picker, String name) throws Exception {
		// Idles first so the level just pushed is attached and has a view.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) top(picker).getView().findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() > 0);
		// With name as the message, asserts that the picker's own level count agrees with the
		// fragment back stack before anything is tapped.
		assertEquals(name, picker.getSupportFragmentManager().getBackStackEntryCount(), picker.getBackStackCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows are matched by their txtLabel text; the first match is clicked and the search
			// stops there.
			if (((TextView) row.findViewById(R.id.txtLabel)).getText().toString().equals(name)) {
				row.performClick();
				// Idles again so the click's fragment transaction commits and the next level
				// appears.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Discovery from the home menu, with a district of Nanjing picked in its three-level picker. */
	static DiscoveryActivity discoveryIn(String district) throws Exception {
		RepairListActivity home = launchMerchant();
		// Menu entry 0 opens discovery.
		menu(home, 0);
		DiscoveryActivity discovery = next(home, DiscoveryActivity.class);
		// no district chosen yet: the picker opens first
		Intent open = shadowOf(discovery).getNextStartedActivityForResult().intent;
		SelectedDistrict picker = Robolectric.buildActivity(SelectedDistrict.class, open).setup().get();
		pick(picker, "江苏省");
		pick(picker, "南京市");
		pick(picker, district);
		picker.findViewById(R.id.tv_close).performClick();
		// After three levels the picker finishes with result code 12, and that code and its result
		// intent are passed back to discovery as Android would.
		assertEquals(12, shadowOf(picker).getResultCode());
		shadowOf(discovery).receiveResult(open, 12, shadowOf(picker).getResultIntent());
		return discovery;
	}

	@Test
	public void discoveryPicksADistrictInThreeLevelsListsItsRepairsCallsAndTakesOne() throws Exception {
		DiscoveryActivity discovery = discoveryIn("玄武区");
		// The picked district's code is stored as the favorite discovery code.
		assertEquals("411", discovery.contextHelper.getPreferences().getFavDiscCode());

		final ListView rows = (ListView) discovery.findViewById(R.id.listView);
		// Counts only data rows by subtracting header and footer views; the first district holds
		// two repairs.
		await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		assertEquals("玄武湖环湖跑道", text(rows, 0, R.id.tv_address));
		assertEquals("玄武体育中心", text(rows, 1, R.id.tv_address));

		View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
		row.findViewById(R.id.tv_person_info).performClick();
		// Confirming the dialog starts an intent with a tel: URI of the reporter's mobile.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_yes).performClick();
		Intent call = shadowOf(discovery).getNextStartedActivity();
		assertEquals("tel:13800000001", call.getDataString());

		row.findViewById(R.id.btn_do_repair).performClick();
		// Taking a repair starts RepairNew for a result with request code 2 and the repair ID as
		// an extra.
		ShadowActivity.IntentForResult take = shadowOf(discovery).getNextStartedActivityForResult();
		assertEquals(RepairNew.class.getName(), take.intent.getComponent().getClassName());
		assertEquals("8001", take.intent.getStringExtra("repairID"));
		assertEquals(2, take.requestCode);
	}

	@Test
	public void takingADistrictsLastOpenRepairEmptiesTheDiscoveryList() throws Exception {
		DiscoveryActivity discovery = discoveryIn("秦淮区");
		final ListView rows = (ListView) discovery.findViewById(R.id.listView);
		// The second district has a single open repair.
		await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);

		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.btn_do_repair).performClick();
		Intent take = shadowOf(discovery).getNextStartedActivityForResult().intent;
		final RepairNew repairNew = Robolectric.buildActivity(RepairNew.class, take).setup().get();
		((EditText) repairNew.findViewById(R.id.et_repairDescription)).setText("已修好");
		repairNew.contextHelper.getRightButton().performClick();
		await(repairNew::isFinishing);
		// Returning RESULT_OK makes discovery reload, and the taken repair is no longer listed.
		shadowOf(discovery).receiveResult(take, Activity.RESULT_OK, null);
		await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 0);
	}

	@Test
	public void thePickerGoesBackALevelAndReturnsNothingShortOfTheThirdLevel() throws Exception {
		// Built without an intent, so it stands alone rather than being started from discovery.
		SelectedDistrict picker = Robolectric.buildActivity(SelectedDistrict.class).setup().get();
		pick(picker, "浙江省");
		// tv_back pops the level; idleFor lets the slide-out animation finish before the back
		// stack is counted.
		top(picker).getView().findViewById(R.id.tv_back).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the level slides out
		assertEquals(1, picker.getSupportFragmentManager().getBackStackEntryCount());
		pick(picker, "江苏省");
		pick(picker, "无锡市");
		// Closing with only a province and a city picked, without a district.
		top(picker).getView().findViewById(R.id.tv_close).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		// Nothing is saved: the favorite code stays empty and a toast reports that no preferred
		// area was chosen.
		assertEquals("", picker.contextHelper.getPreferences().getFavDiscCode());
		assertEquals("偏好区域没有选择", ShadowToast.getTextOfLatestToast());
	}

	static ListView history(RepairListActivity home) throws Exception {
		// Menu entry 1 opens history, and the helper waits until both handled repairs have loaded.
		menu(home, 1);
		RepairHistoryListActivity history = next(home, RepairHistoryListActivity.class);
		final ListView rows = (ListView) history.findViewById(R.id.listView);
		await(() -> history.adapter.getCount() == 2);
		return rows;
	}

	@Test
	public void historyListsHandledRepairsWithTheirImagesRemarksAndContacts() throws Exception {
		ListView rows = history(launchMerchant());
		Activity history = (Activity) rows.getContext();
		// newest first: 滨湖 (handled with two photos, reported with one), then 秦淮
		assertEquals("滨湖足球公园", text(rows, 0, R.id.tv_address));
		// tv_tip_num counts the repair's photos and tv_report_tip_num counts the report's photos.
		assertEquals("2", text(rows, 0, R.id.tv_tip_num));
		assertEquals("1", text(rows, 0, R.id.tv_report_tip_num));
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);

		row.findViewById(R.id.btn_images).performClick();
		Intent repaired = shadowOf(history).getNextStartedActivity();
		assertEquals(2, repaired.getStringArrayListExtra("IMAGES_URLS").size());
		assertTrue(repaired.getStringArrayListExtra("IMAGES_URLS").get(0).endsWith("/venue1.png"));

		// On a history row, btn_do_repair shows the reported photos, with the report's time and
		// remark joined by a <br/> as the desc.
		row.findViewById(R.id.btn_do_repair).performClick();
		Intent reported = shadowOf(history).getNextStartedActivity();
		assertEquals(1, reported.getStringArrayListExtra("IMAGES_URLS").size());
		assertEquals("2026-11-21 10:30:00<br/>上报情况备注：看台座椅松动", reported.getStringExtra("desc"));

		row.findViewById(R.id.tv_person_info).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0); // 1 = call
		assertEquals("tel:13800000001", shadowOf(history).getNextStartedActivity().getDataString());
	}

	@Test
	public void historySearchMatchesAllLoadedRowsWhateverWasTypedBefore() throws Exception {
		final RepairHistoryListActivity history = (RepairHistoryListActivity) history(launchMerchant()).getContext();
		TextView search = history.searchTitle.getSearchTextView();
		search.setText("滨湖");
		await(() -> history.adapter.getCount() == 1);
		search.setText("游泳");
		await(() -> history.adapter.getCount() == 1
				&& "8002".equals(((JSONObject) history.adapter.getItem(0)).optString("repairID")));
		search.setText("13800000");
		await(() -> history.adapter.getCount() == 2);
	}

	/** Taps the item of a NavSecView list whose key is key. */
	static void tapItem(View view, String key) {
		// Walks the view tree depth first and clicks every view whose tag is a CommonData with
		// that key; if several match, each one is clicked.
		if (view.getTag() instanceof CommonData && key.equals(((CommonData) view.getTag()).getStrKey())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				tapItem(((ViewGroup) view).getChildAt(i), key);
		}
	}

	@Test
	public void userCenterOpensOfflineMapsAndAboutWithTheAppsCodeAndLogsOut() throws Exception {
		// Points update checks at the backend's update endpoint so the about screen's check gets a
		// reply.
		HttpUtil.updateUrl = "http://127.0.0.1:" + backend.server.port() + "/plugins/update";
		// A saved login, so that logging out has something to clear.
		new LoginPrefs(RuntimeEnvironment.getApplication()).saveLogin("13800000001", "secret8", "跑星用户");
		RepairListActivity home = launchMerchant();
		menu(home, 2);
		// Menu entry 2 starts the chat message list.
		assertEquals(ChatMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		menu(home, 3);
		UserCenterActivity center = next(home, UserCenterActivity.class);
		View items = center.findViewById(R.id.nav_list);

		// User-center keys used here: 1 offline maps, 2 about, 3 exit; on the about screen, key 4
		// checks for updates.
		tapItem(items, "1");
		assertEquals(OfflineMapManagerActivity.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());

		tapItem(items, "2");
		final AboutMeActivity about = next(center, AboutMeActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().endsWith("扫描下载我吧"));
		assertNotNull(((ImageView) about.findViewById(R.id.logo)).getDrawable());
		tapItem(about.findViewById(R.id.navView), "4");
		// The update reply arrives asynchronously, and the toast says the app is already up to
		// date.
		await(() -> "已是最新版本，还是再等等吧！".equals(ShadowToast.getTextOfLatestToast()));

		tapItem(items, "3");
		ShadowActivity.IntentForResult exit = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(SelectListDialogActivity.class.getName(), exit.intent.getComponent().getClassName());
		ArrayList<CommonData> choices = exit.intent.getParcelableArrayListExtra("CommonData");
		// Choice 1 of the exit list, returned as SelectListDialogActivity returns it, logs out:
		// the center finishes and the saved username becomes empty.
		shadowOf(center).receiveResult(exit.intent, Activity.RESULT_OK, new Intent().putExtra("Data", choices.get(1)));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(center.isFinishing());
		assertEquals("", new LoginPrefs(RuntimeEnvironment.getApplication()).getUsername());
	}

	@Test
	public void aPhotoThatCannotBeReadStopsTheHandling() throws Exception {
		// Built directly with only a repair ID, bypassing the detail screen.
		Intent handle = new Intent().putExtra("repairID", "8001");
		RepairNew repairNew = Robolectric.buildActivity(RepairNew.class, handle).setup().get();
		((EditText) repairNew.findViewById(R.id.et_repairDescription)).setText("已更换灯管");
		// A path that does not exist, added straight to imagePaths, so reading it fails during
		// submission.
		repairNew.imagePaths.add(new File("stubs/server/files/no-such-photo.png").getAbsolutePath());
		repairNew.contextHelper.getRightButton().performClick();
		await(() -> "读取文件失败!".equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 0; i < 20; i++) { // time enough for a reply, were anything sent
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Still open, because the failed read stopped the handling before anything could finish
		// the activity.
		assertFalse(repairNew.isFinishing());
	}
}
