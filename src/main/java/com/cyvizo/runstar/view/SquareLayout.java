/*
 * Makes a RelativeLayout whose height is forced to equal its measured width, so its content is
 * laid out in a square.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the size the parent offers, or 10 px when the spec is
		// UNSPECIFIED. That width then becomes an exact spec for both axes, so 300 px of width
		// gives 300×300.
		setMeasuredDimension(getDefaultSize(10, widthMeasureSpec),
				getDefaultSize(10, heightMeasureSpec));
		
		int childWidthSize = getMeasuredWidth();
		getMeasuredHeight();
		// 高度和宽度一样
		heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
