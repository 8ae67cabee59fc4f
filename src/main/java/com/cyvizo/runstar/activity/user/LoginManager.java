/*
 * Logs in again from stored credentials through XmppLoginHelper and, after a default login
 * succeeds, fetches and stores the nickname; one instance is shared per Context. login reads
 * LoginPrefs and starts XmppLoginHelper with LoginRetryCallback unless a callback is given. That
 * callback calls queryUserInfo on success or dismissAndFinish on error, and the nickname then
 * arrives in LoginResultListener, which closes the progress dialog.
 */
package com.cyvizo.runstar.activity.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.service.XmppLoginHelper;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.NetworkStateChecker;
import com.cyvizo.runstar.util.ToastUtils;
import com.cyvizo.runstar.view.LoadingDialog;

public class LoginManager {

    private static final String TAG = LoginManager.class.getName();
    /**
     * When false, a failed or impossible login opens the login screen in dismissAndFinish.
     */
    private boolean finishOnFail = true;
    private Context context;
    private String token;
    ToastUtils prefs;
    LoginPrefs account;
    LoadingDialog progressDialog;
    String username;
    private String password;
    public static LoginManager instance;

    /**
     * A call with a different Context replaces the shared instance, so the held Context is the one
     * from the latest such call.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    private LoginManager(Context context) {
        this.context = context;
        this.prefs = new ToastUtils(context);
        this.progressDialog = LoadingDialog.create(context).setMessage("");
        this.progressDialog.setCancelable(false);
    }

    public void queryUserInfo(String username) {
        this.account = new LoginPrefs(context);
        NickNameCache.getInstance(context).fetchNick(new LoginResultListener(this), username);
    }

    public void login(boolean dismissOnFail) {
        login(dismissOnFail, null);
    }

    public void login(boolean dismissOnFail, XmppLoginHelper.LoginCallback loginCallback) {
        // Without network nothing happens at all, not even dismissing the dialog.
        if (NetworkStateChecker.getInstance(context).isNetworkAvailable()) {
            this.finishOnFail = dismissOnFail;
            if (loginCallback == null) {
                loginCallback = new LoginRetryCallback(this);
            }
            this.account = new LoginPrefs(context);
            // Values are taken as stored: the nickname accessor feeds password and the password
            // accessor feeds token.
            this.username = account.getUsername();
            this.password = account.getNickname();
            this.token = account.getPassword();
            LogUtil.logError(TAG, this.username + "--------------------------");
            // Both username and token must be non-empty; for example, an empty stored token skips
            // XMPP and goes straight to dismissAndFinish.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
                new XmppLoginHelper(context.getApplicationContext(), this.username, this.password, this.token, loginCallback).login();
                return;
            }
            dismissAndFinish();
        }
    }

    final void dismissAndFinish() {
        progressDialog.dismiss();
        if (!finishOnFail) {
            // The cast requires the Context given to getInstance to be an Activity.
            ActivityNavigator.openLogin((Activity) context);
        }
    }
}
