/*
 * A tap opens UserInfoDetailActivity for the activity's author, passing a TitleBarEntity built
 * from authorNickName under the key TB and authorMobile under the key mobile.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.activity.user.UserInfoDetailActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;

class OpenUserInfoClickListener implements View.OnClickListener {
    final BlogDetailActivity activity;

    OpenUserInfoClickListener(BlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("TB", new TitleBarEntity(activity.authorNickName, "", -1));
        intent.putExtra("mobile", activity.authorMobile);
        intent.setClass(activity, UserInfoDetailActivity.class);
        activity.startActivity(intent);
    }
}
