/*
 * Calls requireLogin with true on tap; MyInfoFragment installs it on the nickname view only while
 * logged out.
 */
package com.cyvizo.runstar.runstar.activities;

import android.view.View;

import com.cyvizo.runstar.util.ActivityNavigator;

class LoginClickListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    LoginClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.requireLogin(fragment.getActivity(), true);
    }
}
