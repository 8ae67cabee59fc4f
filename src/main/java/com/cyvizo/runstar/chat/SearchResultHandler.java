/*
 * Applies search results posted with what 0 and the result list in obj; other message codes are
 * ignored. The activity's pageIndex decides how results are applied. Page 1 replaces the adapter's
 * users and ends the refresh animation. Later pages append and end load-more. An empty or null
 * first page shows the empty view instead of the list. Exceptions, such as obj not being a list,
 * are printed and dropped.
 */
package com.cyvizo.runstar.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class SearchResultHandler extends Handler {
    final SearchUserActivity activity;

    SearchResultHandler(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.what;

        try {
            if (type == 0) {
                //1. init and load data objects
                ArrayList users = (ArrayList) msg.obj;


                //2. output to listView
                if (users != null && users.size() > 0 && !users.isEmpty()) {
                    // pageIndex is read when the message is handled, not when the request was
                    // sent, so a gesture in between changes whether results replace or append.
                    if (activity.pageIndex == 1) {
                        activity.adapter.setUsers(users);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setRefreshSuccess();
                    } else {
                        activity.adapter.getUsers().addAll(users);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.stopLoadMore();
                    }
                    activity.emptyView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                } else {
                    // This branch stops both indicators, because it cannot tell whether a refresh
                    // or a load-more started the request.
                    activity.listView.stopLoadMore();
                    activity.listView.setRefreshSuccess();
                    // a later page that brings no users, or fails, keeps the users already shown
                    if (activity.pageIndex == 1) {
                        activity.emptyView.setText("");
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
