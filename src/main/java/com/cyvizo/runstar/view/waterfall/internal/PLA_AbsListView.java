/*
 * Scroll events of this ListView reach a listener of its own OnScrollListener type.
 * setOnScrollListener wraps that listener in a ScrollBridge and registers the bridge with the
 * platform ListView, so each callback names this view in place of the platform AbsListView.
 */
package com.cyvizo.runstar.view.waterfall.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base of the waterfall list: a ListView that reports scrolling to its own OnScrollListener type.
 */
public class PLA_AbsListView extends ListView {

    public interface OnScrollListener {
        /**
         * This equals the platform's idle state, because the bridge passes scroll states through
         * unchanged.
         */
        int SCROLL_STATE_IDLE = 0;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public PLA_AbsListView(Context context) {
        super(context);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null listener clears the platform listener instead of being wrapped, so a bridge never
     * holds a null listener.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? null : new ScrollBridge(this, listener));
    }
}
