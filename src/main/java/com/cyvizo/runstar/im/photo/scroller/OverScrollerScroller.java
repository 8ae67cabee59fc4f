/*
 * Adapts android.widget.OverScroller to the ScrollerProxy operations. Fling passes the overscroll
 * distances through, so content can travel past its bounds and spring back. computeScrollOffset
 * can run one extra advance, controlled by needsFinish, before the step whose result it returns.
 */
package com.cyvizo.runstar.im.photo.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class OverScrollerScroller extends ScrollerProxy {
    protected final OverScroller scroller;
    /**
     * When true, the next computeScrollOffset advances the scroller one extra step before the step
     * it reports.
     */
    private boolean needsFinish = false;
    public OverScrollerScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // The flag is cleared right after the extra advance, so that step is applied only once.
        if (needsFinish) {
            scroller.computeScrollOffset();
            needsFinish = false;
        }

        // True while a fling or spring-back is still moving.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
