/*
 * Base fragment that reads its title from the fragment_title argument, builds a BaseContextHelper
 * once the activity exists, binds the title bar inside the fragment's view and sets its title
 * there. The loading dialog goes through the helper's sendMessage, with code 2 to show text and
 * code 1 to hide. As a touch listener it consumes every touch it receives.
 */
package com.cyvizo.runstar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvizo.runstar.activity.BaseContextHelper;
import com.cyvizo.runstar.view.TitleBarView;

public abstract class BaseTitleFragment extends Fragment implements View.OnTouchListener {
	private final static String TAG = BaseTitleFragment.class.getName();
	public BaseContextHelper contextHelper;

	public String title = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Bundle.getString returns null for a missing key, replacing the empty default, so
			// title may end up null.
			title = arguments.getString("fragment_title");
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// contextHelper exists only after this point; getTitleBar, showMessage and hideLoading called
		// earlier throw NullPointerException.
		contextHelper = new BaseContextHelper(getActivity());
		contextHelper.bindTitleBar(this.getView());

		// A layout without a title bar is allowed; the title is then simply not set.
		if (contextHelper.titleBar != null)
			contextHelper.titleBar.setTitleAndBack(title, null, -1);
	}

	public TitleBarView getTitleBar() {
		return contextHelper.titleBar;
	}

	/**
	 * Shows the loading dialog with no text.
	 */
	protected void showLoading() {
		showMessage("");
	}

	protected void showMessage(String text) {
		contextHelper.sendMessage(text, 2);
	}

	/**
	 * Hides the loading dialog.
	 */
	public void hideLoading() {
		contextHelper.sendMessage("", 1);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
