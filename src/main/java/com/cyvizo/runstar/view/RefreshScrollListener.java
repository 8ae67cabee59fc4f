package com.cyvizo.runstar.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

/**
 * Lets the SwipeRefreshLayout start a pull only while its list shows its first row at the top.
 */
public class RefreshScrollListener implements AbsListView.OnScrollListener {
    final SwipeRefreshLayout refreshLayout;

    public RefreshScrollListener(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atTop = firstVisibleItem == 0
                && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
        refreshLayout.setEnabled(atTop);
    }
}
