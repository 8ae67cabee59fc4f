/*
 * Receives the fetched nickname after a default login. It closes the manager's progress dialog and
 * saves the nickname into the LoginPrefs that queryUserInfo created just before fetching.
 */
package com.cyvizo.runstar.activity.user;

import com.cyvizo.runstar.im.net.NickNameCache;

class LoginResultListener implements NickNameCache.NickCallback {
    private final LoginManager manager;

    LoginResultListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNickLoaded(String username, String nickName) {
        manager.progressDialog.dismiss();
        manager.account.saveNickname(nickName);
    }
}
