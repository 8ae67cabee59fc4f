/*
 * Starts downloading the offline map for one search-result city by passing its city ID and name to
 * the activity's startDownload.
 */
package com.cyvizo.runstar.activity.map;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

/** 下载按钮监听事件*/
class SearchRecordClickListener implements View.OnClickListener {
	final OfflineMapManagerActivity.SearchResultAdapter owner;
	final MKOLSearchRecord record;
	
	SearchRecordClickListener(OfflineMapManagerActivity.SearchResultAdapter owner, MKOLSearchRecord record) {
		this.owner=owner;
		this.record=record;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.startDownload(record.cityID, record.cityName);
	}
}
