/*
 * Pager adapter over a fixed list of prebuilt views. Unlike OrderPagerAdapter, it never detaches a
 * page, because destroyItem is empty and an added view stays attached to the pager. The view
 * itself is the page key, matched by identity in isViewFromObject. The Context argument is
 * accepted but not stored.
 */
package com.cyvizo.runstar.activity.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * viewpager适配器
 * @ClassName: ViewPagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views = null;

	public ViewPagerAdapter(List<View> views, Context context) {
		super();
		this.views = views;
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
   	}

  	@Override
   	public Object instantiateItem(View container, int position) {
  		// If addView throws, for example because a view from an earlier pass is still attached,
  		// that position's view is returned as it is.
  		try {
  			((ViewPager)container).addView(views.get(position),0);
		} catch (Exception e) {
			// Both paths return the same view, so the pager gets a matching key whether or not
			// addView succeeded.
			return views.get(position);
		}
  		
  		return views.get(position);
   	}

  	@Override
  	public void restoreState(Parcelable state, ClassLoader loader) {
  	}

   	@Override
  	public Parcelable saveState() {
  		// No state is saved, and restoreState ignores whatever it is given.
  		return null;
  	}

   	@Override
  	public void startUpdate(View container) {
  	}

   	@Override
   	public void finishUpdate(View container) {
   	}
}
