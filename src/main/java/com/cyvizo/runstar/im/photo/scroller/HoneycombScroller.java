/*
 * OverScroller-based scroller whose computeScrollOffset advances the animation once per call,
 * bypassing the parent's needsFinish step.
 */
package com.cyvizo.runstar.im.photo.scroller;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class HoneycombScroller extends OverScrollerScroller {
    public HoneycombScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
