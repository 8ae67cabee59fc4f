/*
 * Extends the single-pointer detector so that drags follow one chosen pointer among several.
 * Before handing each event to BaseGestureDetector, onTouchEvent updates the active pointer id and
 * converts it to the pointer index that getActiveX and getActiveY read. When the tracked finger
 * lifts, another pointer takes over and the last point moves with it, so the switch is not
 * reported as a drag.
 */
package com.cyvizo.runstar.im.photo.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import com.cyvizo.runstar.im.photo.PointerUtils;

@TargetApi(5)
public class MultiPointerGestureDetector extends BaseGestureDetector {

    /**
     * Marks that no gesture is in progress.
     */
    private static final int INVALID_POINTER_ID = -1;

    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Recomputed on every event, because a pointer's index can change as other pointers go down or
     * up while its id stays the same.
     */
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        // If reading by index throws, for example when findPointerIndex returned -1 for an id
        // absent from the event, the primary pointer's position is used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The mask strips the pointer index bits, so ACTION_POINTER_UP matches whichever pointer
        // lifted.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerUtils.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                // When the tracked pointer lifts, the other of the first two takes over: index 0
                // hands over to index 1, any other index to 0. lastX/lastY jump to the new pointer
                // so the next move does not report the distance between the fingers as a drag.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }
        // With no active pointer, after UP or CANCEL, pointer id 0 is looked up instead.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }
}
