/*
 * Validates the reset form before the new password is submitted. It checks the phone number, that
 * a code was received, that the countdown is still running, and that the typed code matches the
 * received one. activity.password serves as the error-message slot, and a non-null value ends the
 * click with a toast.
 */
package com.cyvizo.runstar.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.cyvizo.runstar.util.DataUtils;

class ForgetPwdSubmitListener implements View.OnClickListener {
    private final ForgetPwdActivity activity;

    ForgetPwdSubmitListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String username = activity.usernameInput.getText().toString();

        activity.password = null;
        if (!DataUtils.isMobileNumber(username)) {
            activity.password = "手机号码不正确!";
        }

        // These checks run whatever the phone check gave, so a failing code check replaces the
        // phone message; activity.username holds the code received from the server.
        if (TextUtils.isEmpty(activity.username)) {
            activity.password = "验证码不能空!";
        } else if (activity.countdownSeconds <= 0) {
            activity.password = "验证码已过期!";
        } else if (!activity.codeInput.getText().toString().equals(activity.username)) {
            activity.password = "验证码不正确!";
        }

        if (activity.password != null) {
            activity.contextHelper.toast.showToast(activity.password);
            return;
        }

        activity.showMessage("重置密码中...");
        activity.resetPassword(username, activity.username, activity.passwordInput.getText().toString());
    }
}
