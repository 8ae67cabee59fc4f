/*
 * Opens the adapter's action dialog for a post's content and target when a row is long-pressed.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class AttBlogLongClickListener implements View.OnLongClickListener {

    final MyAttBlogListActivity.BlogListAdapter adapter;
    final String content;
    final String target;

    AttBlogLongClickListener(MyAttBlogListActivity.BlogListAdapter adapter, String content, String target) {
        this.adapter = adapter;
        this.content = content;
        this.target = target;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showActionDialog(content, target);
        // Returning false leaves the long press unconsumed rather than claiming it.
        return false;
    }
}
