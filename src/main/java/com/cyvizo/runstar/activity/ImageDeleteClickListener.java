/*
 * Click handler bound to one image path that removes that path from the album's selection and
 * refreshes the adapter so the list redraws without it.
 */
package com.cyvizo.runstar.activity;

import android.view.View;

class ImageDeleteClickListener implements View.OnClickListener{
    final ImageAblumActivity activity;

    final String path;

    ImageDeleteClickListener(ImageAblumActivity imageAblumActivity, String string) {
        this.activity = imageAblumActivity;
        this.path = string;
    }

    @Override
    public void onClick(View view) {
        this.activity.removeSelection(path);
        this.activity.adapter.notifyDataSetChanged();
    }

}
