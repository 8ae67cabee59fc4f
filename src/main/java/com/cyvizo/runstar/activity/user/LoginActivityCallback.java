/*
 * Reacts to the XMPP login outcome for LoginActivity. On success it broadcasts, marks the activity
 * logged in, returns a result, restarts the main screen and closes. On failure it shows and logs
 * the message and brings the login form back.
 */
package com.cyvizo.runstar.activity.user;

import com.cyvizo.runstar.service.XmppLoginHelper;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.LogUtil;

class LoginActivityCallback extends XmppLoginHelper.LoginCallback {
    private final LoginActivity activity;

    LoginActivityCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        activity.sendActionBroadcast();
        activity.loggedIn = true;
        activity.finishWithResult();
        activity.hideLoading();
        ActivityNavigator.restartMainActivity(activity);
        activity.finish();
    }

    @Override
    public void onError(String s) {
        activity.contextHelper.toast.showToast(s);
        activity.hideLoading();
        // loggedIn is cleared before the form is shown again, so the activity reads as logged out
        // on retry.
        activity.loggedIn = false;
        activity.showLoginForm();
        LogUtil.logError(LoginActivity.CLASS_NAME, s);
    }
}
