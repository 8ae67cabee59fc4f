/*
 * Pager adapter over a fixed list of views that are already built. Each page's view is added to
 * the ViewPager when it is instantiated and removed when it is destroyed. The view itself is
 * returned as the page key, which is why isViewFromObject compares by identity.
 */
package com.cyvizo.runstar.activity.map;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/** 自定义ViewPagerAdapter*/
public class ViewPagerAdapter extends PagerAdapter {
	
	private ArrayList<View> pages=new ArrayList<View>();	// 界面列表  

	/** 传入参数为View列表*/
	public ViewPagerAdapter(ArrayList<View> list){
		// The given list replaces the empty default by reference, so its size is the page count
		// and later changes to it reach the adapter.
		pages=list;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	/** 向ViewPager中填充数据*/
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pages.get(position));
		return pages.get(position);
	}
	
	/** 获取页面数量*/
	@Override
	public int getCount() { 
		return pages.size();
	}
	
	/** 删除position上的数据*/
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
    }
}
