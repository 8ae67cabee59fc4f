/*
 * Swipe-to-refresh handler for the venue detail screen. Each pull requests the venue detail again
 * through the activity; no paging state is involved.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 刷新事件
 */
class SportListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SportListDetailActivity activity;

    SportListRefreshListener(SportListDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestDetail();
    }
}
