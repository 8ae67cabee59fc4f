/*
 * Routes taps on the image grid: the adapter's add cell opens the multi-image selector, and any
 * other cell opens the image pager for the current image paths.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.util.ActivityNavigator;

class ImageGridItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final BlogNewActivity activity;

    ImageGridItemClickListener(BlogNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored first because the pager branch reads it back from the activity.
        activity.position = position;

        // The add cell (after the last image) adds images, the others open the pager
        if (activity.adapter.isAddButton(position)) {
            ActivityNavigator.openMultiImageSelector(activity, activity.imagePaths, 9, 200);
        } else {
            ActivityNavigator.showImagePagerForResult(activity, activity.imagePaths, activity.position, true, 201);
        }
    }
}
