/*
 * Opens UserInfoDetailActivity for a chat participant. The intent carries a TitleBarEntity built
 * from the nickname and the mobile as normalized by ImUtils. It launches through the adapter's
 * context.
 */
package com.cyvizo.runstar.chat;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.activity.user.UserInfoDetailActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.helper.ImUtils;

class UserInfoClickListener implements View.OnClickListener {
    final ChatMsgAdapter adapter;
    final String nickname;
    final String mobile;

    UserInfoClickListener(ChatMsgAdapter adapter, String nickname, String mobile) {
        this.adapter = adapter;
        this.nickname = nickname;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("TB", new TitleBarEntity(nickname, "", -1));
        // Normalizing here means the detail screen receives the number in ImUtils' form, whatever
        // form the listener was given.
        intent.putExtra("mobile", ImUtils.normalizeMobile(mobile));
        intent.setClass(adapter.context, UserInfoDetailActivity.class);
        adapter.context.startActivity(intent);
    }
}
