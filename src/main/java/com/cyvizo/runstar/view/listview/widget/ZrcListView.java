/*
 * Extends ListView with a touch-driven pull header and a scroll-driven load-more footer.
 * onTouchEvent grows the header by half of each downward drag at the top and, on release,
 * refreshes or folds it; the header's state alone records whether a refresh is running. onScroll
 * starts load-more when the last row shows, guarded by loadMoreEnabled and loadingMore.
 */
package com.cyvizo.runstar.view.listview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh (ZrcHeaderView) and load-more (ZrcFooterView). A pull past the
 * header's height, or refresh(), starts a refresh and calls the refresh listener; the caller ends
 * it with setRefreshSuccess() or setRefreshFail(). Once startLoadMore() has enabled it, reaching
 * the end of the list calls the load-more listener; the caller ends each page with
 * setLoadMoreSuccess(), and stopLoadMore() turns load-more off when all is loaded.
 */
public class ZrcListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private static final int HIDE_DELAY = 800;

    private ZrcHeaderView header;
    private ZrcFooterView footer;
    private OnStartListener refreshListener;
    OnStartListener loadMoreListener;
    /**
     * The caller's scroll listener; the list keeps itself as the ListView's listener and forwards
     * both callbacks here.
     */
    private OnScrollListener scrollListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    private final Runnable hideHeaderTask = new HideHeaderTask(this);
    private final Runnable loadMoreTask = new LoadMoreTask(this);

    public ZrcListView(Context context) {
        super(context);
        // Registered through super because the override below only stores the caller's listener,
        // so load-more detection cannot be replaced.
        super.setOnScrollListener(this);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setHeadable(ZrcHeaderView headerView) {
        if (header != null) {
            removeHeaderView(header);
        }
        header = headerView;
        // Added as not selectable; any earlier header is removed first.
        addHeaderView(headerView, null, false);
    }

    public void setFootable(ZrcFooterView footerView) {
        if (footer != null) {
            removeFooterView(footer);
        }
        footer = footerView;
        addFooterView(footerView, null, false);
        // The new footer starts in the state matching loadMoreEnabled, so one added after
        // startLoadMore shows ready.
        footerView.setState(loadMoreEnabled ? ZrcFooterView.STATE_READY : ZrcFooterView.STATE_HIDDEN);
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new ZrcItemClickListener(this, listener));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public boolean isRefreshing() {
        // With no header there is never a refresh in progress, so load-more is not held back.
        return header != null && header.getState() == ZrcHeaderView.STATE_REFRESHING;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Shows the header as refreshing and calls the refresh listener. */
    public void refresh() {
        if (header != null) {
            // Drops a pending hide from an earlier end, which would otherwise fold the header
            // during this refresh.
            removeCallbacks(hideHeaderTask);
            header.setState(ZrcHeaderView.STATE_REFRESHING, null);
            header.setVisibleHeight(header.getContentHeight());
            setSelection(0);
        }
        if (refreshListener != null) {
            refreshListener.onStart();
        }
    }

    public void setRefreshSuccess() {
        endRefresh(ZrcHeaderView.STATE_SUCCESS, null);
    }

    public void setRefreshFail(String message) {
        endRefresh(ZrcHeaderView.STATE_FAIL, message);
    }

    private void endRefresh(int state, String message) {
        if (header != null) {
            header.setState(state, message);
            // Removing first keeps only one hide pending, so a second end restarts the delay.
            removeCallbacks(hideHeaderTask);
            postDelayed(hideHeaderTask, HIDE_DELAY);
        }
    }

    void hideHeader() {
        if (header != null) {
            header.setState(ZrcHeaderView.STATE_IDLE, null);
            header.setVisibleHeight(0);
        }
    }

    /** Turns load-more on, ready for the next page. */
    public void startLoadMore() {
        loadMoreEnabled = true;
        // Clears loadingMore too, so a page still marked as loading no longer blocks the next one.
        loadingMore = false;
        if (footer != null) {
            footer.setState(ZrcFooterView.STATE_READY);
        }
    }

    /** Ends the page being loaded; the next end of the list loads again. */
    public void setLoadMoreSuccess() {
        loadingMore = false;
        // After stopLoadMore the footer stays hidden even when a late success arrives.
        if (footer != null && loadMoreEnabled) {
            footer.setState(ZrcFooterView.STATE_READY);
        }
    }

    /** Everything is loaded: load-more stays off until startLoadMore(). */
    public void stopLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
        if (footer != null) {
            footer.setState(ZrcFooterView.STATE_HIDDEN);
        }
    }

    public void scrollByDistance(int distance, int duration) {
        smoothScrollBy(distance, duration);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // totalItemCount counts header and footer rows: with one of each and an empty adapter it
        // is 2, equal to 1 + 1, so nothing loads.
        boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // E.g. first 5, visible 6, total 11: 5 + 6 >= 11, so the last row shows. Setting
        // loadingMore first keeps later scroll callbacks from starting the same page again.
        if (loadMoreEnabled && !loadingMore && loadMoreListener != null && !isRefreshing() && hasRows
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            if (footer != null) {
                footer.setState(ZrcFooterView.STATE_LOADING);
            }
            // Posted, so the listener does not change the adapter in the middle of a layout.
            post(loadMoreTask);
        }
    }

    private boolean atTop() {
        // At top when position 0 (the header row, if one is set) is first and its top is not above
        // the top padding; an empty list counts as at top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean canPull = header != null && refreshListener != null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When no DOWN was recorded, the first MOVE only starts tracking, giving dy 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // -1 matches no header state, so a list that cannot pull skips the pull branch.
                int state = canPull ? header.getState() : -1;
                boolean pulling = state == ZrcHeaderView.STATE_PULL || state == ZrcHeaderView.STATE_RELEASE;
                // A pull starts only from idle with a downward move at the top; once pulling,
                // moves either way resize the header, and refreshing, success and fail ignore
                // drags. Returning true keeps the list from scrolling under the pull.
                if ((state == ZrcHeaderView.STATE_IDLE || pulling) && atTop() && (pulling || dy > 0)) {
                    // Half the drag, truncated: at density 2 the 112 px content height needs 224
                    // px of drag from closed.
                    int height = header.getVisibleHeight() + (int) (dy / 2);
                    header.setVisibleHeight(height);
                    header.setState(height >= header.getContentHeight()
                            ? ZrcHeaderView.STATE_RELEASE : ZrcHeaderView.STATE_PULL, null);
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Letting go at release height refreshes; a short pull folds the header away.
                if (canPull && header.getState() == ZrcHeaderView.STATE_RELEASE) {
                    refresh();
                } else if (canPull && header.getState() == ZrcHeaderView.STATE_PULL) {
                    hideHeader();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
