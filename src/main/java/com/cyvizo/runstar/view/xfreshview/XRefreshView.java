/*
 * Lays out a vertical LinearLayout with a header TextView before the inflated content child and a
 * footer TextView after it, both at zero height at first. onInterceptTouchEvent claims a downward
 * drag when the content is at its top. onTouchEvent then sizes the header to half the finger
 * distance and, on release, either starts a refresh or folds the header back. An upward move past
 * the touch slop goes to pullUp, which opens the footer. stopRefresh posts CollapseHeaderTask
 * after pinnedTime, and collapseHeader shrinks the header only if no new refresh began meanwhile.
 */
package com.cyvizo.runstar.view.xfreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one content view (from the layout) with a pull-down refresh header and a load-more footer.
 * Pulling the header past its height and letting go refreshes; pulling up at the end of the content
 * loads more while load-more is enabled and not complete. The listener hears both; the caller ends
 * them with stopRefresh() / stopLoadMore(), and setLoadComplete(true) when nothing is left.
 */
public class XRefreshView extends LinearLayout {

    /** Listener with empty defaults, to override what is needed. */
    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    /**
     * This can stay null, and each call site checks for that before calling it.
     */
    SimpleXRefreshListener listener;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * 56 dp in pixels is the halved pull distance at which a release refreshes, and a quarter of
     * it pads the footer above and below.
     */
    private final int headerHeight;
    /**
     * This is the platform's minimum movement before a move counts as a drag, so taps and small
     * jitter don't resize the header.
     */
    private final int touchSlop;
    /**
     * It is read only when the view attaches to a window.
     */
    private boolean autoRefresh;
    /**
     * When set, moves wider than they are tall are not read as pulls.
     */
    private boolean moveForHorizontal;
    private boolean pullLoadEnable;
    private boolean loadComplete;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * The default is 0, so without setPinnedTime the collapse is posted with no delay.
     */
    private int pinnedTime;
    private float downX;
    /**
     * Reset when the intercept claims a drag, so the header height is measured from that point
     * rather than from the touch-down.
     */
    private float downY;
    /**
     * Set only once onTouchEvent has resized the header in this gesture, so a release without a
     * drag leaves the header alone.
     */
    private boolean headerDragged;
    /**
     * One shared instance lets removeCallbacks cancel a pending collapse.
     */
    private final Runnable collapseTask = new CollapseHeaderTask(this);

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With density 2.0 this gives 112 px, and the int cast drops any fraction.
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding these here rather than in the constructor puts the header at index 0, before the
        // content inflated from the layout, and the footer after it.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If a refresh is already running, attaching does not start another.
        if (autoRefresh && !refreshing) {
            startRefresh();
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** How long, in ms, the header stays after a refresh ends. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Null before inflation, or when the layout supplied no child of its own.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void setHeight(View view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // A height below zero, for example from a drag that went back above its start, becomes 0.
        params.height = Math.max(0, height);
        view.setLayoutParams(params);
    }

    /** Shows the header as refreshing and calls onRefresh(); a refresh starts load-more afresh. */
    public void startRefresh() {
        // Drops a collapse still pending from the previous refresh, so it does not fire on this
        // refresh's schedule.
        removeCallbacks(collapseTask);
        refreshing = true;
        // A refresh clears loadComplete, so pulling up can load again.
        loadComplete = false;
        headerView.setText("正在刷新...");
        setHeight(headerView, headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        // A call with no refresh running does nothing, so each refresh schedules at most one
        // collapse.
        if (refreshing) {
            refreshing = false;
            headerView.setText("刷新完成");
            removeCallbacks(collapseTask);
            postDelayed(collapseTask, pinnedTime);
        }
    }

    void collapseHeader() {
        // If a refresh started between posting and running, the header stays open.
        if (!refreshing) {
            setHeight(headerView, 0);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footerView.setText("正在加载...");
        setHeight(footerView, LayoutParams.WRAP_CONTENT);
        // With headerHeight 112 px this gives 28 px above and below the text.
        footerView.setPadding(0, headerHeight / 4, 0, headerHeight / 4);
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    public void stopLoadMore() {
        // Clearing loadingMore lets the next pull up start another load.
        loadingMore = false;
        setHeight(footerView, 0);
    }

    /** true: everything is loaded, pulling up loads no more until the next refresh. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        if (complete) {
            stopLoadMore();
        }
    }

    /** A pull up at the end of the content loads more, once per page. */
    private void pullUp() {
        View content = content();
        // loadingMore stays true until stopLoadMore, so a long drag that calls this on many moves
        // starts one load. canScrollVertically(1) being false means the content's bottom is
        // showing.
        if (pullLoadEnable && !loadComplete && !loadingMore && !refreshing
                && (content == null || !content.canScrollVertically(1))) {
            startLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts afresh, with its start point recorded and the drag flag
                // cleared.
                downX = ev.getX();
                downY = ev.getY();
                headerDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A mostly-horizontal move falls through to super and is not claimed here.
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    break;
                }
                View content = content();
                // With a slop of 16 px, the finger must move more than 16 px down while the
                // content cannot scroll up and no refresh runs.
                if (dy > touchSlop && !refreshing && (content == null || !content.canScrollVertically(-1))) {
                    // Moving downY to the claim point makes the header grow from 0 instead of
                    // jumping by the slop distance.
                    downY = ev.getY();
                    return true;
                }
                // Upward moves are not intercepted: they only trigger pullUp and stay with the
                // child.
                if (dy < -touchSlop) {
                    pullUp();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // This is measured from the moved downY, so the finger must go back above the
                // claim point by more than the slop.
                if (ev.getY() - downY < -touchSlop) {
                    pullUp();
                } else if (!refreshing) {
                    headerDragged = true;
                    // A 250 px drag gives 125, which is at least headerHeight 112, so the header
                    // shows the release prompt.
                    int height = (int) ((ev.getY() - downY) / 2);
                    headerView.setText(height >= headerHeight ? "松开刷新" : "下拉刷新");
                    setHeight(headerView, height);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && headerDragged) {
                    // The release reads the last height set during the drag, and below
                    // headerHeight the header folds straight to 0.
                    if (headerView.getLayoutParams().height >= headerHeight) {
                        startRefresh();
                    } else {
                        setHeight(headerView, 0);
                    }
                }
                return true;
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of a gesture that reaches
        // this view coming here.
        return true;
    }
}
