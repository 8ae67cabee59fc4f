/*
 * Click handler that closes the image album screen by finishing the activity it was built with.
 */
package com.cyvizo.runstar.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final ImageAblumActivity activity;

    CloseClickListener(ImageAblumActivity imageAblumActivity) {
        this.activity = imageAblumActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
