/*
 * Asks for a registration code, checking only the phone number. An invalid number returns to step
 * 0 with a toast. Otherwise the loading message shows and requestVerifyCode is called with the
 * mobile number alone: null nickname, password and code, and sex 0.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;

import com.cyvizo.runstar.util.DataUtils;

class RegisterVCodeClickListener implements View.OnClickListener {
    private final RegisterUserActivity activity;

    RegisterVCodeClickListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String mobile = activity.telEdit.getText().toString();
        activity.password = null;
        if (!DataUtils.isMobileNumber(mobile)) {
            activity.password = "手机号码不正确!";
        }

        if (activity.password != null) {
            activity.setStep(0);
            activity.contextHelper.toast.showToast(activity.password);
            return;
        }

        activity.showMessage("获取验证码中...");
        activity.requestVerifyCode(mobile, null, null, 0, null);
    }
}
