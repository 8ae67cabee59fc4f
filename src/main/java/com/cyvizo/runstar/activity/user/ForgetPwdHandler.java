/*
 * Drives the password-reset screen from server replies posted as message 0. A VCodeResult means a
 * code was sent, so its creation time and code are stored on the activity and the screen moves to
 * step 1. A PluginsResult is the reset outcome: on success the entered phone number and new
 * password go back to the caller and the activity closes; otherwise the server's message is shown.
 * A null reply shows a failure toast and resets to step 0.
 */
package com.cyvizo.runstar.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.entity.VCodeResult;

class ForgetPwdHandler extends Handler {
    private final ForgetPwdActivity activity;

    ForgetPwdHandler(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 0:
                Object object = message.obj;
                if (object == null) {
                    activity.contextHelper.toast.showToast("操作失败!");
                    activity.setStep(0);
                } else {
                    if (object instanceof VCodeResult) {
                        VCodeResult vCode = (VCodeResult) object;
                        if (vCode != null) {
                            // lastTickTime is later sent back as creationTime by ForgetPwdRequest,
                            // and username holds the received code that ForgetPwdSubmitListener
                            // compares with the typed one.
                            activity.lastTickTime = vCode.getCreationTime();
                            activity.username = vCode.getVcode();
                            activity.contextHelper.toast.showToast("验证码已经发送!");
                            activity.setStep(1);
                        }
                    }

                    if (object instanceof PluginsResult) {
                        PluginsResult pluginsResult = (PluginsResult) object;
                        if (pluginsResult.getErrorcode() == PluginsResult.MSG_OK) {
                            activity.contextHelper.toast.showToast("重置密码成功!");
                            Intent intent = new Intent();
                            intent.putExtra("username", activity.usernameInput.getText().toString());
                            intent.putExtra("password", activity.passwordInput.getText().toString());
                            activity.setResult(Activity.RESULT_OK, intent);
                            // The countdown timer is cancelled before the activity finishes.
                            activity.timer.cancel();
                            activity.finish();
                            // This break only leaves the switch, so hideLoading below still runs
                            // on success.
                            break;
                        }
                        String errorMsg = pluginsResult.getErrormsg();
                        activity.contextHelper.toast.showToast(errorMsg);
                    }
                }
                break;
        }
        // Runs for every message, including what values other than 0.
        activity.hideLoading();
    }
}
