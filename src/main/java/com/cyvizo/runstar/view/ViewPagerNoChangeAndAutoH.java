/*
 * ViewPager that ignores swipes until setScanScroll(true) and takes the height of its tallest
 * child. While scrolling is off, the touch and intercept handlers return false, so gestures pass
 * through instead of turning pages; setCurrentItem still changes pages from code.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 1.默认为不允许滑动
 * 2.可以适应不同高度
 */
public class ViewPagerNoChangeAndAutoH extends ViewPager{
	/**
	 * 设置此属性，表示滑动有效，反之则反
	 */
	private boolean scanScrollEnabled=false;
	public ViewPagerNoChangeAndAutoH(Context context) {
		super(context);
	}
	public ViewPagerNoChangeAndAutoH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置其是否支持滑动
	 * @param scanScrollEnabled
	 */
	public void setScanScroll(boolean scanScrollEnabled){
		this.scanScrollEnabled=scanScrollEnabled;
	}


	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(this.scanScrollEnabled){
			return super.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		int h = 0;  
		// Each child is measured at the pager's width with unbounded height, and the largest
		// height becomes an exact spec; children of 200 and 350 px give a 350 px pager.
		for(int i = 0; i < getChildCount(); i++) {  
			View child = getChildAt(i);  
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));  
			int ch = child.getMeasuredHeight();  
			if(ch>h){
				h=ch;  
			}
		}  
		heightMeasureSpec= MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(this.scanScrollEnabled){
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}



}
