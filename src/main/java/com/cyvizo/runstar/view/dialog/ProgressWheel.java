/*
 * Draws a rim circle and a quarter-circle bar inside the padding. While spinning and visible, each
 * onDraw advances the bar and requests the next frame, so spin and stopSpinning only flip the flag
 * and redraw.
 */
package com.cyvizo.runstar.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round spinner: a faint rim and a bar arc that turns while the wheel is visible.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        setBarWidth((int) (3 * getResources().getDisplayMetrics().density));
        setBarColor(0xFF60BE74);
        setRimColor(0x2260BE74);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setBarWidth(int width) {
        barPaint.setStrokeWidth(width);
        rimPaint.setStrokeWidth(width);
        invalidate();
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32 dp each way; resolveSize keeps it unless the parent's spec fixes or caps the
        // size.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the stroke, which is centred on the arc, inside the
        // view.
        float inset = barPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // The 90-degree bar starts at angle - 90, so at angle 0 it runs from the top round to the
        // right.
        canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
        if (spinning && getVisibility() == VISIBLE) {
            // 8 degrees a frame, wrapping at 360: 352 becomes 0. Once the flag is cleared or the
            // view hidden, no further frame is requested and the bar stops where it is.
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
