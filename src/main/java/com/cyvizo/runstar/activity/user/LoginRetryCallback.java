/*
 * Default login callback used by LoginManager.login when none is given. Success moves on to
 * fetching the nickname for the username login just read; failure toasts the message and lets
 * dismissAndFinish decide whether to open the login screen.
 */
package com.cyvizo.runstar.activity.user;

import com.cyvizo.runstar.service.XmppLoginHelper;

class LoginRetryCallback extends XmppLoginHelper.LoginCallback {
    private final LoginManager manager;

    LoginRetryCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected() {
        manager.queryUserInfo(manager.username);
    }

    @Override
    public void onError(String s) {
        manager.prefs.showToast(s);
        manager.dismissAndFinish();
    }
}
