package com.cyvizo.runstar.runstar.activities;

import android.view.View;

/**
 * Forwards avatar taps to the nickname view's click while logged out.
 */
class HeadLongClickListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    HeadLongClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nicknameView.performClick();
    }
}
