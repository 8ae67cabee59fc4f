/*
 * Adds pinch scaling to multi-pointer drag detection. Each event goes first to a
 * ScaleGestureDetector whose ScaleListener reports scale changes, then through the parent classes'
 * pointer tracking and drag/fling logic.
 */
package com.cyvizo.runstar.im.photo.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScalingGestureDetector extends MultiPointerGestureDetector {

    protected final ScaleGestureDetector scaleDetector;

    public ScalingGestureDetector(Context context) {
        super(context);
        ScaleListener scaleListener = new ScaleListener(this);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector's return value is ignored; the result comes from the parent chain,
        // which always returns true.
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
