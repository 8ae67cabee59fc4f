/*
 * Drives the blog screens end to end for a signed-in user, polling with accounts.until because
 * server replies arrive asynchronously. Helpers find a me-tab menu item by its CommonData tag,
 * find a note's feed row by the JSONObject tagged on its comment button, and open a note's detail
 * from that row. A direct ApiClient call with a numbered request code sets up or checks stored
 * data, independent of any screen. Each test gets a fresh Accounts sign-in with CoreService marked
 * running, and Accounts is stopped afterwards.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.ImagePagerActivity;
import com.cyvizo.runstar.activity.user.Accounts;
import com.cyvizo.runstar.activity.user.UserInfoDetailActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The blog jobs of a logged-in seed user (data.json: 跑星用户 follows 小李, whose note 6001 has one
 * comment of 跑星用户, id 6101) through the screens as the app joins them: the me tab's menu opens
 * the feed and a new note, a feed row opens a note's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogJobsTest {
	/**
	 * ME is the signed-in user; FRIEND writes note 6001 and is the one ME follows.
	 */
	private static final String ME = "13800000001", FRIEND = "13800000002";
	private Accounts accounts;

	@Before
	public void start() throws Exception {
		// A new Accounts per test, stopped in stop().
		accounts = new Accounts();
		accounts.signIn(ME, "pw1111", "跑星用户");
		// A static flag, so it stays set for the later tests of this class too.
		CoreService.running = true; // logged in, as the me tab asks
	}

	@After
	public void stop() {
		accounts.stop();
	}

	/** The me tab's menu item under key (2 the feed, 3 a new note) tapped: the screen it opens. */
	private <T extends Activity> T fromMeTab(String key, Class<T> type) throws Exception {
		// A fresh main screen per call; child 3 of the bottom bar is the me tab.
		RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(3).performClick();
		// Menu items are added after a load, so this waits until the keyed one exists.
		accounts.until(() -> menuItem(main.findViewById(R.id.nav_list), key) != null);
		// Drains earlier starts so Accounts.next sees the screen the menu item opens.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		menuItem(main.findViewById(R.id.nav_list), key).performClick();
		return Accounts.next(main, type);
	}

	/**
	 * Depth-first search that returns the first view tagged with a CommonData of this key, or
	 * null. A null view returns null, so a missing nav_list reads as not found yet instead of
	 * throwing.
	 */
	private static View menuItem(View view, String key) {
		if (view == null) {
			return null;
		}
		if (view.getTag() instanceof CommonData && key.equals(((CommonData) view.getTag()).getStrKey())) {
			return view;
		}
		// The instanceof check runs each round, so a leaf view ends the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = menuItem(((ViewGroup) view).getChildAt(i), key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int rows(ListView list) {
		// The adapter's count includes header and footer views; for example, a count of 12 with
		// one header and one footer gives 10 note rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The shown row of a note in the feed, null while it is not laid out. */
	private static View row(ListView list, String noteId) {
		// Only children currently laid out are searched, which is why a row scrolled off or not
		// yet bound gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			View comment = list.getChildAt(i).findViewById(R.id.btn_comment);
			// Rows without a comment button, such as headers, are skipped; the note id is read
			// from the JSONObject tagged on that button.
			if (comment != null && noteId.equals(((JSONObject) comment.getTag(R.id.list_item_data)).optString("noteID"))) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static LinearLayout replies(View row) {
		return (LinearLayout) row.findViewById(R.id.lay_replay);
	}

	/** The note's detail opened from its row in the feed, loaded. */
	private BlogDetailActivity openDetail(MyAttBlogListActivity feed, String noteId) throws Exception {
		ListView list = (ListView) feed.findViewById(R.id.listView);
		accounts.until(() -> row(list, noteId) != null);
		View row = row(list, noteId);
		// Clicks the row at its current position with id 0, as a tap on the list would.
		list.performItemClick(row, list.getPositionForView(row), 0);
		BlogDetailActivity detail = Accounts.next(feed, BlogDetailActivity.class);
		// The r_m section becoming visible is the signal that the detail finished loading.
		accounts.until(() -> detail.findViewById(R.id.r_m).getVisibility() == View.VISIBLE);
		return detail;
	}

	private MyAttBlogListActivity feed() {
		return Robolectric.buildActivity(MyAttBlogListActivity.class).setup().get();
	}

	/** A request straight to the backend stand-in, as the app's client sends it. */
	private JsonObject api(int code, String... pairs) {
		// Pairs alternate name and value; an odd count throws on pairs[i + 1].
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		// The code picks the URL through ApiUrls, and the response is parsed as a JsonObject.
		return (JsonObject) new ApiClient(accounts.app).postTyped(ApiUrls.getUrl(code), form, JsonObject.class);
	}

	private JsonArray serverReplies(String noteId) {
		// Request 605 returns the note with its replies under "replys".
		return api(605, "noteID", noteId).getAsJsonArray("replys");
	}

	private static void popupButton(android.widget.PopupWindow popup, int id, String text) {
		// The label is asserted before the click, so callers also check the popup's state, such as
		// 赞一个 versus 取消赞.
		TextView button = (TextView) popup.getContentView().findViewById(id);
		assertEquals(text, button.getText().toString());
		button.performClick();
	}

	private void send(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.sports_log_message)).setText(text);
		// Works for the detail and the feed alike, since both use these ids for the message box
		// and send button.
		screen.findViewById(R.id.sports_log_btn_send).performClick();
	}

	@Test
	public void noteDetailShowsCommentsAndOpensImagesAndTheWritersNotes() throws Exception {
		BlogDetailActivity detail = openDetail(feed(), "6001");
		assertEquals("今天在玄武湖跑了 10 公里！", ((TextView) detail.findViewById(R.id.content)).getText().toString().trim());
		// Child 0 is the comment 6101, shown as writer：text.
		assertEquals("跑星用户：厉害！", ((TextView) detail.replyLayout.getChildAt(0)).getText().toString());

		detail.findViewById(R.id.btn_comment).performClick();
		popupButton(detail.commentPopup, R.id.btn_send_comment, "评论");
		send(detail, "一起跑");
		// A second reply row appears once the server has stored the comment.
		accounts.until(() -> detail.replyLayout.getChildCount() == 2);
		assertEquals("跑星用户：一起跑", ((TextView) detail.replyLayout.getChildAt(1)).getText().toString());

		View image = detail.imageAdapter.getView(0, null, detail.imageGrid);
		image.findViewById(R.id.item_pic).performClick();
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// The pager gets the same list of URLs the image grid shows.
		assertEquals(detail.imageAdapter.images, pager.getStringArrayListExtra("IMAGES_URLS"));

		detail.contextHelper.getRightButton().performClick(); // the writer's profile
		Intent writer = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserInfoDetailActivity.class.getName(), writer.getComponent().getClassName());
		// The writer's profile is opened with FRIEND's mobile under "mobile".
		assertEquals(FRIEND, writer.getStringExtra("mobile"));

		// The comment's text holds clickable spans; the first, on the writer's name, opens that
		// user's notes, here ME's.
		TextView comment = (TextView) detail.replyLayout.getChildAt(0);
		((Spanned) comment.getText()).getSpans(0, comment.length(), ClickableSpan.class)[0].onClick(comment);
		assertEquals(ME, Accounts.next(detail, MyBlogActivity.class).getIntent().getStringExtra("someoneMobile"));
	}

	@Test
	public void aReplyNamesTheAnsweredReplyAndALaterCommentNone() throws Exception {
		BlogDetailActivity detail = openDetail(feed(), "6001");
		detail.replyLayout.getChildAt(0).performClick(); // 跑星用户：厉害！ (6101)
		// Tapping a reply aims the next message at that reply's writer and names them in the hint.
		assertEquals("回复跑星用户", ((EditText) detail.findViewById(R.id.sports_log_message)).getHint().toString());
		send(detail, "谢谢");
		accounts.until(() -> detail.replyLayout.getChildCount() == 2);
		detail.findViewById(R.id.btn_comment).performClick();
		popupButton(detail.commentPopup, R.id.btn_send_comment, "评论");
		send(detail, "加油");
		accounts.until(() -> detail.replyLayout.getChildCount() == 3);
		// An answer reads writer回复answered：text, while a plain comment reads writer：text.
		assertEquals("跑星用户回复跑星用户：谢谢", ((TextView) detail.replyLayout.getChildAt(1)).getText().toString());
		assertEquals("跑星用户：加油", ((TextView) detail.replyLayout.getChildAt(2)).getText().toString());
		JsonArray stored = serverReplies("6001");
		// Stored order: 0 the existing comment, 1 the answer with replyID 6101, 2 the plain
		// comment with an empty replyID.
		assertEquals("6101", stored.get(1).getAsJsonObject().get("replyID").getAsString());
		assertEquals("", stored.get(2).getAsJsonObject().get("replyID").getAsString());

		// The feed's CommentPopup: a tap on a reply answers it.
		MyAttBlogListActivity feed = feed();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		accounts.until(() -> row(list, "6001") != null);
		// Tapping the first reply in the feed row answers it the same way as in the detail.
		replies(row(list, "6001")).getChildAt(0).performClick();
		send(feed, "明天见");
		accounts.until(() -> serverReplies("6001").size() == 4);
		JsonObject answer = serverReplies("6001").get(3).getAsJsonObject();
		assertEquals("6101", answer.get("replyID").getAsString());
		assertEquals(ME, answer.get("replyMobile").getAsString());
	}

	@Test
	public void aReplyToAnAnswerGoesToItsWriterWhomTheHintNames() throws Exception {
		// 小李 answers the comment 6101 of 跑星用户
		api(505, "noteReplyInfos", new JSONObject().put("noteID", "6001").put("nickName", "小李").put("mobile", FRIEND)
				.put("replyNickName", "跑星用户").put("replyMobile", ME).put("replyContent", "同去").put("replyID", "6101").toString());
		// Opened after the answer is stored, so the detail lists the comment 6101 and then 小李's
		// answer.
		BlogDetailActivity detail = openDetail(feed(), "6001");
		assertEquals("小李回复跑星用户：同去", ((TextView) detail.replyLayout.getChildAt(1)).getText().toString());
		detail.replyLayout.getChildAt(1).performClick();
		assertEquals("回复小李", ((EditText) detail.findViewById(R.id.sports_log_message)).getHint().toString());
		send(detail, "好的");
		accounts.until(() -> serverReplies("6001").size() == 3);
		// The reply goes to the answer's writer, FRIEND, not to ME, whom the answer was addressed
		// to.
		assertEquals(FRIEND, serverReplies("6001").get(2).getAsJsonObject().get("replyMobile").getAsString());

		// the same in the feed's CommentPopup
		MyAttBlogListActivity feed = feed();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		accounts.until(() -> row(list, "6001") != null);
		// Child 1 is 小李's answer, as in the detail.
		replies(row(list, "6001")).getChildAt(1).performClick();
		send(feed, "明天见");
		accounts.until(() -> serverReplies("6001").size() == 4);
		assertEquals(FRIEND, serverReplies("6001").get(3).getAsJsonObject().get("replyMobile").getAsString());
	}

	@Test
	public void aLikeIsGivenAndTakenBackInTheDetailAndInTheFeed() throws Exception {
		BlogDetailActivity detail = openDetail(feed(), "6001");
		detail.findViewById(R.id.btn_comment).performClick();
		popupButton(detail.commentPopup, R.id.btn_send_liked, "赞一个");
		accounts.until(() -> detail.replyLayout.getChildCount() == 2);
		// A like shows as a row with only the liker's nickname.
		assertEquals("跑星用户", ((TextView) detail.replyLayout.getChildAt(1)).getText().toString());
		detail.findViewById(R.id.btn_comment).performClick();
		popupButton(detail.commentPopup, R.id.btn_send_liked, "取消赞");
		// Taking the like back removes that row again.
		accounts.until(() -> detail.replyLayout.getChildCount() == 1);

		MyAttBlogListActivity feed = feed();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		accounts.until(() -> row(list, "6001") != null);
		row(list, "6001").findViewById(R.id.btn_comment).performClick();
		popupButton(feed.commentPopup.popupWindow, R.id.btn_send_liked, "赞一个");
		// The row is looked up again on each poll, because rebinding may replace the view.
		accounts.until(() -> row(list, "6001") != null && replies(row(list, "6001")).getChildCount() == 2);
		row(list, "6001").findViewById(R.id.btn_comment).performClick();
		popupButton(feed.commentPopup.popupWindow, R.id.btn_send_liked, "取消赞");
		// Waits for the server first, then for the feed to show the removal.
		accounts.until(() -> serverReplies("6001").size() == 1);
		accounts.until(() -> row(list, "6001") != null && replies(row(list, "6001")).getChildCount() == 1);
	}

	@Test
	public void onlyMyOwnNoteAndCommentsCanBeDeletedAndACommentCopied() throws Exception {
		BlogDetailActivity other = openDetail(feed(), "6001");
		// The delete button stays hidden on someone else's note.
		assertEquals(View.GONE, other.findViewById(R.id.btn_delete).getVisibility());
		// A long press opens a dialog list where position 1 copies the comment's text and position
		// 0 deletes it.
		other.replyLayout.getChildAt(0).performLongClick();
		((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1); // 2 copy
		// Read through the older text ClipboardManager, which the copy writes to.
		assertEquals("厉害！", ((android.text.ClipboardManager) accounts.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
		other.replyLayout.getChildAt(0).performLongClick();
		((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0); // 1 delete
		// With its only reply deleted, the note's reply block hides.
		accounts.until(() -> other.findViewById(R.id.lay_replay).getVisibility() == View.GONE);
		assertEquals(0, serverReplies("6001").size());

		// Request 502 creates a note for ME. Its id is taken from the first entry of request 503's
		// list for ME.
		api(502, "mobile", ME, "nickName", "跑星用户", "noteContent", "我的日志");
		String mine = api(503, "mobile", ME, "curPage", "1", "pageSize", "10").getAsJsonArray("data").get(0).getAsJsonObject()
				.get("noteID").getAsString();
		BlogDetailActivity detail = openDetail(feed(), mine);
		detail.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_yes).performClick();
		// Confirming the alert deletes the note, and the screen finishes.
		accounts.until(() -> detail.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The note is gone: request 605 returns no noteID.
		assertFalse(api(605, "noteID", mine).has("noteID"));
	}

	@Test
	public void feedCommentsOpensTheDetailAndTheFollowList() throws Exception {
		// Key "3" is the me-tab menu item that opens the feed.
		MyAttBlogListActivity feed = fromMeTab("3", MyAttBlogListActivity.class);
		ListView list = (ListView) feed.findViewById(R.id.listView);
		accounts.until(() -> row(list, "6001") != null);
		row(list, "6001").findViewById(R.id.btn_comment).performClick();
		popupButton(feed.commentPopup.popupWindow, R.id.btn_send_comment, "评论");
		send(feed, "周末约跑");
		// The row shows the new comment after the server stores it and the feed rebinds.
		accounts.until(() -> row(list, "6001") != null && replies(row(list, "6001")).getChildCount() == 2);
		assertEquals("跑星用户：周末约跑", ((TextView) replies(row(list, "6001")).getChildAt(1)).getText().toString());

		// The detail receives the note id as the "noteID" extra.
		assertEquals("6001", openDetail(feed, "6001").getIntent().getStringExtra("noteID"));

		// The feed's right title button opens the follow list.
		feed.contextHelper.getRightButton().performClick();
		MyAttListActivity follows = Accounts.next(feed, MyAttListActivity.class);
		// FRIEND is the only user ME follows, hence one cell.
		accounts.until(() -> ((AdapterView<?>) follows.findViewById(R.id.gridView)).getCount() == 1);
		View person = ((AdapterView<?>) follows.findViewById(R.id.gridView)).getAdapter().getView(0, null, null);
		assertEquals("小李", ((TextView) person.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void loadMoreAsksForTheNextPageUntilAnEmptyOne() throws Exception {
		// 11 new notes plus 6001 make 12; with pages of 10, page 1 has 10, page 2 has 2 and page 3
		// is empty.
		for (int i = 0; i < 11; i++) {
			api(502, "mobile", FRIEND, "nickName", "小李", "noteContent", "第" + i + "篇");
		}
		MyAttBlogListActivity feed = feed();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		accounts.until(() -> rows(list) == 10);
		// getCount() - 2 is the last note row here, with the footer at getCount() - 1.
		list.setSelection(list.getCount() - 2); // the last row
		accounts.until(() -> rows(list) == 12);
		// 6001, older than the 11 new notes, ends the second page.
		assertEquals("6001", ((JSONObject) list.getAdapter().getItem(list.getCount() - 2)).optString("noteID"));
		list.setSelection(list.getCount() - 2); // page 3 is empty: no more loading
		// curPage reaches 3 after the empty third page, and loading stops.
		accounts.until(() -> feed.curPage == 3 && !((ZrcListView) list).isLoadingMore());
		list.setSelection(0);
		list.setSelection(list.getCount() - 2); // the last row
		// Scrolling away and back to the end, then a second of time, must bring no further
		// request: curPage stays 3 and there are still 12 rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, feed.curPage);
		assertEquals(12, rows(list));
	}

	private static File image(File dir, int width, int height) throws Exception {
		// The width goes into the file name, so photos of different sizes never share a file.
		File file = new File(dir, "photo" + width + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real PNG of the given size; reading its dimensions back needs the NATIVE graphics
			// mode set on the test.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The new note's photos picked through its add cell. */
	private static void pick(BlogNewActivity post, File... photos) {
		AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.gridView);
		// The add cell sits right after the chosen photos, at position imagePaths.size().
		grid.performItemClick(null, post.imagePaths.size(), 0); // the add cell
		Intent selector = shadowOf(post).getNextStartedActivity();
		// The returned list carries the already chosen paths plus the new ones, as the full
		// selection.
		ArrayList<String> paths = new ArrayList<String>(post.imagePaths);
		for (File photo : photos) {
			paths.add(photo.getPath());
		}
		// Delivers the result to the screen for the selector intent it started.
		shadowOf(post).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newNoteUploadsItsCompressedPhotoAndIsListed() throws Exception {
		// Key "4" is the me-tab menu item that opens the new-note screen.
		BlogNewActivity post = fromMeTab("4", BlogNewActivity.class);
		pick(post, image(accounts.app.getCacheDir(), 1200, 900));
		((EditText) post.findViewById(R.id.content)).setText("晨跑打卡");
		// The right title button is the send button and must be visible.
		assertTrue(post.contextHelper.getRightButton().isShown());
		post.contextHelper.getRightButton().performClick();
		accounts.until(() -> post.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Only the bounds are decoded, from the file prepared for upload.
		BitmapFactory.decodeFile(post.imageFiles.get(0).getPath(), bounds);
		// 1200×900 must come out within 600 on each side (for example 600×450 at the same ratio);
		// only the bound and a non-zero width are checked.
		assertTrue(bounds.outWidth <= 600 && bounds.outHeight <= 600 && bounds.outWidth > 0);

		MyAttBlogListActivity feed = feed();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		// Two rows: the new note and 6001.
		accounts.until(() -> rows(list) == 2);
		// The first note row, just past the headers, is the newest note.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("晨跑打卡", ((TextView) row.findViewById(R.id.content)).getText().toString().trim());
		assertEquals(1, ((AdapterView<?>) row.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void aPhotoOver10MbIsRefusedAndNinePhotosLeaveNoAddCell() throws Exception {
		BlogNewActivity post = Robolectric.buildActivity(BlogNewActivity.class).setup().get();
		File big = new File(accounts.app.getCacheDir(), "big.jpg");
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// setLength makes an 11 MB file without writing data, past the 10 MB limit.
			file.setLength(11L * 1024 * 1024);
		}
		pick(post, big);
		((EditText) post.findViewById(R.id.content)).setText("太大了");
		post.contextHelper.getRightButton().performClick();
		accounts.until(() -> "您上传的文件似乎太大了(限10M)".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal keeps the screen open.
		assertFalse(post.isFinishing());
		// Nothing was stored: ME's list still has one note.
		assertEquals(1, api(503, "mobile", ME, "curPage", "1", "pageSize", "10").getAsJsonArray("data").size());

		File[] eight = new File[8];
		// The same file eight times, which makes nine photos with the one already chosen.
		Arrays.fill(eight, big);
		pick(post, eight);
		AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.gridView);
		// Nine photos and no add cell, so the count is 9.
		assertEquals(9, grid.getAdapter().getCount());
		// Position 8 is the ninth photo, not an add cell.
		grid.performItemClick(null, 8, 8); // the ninth photo opens the pager, not the selector
		assertEquals(ImagePagerActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
	}
}
