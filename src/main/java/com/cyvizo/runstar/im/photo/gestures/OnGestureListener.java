/*
 * Callbacks a gesture detector delivers: incremental drag steps, a fling with its start point and
 * velocity, and a scale factor around a focus point.
 */
package com.cyvizo.runstar.im.photo.gestures;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
