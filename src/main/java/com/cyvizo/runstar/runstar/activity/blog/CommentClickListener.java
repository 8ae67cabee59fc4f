package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

import com.cyvizo.runstar.bean.CommonData;

class CommentClickListener implements View.OnClickListener {
    final BlogDetailActivity activity;

    CommentClickListener(BlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The author becomes the target; replyIndex is reset to -1 before the save is built, so a
        // comment carries no replyID.
        activity.replyTarget = new CommonData(activity.authorMobile, activity.authorNickName);
        activity.replyIndex = -1;
        activity.replySave = activity.buildReplySave();
        activity.replyHint = "评论";
        activity.showPopWindowComment(v);
        // praised is cleared only after showPopWindowComment returns, so that call still sees the
        // earlier value.
        activity.praised = false;
    }
}
