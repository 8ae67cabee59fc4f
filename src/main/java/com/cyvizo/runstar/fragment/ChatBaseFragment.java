/*
 * Base for chat fragments: after the activity is created it registers one BroadcastReceiver for
 * the core service's message and roster actions, turns each broadcast into a call to the abstract
 * onMessageReceived, onRosterReceived or onRostersReceived, and unregisters it in onDestroy. As a
 * receiver registered without a handler, its callbacks run on the main thread, so subclasses may
 * touch views directly.
 */
package com.cyvizo.runstar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.entity.MyRostersAll;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.util.LogUtil;

public abstract class ChatBaseFragment extends BaseTitleFragment {
	/**
	 * Set once registration happens; the null check in onActivityCreated uses it to avoid
	 * registering a second time.
	 */
	ChatLocMessageReceiver receiver;

	private void registerChatReceiver() {
		receiver = new ChatLocMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION);
		filter.addAction(CoreServiceLauncher.ROSTER_LIST_ACTION);
		filter.addAction(CoreServiceLauncher.PRESENCE_ADD_ACTION);
		filter.addAction(CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION);
		filter.addAction(CoreServiceLauncher.ROSTER_PRESENCE_DELETE_ACTION);
		// From API 33 the export flag exists; RECEIVER_NOT_EXPORTED keeps broadcasts from other
		// apps away from this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter);
		}
	}

	private void unregisterChatReceiver() {
		// Skipped when nothing was registered, since unregistering an unknown receiver throws
		// IllegalArgumentException.
		if (receiver != null) {
				getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterChatReceiver();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (receiver == null) {
			registerChatReceiver();
		}
	}

	public abstract void onMessageReceived(ChatMsg intent);

	public abstract void onRosterReceived(String action, MyRoster roster);

	public abstract void onRostersReceived(String action, MyRostersAll rosters);

	public class ChatLocMessageReceiver extends BroadcastReceiver {

		private final String tag = ChatLocMessageReceiver.class.getName();

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			// Broadcasts without extras are dropped whatever their action.
			if (bundle != null) {
				String action = intent.getAction();
				LogUtil.logError(tag, "action:" + action);
				// Actions are tested one after another; TextUtils.equals also copes with a null
				// action.
				if (TextUtils.equals(action, CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION)) {
					ChatMsg chatMessage = bundle.getParcelable("message");
					LogUtil.logError(tag, chatMessage.getDate());
					onMessageReceived(chatMessage);
				}
				if (TextUtils.equals(action, CoreServiceLauncher.ROSTER_LIST_ACTION)) {
					// The roster list uses the action string itself as its extra key, and a
					// missing list is skipped.
					MyRostersAll rosters = bundle.getParcelable(CoreServiceLauncher.ROSTER_LIST_ACTION);
					if (rosters != null) {
						onRostersReceived(action, rosters);
					}
				}
				// Presence changes and deletions are passed on even when the roster extra is
				// absent, so subclasses may receive null.
				if (TextUtils.equals(action, CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION)) {
					MyRoster roster = bundle.getParcelable(CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION);
					onRosterReceived(action, roster);
				}
				// Of the single-roster actions, only presence-add filters out a null roster.
				if (TextUtils.equals(action, CoreServiceLauncher.PRESENCE_ADD_ACTION)) {
					MyRoster roster = bundle.getParcelable(CoreServiceLauncher.PRESENCE_ADD_ACTION);
					if (roster != null) {
						onRosterReceived(action, roster);
					}
					}
				if (TextUtils.equals(action, CoreServiceLauncher.ROSTER_PRESENCE_DELETE_ACTION)) {
					MyRoster roster = bundle.getParcelable(CoreServiceLauncher.ROSTER_PRESENCE_DELETE_ACTION);
					onRosterReceived(action, roster);
				}
				if (TextUtils.equals(action, CoreServiceLauncher.PRESENCE_ADDED_ACTION)) {
					MyRoster roster = bundle.getParcelable(CoreServiceLauncher.PRESENCE_ADDED_ACTION);
					onRosterReceived(action, roster);
				}
			}
		}

	}
}
