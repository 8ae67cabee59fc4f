/*
 * Shows a confirmation dialog when the delete-friend view is clicked. Confirming routes to
 * DeleteFriendConfirmListener, which calls the activity's removeFriend(); the other button goes to
 * ParentDialogClickListener. Both dialog listeners get this object and reach the activity through
 * its field.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;

import com.cyvizo.runstar.util.AppUtils;

class DeleteFriendClickListener implements View.OnClickListener {

    /**
     * Read by the dialog listeners built in onClick, so it must be set before the dialog is shown.
     */
    final UserInfoDetailActivity activity;


    DeleteFriendClickListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.createConfirmDialog(activity,
                "删除好友",
                "同时将我从对方联系人列表中删除",
                "确定",
                "取消",
                new DeleteFriendConfirmListener(this),
                new ParentDialogClickListener(this),
                false).show();


    }
}
