/*
 * A click opens UserInfoDetailActivity for the chat partner, passing a title bar built from the
 * panel's nickname and the partner's toUser id normalized by ImUtils.normalizeMobile.
 */
package com.cyvizo.runstar.chat;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.activity.user.UserInfoDetailActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.helper.ImUtils;

class OpenUserInfoListener implements View.OnClickListener {

	final ChatPannel2 pannel;

	OpenUserInfoListener(ChatPannel2 chatPannel) {
		this.pannel = chatPannel;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("TB", new TitleBarEntity(pannel.nickName, "", -1));
		intent.putExtra("mobile", ImUtils.normalizeMobile(pannel.toUser));
		// The panel itself is the Context used to start the activity.
		intent.setClass(pannel, UserInfoDetailActivity.class);
		pannel.startActivity(intent);
	}
}
