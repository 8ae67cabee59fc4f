/*
 * Click handler for the pager's delete button: it removes the image on screen from the activity's
 * list, reports RESULT_OK (-1) and closes the activity.
 */
package com.cyvizo.runstar.activity;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    DeleteClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The pager's current page index is used as a list index, so imageUrls must stay in the
        // same order as the pages.
        this.activity.imageUrls.remove(this.activity.pager.getCurrentItem());
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
