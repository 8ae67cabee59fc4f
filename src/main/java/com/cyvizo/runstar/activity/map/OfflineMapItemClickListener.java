/*
 * Handles a tap on a downloaded-map row. When that city's download ratio is 100, it acts as if the
 * row's display button had been pressed. Otherwise it shows a toast saying the offline map is not
 * yet fully downloaded.
 */
package com.cyvizo.runstar.activity.map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.cyvizo.runstar.R;

class OfflineMapItemClickListener implements AdapterView.OnItemClickListener {
	final OfflineMapManagerActivity mapActivity;
	
	OfflineMapItemClickListener(OfflineMapManagerActivity activity) {
		mapActivity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageButton display = (ImageButton) view.findViewById(R.id.display);
		// The position indexes the local adapter's element list, so that list must be in the same
		// order as the rows shown.
		MKOLUpdateElement e=mapActivity.localMapAdapter.getElements().get(position);
		/** 判断是否下载完成*/
		if (e.ratio == 100) {
			display.performClick();
		} else {
			mapActivity.contextHelper.toast.showToast("离线地图还未下载完整！");
		}
	}

}
