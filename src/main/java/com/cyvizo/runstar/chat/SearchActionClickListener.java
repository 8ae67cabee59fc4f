/*
 * Calls queryUser on the adapter's activity with the keyword and mobile fixed when this listener
 * was created. Each tap repeats that same stored query.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

class SearchActionClickListener implements View.OnClickListener {
    final SearchUserActivity.SearchUserAdapter adapter;
    final String keyword;
    final String mobile;

    SearchActionClickListener(SearchUserActivity.SearchUserAdapter adapter, String keyword, String mobile) {
        this.adapter = adapter;
        this.keyword = keyword;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.queryUser(keyword, mobile);
    }
}
