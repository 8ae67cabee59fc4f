/*
 * Serves EmotionPanel's prebuilt GridView pages to the ViewPager. Each page view is also its own
 * key object, so instantiateItem adds and returns the view, isViewFromObject compares by identity,
 * and destroyItem removes the view again. The count follows the live pages list.
 */
package com.cyvizo.runstar.im;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class EmotionPagerAdapter extends PagerAdapter {
	final EmotionPanel panel;

	EmotionPagerAdapter(EmotionPanel emotionPanel) {
		this.panel = emotionPanel;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return panel.pages.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(panel.pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(panel.pages.get(position));

		return panel.pages.get(position);
	}

}
