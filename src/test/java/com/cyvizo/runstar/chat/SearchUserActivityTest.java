/*
 * Drives user search the way a user reaches it. The new-friends screen's right button starts the
 * search screen, a nickname search fills its adapter, and the add button on the found row ends in
 * an alert dialog. The class rule supplies the server that requests go to. Before each test,
 * shared statics are reset, pointed at that server and given a saved login; afterwards they are
 * cleared, so no test inherits another's state.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.BackendRule;
import static com.cyvizo.runstar.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.user.NewFriListActivity;
import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;


import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * User search as the new-friends screen opens it: the user plugin's search finds the user by
 * nickname, and adding a user asks request 907 whether the two are friends already.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {
	/**
	 * Static and class-level, so one server serves every test of the class; its server object is
	 * what pointAt receives before each test.
	 */
	@ClassRule
	public static final BackendRule backend = new BackendRule();


	@Before
	public void loggedIn() {
		// Reset first, then aimed at the rule's server, then a login for 13800000001 is saved, so
		// the screens below see a logged-in user talking to this class's server.
		ChatTestSupport.resetStatics();
		ChatTestSupport.pointAt(backend.server);
		new LoginPrefs(RuntimeEnvironment.getApplication()).saveLogin("13800000001", "123456", "13800000001");
	}

	@After
	public void loggedOut() {
		ChatTestSupport.clearStatics();
	}

	@Test
	public void searchShowsTheFoundUserAndAddingAFriendSaysSo() throws Exception {
		NewFriListActivity newFriends = Robolectric.buildActivity(NewFriListActivity.class).setup().get();
		newFriends.findViewById(R.id.btn_right).performClick();
		// The intent the click started is reused to build the search screen, so it gets whatever
		// extras the new-friends screen puts into it.
		Intent open = shadowOf(newFriends).getNextStartedActivity();
		SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, open).setup().get();

		TextView input = (TextView) search.findViewById(R.id.et_search);
		input.setText("小李");
		// Sending IME_ACTION_SEARCH to the field acts like the keyboard's search key. Results
		// arrive asynchronously, so the adapter is polled below rather than read at once.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ZrcListView list = (ZrcListView) search.findViewById(R.id.listView);
		// Held in a final local so the anonymous Callable can read it.
		final ListAdapter found = search.adapter;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return found.getCount() > 0;
			}
		});
		assertEquals(1, found.getCount());
		assertEquals("小李", ((UserCard) found.getItem(0)).getNickName());
		// Running the main looper's pending work lets the list lay out its row before its views
		// are looked up by id.
		shadowOf(Looper.getMainLooper()).idle();
		TextView name = (TextView) list.findViewById(R.id.person_name);
		assertEquals("小李", name.getText().toString());

		// findViewById on the list returns the first matching view, which is the add button of the
		// only row.
		list.findViewById(R.id.btn_ok_action).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// Only the start of the alert text is checked, so any text after that phrase still passes.
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content);
		assertTrue(text.getText().toString().startsWith("已经是你的好友了哦"));
	}
}
