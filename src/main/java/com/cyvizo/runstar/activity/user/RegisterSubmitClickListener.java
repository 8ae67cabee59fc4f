/*
 * Validates the registration form and, when every check passes, submits it through
 * requestVerifyCode with the received code. The loading message and step 2 are set before
 * validating. On a failed check, loading is hidden, the step is reset and a toast shows the
 * failure, with activity.password holding that message.
 */
package com.cyvizo.runstar.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.cyvizo.runstar.util.DataUtils;

class RegisterSubmitClickListener implements View.OnClickListener {
    private final RegisterUserActivity activity;

    RegisterSubmitClickListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 0 is both the default and the man value, since the man branch is empty; only the woman
        // button gives 1.
        int sex = 0;
        activity.errorTip.setVisibility(View.GONE);
        activity.errorTip.setText("");
        activity.password = null;

        activity.showMessage("注册中...");
        activity.setStep(2);

        String mobile = activity.telEdit.getText().toString(), nickname = activity.nickEdit.getText().toString(), password2 = activity.pwd2Edit.getText().toString(), password = activity.pwdEdit.getText().toString(), email = activity.emailEdit.getText().toString();
        if (activity.sexManButton.isChecked()) {
        }
        if (activity.sexWomanButton.isChecked()) {
            sex = 1;
        }
        // The chain stops at the first failure, so its order decides the message; a bad phone
        // number, for example, hides every later problem.
        if (!DataUtils.isMobileNumber(mobile)) {
            activity.password = "手机号码不正确!";
        } else if (password.equals("") || password2.equals("")) {
            activity.password = "密码不能为空!";
        } else if (!password2.equals(password)) {
            activity.password = "两次密码输入不一致!";
        } else if (TextUtils.isEmpty(nickname)) {
            activity.password = "昵称不能为空!";
        } else if (TextUtils.isEmpty(activity.userName)) {
            activity.password = "验证码不能空!";
        } else if (activity.countdownSeconds <= 0) {
            activity.password = "验证码已过期!";
        } else if (!activity.vcodeEdit.getText().toString().equals(activity.userName)) {
            activity.password = "验证码不正确!";
        } else if (!activity.sexManButton.isChecked() && !activity.sexWomanButton.isChecked()) {
            activity.password = "性别还没选!";
        } else if (!email.equals("") && !DataUtils.isValidEmail(email)) {
            activity.password = "邮箱格式不正确!";
        } else if (!activity.serviceCheck.isChecked()) {
            activity.password = "您还没同意服务条款!";
        }

        if (activity.password != null) {
            activity.hideLoading();
            // With the countdown over the code has expired: back to step 0, where a new one is asked for.
            activity.setStep(activity.countdownSeconds <= 0 ? 0 : 1);
            activity.contextHelper.toast.showToast(activity.password);
        } else {
            // activity.userName is the code received earlier, and it has just matched the typed
            // code.
            activity.requestVerifyCode(mobile, nickname, password, sex, activity.userName);
        }
    }
}
