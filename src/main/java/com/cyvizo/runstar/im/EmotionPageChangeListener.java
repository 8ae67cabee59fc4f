/*
 * Keeps the emotion panel's page dots in step with the ViewPager. When a page is selected, its dot
 * gets the selected drawable and every other dot gets the empty one; scroll callbacks do nothing.
 */
package com.cyvizo.runstar.im;

import android.support.v4.view.ViewPager;

import com.cyvizo.runstar.R;

class EmotionPageChangeListener implements ViewPager.OnPageChangeListener {
	final EmotionPanel panel;

	EmotionPageChangeListener(EmotionPanel emotionPanel) {
		this.panel = emotionPanel;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		for (int i = 0; i < panel.dots.size(); i++) {
			panel.dots.get(arg0).setBackgroundResource(R.drawable.dot_selected);
			if (arg0 != i)
				panel.dots.get(i).setBackgroundResource(R.drawable.dot_none);

		}
	}
}
