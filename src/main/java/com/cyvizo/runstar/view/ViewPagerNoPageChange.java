/*
 * ViewPager whose paging by touch stays off until setScanScroll(true). While the flag is false,
 * both onTouchEvent and onInterceptTouchEvent return false, so swipes are not taken by the pager
 * and pages do not turn. setCurrentItem and scrollTo only pass through, so pages can still be
 * changed from code whatever the flag says.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerNoPageChange extends ViewPager{

	/**
	 * 设置此属性，表示滑动有效，反之则反
	 */
	private boolean scanScrollEnabled= false;
	
	public ViewPagerNoPageChange(Context context) {
		super(context);
		
		
	}
	
	public ViewPagerNoPageChange(Context context, AttributeSet attrs) {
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
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(this.scanScrollEnabled){
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}
	
	
}
