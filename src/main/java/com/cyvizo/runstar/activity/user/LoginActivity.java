/*
 * Login screen. If the session already holds a username and password, it fills them in, switches
 * to a dialog theme with a translucent background and logs in at once; otherwise it shows the full
 * form. attemptLogin checks the network, the username and the password in that order, then hands
 * the credentials to XmppLoginHelper with a LoginActivityCallback. The register and
 * forgot-password screens are started for results 4 and 3, and credentials they return start
 * another login. A successful onResponse stores the returned cookie and logs in again before
 * closing; onFailure brings back the form.
 */
package com.cyvizo.runstar.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.service.XmppLoginHelper;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.NetworkStateChecker;
import com.cyvizo.runstar.util.SingletonValue;
import com.cyvizo.runstar.view.ClearEditText;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    static final String CLASS_NAME = LoginActivity.class.getName();

    private ClearEditText usernameInput;
    private ClearEditText passwordInput;
    private TextView registerButton;
    private TextView forgetPwdButton;
    private String className;
    /**
     * Sent back as the "login" extra by finishWithResult.
     */
    boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            className = getIntent().getStringExtra("className");
        }
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        contextHelper.titleBar.setTitleStyle("", 1);
        LinearLayout loginView = (LinearLayout) findViewById(R.id.lay_user);
        usernameInput = (ClearEditText) findViewById(R.id.tv_username);
        passwordInput = (ClearEditText) findViewById(R.id.tv_pwd);
        registerButton = (TextView) findViewById(R.id.btn_reg);
        forgetPwdButton = (TextView) findViewById(R.id.btn_forget_pwd);
        forgetPwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

        String username = contextHelper.getSession().getUsername();
        String password = contextHelper.getSession().getPassword();

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            usernameInput.setText(username);
            passwordInput.setText(password);
            // showLoginForm is not called on this path, so the form stays hidden unless something
            // else shows it later, for example onFailure.
            setTheme(R.style.dialog);
            findViewById(R.id.lay_main).setBackgroundColor(Color.parseColor("#33ebebeb"));
            attemptLogin();
        } else {
            showLoginForm();
        }
        // The login panel slides up 500 px and fades in over 800 ms, whichever branch ran.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(loginView, "translationY", 500f, 0f),
                ObjectAnimator.ofFloat(loginView, "alpha", 0f, 1f));
        set.setDuration(800).start();
        // The service terms page's register link asks for registration with "reg".
        if (getIntent() != null && getIntent().getBooleanExtra("reg", false)) {
            // performClick runs onClick, which opens the registration screen with request code 4.
            registerButton.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Codes 3 and 4 are the forgot-password and register screens started in onClick;
            // either may return a username and password that are logged in with at once.
            case 3:
            case 4:
                // Nothing happens unless the result is RESULT_OK and both values are non-empty.
                if (resultCode == RESULT_OK && data != null) {
                    String username = data.getStringExtra("username");
                    String password = data.getStringExtra("password");
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                        passwordInput.setText(password);
                        usernameInput.setText(username);
                        attemptLogin();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: {
                attemptLogin();
            }
            break;
            case R.id.btn_reg: {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterUserActivity.class);
                startActivityForResult(intent, 4);
            }
            break;
            case R.id.btn_forget_pwd: {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
                startActivityForResult(intent, 3);
            }
            break;
        }
    }

    // user login
    private void attemptLogin() {
        // Each check returns early: no network shows a toast, and an empty username or password
        // goes to contextHelper.resetView for that field instead of logging in.
        if (!NetworkStateChecker.getInstance(this).isNetworkAvailable()) {
            contextHelper.toast.showToast("网络不可用");
            return;
        }
        String username = usernameInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            contextHelper.resetView(usernameInput);
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            contextHelper.resetView(passwordInput);
            return;
        } else {
            // The typed username is passed both as the account and as the username.
            login(username, username, password);
        }
    }

    final void showLoginForm() {
        findViewById(R.id.lay_main).setBackgroundResource(R.drawable.bg_login);
        findViewById(R.id.lay_main).setVisibility(View.VISIBLE);
        findViewById(R.id.lay_user_main).setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkChanged(boolean isNetworkAvailable) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void login(String account, String username, String password) {
        showMessage("");
        // The login result comes back through LoginActivityCallback, which holds this activity.
        new XmppLoginHelper(this.getApplicationContext(), account, username, password,
                new LoginActivityCallback(this)).login();
    }

    final void sendActionBroadcast() {
        Intent intent = new Intent();
        // setPackage limits delivery to this app's package; the intent carries action code 1000 in
        // its "action" extra.
        intent.setAction(CoreServiceLauncher.CORE_SERVICE_ACTION);
        intent.setPackage(AppUtils.getAppPackageName(this));
        intent.putExtra("action", 1000);
        sendBroadcast(intent);
    }

    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("login", loggedIn);
        // Callers get result code 101 whatever the outcome; the "login" extra carries loggedIn.
        setResult(101, intent);
        finish();
    }

    @Override
    public void onResponse(JSONObject json, int requestCode, boolean status) {
        if (status) {
            // A non-empty Cookie in the response is kept in SingletonValue; then the current
            // fields start a fresh login and the screen closes without waiting for its result.
            String cookie = json.optString("Cookie");
            if (!TextUtils.isEmpty(cookie)) {
                SingletonValue.getInstance().setValue(cookie);
            }

            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            login(username, username, password);
            finish();
        }
    }

    @Override
    public void onFailure(String errorMsg, int requestCode) {
        // The form is shown again after the error toast, so the user can retry even when the
        // automatic login path had left it hidden.
        sendEmptyMessage(1);
        contextHelper.toast.showToast(errorMsg);
        showLoginForm();
        hideLoading();
    }
}
