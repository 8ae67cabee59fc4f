/*
 * Switches a content area among fragments chosen from a bottom tab panel whose menus come from
 * MenuProvider.getMessageNavMenus(). On the first visit to a tab, onTabSelected builds that tab's
 * fragment, passes it the menu's value as its title and adds it under a tag equal to the tab
 * position. On later visits it finds the fragment by that tag, shows it and hides the others.
 * currentTag and currentFragment record the visible tab: onSaveInstanceState writes them out,
 * onRestoreInstanceState reads them back, and onActivityResult forwards results to
 * currentFragment.
 */
package com.cyvizo.runstar.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.NavMenuData;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.view.BottomControlPanel;

import java.util.List;

import org.json.JSONObject;

/**
 * Description: 消息主Activity
 * 
 * @FileName: ChatMainActivity.java
 */
public class ChatMainActivity extends BaseActivity implements
		BottomControlPanel.TabSelectListener {
	private static final String TAG = ChatMainActivity.class.getName();
	/**
	 * The selected position as a string, such as "1". It serves both as the fragment's manager tag
	 * and as the key under which the fragment is saved.
	 */
	private String currentTag;
	// 消息底部菜单Panel
	private BottomControlPanel bottomPanel = null;
	// 当前显示Fragment
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_chat);
	}

	@Override
	public void initViews() {
		bottomPanel = (BottomControlPanel) findViewById(R.id.bottom_layout);
		bottomPanel.setMenus(MenuProvider.getMessageNavMenus());
		bottomPanel.setBottomCallback(this);

		// Selects the first tab only when no fragment is current yet, so a fragment that is
		// already current is not replaced here.
		if (null == currentFragment) {
			onTabSelected(0);
		}
	}

	@Override
	public void onNetworkChanged(boolean connected) {

	}

	@Override
	public void onResponse(JSONObject output, int method, boolean isResultOk) {

	}

	@Override
	public void onFailure(String strMsg, int method) {

	}

	@Override
	public void onTabSelected(int position) {
		// 操作，并显示元素页
		NavMenuData data = MenuProvider.getMessageNavMenus().get(position);

		// The position doubles as the tag, so a fragment made at position 2 under tag "2" is found
		// again by findFragment on the next visit to that tab.
		currentTag = String.valueOf(position);
		LogUtil.logDebug(TAG, "onBottomPanelClick()-->" + currentTag);
		Fragment detail = findFragment(currentTag);
		FragmentTransaction fragmentTransaction;
		fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		if (detail == null) {
			switch (position) {
			case 0:
				detail = new MessageFragment();
				break;
			case 1:
				detail = new MyRosterFragment();
				break;
			case 2:
				detail = new NewFriendFragment();
				break;
			default:
				break;
			}

			Bundle bundle = new Bundle();
			bundle.putString("fragment_title", data.getValue());
			detail.setArguments(bundle);

			// Hides the previous fragment before adding the new one, so only the new fragment is
			// visible after commit.
			if (currentFragment != null) {
				fragmentTransaction.hide(currentFragment);
			}
			fragmentTransaction.add(R.id.fragment_content, detail, currentTag);

		} else {
			// Walks every fragment the manager holds, showing the one found and hiding all others,
			// so fragments added on earlier visits stay attached but out of sight.
			List<Fragment> fments = getSupportFragmentManager().getFragments();

			int size = fments.size();

			for (int i = 0; i < size; i++) {
				if (detail == fments.get(i)) {
					fragmentTransaction.show(detail);
				} else {
					fragmentTransaction.hide(fments.get(i));
				}
			}
		}

		fragmentTransaction.commit();
		// Recorded after commit so that state saving and onActivityResult work with the fragment
		// just shown.
		currentFragment = detail;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logError(TAG, "onDestroy()-->");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// initViews has already made tab 0 current; when another tab was saved the lookup finds
		// nothing and tab 0 stays current.
		Fragment saved = getSupportFragmentManager().getFragment(
				savedInstanceState, currentTag);
		if (saved != null) {
			currentFragment = saved;
		}

		LogUtil.logDebug(TAG, "onRestoreInstanceState()-->" + currentTag);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		LogUtil.logDebug(TAG, "onSaveInstanceState()-->" + currentTag);

		// Saved under currentTag, the same key onRestoreInstanceState passes to getFragment.
		getSupportFragmentManager().putFragment(outState, currentTag,
				currentFragment);

	}

	private Fragment findFragment(String fTag) {
		return getSupportFragmentManager().findFragmentByTag(fTag);
	}

	/**
	 * 根据ActivityResult 更新Fragment
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to whichever tab fragment was last selected.
		currentFragment.onActivityResult(requestCode, resultCode, data);
	}

}
