/*
 * Resumes one city's download by calling the activity's startDownload, the same path that new
 * downloads from search results use. It then hides the row's start button and shows pause,
 * reversing PauseDownloadClickListener.
 */
package com.cyvizo.runstar.activity.map;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/** 继续下载按钮事件监听，点击后开始下载，去掉开始按钮，添加暂停按钮*/
class ResumeDownloadClickListener implements View.OnClickListener {
	final OfflineMapManagerActivity.LocalMapAdapter owner;
	final MKOLUpdateElement element;
	final OfflineMapManagerActivity.LocalMapAdapter.LocalMapViewHolder holder;
	
	ResumeDownloadClickListener(OfflineMapManagerActivity.LocalMapAdapter owner, MKOLUpdateElement element, OfflineMapManagerActivity.LocalMapAdapter.LocalMapViewHolder holder) {
		this.owner=owner;
		this.element=element;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.startDownload(element.cityID, element.cityName);
		holder.startButton.setVisibility(View.GONE);
		holder.pauseButton.setVisibility(View.VISIBLE);
	}
}
