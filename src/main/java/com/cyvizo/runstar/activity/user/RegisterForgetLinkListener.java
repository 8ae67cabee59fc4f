/*
 * Handles taps on the registration error tip. Only when its tag is "1", which
 * RegisterResultHandler sets for an already registered number, does it open ForgetPwdActivity with
 * the typed phone number as username and close registration.
 */
package com.cyvizo.runstar.activity.user;

import android.content.Intent;
import android.view.View;

class RegisterForgetLinkListener implements View.OnClickListener {
    private final RegisterUserActivity activity;

    RegisterForgetLinkListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) activity.errorTip.getTag();
        // Any other tag, including none, makes the tap do nothing.
        if (tag != null && tag.equals("1")) {
            Intent intent = new Intent();
            intent.putExtra("username", activity.telEdit.getText().toString());
            intent.setClass(activity, ForgetPwdActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
