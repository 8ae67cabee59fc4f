/*
 * A vertical letter index that draws each letter in a fixed-height row and maps a finger's y
 * position back to a letter. onDraw computes totalHeight, and dispatchTouchEvent divides by it, so
 * touch mapping depends on a draw having happened after the latest setB. A change of selection
 * during a drag updates the optional popup TextView and the listener, then redraws with the chosen
 * letter highlighted. Lifting the finger clears the selection and hides the popup.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvizo.runstar.R;

/**
 *
 * 字母索引侧边栏
 *
 */
public class SideBar extends View {
    /**
     * 字母索引联动的TextView  主要用实现显示当前index
     */
    private TextView popupText;
    /** 字母表*/
    private String[] letters = new String[]{};
    /**字母总高度*/
    int totalHeight ;

    /**
     * Optional; it is called only when the touched row changes to a valid index.
     */
    private OnLetterChangedListener listener;
    /**选中的字母索引 */
    private int selectedIndex = -1;

    /** 画笔*/
    private Paint paint = new Paint();
    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置索引悬浮显示的TextView
     * @param view
     */
    public void setTextView(TextView view) {
       this.popupText =  view;
    }

    /**
     * 设置字母表
     * @param source
     */
    public void setB(String[] source){
        // Does not invalidate, so the new letters and the matching totalHeight appear only on the
        // next draw; selectedIndex is kept as it was.
        letters = source;
    }

    public Paint getPaint(){
        return paint;
    }
    @Override
    public void onDraw(Canvas canvas) {
        //调用父类的方法
        super.onDraw(canvas);
        //获取视图的高度
        getHeight();
        //获取视图的宽度
        int width = getWidth();
        // The paint is set up again on every draw because it is reset at the end of each one.
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
        paint.setTextSize(20);
        Paint.FontMetrics fontMetrics =  paint.getFontMetrics();
        //获取字符串的高度
        final int strHeight = (int) (fontMetrics.bottom - fontMetrics.top) + 2;
         // Each row is the font's full height plus 2 px. For example, if bottom minus top is 23.4,
         // strHeight is 23 + 2 = 25, and 26 letters give a totalHeight of 650.
         totalHeight = letters.length * strHeight;
        for (int i = 0; i < letters.length; i++) {
            if(i == selectedIndex){
                paint.setColor(getResources().getColor(R.color.title_bar_bg));
                paint.setFakeBoldText(true);
            }else{
                paint.setColor(Color.GRAY);
                paint.setFakeBoldText(false);
            }
            // Centers each letter horizontally by its measured width.
            final float xPos = (width-paint.measureText(letters[i])) / 2;
            // The baseline sits at the bottom of row i, so row 0 is drawn with a baseline at 25
            // when strHeight is 25.
            final float yPos = strHeight * i + strHeight;
            float mHeight;
            mHeight=(getHeight()-yPos) / 2;
            if(i==letters.length-1){
            }
            canvas.drawText(letters[i], xPos, yPos, paint);
        }

        // Clears color, bold and size, which also affects the Paint returned by getPaint.
        paint.reset();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y=event.getY();
        final int oldSelectedIndex= selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // Scales y over the drawn letter block. With totalHeight 650 and 26 letters, y = 100 gives
        // (100 / 650) * 26 = 4, so letters[4]. A y below the last row gives an index past the end,
        // which the range check below ignores.
        final int selected = (int) ((y / totalHeight)*letters.length);
        switch (action){
            // Only ACTION_UP resets; ACTION_CANCEL falls into the default branch and keeps the
            // selection.
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex=-1;
                invalidate();
                if(popupText !=null){
                    popupText.setVisibility(INVISIBLE);
                }
                break;
            // Covers down, move and any other action. The pressed background is set on each event,
            // but listener and popup updates happen only when the index changes and is in range.
            default:
                setBackgroundResource(R.drawable.sidebar_background);
                if(oldSelectedIndex!=selected){
                    if(selected>=0&&selected<letters.length){
                        if (listener != null) {
                            listener.setTitle(letters[selected]);
                        }

                        if(popupText !=null) {
                            popupText.setText(letters[selected]);
                            popupText.setVisibility(VISIBLE);
                        }
                        selectedIndex =selected;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every event, so the whole gesture keeps arriving here.
        return true;
    }
    /**
     * 面板上滑动手指点击的监听器
     */
    public interface OnLetterChangedListener{
        void setTitle(String title);
    }

    /**
     * 向外公开的方法
     * @param listener
     */
   public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener){
       this.listener = listener;
   }

}
