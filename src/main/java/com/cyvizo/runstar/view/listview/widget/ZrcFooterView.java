/*
 * Shows the footer of a load-more list in three states set by ZrcListView: hidden collapses the
 * footer to nothing, ready shows a still circle and the pull-up label, and loading shows the
 * loading label with the circle spinning.
 */
package com.cyvizo.runstar.view.listview.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.view.dialog.ProgressWheel;

/**
 * The load-more footer of a ZrcListView: hidden while load-more is off, a spinning circle and a
 * line of text while a page loads.
 */
public class ZrcFooterView extends LinearLayout {
    static final int STATE_HIDDEN = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final ProgressWheel circle;
    private final TextView textView;
    private int state = STATE_HIDDEN;

    public ZrcFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        circle = new ProgressWheel(context);
        int size = (int) (20 * density);
        addView(circle, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding((int) (8 * density), 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_HIDDEN);
    }

    /** 0 draws no circle. */
    public void setCircleColor(int color) {
        circle.setBarColor(color);
        // The rim keeps the bar's color bits but masks the alpha with 0x22: 0xFF60BE74 gives
        // 0x2260BE74.
        circle.setRimColor(color & 0x22FFFFFF);
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        int visibility = state == STATE_HIDDEN ? View.GONE : View.VISIBLE;
        circle.setVisibility(visibility);
        textView.setVisibility(visibility);
        // Zero padding with both children gone leaves the hidden footer with no height; the other
        // states get 12 dp above and below.
        int padding = state == STATE_HIDDEN ? 0 : (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        textView.setText(state == STATE_LOADING ? "正在加载..." : "上拉加载更多");
        // The circle runs only while loading, so it stops drawing frames in the other states.
        if (state == STATE_LOADING) {
            circle.spin();
        } else {
            circle.stopSpinning();
        }
    }
}
