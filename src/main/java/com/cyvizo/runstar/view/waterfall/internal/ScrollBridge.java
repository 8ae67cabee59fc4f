/*
 * Adapts the platform AbsListView.OnScrollListener to PLA_AbsListView.OnScrollListener.
 * PLA_AbsListView.setOnScrollListener creates it, and it forwards both callbacks with their
 * numbers unchanged.
 */
package com.cyvizo.runstar.view.waterfall.internal;

import android.widget.AbsListView;

/**
 * Passes the ListView's scroll events on to a PLA_AbsListView.OnScrollListener.
 */
class ScrollBridge implements AbsListView.OnScrollListener {
    /**
     * The listener gets this view, and each callback's absListView argument is ignored in its
     * favour.
     */
    final PLA_AbsListView view;
    final PLA_AbsListView.OnScrollListener listener;

    ScrollBridge(PLA_AbsListView view, PLA_AbsListView.OnScrollListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        listener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
