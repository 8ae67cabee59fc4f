/*
 * Registers a new account from a phone number, SMS code and profile details. initViews wires the
 * buttons to listener classes and calls setStep(0), which leaves only the phone field and the
 * get-code button enabled. requestVerifyCode restarts a 180-second SmsCountDownTimer and runs
 * RegisterRequest on a worker thread. RegisterResultHandler is created with this activity. setStep
 * switches which fields are enabled for each stage. finishWithResult returns username, password
 * and nickname to the caller and stops the timer.
 */
package com.cyvizo.runstar.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.im.net.ApiClient;

import org.json.JSONObject;

/**
 * 注册用户
 */
public class RegisterUserActivity extends BaseActivity {

	EditText telEdit, pwdEdit, vcodeEdit, nickEdit, emailEdit, pwd2Edit;
	private Button getCodeButton, registerButton;
	TextView errorTip;
	RadioButton sexManButton, sexWomanButton;
	CheckBox serviceCheck;
	/**
	 * Starts at 120, is reset to 180 by requestVerifyCode, and drops by one on each timer tick.
	 */
	int countdownSeconds = 120;
	SmsCountDownTimer countDownTimer;
	long lastSendTime = 0; // 上次发送短信时间
	String userName, password;

	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initViews() {
		contextHelper.titleBar.setTitleAndBack("用户注册", "", -1);

		// 注册状态控制
		telEdit = (EditText) findViewById(R.id.tel);
		nickEdit = (EditText) findViewById(R.id.nickname);
		vcodeEdit = (EditText) findViewById(R.id.vcode);
		pwdEdit = (EditText) findViewById(R.id.pwd);
		pwd2Edit = (EditText) findViewById(R.id.pwd2);
		
		getCodeButton = (Button) findViewById(R.id.btn_pwd);
		registerButton = (Button) findViewById(R.id.reg);
		errorTip = (TextView) findViewById(R.id.error_tip);
		emailEdit = (EditText) findViewById(R.id.e_mail);
		serviceCheck = (CheckBox) findViewById(R.id.radio_register_service);
		sexManButton = (RadioButton) findViewById(R.id.sex_man);
		sexWomanButton = (RadioButton) findViewById(R.id.sex_woman);
		TextView registerOpenText = (TextView) findViewById(R.id.btn_reviewer_register_service);

		// 设置监听
		registerOpenText.setOnClickListener(new RegisterOpenClickListener(this));
		errorTip.setOnClickListener(new RegisterForgetLinkListener(this));
		getCodeButton.setOnClickListener(new RegisterVCodeClickListener(this));
		registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
		setStep(0);
	}

	/**
	 * 请求短信验证码
	 */
	final void requestVerifyCode(String mobile, String nickName, String password, int sex, String vcode) {
		countdownSeconds = 180;
		// Cancels any running timer so two countdowns never write to the button at once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		ApiClient client = new ApiClient(this);
		// 180 seconds times 1000 gives 180000 ms, with a tick every 1000 ms.
		countDownTimer = new SmsCountDownTimer(countdownSeconds * 1000, 1000);
		countDownTimer.start();
		// The registration request runs off the main thread; RegisterRequest gets every form value
		// and its own ApiClient.
		new Thread(new RegisterRequest(this, mobile, sex, nickName, password, vcode, client)).start();
	}

	/**
	 * States: 0 is phone entry, 1 is code and details, 2 is waiting to log in. Any other value
	 * only calls hideLoading.
	 */
	final void setStep(int state) {
		// Every step change first hides the loading indicator, including unknown step values.
		hideLoading();
		switch (state) {
		case 0:
			// 第一步输入电话号码
			telEdit.setEnabled(true);
			pwdEdit.setEnabled(false);
			vcodeEdit.setEnabled(false);
			nickEdit.setEnabled(false);
			emailEdit.setEnabled(false);
			getCodeButton.setEnabled(true);
			registerButton.setEnabled(false);
			pwd2Edit.setEnabled(false);
			break;
		case 1:
			// 第二步填写验证码和输入密码
			telEdit.setEnabled(false);
			getCodeButton.setEnabled(false);
			pwdEdit.setEnabled(true);
			nickEdit.setEnabled(true);
			vcodeEdit.setEnabled(true);
			emailEdit.setEnabled(true);
			registerButton.setEnabled(true);
			pwd2Edit.setEnabled(true);
			break;
		case 2:
			// 第三步等待登录
			telEdit.setEnabled(false);
			pwdEdit.setEnabled(false);
			nickEdit.setEnabled(false);
			vcodeEdit.setEnabled(false);
			getCodeButton.setEnabled(false);
			emailEdit.setEnabled(false);
			registerButton.setEnabled(false);
			pwd2Edit.setEnabled(false);
			break;
		}
	}

	/**
	 * 注册成功，结束
	 */
	final void finishWithResult() {
		String mobile = telEdit.getText().toString();
		String vcode = vcodeEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		String nickName = nickEdit.getText().toString();
		// An empty password falls back to the SMS code, e.g. pwd "" and vcode "1234" give password
		// "1234".
		String password = (!TextUtils.isEmpty(pwd)) ? pwd : vcode;

		Intent intent = new Intent();
		intent.putExtra("username", mobile);
		intent.putExtra("password", password);
		intent.putExtra("nickname", nickName);
		setResult(RESULT_OK, intent);
		// Stops the countdown so it does not keep updating views after the activity finishes.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		finish();
	}

	@Override
	public void onNetworkChanged(boolean isNetworkConnected) {
	}

	@Override
	public void onResponse(JSONObject jsonObject, int requestCode, boolean isSuccess) {
	}

	@Override
	public void onFailure(String message, int requestCode) {
	}

	class SmsCountDownTimer extends CountDownTimer {
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 179500 ms left gives " 179秒后重发 " on the button, because the division
			// truncates.
			getCodeButton.setText(" " + millisUntilFinished / 1000 + "秒后重发 ");
			countdownSeconds--;
			// Disabling again on every tick overrides setStep(0), which would otherwise re-enable
			// the button during the countdown.
			getCodeButton.setEnabled(false);
			telEdit.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Once the countdown ends, the sent code has expired; a new code can be requested and
			// the phone number edited again.
			getCodeButton.setText("获取验证码");
			getCodeButton.setEnabled(true);
			telEdit.setEnabled(true);
			countdownSeconds = 0;
		}
	}
}
