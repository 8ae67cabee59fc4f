/*
 * Pauses one city's offline download through the activity's offline-map object and shows a short
 * toast naming the city. It then swaps the row's buttons so start is visible and pause is gone.
 * This is the exact reverse of what ResumeDownloadClickListener does, so the row always shows one
 * of the two buttons.
 */
package com.cyvizo.runstar.activity.map;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/** 暂停按钮点击事件，点击后暂停下载，去掉暂停按钮，添加开始按钮*/
class PauseDownloadClickListener implements View.OnClickListener {
	final OfflineMapManagerActivity.LocalMapAdapter owner;
	final MKOLUpdateElement element;
	final OfflineMapManagerActivity.LocalMapAdapter.LocalMapViewHolder holder;
	
	PauseDownloadClickListener(OfflineMapManagerActivity.LocalMapAdapter owner, MKOLUpdateElement element, OfflineMapManagerActivity.LocalMapAdapter.LocalMapViewHolder holder) {
		this.owner=owner;
		this.element=element;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.offlineMap.pause(element.cityID);
		Toast.makeText(owner.activity, "已停止下载地图: " + element.cityName, Toast.LENGTH_SHORT).show();
		holder.startButton.setVisibility(View.VISIBLE);
		holder.pauseButton.setVisibility(View.GONE);
	}
}
