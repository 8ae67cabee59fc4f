/*
 * Contract for touch gesture detectors that report drags, flings and scaling state to a listener.
 */
package com.cyvizo.runstar.im.photo.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setListener(OnGestureListener listener);
}
