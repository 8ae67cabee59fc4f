package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
		
	}
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	// Measure at full content height so the grid can sit inside a scrolling parent.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within a MeasureSpec's size bits. AT_MOST makes
		// GridView measure every row.
		int exp = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		 
		super.onMeasure(widthMeasureSpec, exp);
		
	}
}
