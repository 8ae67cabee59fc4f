/*
 * A tap builds and shows a confirm dialog with an empty title; DeleteConfirmListener is the only
 * non-null listener passed, and it leads to deleteNote.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

import com.cyvizo.runstar.util.AppUtils;

class DeleteBlogClickListener implements View.OnClickListener {
    final BlogDetailActivity activity;

    DeleteBlogClickListener(BlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AppUtils.createConfirmDialog(activity, "", "您确定要删除该日志吗?", "确定", "取消", new DeleteConfirmListener(this), null, false).show();
    }
}
