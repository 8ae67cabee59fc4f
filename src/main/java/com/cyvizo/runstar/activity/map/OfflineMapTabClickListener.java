/*
 * One click handler is shared by the two tab labels and the search button. The labels move the
 * view pager to page 0 or 1. Search hides the soft keyboard before running the activity's city
 * search.
 */
package com.cyvizo.runstar.activity.map;

import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.AppUtils;

/** 监听tab点击事件，实现点击后切换tab页和查询城市离线地图*/
class OfflineMapTabClickListener implements View.OnClickListener {
	final OfflineMapManagerActivity mapActivity;
	
	OfflineMapTabClickListener(OfflineMapManagerActivity activity) {
		mapActivity=activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_1:
			mapActivity.viewPager.setCurrentItem(0);
			break;
		case R.id.txt_2:
			mapActivity.viewPager.setCurrentItem(1);
			break;

		case R.id.btn_search:
			AppUtils.hideKeyboard(mapActivity);
			mapActivity.searchCity();
			break;
		}
	}
}
