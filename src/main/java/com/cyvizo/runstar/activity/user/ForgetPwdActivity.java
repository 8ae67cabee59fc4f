/*
 * Password recovery screen. setStep(0) first hides the code input, password input and submit
 * button; setStep(1) reveals them and disables the code button. The button listeners,
 * ForgetPwdHandler and the ForgetPwdRequest worker all receive this activity. resetPassword
 * restarts CodeCountDownTimer, whose ticks lock the username field and code button, then runs the
 * request on a new thread.
 */
package com.cyvizo.runstar.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.view.ClearEditText;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    EditText usernameInput;
    private Button submitButton;
    private Button codeButton;
    ClearEditText codeInput;
    ClearEditText passwordInput;

    String username;
    String password;

    long lastTickTime = 0;
    /**
     * Seconds left on the resend countdown. Each tick lowers it, and onFinish sets 0: the sent code
     * has expired until a new one is requested.
     */
    int countdownSeconds = 120;
    /**
     * Only one timer runs at a time, because resetPassword cancels the previous one before
     * creating a new one.
     */
    CodeCountDownTimer timer;
    @SuppressLint("HandlerLeak")
    Handler handler = new ForgetPwdHandler(ForgetPwdActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        loadUsername();
        setStep(0);
    }

    @Override
    public void initViews() {
        contextHelper.titleBar.setTitleAndBack("找回密码", "", -1);
        usernameInput = (EditText) findViewById(R.id.username);
        submitButton = (Button) findViewById(R.id.btn_getpwd);
        codeButton = (Button) findViewById(R.id.btn_code);
        codeInput = (ClearEditText) findViewById(R.id.vcode);
        passwordInput = (ClearEditText) findViewById(R.id.pwd);
        codeButton.setOnClickListener(new GetCodeClickListener(this));
        submitButton.setOnClickListener(new ForgetPwdSubmitListener(this));
    }

    @Override
    public void onResponse(JSONObject json, int requestCode, boolean status) {

    }

    @Override
    public void onFailure(String errorMsg, int requestCode) {

    }

    @Override
    public void onNetworkChanged(boolean newtwork_flag) {

    }

    private void loadUsername() {
        // An optional "username" extra prefills the field; without it the field is left as laid
        // out.
        String username = getIntent().getStringExtra("username");
        if (username != null) {
            usernameInput.setText(username);
        }
    }

    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish the button and username field are unlocked and countdownSeconds drops to
            // 0, so a timer built from it afterwards lasts 0 ms.
            codeButton.setText("获取验证码");
            codeButton.setEnabled(true);
            usernameInput.setEnabled(true);
            countdownSeconds = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left: with 119500 ms remaining it reads 119.
            // countdownSeconds drops separately, once per tick.
            long timeleft = (millisUntilFinished / 1000);
            codeButton.setText("重发(" + timeleft + ")");
            countdownSeconds--;
            codeButton.setEnabled(false);
            usernameInput.setEnabled(false);
        }

    }

    final void setStep(int step) {
        switch (step) {
            case 0:
                codeInput.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                passwordInput.setVisibility(View.GONE);
                // sp2 is hidden and shown together with the password field.
                findViewById(R.id.sp2).setVisibility(View.GONE);
                break;
            case 1:
                // Step 1 disables the code button while showing the rest; the countdown ticks keep
                // it disabled until onFinish.
                codeButton.setEnabled(false);
                codeInput.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.VISIBLE);
                findViewById(R.id.sp2).setVisibility(View.VISIBLE);
                break;
        }
    }

    void resetPassword(String username, String code, String pwd) {
        ApiClient mClient = new ApiClient(this);
        if (timer != null) {
            timer.cancel();
        }
        // The duration comes from what is left of countdownSeconds: with the initial 120 this is a
        // 120000 ms timer ticking every 1000 ms.
        timer = new CodeCountDownTimer(countdownSeconds * 1000, 1000);
        timer.start();
        // The request runs on its own thread, so any view updates coming from ForgetPwdRequest
        // have to go back to the UI thread.
        new Thread(new ForgetPwdRequest(this,username,code,pwd, mClient)).start();
    }
}
