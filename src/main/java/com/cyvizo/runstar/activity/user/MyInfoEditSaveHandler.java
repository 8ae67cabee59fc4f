/*
 * Handles the server reply to saving the profile. On success the nickname in nickEdit is written
 * to the session, to LoginPreferences and to the local chat user record for the mobile number;
 * then the server message is shown and the activity closes with RESULT_OK. On failure the message
 * is shown and loadUserInfo reloads the profile.
 */
package com.cyvizo.runstar.activity.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.helper.LoginPreferences;

class MyInfoEditSaveHandler extends Handler {
    private final MyInfoEditActivity activity;

    MyInfoEditSaveHandler(MyInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        String str = "";
        // A null obj leaves str empty, so nothing is shown and nothing is reloaded.
        if (message.obj != null) {
            PluginsResult result = (PluginsResult) message.obj;
            // Success also needs a non-null errormsg; a reply without one is treated as a failed
            // save.
            if (result == null || result.getErrormsg() == null) {
                str = "保存时发生异常";
            } else if (result.getErrorcode() == PluginsResult.MSG_OK) {
                String newNickname = activity.nickEdit.getText().toString();
                activity.contextHelper.getSession().saveNickname(activity.nickEdit.getText().toString());
                LoginPreferences.getInstance().saveNickname(newNickname);
                new ChatMessageDao(activity).saveUser(activity.mobile, newNickname);
                String errormsg = result.getErrormsg();
                activity.contextHelper.toast.showToast(errormsg);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            } else {
                str = result.getErrormsg();
            }
        }
        // An empty server message on failure likewise shows nothing and skips the reload.
        if (!TextUtils.isEmpty(str)) {
            activity.contextHelper.toast.showToast(str);
            activity.loadUserInfo();
        }
    }
}
