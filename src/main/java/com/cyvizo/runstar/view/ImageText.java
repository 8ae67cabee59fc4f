/*
 * Compound view that inflates an icon, a label and a small badge text from view_image_text into
 * itself and exposes setters that forward to those three children. Both constructors store the
 * context and call initView, so the child references exist before any setter runs. setChecked
 * flips the selected state of icon and label together, and onInterceptTouchEvent keeps every touch
 * at this layout.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;

public class ImageText extends LinearLayout{
	private Context context = null;
	private ImageView imageView = null;
	private TextView newTipView= null;
	private TextView textView = null;
	public ImageText(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater mInflater = (LayoutInflater)context   
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		// Passing this with attachToRoot true adds the inflated children directly under this
		// LinearLayout, which is why findViewById on this view finds them.
		mInflater.inflate(R.layout.view_image_text, this, true);  
		imageView = (ImageView) findViewById(R.id.image);
		textView = (TextView) findViewById(R.id.text);
		newTipView = (TextView) findViewById(R.id.tv_new_tip);
	}

	public void setNewTipVisible(boolean b){
		// GONE rather than INVISIBLE, so a hidden badge gives up its space in the layout.
		if(b)newTipView.setVisibility(View.VISIBLE);
		else newTipView.setVisibility(View.GONE);
	}
	
	public void setTextColor(int color) {
		this.textView.setTextColor(color);
	}

	public void setImage(int resId) {
		 if (imageView != null) {
           imageView.setImageResource(resId);
       }
	}
	
	public void setBackground(int resId) {
		imageView.setBackgroundResource(resId);
	}
	
	public void setText(String text) {
		 if (textView != null) {
        	textView.setText(text);
        }
	}
	
	// Children never receive touches; the whole view handles them.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
		
	}
	
	/**
	 * Selecting both children at once lets state-based drawables and text colours in the layout
	 * switch together.
	 */
	public void setChecked(boolean b){
		if(b){
			imageView.setSelected(true);
			textView.setSelected(true);
		}else{
			imageView.setSelected(false);
			textView.setSelected(false);
		}
	}

}
