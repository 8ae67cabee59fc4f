/*
 * Adapts android.widget.Scroller to the ScrollerProxy operations, forwarding each call to the
 * wrapped scroller.
 */
package com.cyvizo.runstar.im.photo.scroller;

import android.content.Context;
import android.widget.Scroller;

public class BasicScroller extends ScrollerProxy {
    private final Scroller scroller;
    public BasicScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // Advances the animation and returns true while it is still running; getCurrX and getCurrY
        // then read the updated position.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller has no overscroll, so overX and overY are dropped and the fling stops exactly
        // at the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean forceFinished) {
        scroller.forceFinished(forceFinished);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
