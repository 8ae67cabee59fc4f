/*
 * Drives four user jobs end to end. Each test registers fresh accounts on the backend through
 * Accounts, saves a login, builds a screen under Robolectric, then types into and taps its views.
 * It then polls with Accounts.until while queued services and the main looper run. Results are
 * checked on the screen (finishing, result code, toasts, button text) and in stored state read
 * back through the app's own client, preferences, chat database or the backend's file URL. Every
 * test gets a new Accounts in start and stops it in stop, so no server, login or singleton carries
 * over between tests.
 */
package com.cyvizo.runstar.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.im.multphoto.MultiImageSelectorActivity;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.util.LoginPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile and friend jobs of a logged-in user through the app's screens and its HTTP
 * clients, against the backend stand-in: edit my profile, ask a friend from a profile and accept
 * the request in the new-friend list, send feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * Built anew for each test. Its constructor clears the app's singletons and starts a backend
	 * on a free port with the app's URLs rewritten to that port.
	 */
	private Accounts accounts;

	@Before
	public void start() throws Exception {
		accounts = new Accounts();
	}

	@After
	public void stop() {
		// Destroys the service Accounts started, if any, stops the backend and clears the
		// singletons again.
		accounts.stop();
	}

	/**
	 * Reads the user's card back from the backend with the app's own client, asking as the same
	 * user (username and myusername are both the mobile). The asserts therefore see what the
	 * server saved, not what the screen shows.
	 */
	private UserCard card(String mobile) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("act", "get"));
		form.add(new BasicNameValuePair("username", mobile));
		form.add(new BasicNameValuePair("myusername", mobile));
		return new ApiClient(accounts.app).postUserCard(form);
	}

	@Test
	public void profileEditSavesTheCardAndTheNickname() throws Exception {
		String mobile = accounts.register("旧昵称", "pw1111");
		accounts.signIn(mobile, "pw1111", "旧昵称");
		final MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		// The form is filled from the server's card after setup. The man button being checked is
		// taken as the sign the card arrived, so the edits below start on a filled form.
		accounts.until(() -> ((CompoundButton) edit.findViewById(R.id.sex_man)).isChecked()); // the card came

		Accounts.fill(edit, R.id.et_nick, "新昵称");
		Accounts.fill(edit, R.id.et_email, "new@example.com");
		((CompoundButton) edit.findViewById(R.id.sex_woman)).setChecked(true);
		// The speciality grid fills only after this click. The wait for at least two children
		// comes before the second one's toggle is tapped, and the last assert expects that pick to
		// save as 足球.
		edit.findViewById(R.id.tv_spe).performClick(); // the specialities open; pick the second
		final ViewGroup specialities = (ViewGroup) edit.findViewById(R.id.speGridView);
		accounts.until(() -> specialities.getChildCount() > 1);
		specialities.getChildAt(1).findViewById(R.id.toggle_button).performClick();
		edit.findViewById(R.id.btn_right).performClick();
		// Finishing is taken as the end of the save. Only after it do the asserts read the stores.
		accounts.until(() -> edit.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("新昵称", new LoginPrefs(accounts.app).getNickname());
		// The new nickname must reach three places: the login preferences, the local chat database
		// entry for this mobile, and the backend card.
		assertEquals("新昵称", new ChatMessageDao(accounts.app).getNickName(mobile));
		UserCard saved = card(mobile);
		assertEquals("新昵称", saved.getNickName());
		assertEquals("new@example.com", saved.getEmail());
		// Woman was chosen, and the card stores it as 1.
		assertEquals(1, saved.getSex());
		assertEquals("足球", saved.getSpeciality());
	}

	@Test
	public void anAvatarPickedFromTheAlbumIsUploaded() throws Exception {
		String mobile = accounts.register("头像", "pw5555");
		accounts.signIn(mobile, "pw5555", "头像");
		MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		edit.findViewById(R.id.lay_pic).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		menu.performItemClick(null, 1, 1); // "2": the album
		Intent album = shadowOf(edit).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), album.getComponent().getClassName());

		File picture = File.createTempFile("avatar", ".png");
		final byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, (byte) 0xfe, (byte) 0xff };
		Files.write(picture.toPath(), bytes);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture.getPath());
		// The selector's return is delivered as Android would deliver it, with the chosen path
		// under select_result. The screen then uploads the file on its own.
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		// The backend serves an uploaded avatar at /files/avatar/<mobile>.png. Polling until the
		// same bytes come back proves the upload finished byte for byte. A failed fetch before
		// then counts as not yet.
		final URL served = new URL("http://127.0.0.1:" + accounts.server.port() + "/files/avatar/" + mobile + ".png");
		accounts.until(() -> {
			try (InputStream in = served.openStream()) {
				return Arrays.equals(bytes, readAll(in));
			} catch (IOException notYet) {
				return false;
			}
		});
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop. Each chunk of n bytes is
		// appended in order.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void aFriendRequestFromAProfileIsAcceptedInTheNewFriendList() throws Exception {
		String asker = accounts.register("甲", "pw2222");
		String other = accounts.register("乙", "pw3333");

		// the asker opens the other's profile as the chat opens it, and asks
		accounts.signIn(asker, "pw2222", "甲");
		Intent open = new Intent(accounts.app, UserInfoDetailActivity.class).putExtra("mobile", other)
				.putExtra("TB", new TitleBarEntity("乙", "", -1));
		// Opened with the other user's mobile and a title bar entity, the extras a chat passes.
		final UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class, open).setup().get();
		final Button add = (Button) detail.findViewById(R.id.btn_add_fri);
		// The add button stays hidden until the profile has loaded. Only then is its label
		// checked.
		accounts.until(() -> add.getVisibility() == View.VISIBLE);
		assertEquals("添加到通讯录", add.getText().toString());
		add.performClick();
		final ValiFriActivity vali = Accounts.next(detail, ValiFriActivity.class);
		Accounts.fill(vali, R.id.et_content, "我是甲，加个好友");
		vali.findViewById(R.id.btn_submit).performClick();
		accounts.until(() -> vali.isFinishing());
		// The validation screen's result code and intent are handed back to the profile by hand.
		// The profile then disables its add button.
		shadowOf(detail).receiveResult(vali.getIntent(), shadowOf(vali).getResultCode(), shadowOf(vali).getResultIntent());
		assertFalse(add.isEnabled());

		// the other one accepts it in the new-friend list
		accounts.signIn(other, "pw3333", "乙");
		final NewFriListActivity list = Robolectric.buildActivity(NewFriListActivity.class,
				new Intent().putExtra("TB", new TitleBarEntity("新的朋友", "", -1))).setup().get();
		final ViewGroup rows = (ViewGroup) list.findViewById(R.id.listView);
		// The request row appears only once the list has loaded.
		accounts.until(() -> find(rows, R.id.btn_agree) != null);
		assertEquals("验证信息：我是甲，加个好友", ((TextView) find(rows, R.id.chat_contacts_pannel_lastmsg)).getText().toString());
		find(rows, R.id.btn_agree).performClick();
		// The toast comes first. After it the list reloads without the accepted row.
		accounts.until(() -> "好友添加成功！".equals(ShadowToast.getTextOfLatestToast()));
		accounts.until(() -> find(rows, R.id.btn_agree) == null); // the reloaded list drops it

		// now the profile offers to delete the friend
		final UserInfoDetailActivity again = Robolectric.buildActivity(UserInfoDetailActivity.class,
				new Intent(open).putExtra("mobile", asker)).setup().get();
		// From the other user's side the asker is now a friend, so the same button reads 删除好友.
		accounts.until(() -> "删除好友".equals(((Button) again.findViewById(R.id.btn_add_fri)).getText().toString()));
	}

	/**
	 * Searches each direct child's subtree and returns the first match, or null when no row holds
	 * the id. This lets callers wait both for a row to appear and for it to go.
	 */
	private static View find(ViewGroup parent, int id) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View found = parent.getChildAt(i).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		String mobile = accounts.register("反馈者", "pw4444");
		accounts.signIn(mobile, "pw4444", "反馈者");
		final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
				new Intent().putExtra("TB", new TitleBarEntity("意见反馈", "", -1))).setup().get();
		Accounts.fill(feedback, R.id.et_content, "希望增加夜跑活动");
		feedback.findViewById(R.id.btn_submit).performClick();
		// Finishing marks the end of the send. By then the thank-you toast must be the latest one
		// shown.
		accounts.until(() -> feedback.isFinishing());
		assertEquals("您的意见已提交，感谢您的支持！", ShadowToast.getTextOfLatestToast());
	}
}
