/*
 * Moves the registration screen between steps from server replies posted as message 0. A
 * VCodeResult means a code was sent: its creation time and code are stored and the step becomes 1.
 * A PluginsResult is the registration outcome: success calls finishWithResult, and failure shows
 * the server message and returns to step 0. A null reply shows error message 301 from SoundPlayer
 * and resets to step 0.
 */
package com.cyvizo.runstar.activity.user;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.entity.VCodeResult;
import com.cyvizo.runstar.im.helper.SoundPlayer;

class RegisterResultHandler extends Handler {
    private final RegisterUserActivity activity;

    RegisterResultHandler(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                Object object = message.obj;
                if (object != null) {
                    if (object instanceof VCodeResult) {
                        VCodeResult vCode = (VCodeResult) object;
                        if (vCode != null) {
                            // lastSendTime goes back to the server as creationTime in
                            // RegisterRequest, and userName is the code
                            // RegisterSubmitClickListener compares with the typed one.
                            activity.lastSendTime = vCode.getCreationTime();
                            activity.userName = vCode.getVcode();
                            activity.contextHelper.toast.showToast("验证码已经发送!");
                            activity.setStep(1);
                        }
                    }

                    if (object instanceof PluginsResult) {
                        PluginsResult pluginsResult = (PluginsResult) object;
                        int errorCode = pluginsResult.getErrorcode();
                        if (errorCode == PluginsResult.MSG_OK) {
                            activity.finishWithResult();
                            return;
                        }
                        String errorMsg = pluginsResult.getErrormsg();
                        activity.contextHelper.toast.showToast(errorMsg);
                        // user already exists: offer the link to password recovery
                        if (errorCode == 30001) {
                            // Tag "1" is what lets RegisterForgetLinkListener act on taps of this
                            // tip.
                            activity.errorTip.setTag("1");
                            activity.errorTip.setVisibility(View.VISIBLE);
                            activity.errorTip.setText(Html.fromHtml("该用户巳存在，<font color=red>我要找回密码>></font>"));
                            // Cancelling and then calling onFinish directly runs the timer's
                            // end-of-countdown work at once instead of waiting for it to elapse.
                            activity.countDownTimer.cancel();
                            activity.countDownTimer.onFinish();

                        }
                        activity.setStep(0);
                        return;
                    }
                    // Reached after a VCodeResult and for any other non-null reply type; both end
                    // on step 1.
                    activity.setStep(1);
                    break;
                }

                activity.contextHelper.toast.showToast(SoundPlayer.getErrorMessage(301));
                activity.setStep(0);
                break;
            }
        }
    }
}
