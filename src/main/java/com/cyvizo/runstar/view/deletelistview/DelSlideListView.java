/*
 * Reveals a row's delete button by swiping. dispatchTouchEvent records where each gesture starts
 * and closes an open row when a touch lands anywhere else. onInterceptTouchEvent and onTouchEvent
 * use startsSwipe to claim horizontal drags on rows that can slide. onTouchEvent then scrolls the
 * row's content and snaps it open or shut on release. openRow is the shared state that names the
 * open row.
 */
package com.cyvizo.runstar.view.deletelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a horizontal swipe to show their delete button, the last
 * child of the row layout. A row opens when swiped past half the button's width; one row is open
 * at a time, and touching another row or closeSlide() closes it. The SwipeItemHandler decides
 * which positions may slide; the DeleteListener hears each opening.
 */
public class DelSlideListView extends ListView {
    DeleteListener deleteListener;
    SwipeItemHandler itemHandler;
    /**
     * The row currently scrolled open, or null; only one row is open at a time.
     */
    private View openRow;
    private View touchRow;
    private int touchPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    /**
     * The row's scrollX at ACTION_DOWN, so a drag on an already open row continues from its open
     * offset.
     */
    private int startScroll;
    private boolean swiping;
    /**
     * True for a gesture that began by closing the open row; every event of that gesture is
     * consumed and reaches no child.
     */
    private boolean swallowing;
    private final int touchSlop;

    public DelSlideListView(Context context) {
        this(context, null);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDeleteListioner(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setSingleTapUpListenner(SwipeItemHandler handler) {
        itemHandler = handler;
    }

    public void closeSlide() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    boolean isOpen() {
        return openRow != null;
    }

    /**
     * The delete button is taken to be the row's last child; a row with fewer than two children
     * has width 0 here and never slides.
     */
    private static int deleteWidth(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    private boolean canSlide(int position) {
        if (position == INVALID_POSITION || touchRow == null || deleteWidth(touchRow) == 0) {
            return false;
        }
        // Header rows are subtracted so the handler sees adapter positions: with one header, list
        // position 3 is item 2.
        return itemHandler == null || itemHandler.isDeletable(position - getHeaderViewsCount());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            swallowing = false;
            touchPosition = pointToPosition((int) downX, (int) downY);
            // pointToPosition gives a position in the whole list, so the first visible position is
            // subtracted to get the index among the children on screen.
            touchRow = touchPosition == INVALID_POSITION ? null
                    : getChildAt(touchPosition - getFirstVisiblePosition());
            startScroll = touchRow == null ? 0 : touchRow.getScrollX();
            if (openRow != null && touchRow != openRow) {
                // A touch elsewhere only closes the open row.
                closeSlide();
                swallowing = true;
            }
        }
        if (swallowing) {
            // Returning true without calling super drops the whole gesture, so the touch that
            // closes a row cannot also click or swipe.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A move starts a swipe only once it passes the touch slop horizontally and is more
        // horizontal than vertical: with a slop of 16, dx 30 and dy 10 starts one, while dx 30 and
        // dy 40 does not.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(dy) && canSlide(touchPosition)) {
            swiping = true;
            if (touchRow instanceof ScrollLinerLayout) {
                ((ScrollLinerLayout) touchRow).setSingleTapUp(false);
            }
        }
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a swipe starts, the list takes the rest of the gesture away from the row's
        // children.
        return startsSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping && !startsSwipe(ev)) {
            return super.onTouchEvent(ev);
        }
        int width = deleteWidth(touchRow);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises scrollX: on a closed row with a 120 px button, a finger
                // moved 50 px left gives x = 50, and the clamp keeps x between 0 and the button
                // width.
                int x = (int) (startScroll + downX - ev.getX());
                touchRow.scrollTo(Math.max(0, Math.min(width, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                if (touchRow instanceof ScrollLinerLayout) {
                    ((ScrollLinerLayout) touchRow).setSingleTapUp(true);
                }
                // Release snaps at half the button width: with 120 px, a scrollX of 61 opens the
                // row and 60 closes it.
                if (touchRow.getScrollX() > width / 2) {
                    touchRow.scrollTo(width, 0);
                    openRow = touchRow;
                    if (deleteListener != null) {
                        // onDelete fires on every release that leaves a row open, including one
                        // that re-opens the row that was already open.
                        deleteListener.onDelete();
                    }
                } else {
                    touchRow.scrollTo(0, 0);
                    // A touch on any other row is swallowed earlier, so touchRow is either the
                    // open row or no row is open; only the open row is forgotten here.
                    if (openRow == touchRow) {
                        openRow = null;
                    }
                }
                break;
        }
        // Every event of a swipe is consumed, so the list does not also scroll or click.
        return true;
    }
}
