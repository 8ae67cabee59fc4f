/*
 * Horizontal scroll view that skips its own onScrollChanged handling while touchView points at
 * itself, which happens once it receives a touch. setTouchView can point touchView at another view
 * so that scroll changes pass through again.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CHScrollView extends HorizontalScrollView {

    private View touchView;

    public void setTouchView(View touchView) {
        this.touchView = touchView;
    }

    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CHScrollView(Context context) {
        super(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchView = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scrolls driven by this view's own touches skip the superclass callback.
        if (touchView != this) {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

}
