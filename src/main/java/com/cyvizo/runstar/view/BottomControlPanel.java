/*
 * Builds a row of ImageText tabs from a list of NavMenuData, one per entry, and keeps them in tabs
 * so a tab's tip can later be toggled by position. Each tab gets a TabClickListener bound to this
 * panel. setBottomCallback stores the TabSelectListener that the panel holds.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvizo.runstar.bean.NavMenuData;

import java.util.ArrayList;

public class BottomControlPanel extends LinearLayout {
	
	TabSelectListener callback = null;
	ArrayList<ImageText> tabs = new ArrayList<ImageText>();
	
	public BottomControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/**
	 * Toggles the new-tip marker, not the checked state. index must be a position created by
	 * setMenus, or get throws.
	 */
	public void setTabChecked(int index,boolean isChecked){	
		tabs.get(index).setNewTipVisible(isChecked);
	}

	public void setMenus(ArrayList<NavMenuData> menus) {
		int count = menus.size();
		int index = 0;
		NavMenuData tempData;
		ImageText imageText = null;
		// One params object serves every tab, and each tab has weight 1.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,1);
		for (; index < count; index++) {
			tempData = menus.get(index);
			imageText = new ImageText(this.getContext());
			imageText.setTag(index);
			imageText.setBackground(tempData.getIntkey());
			imageText.setText(tempData.getValue());
			imageText.setLayoutParams(params);
			// Only the first tab starts checked.
			if (index == 0) {
				imageText.setChecked(true);
			} else {
				imageText.setChecked(false);
			}
			imageText.setOnClickListener(new TabClickListener(this));
			// Tabs are appended, not replaced, so a second call adds more tabs whose tags start
			// again at 0.
			tabs.add(imageText);
			this.addView(imageText);
		}
	}
	
	public void setBottomCallback(TabSelectListener callback) {
		this.callback = callback;
	}

	/**
	 * Panel接口类
	 */
	public interface TabSelectListener {
		void onTabSelected(int index);
	}
}
