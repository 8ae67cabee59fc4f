/*
 * Walks the venue screens under Robolectric against a local HTTP backend that one class rule
 * starts for all tests. Each test builds an activity from an intent and waits on the main looper
 * until the backend's answer reaches the screen. It then clicks views and follows the next started
 * activity. The @Before method runs before every test, so each activity a test builds already
 * finds the backend port, the place search URL, a Nanjing location and a fresh mobile. signIn sets
 * a saved login and CoreService.running, and @After clears that flag. The private helpers poll
 * (until), open the next screen (next), walk view trees (all, withText) and unwrap list adapters
 * (rows).
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyvizo.runstar.BackendRule;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.HtmlActivity;
import com.cyvizo.runstar.activity.map.BdMapGuideActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.LocationPrefs;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.ServerConfig;
import com.cyvizo.runstar.view.MyGridView;
import com.cyvizo.runstar.view.QuickMenu;
import com.cyvizo.runstar.view.SportReserveMoreView;
import com.cyvizo.runstar.view.SportReserveOneView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The venue jobs from the screen that opens each, against the backend stand-in: the sport menu's
 * venue lists, a venue's detail, booking and paying, my bookings, the map's place search.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueJobsTest {
	/**
	 * A class rule, so one backend runs for the whole class; its port is read before each test.
	 */
	@ClassRule
	public static final BackendRule backend = new BackendRule();
	/**
	 * Static because JUnit makes a new instance for every test; the count survives between tests
	 * and gives each one its own mobile.
	 */
	private static int users;
	private String mobile;

	@Before
	public void placeInNanjing() {
		// The port number is turned into a string by concatenating it with an empty string.
		ServerConfig.serverPort = "" + backend.server.port();
		// Place searches go to the same local server, under the /place/v2/search path.
		ApiUrls.placeSearchUrl = "http://127.0.0.1:" + backend.server.port() + "/place/v2/search";
		LocationPrefs prefs = new LocationPrefs(RuntimeEnvironment.getApplication());
		prefs.setCity("南京市");
		// 315 is the same areaId that the tests put on their list intents.
		prefs.setCityCode("315");
		// The location string is latitude, then longitude.
		prefs.setLocation("32.0600,118.7850");
		prefs.setAddress("南京市玄武区中山路");
		// Pre-increment, so the first test gets 15900000001 and the second gets 15900000002; %04d
		// pads the count to four digits.
		mobile = String.format("1590000%04d", ++users);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // navigation needs it
	}

	@After
	public void signOut() {
		// Clears the flag that signIn sets, so a later test that never signs in does not start
		// with it still true.
		CoreService.running = false;
	}

	private void signIn() {
		// Saves this test's mobile with a password and the nickname 跑友 before the service flag is
		// raised.
		new LoginPrefs(RuntimeEnvironment.getApplication()).saveLogin(mobile, "123456", "跑友");
		CoreService.running = true;
	}

	/** Runs the main looper (its clock too) while the backend answers, until done holds (at most 20 s). */
	private static void until(Callable<Boolean> done) throws Exception {
		// There are at most 800 rounds of 25 ms, which is the 20 s limit. Each round advances the
		// looper's clock and also sleeps in real time, so the backend's thread can answer and its
		// callback can be posted.
		for (int i = 0; i < 800 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
		// The condition is checked once more, so a condition that never held fails the test here.
		assertTrue(done.call());
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next started intent off the queue, so a second call sees the start after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, so its first request is
		// already sent when it returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Depth-first and pre-order: a root is added before its children. Passing View.class collects
	 * every view under the root.
	 */
	private static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
		// The root itself counts as a match, not only its descendants.
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				all(((ViewGroup) root).getChildAt(i), type, found);
		return found;
	}

	/**
	 * Returns the first TextView in that order whose whole text equals the given text. Buttons
	 * extend TextView, so they can match as well.
	 */
	private static View withText(View root, String text) {
		for (TextView v : all(root, TextView.class, new ArrayList<TextView>()))
			if (v.getText().toString().equals(text))
				return v;
		throw new AssertionError("no view shows " + text);
	}

	private static Adapter rows(ZrcListView list) {
		// The list's adapter is expected to be a HeaderViewListAdapter. The wrapped adapter's
		// count and items leave out header and footer rows.
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static TextView dialogText() {
		// Returns null when the latest dialog has no alert_content view, such as a loading dialog.
		return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content);
	}

	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_yes).performClick();
	}

	/** A sport type's venue list as the main screen's sport menu opens it. */
	private SportsPlaceListActivity badmintonList() throws Exception {
		// Mirrors the intent of the sport menu: a price type, the city's area id and a titled bar.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsPlaceListActivity.class);
		intent.putExtra("priceType", "3");
		intent.putExtra("areaId", "315");
		intent.putExtra("TB", new TitleBarEntity("羽毛球", "", -1));
		final SportsPlaceListActivity list = Robolectric.buildActivity(SportsPlaceListActivity.class, intent).setup().get();
		// Returns only once the first page of venues has arrived.
		until(() -> rows((ZrcListView) list.findViewById(R.id.listView)).getCount() > 0);
		return list;
	}

	private SportListDetailActivity detailOf(SportsPlaceListActivity list, int row) throws Exception {
		ZrcListView listView = (ZrcListView) list.findViewById(R.id.listView);
		// Builds the row view from the adapter itself, because the list may not have laid it out.
		View rowView = rows(listView).getView(row, null, listView);
		// List positions count header rows, so with one header, row 0 is clicked at position 1.
		listView.performItemClick(rowView, row + listView.getHeaderViewsCount(), 0);
		final SportListDetailActivity detail = next(list, SportListDetailActivity.class);
		// The detail screen is ready once its sport type list has children, which come from the
		// backend.
		until(() -> ((ViewGroup) detail.findViewById(R.id.lay_sport_type_list)).getChildCount() > 0);
		return detail;
	}

	/** Taps the sport menu's item of this name. */
	private static void tapMenuItem(View menu, String name) {
		View item = withText(menu, name);
		// performItemClick needs the grid's direct child, so the climb goes from the matching text
		// view up to the child whose parent is the MyGridView.
		while (!(item.getParent() instanceof MyGridView))
			item = (View) item.getParent();
		MyGridView grid = (MyGridView) item.getParent();
		grid.performItemClick(item, grid.getPositionForView(item), 0);
	}

	@Test
	public void sportMenuOpensTheVenuesOfThatSportInTheCityAndSchoolsOnAMap() throws Exception {
		final RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		// the menu as the activities tab leaves it for a located city that has places
		QuickMenu menu = (QuickMenu) main.findViewById(R.id.quickMenu);
		// The tests set the city, city id and school item themselves before tapping.
		menu.setCity("南京市");
		menu.setCityId("315");
		menu.setSchoolItem(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the menu's pages laid out

		tapMenuItem(menu, "羽毛球");
		SportsPlaceListActivity list = next(main, SportsPlaceListActivity.class);
		final Adapter places = rows((ZrcListView) list.findViewById(R.id.listView));
		until(() -> places.getCount() > 0);
		// Of the city's places, the backend gives exactly one for the badminton menu item.
		assertEquals(1, places.getCount());
		assertEquals("玄武体育中心", ((JSONObject) places.getItem(0)).getString("name"));

		// The same menu stays usable after the first tap, so the school item is tapped on it next.
		tapMenuItem(menu, "学校");
		SportsPlaceListActivity2 map = next(main, SportsPlaceListActivity2.class);
		final Adapter schools = rows((ZrcListView) map.findViewById(R.id.listview));
		until(() -> schools.getCount() == 3); // every place of Nanjing
	}

	@Test
	public void aVenueWithNoRatingYetShowsNoStarsInTheSportAndSchoolLists() throws Exception {
		ZrcListView listView = (ZrcListView) badmintonList().findViewById(R.id.listView);
		SportsPlaceListActivity.PlaceAdapter places = (SportsPlaceListActivity.PlaceAdapter) rows(listView);
		// Copies the first row through its JSON text, so the adapter's own item is left untouched
		// when starNumber is removed.
		JSONObject unrated = new JSONObject(places.getItem(0).toString());
		unrated.remove("starNumber");
		places.setData(new JSONArray().put(unrated));
		View row = places.getView(0, null, listView);
		// A row with no starNumber must show a rating of 0.
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.ratingBar1)).getRating(), 0f);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsPlaceListActivity2.class);
		intent.putExtra("areaId", "315");
		intent.putExtra("TB", new TitleBarEntity("学校", "", -1));
		final SportsPlaceListActivity2 map = Robolectric.buildActivity(SportsPlaceListActivity2.class, intent).setup().get();
		final ZrcListView schoolList = (ZrcListView) map.findViewById(R.id.listview);
		until(() -> rows(schoolList).getCount() > 0);
		SportsPlaceListActivity2.PlaceAdapter2 schools = (SportsPlaceListActivity2.PlaceAdapter2) rows(schoolList);
		// The same unrated place is given to the school map's adapter, which must also show 0
		// stars.
		schools.setData(new JSONArray().put(unrated));
		row = schools.getView(0, null, schoolList);
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.ratingBar1)).getRating(), 0f);
	}

	@Test
	public void venueDetailShowsItsItemsAndCommentsPagesItsCommentsCallsAndNavigates() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsPlaceListActivity.class);
		// Price type 4 is used here; its first venue is 鼓楼乒乓球馆.
		intent.putExtra("priceType", "4");
		intent.putExtra("areaId", "315");
		final SportsPlaceListActivity list = Robolectric.buildActivity(SportsPlaceListActivity.class, intent).setup().get();
		until(() -> rows((ZrcListView) list.findViewById(R.id.listView)).getCount() > 0);
		SportListDetailActivity detail = detailOf(list, 0);

		assertEquals("鼓楼乒乓球馆", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		// The detail shows two comments inline, and the more button is visible because there are
		// further comments.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.lay_comment_list)).getChildCount());
		View more = detail.findViewById(R.id.btn_more_comment);
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		final SportPlaceCommentListActivity comments = next(detail, SportPlaceCommentListActivity.class);
		final ZrcListView commentList = (ZrcListView) comments.findViewById(R.id.listView);
		// The comment list's first page holds 10 comments.
		until(() -> rows(commentList).getCount() == 10);
		new CommentListLoadMoreListener(comments).onStart(); // what the end of the list calls
		// 10 + 2 = 12, so the second page adds the last two comments.
		until(() -> rows(commentList).getCount() == 12);
		// The comment at the top begins with 第12次, the twelfth one.
		assertTrue(((JSONObject) rows(commentList).getItem(0)).getString("content").startsWith("第12次"));

		detail.findViewById(R.id.tv_tel).performClick();
		// Tapping the phone number shows it in a dialog, not a dial screen.
		assertEquals("025-87000005", dialogText().getText().toString());

		detail.findViewById(R.id.tv_addr).performClick();
		// The navigation screen starts only after some delay. peek waits without taking the intent
		// off the queue, so next can still check it.
		until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		next(detail, BdMapGuideActivity.class);
	}

	/** The tile of an item's day opens the booking of that day. */
	private static SportPlaceOrderAcitivity openDay(SportListDetailActivity detail, String itemId, int day) {
		// A tile matches when its main tag is the item id and its list_item_data2 tag is the day
		// index. Integer.equals is false for a null tag, so untagged views are skipped.
		for (View v : all(detail.findViewById(R.id.sport_order_view), View.class, new ArrayList<View>()))
			if (itemId.equals(v.getTag()) && Integer.valueOf(day).equals(v.getTag(R.id.list_item_data2))) {
				v.performClick();
				return next(detail, SportPlaceOrderAcitivity.class);
			}
		throw new AssertionError("no tile");
	}

	private SportPlaceOrderAcitivity bookTomorrow(SportListDetailActivity detail) throws Exception {
		// Day index 1 is tomorrow; the test that books it checks this through reserveDate.
		final SportPlaceOrderAcitivity order = openDay(detail, "2001", 1);
		until(() -> !freeCells(order).isEmpty());
		return order;
	}

	private static List<View> freeCells(SportPlaceOrderAcitivity order) {
		List<View> free = new ArrayList<View>();
		// Scans the whole window, so cells on every page count. A cell is free when its JSON tag
		// has reserveStatus 0 and it has a click listener. The default of -1 leaves out tags that
		// have no status.
		for (View v : all(order.getWindow().getDecorView(), View.class, new ArrayList<View>()))
			if (v.getTag() instanceof JSONObject && ((JSONObject) v.getTag()).optInt("reserveStatus", -1) == 0
					&& v.hasOnClickListeners())
				free.add(v);
		return free;
	}

	private static SportReserveOneView pageOf(View cell) {
		// The cell must sit inside a SportReserveOneView, because the climb only stops there.
		while (!(cell instanceof SportReserveOneView))
			cell = (View) cell.getParent();
		return (SportReserveOneView) cell;
	}

	@Test
	public void aDayTileBooksSlotsAndThePaymentStandInLeavesTheOrderUnpaid() throws Exception {
		signIn();
		SportPlaceOrderAcitivity order = bookTomorrow(detailOf(badmintonList(), 0));
		// The first 10 characters of reserveDate are the ISO date, for example 2024-05-02 for a
		// test run on 2024-05-01.
		assertEquals(LocalDate.now().plusDays(1).toString(), order.getIntent().getStringExtra("reserveDate").substring(0, 10));
		List<View> free = freeCells(order);
		assertEquals(9, free.size()); // three places, three slots each
		// Two free cells are selected before the page is read.
		free.get(0).performClick();
		free.get(1).performClick();
		SportReserveOneView page = pageOf(free.get(0));
		// each time label stands level with its row of slots, below the row of place numbers
		ViewGroup times = (ViewGroup) page.findViewById(R.id.time_list), slotRows = (ViewGroup) page.findViewById(R.id.place_order_list);
		int[] label = new int[2], slots = new int[2], places = new int[2];
		page.findViewById(R.id.place_list).getLocationInWindow(places);
		for (int i = 0; i < slotRows.getChildCount(); i++) {
			// The label column can have more children than there are slot rows, so only its last
			// rows line up with them. With 4 labels and 3 rows, labels 1 to 3 are checked against
			// rows 0 to 2.
			times.getChildAt(times.getChildCount() - slotRows.getChildCount() + i).getLocationInWindow(label);
			slotRows.getChildAt(i).getLocationInWindow(slots);
			// The y of each slot row lies below the row of place numbers and equals the y of its
			// label.
			assertTrue(slots[1] > places[1]);
			assertEquals(slots[1], label[1]);
		}
		// The two selected slots total 80.
		assertEquals("共计：￥80", ((TextView) page.findViewById(R.id.price)).getText().toString());

		page.findViewById(R.id.btn_order).performClick();
		// Submitting first asks for confirmation in a dialog.
		assertEquals("您确定提交该订单吗？", dialogText().getText().toString());
		confirmDialog();
		until(() -> shadowOf(order).peekNextStartedActivity() != null);
		ShadowActivity.IntentForResult started;
		// Several activities may be started for result; entries are taken off the queue until the
		// one for PayActivity is found.
		do
			started = shadowOf(order).getNextStartedActivityForResult();
		while (!started.intent.getComponent().getClassName().equals(PayActivity.class.getName()));
		// The pay screen is started with request code 9000.
		assertEquals(9000, started.requestCode);
		final PayActivity pay = next(order, PayActivity.class);
		assertEquals("￥80", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());

		pay.findViewById(R.id.btn_order).performClick();
		// Without a preset result the payment ends in a toast of 支付失败6001.
		until(() -> "支付失败6001".equals(ShadowToast.getTextOfLatestToast()));
		pay.findViewById(R.id.btn_order).performClick(); // a retry sends the same text
		assertEquals("南京市玄武区北京东路12号羽毛球08:00-9:0008:00-9:00", pay.itemText); // address, sport, slots
		// Handing RESULT_CANCELED back to the order screen makes it show the failure dialog.
		shadowOf(order).receiveResult(new Intent(order, PayActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals("支付失败！", dialogText().getText().toString());

		// the booked slots are taken
		SportPlaceOrderAcitivity again = Robolectric.buildActivity(SportPlaceOrderAcitivity.class, order.getIntent()).setup().get();
		// 9 free cells minus the 2 booked gives 7, so the unpaid order still holds its slots on a
		// newly built order screen.
		until(() -> freeCells(again).size() == 7);
	}

	@Test
	public void aPaidOrderShowsItsSubmittedResultAndGoesBackPaid() throws Exception {
		// A minimal order: one slot from 9 at a price of 30 for 羽毛球.
		JSONObject order = new JSONObject().put("itemName", "羽毛球").put("sportsReserveSaveInfo", new JSONObject()
				.put("detailList", new org.json.JSONArray().put(new JSONObject().put("timeFrom", "9").put("price", 30))));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("jsonObject", order.toString());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent.putExtra("TB", new TitleBarEntity("支付", "", -1))).setup().get();
		// The preset result has resultStatus 9000. The finally block sets it back to null, so
		// other tests keep the default failing result.
		PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
		try {
			pay.findViewById(R.id.btn_order).performClick();
			// Waits for a dialog that has alert_content, because a dialog without that view can
			// come first.
			until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_content) != null);
		} finally {
			PayTask.setResultForTest(null);
		}
		assertTrue(dialogText().getText().toString().startsWith("您的订单已提交成功"));
		confirmDialog();
		// Confirming the success dialog finishes the pay screen with result code 9000 and a Result
		// extra of true.
		assertTrue(pay.isFinishing());
		assertEquals(9000, shadowOf(pay).getResultCode());
		assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("Result", false));
	}

	@Test
	public void anOrderWithNothingToPaySucceedsWithoutPaymentAndAnUnfinishedOneNeedsALogin() throws Exception {
		// No signIn here, so the first submit is refused.
		SportPlaceOrderAcitivity order = bookTomorrow(detailOf(badmintonList(), 0));
		List<View> free = freeCells(order);
		free.get(free.size() - 1).performClick();
		SportReserveOneView page = pageOf(free.get(0));
		page.findViewById(R.id.btn_order).performClick();
		// Without a login the order screen only shows the 请先登录 toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		signIn();
		JSONObject info = new JSONObject().put("sportsReserveSaveInfo", new JSONObject()
				.put("itemID", "2001").put("reserveMobile", mobile).put("validNumber", "1234")
				.put("reserveDate", LocalDate.now().plusDays(3).toString())
				.put("detailList", new org.json.JSONArray().put(new JSONObject()
						.put("reserveNumber", "1").put("placeSerialNo ", "3").put("timeFrom", "19"))));
		// After signing in, an order for three days ahead is handed straight to confirmOrder. The
		// order carries no price to pay.
		order.confirmOrder(info, 0);
		confirmDialog();
		until(() -> dialogText() != null && dialogText().getText().toString().startsWith("您的订单已提交成功")); // the loading dialog first
		// The order succeeds with no started activity, so no pay screen is opened.
		assertEquals(null, shadowOf(order).peekNextStartedActivity());
	}

	@Test
	public void severalUnitsOfASlotCountAgainstWhatIsLeftAndAreBookedInOneOrder() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsPlaceListActivity.class);
		intent.putExtra("priceType", "4");
		intent.putExtra("areaId", "315");
		final SportsPlaceListActivity list = Robolectric.buildActivity(SportsPlaceListActivity.class, intent).setup().get();
		until(() -> rows((ZrcListView) list.findViewById(R.id.listView)).getCount() > 0);
		// Item 2006 on day index 2 books by unit count instead of by cell.
		final SportPlaceOrderAcitivity order = openDay(detailOf(list, 0), "2006", 2);
		// A one-element array lets the lambda store the list it finds, since a captured local must
		// be effectively final.
		final ZrcListView[] found = new ZrcListView[1];
		until(() -> {
			for (ZrcListView l : all(order.getWindow().getDecorView(), ZrcListView.class, new ArrayList<ZrcListView>()))
				if (l.getAdapter() != null && rows(l).getCount() > 0)
					found[0] = l;
			return found[0] != null;
		});
		ZrcListView slots = found[0];
		View row = rows(slots).getView(0, null, slots);
		for (int i = 0; i < 5; i++) // four are left
			row.findViewById(R.id.btn_add).performClick();
		row.findViewById(R.id.btn_delete).performClick();
		assertEquals("3", ((TextView) row.findViewById(R.id.txt_2)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.txt_1)).getText().toString());
		View page = slots;
		while (!(page instanceof SportReserveMoreView))
			page = (View) page.getParent();
		// The total for three units is 90.
		assertEquals("共计：￥90", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());

		page.findViewById(R.id.btn_order).performClick();
		confirmDialog();
		until(() -> shadowOf(order).peekNextStartedActivity() != null);
		PayActivity pay = next(order, PayActivity.class);
		// The pay screen lists three time rows, one for each unit, all in one order.
		assertEquals(3, ((ViewGroup) pay.findViewById(R.id.lay_time_list)).getChildCount());
		assertEquals("￥90", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
	}

	private void book(String itemId, String timeFrom) throws Exception {
		// The order is for two days ahead on place 1 in the chosen slot, under this test's mobile.
		String order = new JSONObject().put("itemID", itemId).put("reserveMobile", mobile).put("validNumber", "4321")
				.put("reserveDate", LocalDate.now().plusDays(2).toString())
				.put("detailList", new org.json.JSONArray().put(new JSONObject()
						.put("reserveNumber", "1").put("placeSerialNo", "1").put("timeFrom", timeFrom))).toString();
		// The booking is posted straight to the backend as a form field with URL-encoded JSON,
		// without going through any screen.
		HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.getUrl(708)).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("sportsReserveSaveInfo=" + URLEncoder.encode(order, "UTF-8")).getBytes("UTF-8"));
		}
		// The reply must contain errorcode 1, or the test fails here.
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"errorcode\":1"));
	}

	private static void pick(ListView menu, String label) {
		// Clicks every row whose label equals the given text, passing no view. Each row must hold
		// a CommonData.
		for (int i = 0; i < menu.getCount(); i++)
			if (((CommonData) menu.getItemAtPosition(i)).getStrValue().equals(label))
				menu.performItemClick(null, i, 0);
	}

	@Test
	public void myBookingsFromTheMeTabFilterByStatusAndCancel() throws Exception {
		// Books a basketball slot under this test's mobile before signing in with the same mobile.
		book("2002", "14");
		signIn();
		RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The nav item is found by its CommonData tag 我的预约, not by its text.
		for (View item : all(main.findViewById(R.id.nav_list), View.class, new ArrayList<View>()))
			if (item.getTag() instanceof CommonData && ((CommonData) item.getTag()).getStrValue().equals("我的预约"))
				item.performClick();
		final MySportReserveActivity mine = next(main, MySportReserveActivity.class);
		final Adapter bookings = rows(mine.listView);
		// My bookings opens on the 待确认 status.
		assertEquals("待确认", mine.contextHelper.titleBar.getTitleString());
		final long settled = System.currentTimeMillis() + 1000; // the opening's two requests (refresh and load) answered
		until(() -> !mine.listView.isRefreshing() && System.currentTimeMillis() > settled);

		mine.contextHelper.getRightButton().performClick();
		// Picking 已预约 in the right button's popup reloads the list and retitles the bar.
		pick((ListView) mine.popupWindow.getContentView(), "已预约");
		until(() -> bookings.getCount() == 1);
		assertEquals("已预约", mine.contextHelper.titleBar.getTitleString());
		View row = bookings.getView(0, null, mine.listView);
		assertTrue(((TextView) row.findViewById(R.id.name)).getText().toString().contains("篮球"));

		row.findViewById(R.id.modifed).performClick();
		// The modifed button, once confirmed, cancels the booking, so it leaves the 已预约 list.
		confirmDialog();
		until(() -> bookings.getCount() == 0); // no longer booked

		mine.contextHelper.getRightButton().performClick();
		pick((ListView) mine.popupWindow.getContentView(), "已取消");
		// The cancelled booking then shows under 已取消.
		until(() -> bookings.getCount() == 1);
	}

	private BdMapWebPoiSearchActivity placeSearch(String keyword) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdMapWebPoiSearchActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("city", "南京市");
		intent.putExtra("TB", new TitleBarEntity(keyword, "", -1));
		// Each search screen gets its keyword and the city on its intent, and returns once results
		// have arrived.
		final BdMapWebPoiSearchActivity search = Robolectric.buildActivity(BdMapWebPoiSearchActivity.class, intent).setup().get();
		until(() -> rows(search.listView).getCount() > 0);
		return search;
	}

	@Test
	public void theVenueListSearchesTheMapServiceWhoseRowsOpenCallAndNavigate() throws Exception {
		SportsPlaceListActivity list = badmintonList();
		// The venue list's right button opens the place search.
		list.contextHelper.getRightButton().performClick();
		final BdMapWebPoiSearchActivity search = next(list, BdMapWebPoiSearchActivity.class);
		until(() -> rows(search.listView).getCount() > 0);
		assertEquals(1, rows(search.listView).getCount());
		View row = rows(search.listView).getView(0, null, search.listView);
		assertEquals("玄武体育中心", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

		row.findViewById(R.id.tv_name).performClick();
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		// Tapping the name opens an HtmlActivity for the place's detail URL, here uid 1001.
		assertTrue(page.getStringExtra("URL").endsWith("/place/v2/detail?uid=1001"));

		row.findViewById(R.id.tv_tel).performClick();
		assertEquals("025-83000001", dialogText().getText().toString());

		// Tapping the address starts navigation after a delay, which is awaited the same way as on
		// the detail screen.
		row.findViewById(R.id.tv_add).performClick();
		until(() -> shadowOf(search).peekNextStartedActivity() != null);
		next(search, BdMapGuideActivity.class);
	}

	@Test
	public void theSearchPageSearchesTheTypedWordBesideTheSportAndClearingDropsTheResults() throws Exception {
		BdMapWebPoiSearchActivity search = placeSearch("羽毛球");
		search.contextHelper.getRightButton().performClick();
		final BdMapSearchPlaceActivity page = next(search, BdMapSearchPlaceActivity.class);
		EditText text = (EditText) page.findViewById(R.id.et_search);
		text.setText("游泳");
		// Pressing the search action runs the search. Both the 游泳 place and a sports center come
		// back, so the sport's place is kept beside the typed word.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		until(() -> page.adapter.getCount() == 2);
		assertEquals("玄武体育中心", page.adapter.getResults().getJSONObject(0).getString("name"));
		assertEquals("秦淮游泳馆", page.adapter.getResults().getJSONObject(1).getString("name"));
		// the end of the list asked for the next page; a new word is searched from the first page
		until(() -> page.pageIndex == 1 && !page.listView.isLoadingMore());
		text.setText("乒乓球");
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The next search starts again from the first page, so it again holds exactly two results.
		until(() -> page.adapter.getCount() == 2 && page.adapter.getResults().toString().contains("鼓楼乒乓球馆"));

		text.setText("");
		// Clearing the text empties the results at once, with no wait for the backend.
		assertEquals(0, page.adapter.getCount());
	}

	@Test
	public void placeSearchSortsByDistanceNarrowsByRadiusAndPages() throws Exception {
		final BdMapWebPoiSearchActivity search = placeSearch("南京");
		final Adapter rows = rows(search.listView);
		// From 32.0600,118.7850 the three places come back nearest first.
		assertEquals(3, rows.getCount());
		String[] nearestFirst = { "鼓楼乒乓球馆", "玄武体育中心", "秦淮游泳馆" };
		for (int i = 0; i < 3; i++)
			assertEquals(nearestFirst[i], ((JSONObject) rows.getItem(i)).getString("name"));

		search.contextHelper.getRightText().performClick();
		// Picking 1公里 narrows the results to one row and labels the right text 1km.
		pick((ListView) search.popupWindow.getContentView(), "1公里");
		until(() -> rows.getCount() == 1);
		assertEquals("1km", search.contextHelper.getRightText().getText().toString());

		// the end of the list asks for the next page (1), which is empty: the row stays, no more are asked
		until(() -> search.pageIndex == 1 && !search.listView.isLoadingMore());
		// An extra 500 ms shows that no further page is requested and the single row stays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, search.pageIndex);
		assertEquals(1, rows.getCount());
	}
}
