/*
 * Opens the list of followed users by starting MyAttListActivity from the given activity, with no
 * extras, when the attached view is clicked.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Intent;
import android.view.View;

class AttListOpenListener implements View.OnClickListener {

    final MyAttBlogListActivity activity;

    AttListOpenListener(MyAttBlogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAttListActivity.class);
        activity.startActivity(intent);
    }
}
