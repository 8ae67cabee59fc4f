/*
 * Long-press handler that opens the activity's reply dialog with the stored title and label.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class CopyLongClickListener implements View.OnLongClickListener {

    final BlogDetailActivity activity;
    final String title;
    final String label;

    CopyLongClickListener(BlogDetailActivity activity, String title, String label) {
        this.activity = activity;
        this.title = title;
        this.label = label;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showReplyDialog(title, label);
        // Returning false leaves the long press unconsumed, so the view's other handling of the
        // press still runs.
        return false;
    }
}
