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
        // The position is kept on the activity after this call returns, whichever branch runs.
        activity.selectedPosition = position;

        // The last grid item adds images, the others open the pager
        if (activity.selectedPosition == activity.imageAdapter.getCount() - 1) {
            ActivityNavigator.openMultiImageSelector(activity, activity.imagePaths, 9, 200);
        } else {
            ActivityNavigator.showImagePagerForResult(activity, activity.imagePaths, activity.selectedPosition, true, 201);
        }
    }
}
