/*
 * LinearLayout whose horizontal offset is driven by a Scroller; computeScroll applies each
 * animation step through scrollTo and keeps redrawing until the scroll finishes.
 */
package com.cyvizo.runstar.view.deletelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinerLayout extends LinearLayout {

    private Scroller scroller;

    private boolean pressable = true;


    public ScrollLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
    }


    public void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressable) {
            super.setPressed(pressed);
        } else {
            // When not pressable this passes false, so the row never shows a pressed state.
            super.setPressed(pressable);
        }

    }

    public void setSingleTapUp(boolean up) {
        pressable = up;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Returns the scroller's current x, the offset last reached by the animation.
     */
    public int getToX() {
        return scroller.getCurrX();
    }

    public void startScrollAt(int x) {
        // With zero distance the scroller just holds x for 50 ms, so the next computeScroll moves
        // the view straight to x.
        scroller.startScroll(x, 0, 0, 0, 50);
        invalidate();
    }

}
