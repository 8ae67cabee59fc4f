/*
 * Pager adapter over a fixed list of prebuilt views, one page per view. instantiateItem adds the
 * view for a position to the ViewPager and returns that view as the page key. That is why
 * isViewFromObject compares by identity. destroyItem detaches the same view again when its page
 * leaves the window. Saving and restoring state do nothing.
 */
package com.cyvizo.runstar.activity.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class OrderPagerAdapter extends PagerAdapter {

	private List<View> views = null;
	private Context context;

	public OrderPagerAdapter(List<View> views, Context context) {
		super();
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
   	@Override
   	public void destroyItem(View container, int position, Object object) {
   		((ViewPager)container).removeView(views.get(position));
   	}

  	@Override
   	public Object instantiateItem(View container, int position) {
  		((ViewPager)container).addView(views.get(position),0);
  		return views.get(position);
   	}

  	@Override
  	public void restoreState(Parcelable state, ClassLoader loader) {
  	}

   	@Override
  	public Parcelable saveState() {
  		return null;
  	}

   	@Override
  	public void startUpdate(View container) {
  	}

   	@Override
   	public void finishUpdate(View container) {
   	}
}
