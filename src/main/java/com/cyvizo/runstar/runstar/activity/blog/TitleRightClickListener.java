/*
 * Handles clicks for the activity: only the view with id btn_right triggers compressImages, and
 * any other id falls through to the empty default.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

import com.cyvizo.runstar.R;

class TitleRightClickListener implements View.OnClickListener {

    final BlogNewActivity activity;

    TitleRightClickListener(BlogNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                activity.compressImages();
                break;
            default:
                break;
        }
    }
}
