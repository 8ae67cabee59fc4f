/*
 * Bridges ScaleGestureDetector callbacks to the OnGestureListener held by the owning
 * ScalingGestureDetector.
 */
package com.cyvizo.runstar.im.photo.gestures;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final ScalingGestureDetector owner;

    ScaleListener(ScalingGestureDetector owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // NaN or infinite factors are dropped; returning false makes ScaleGestureDetector keep its
        // previous span, so the change accumulates until a usable factor arrives.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;

        owner.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets every scale gesture begin.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // NO OP
    }
}
