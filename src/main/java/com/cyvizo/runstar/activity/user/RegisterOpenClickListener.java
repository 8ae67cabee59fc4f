/*
 * Opens the service agreement screen from the registration form through ActivityNavigator,
 * starting from the registration activity.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;

import com.cyvizo.runstar.util.ActivityNavigator;

class RegisterOpenClickListener implements View.OnClickListener {
    private final RegisterUserActivity activity;

    RegisterOpenClickListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.openServiceAgreement(activity);
    }
}
