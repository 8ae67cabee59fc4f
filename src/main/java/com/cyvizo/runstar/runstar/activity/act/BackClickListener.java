/*
 * Click handler that closes the ActivityDetail screen it was given; initViews attaches it to the
 * title bar's back button.
 */
package com.cyvizo.runstar.runstar.activity.act;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActivityDetail activity;

    BackClickListener(ActivityDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
