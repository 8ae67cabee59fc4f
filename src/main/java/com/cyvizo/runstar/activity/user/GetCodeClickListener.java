/*
 * Checks the phone number typed on ForgetPwdActivity, then either toasts an error or requests a
 * code, sets a 120-second countdown and moves the screen to step 1.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;

import com.cyvizo.runstar.util.DataUtils;

class GetCodeClickListener implements View.OnClickListener {

    GetCodeClickListener(ForgetPwdActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        final String number = activity.usernameInput.getText().toString();
        // The activity's password field is reused as an error slot and cleared first, so an
        // earlier error cannot block a valid number.
        activity.password = null;
        if (!DataUtils.isMobileNumber(number)) activity.password = "手机号码不正确!";

        if (activity.password != null) {
            activity.contextHelper.toast.showToast(activity.password);
        } else {
            activity.showMessage("获取验证码中...");
            activity.countdownSeconds = 120;
            activity.resetPassword(number, null, null);
            activity.setStep(1);
        }
    }

    final ForgetPwdActivity activity;
}
