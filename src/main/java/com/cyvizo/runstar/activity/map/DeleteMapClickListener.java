/*
 * Removes one city's offline map when its delete button is clicked, using the city ID from the
 * element captured with the row. It then asks the activity to rebuild the download list so the
 * deleted row disappears.
 */
package com.cyvizo.runstar.activity.map;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/** 删除按钮事件监听*/
class DeleteMapClickListener implements View.OnClickListener {
	final OfflineMapManagerActivity.LocalMapAdapter owner;
	final MKOLUpdateElement element;
	
	DeleteMapClickListener(OfflineMapManagerActivity.LocalMapAdapter owner, MKOLUpdateElement element) {
		this.owner=owner;
		this.element=element;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.offlineMap.remove(element.cityID);
		owner.activity.refreshDownloadList();				//刷新下载管理列表
	}
}
