/*
 * ImageView that paints its own placeholder when no drawable is set: a filled circle or rectangle
 * in a colour picked at random from R.array.colors, with the stored letter centred on it in the
 * text colour. initPaints builds both paints once in the constructor, so the background colour
 * stays fixed for the life of the view. setLetter and setTextColor invalidate to redraw, while
 * oval is only read at draw time.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvizo.runstar.R;

import java.util.Random;

public class LetterImageView extends ImageView {
	/**
	 * Opaque white by default, as ARGB with full alpha.
	 */
	private int textColor=0xFFFFFFFF;
    private String letter;
    private boolean oval;
    private Paint bgPaint;
	private Paint textPaint;

    public LetterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();

    }

    private void initPaints() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(randomColor());
	}

    /**
     * @return the letter
     */
    public String getLetter() {
        return letter;
    }

    /**
     * @param letter
     *            the letter to set
     */
    public void setLetter(String letter) {
        this.letter = letter;
        invalidate();
    }
    /**
     * @return the letter color
     */
    public int getTextColor() {
        return textColor;
    }
    /**
     * @param textColor
     *            the letter color to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * @param oval
     *            the oval to set
     */
    public void setOval(boolean oval) {
        this.oval = oval;
    }

    /**
     * @return the oval
     */
    public boolean isOval() {
        return oval;
    }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Drawable drawable = getDrawable();
            if (drawable == null) {
    			// Text size is the canvas height less 8dp of padding at top and bottom; e.g. a
    			// 48px-high canvas at density 2 gives 48 - 2 × 16 = 16px.
    			textPaint.setTextSize(canvas.getHeight() - 2f *getTextPadding());
                if (isOval()) {
                    // The radius is half the shorter side, so the circle fits inside a non-square
                    // view.
                    canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                            Math.min(canvas.getWidth(), canvas.getHeight()) / 2f,
                            bgPaint);
                } else {
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(),
                            bgPaint);
                }

    			Rect textBounds = new Rect();
    			textPaint.getTextBounds(String.valueOf(letter), 0, 1, textBounds);
    			float width = textPaint.measureText(String.valueOf(letter));
                // Horizontal start is half the measured advance width of the whole string left of
                // centre.
                float xBase = (canvas.getWidth() / 2f) - (width / 2);
    			float height = textBounds.height();
    			// The baseline is pushed down by half the bounds height of the first character, so
    			// that glyph's box sits vertically centred.
    			float yBase = (canvas.getHeight() / 2f) + (height / 2);
    			canvas.drawText(String.valueOf(letter), xBase, yBase, textPaint);
            }
        }
    
	private float getTextPadding() {
		return 8 * getResources().getDisplayMetrics().density;
	}
	  /**
	   * A new Random is made on each call. An entry that Color.parseColor cannot read makes it
	   * throw IllegalArgumentException, and an empty array makes nextInt throw.
	   */
	  private int randomColor() {
	        Random rand = new Random();
	        String[] colors = getResources().getStringArray(R.array.colors);
	        return Color.parseColor(colors[rand.nextInt(colors.length)]);
	    }
}
