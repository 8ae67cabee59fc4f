/*
 * Holds the pull header's state and its visible height, both set by ZrcListView: setState picks
 * the label and starts or stops the circle, and setVisibleHeight resizes the inner strip that the
 * list row wraps. The strip starts at height 0, so the header takes no room until a pull or a
 * refresh opens it.
 */
package com.cyvizo.runstar.view.listview.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.view.dialog.ProgressWheel;

/**
 * The pull header of a ZrcListView: a circle and a line of text that show the refresh state. Its
 * visible height follows the pull; ZrcListView drives it.
 */
public class ZrcHeaderView extends LinearLayout {
    static final int STATE_IDLE = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;
    static final int STATE_SUCCESS = 4;
    static final int STATE_FAIL = 5;

    private final LinearLayout content;
    private final ProgressWheel circle;
    private final TextView textView;
    /**
     * Full height of the strip, 56 dp; ZrcListView treats a pull reaching it as ready to release
     * and opens the header to it while refreshing.
     */
    private final int contentHeight;
    private int state = STATE_IDLE;

    public ZrcHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        contentHeight = (int) (56 * density);
        // A list row of height 0 would be measured unbounded, so the row wraps an inner strip
        // whose height is the visible part of the header.
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        circle = new ProgressWheel(context);
        int size = (int) (24 * density);
        content.addView(circle, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding((int) (8 * density), 0, 0, 0);
        content.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // AbsListView.LayoutParams with wrapped height, so the row's height follows the strip's.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        setState(STATE_IDLE, null);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setCircleColor(int color) {
        circle.setBarColor(color);
        circle.setRimColor(color & 0x22FFFFFF);
    }

    int getState() {
        return state;
    }

    int getContentHeight() {
        return contentHeight;
    }

    String getText() {
        return textView.getText().toString();
    }

    void setState(int state, String message) {
        this.state = state;
        switch (state) {
            case STATE_PULL:
                textView.setText("下拉刷新");
                break;
            case STATE_RELEASE:
                textView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                textView.setText("正在刷新...");
                break;
            case STATE_SUCCESS:
                textView.setText("刷新成功");
                break;
            case STATE_FAIL:
                // The message is used only for the fail state; null falls back to the default fail
                // label.
                textView.setText(message == null ? "刷新失败" : message);
                break;
            // STATE_IDLE and any unknown state clear the label.
            default:
                textView.setText("");
                break;
        }
        // Only refreshing spins the circle; success and fail leave it still while the result
        // shows.
        if (state == STATE_REFRESHING) {
            circle.spin();
        } else {
            circle.stopSpinning();
        }
    }

    int getVisibleHeight() {
        // Read from the layout params rather than the measured height, so it reflects a height
        // just set, even before layout.
        return content.getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Negative heights clamp to 0: a strip at 10 px given an upward step of -15 gets -5,
        // stored as 0.
        params.height = Math.max(0, height);
        content.setLayoutParams(params);
    }
}
