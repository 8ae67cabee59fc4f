/*
 * Turns raw single-pointer touch events into drag and fling callbacks on an OnGestureListener.
 * ACTION_DOWN records the start point and opens a VelocityTracker. ACTION_MOVE waits until the
 * pointer is at least touchSlop from the last reported point, then reports each step as onDrag and
 * feeds the tracker. ACTION_UP computes the velocity and reports onFling if it is fast enough.
 * Subclasses change which pointer is read by overriding getActiveX and getActiveY, and a listener
 * must be set before move events arrive because listener is called directly.
 */
package com.cyvizo.runstar.im.photo.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.cyvizo.runstar.im.photo.log.LoggerHolder;

public class BaseGestureDetector implements GestureDetector {

    /**
     * Protected so ScaleListener, in the same package, can deliver scale callbacks through the
     * owner's listener.
     */
    protected OnGestureListener listener;
    /**
     * False until the slop is crossed within a gesture; reset on each ACTION_DOWN and left
     * unchanged by UP or CANCEL, so isDragging still reports the last gesture afterwards.
     */
    private boolean dragging;
    /**
     * lastX and lastY hold the down point or the last reported drag point; package-private so
     * MultiPointerGestureDetector can move them onto a new pointer.
     */
    float lastX;
    float lastY;
    /**
     * Non-null only between ACTION_DOWN and the following ACTION_UP or ACTION_CANCEL, which
     * recycle it.
     */
    private VelocityTracker velocityTracker;
    /**
     * Both thresholds come from ViewConfiguration already scaled to screen density, in pixels.
     */
    final float minFlingVelocity;
    final float touchSlop;
    public void setListener(OnGestureListener listener) {
        this.listener = listener;
    }

    public BaseGestureDetector(Context context){
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity =configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Reads the primary pointer; MultiPointerGestureDetector overrides both readers to follow its
     * tracked pointer instead.
     */
    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }
    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The raw action is switched on without masking, so secondary pointer down and up actions
        // match no case and are ignored here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if(velocityTracker != null)
                    velocityTracker.addMovement(ev);
                else {
                    LoggerHolder.getInstance().info("CupcakeGestureDetector", "Velocity tracker is null");
                }
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                // Deltas are measured from the last reported point, not the down point. Example
                // with touchSlop 8 and last point (100,100): a move to (105,106) gives
                // sqrt(25+36)≈7.8, still below slop; a move to (106,106) gives sqrt(72)≈8.5, so
                // dragging starts and onDrag(6,6) is sent.
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                // Once dragging, every move is reported and lastX/lastY advance, so onDrag
                // receives incremental steps; the tracker is only fed moves from this point on.
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if(velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                if(velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging && velocityTracker != null) {
                    lastX = getActiveX(ev);
                    lastY = getActiveY(ev);
                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);

                    float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                    // If the velocity is at least minVelocity, perform a
                    // fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // Velocities are negated before reporting, so a finger moving right at v
                        // px/s yields velocityX of -v, and the start point passed is where the
                        // finger lifted.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                // Recycle Velocity Tracker
                if(velocityTracker != null) {
                    // The tracker is recycled on every up, with or without a fling, so no tracker
                    // carries over into the next gesture.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        // Every event is reported as consumed, whatever the action.
        return true;
    }
}
