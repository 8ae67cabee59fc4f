/*
 * Handles confirmation of the offline-map prompt from LocationHelper: it opens
 * OfflineMapManagerActivity for the chosen city and closes the dialog.
 */
package com.cyvizo.runstar.service;

import android.app.Activity;
import android.content.Intent;

import com.cyvizo.runstar.activity.map.OfflineMapManagerActivity;
import com.cyvizo.runstar.view.dialog.ConfirmDialog;

class OfflineMapPromptListener implements ConfirmDialog.ConfirmListener {
	final LocationHelper owner;
	final String cityId;
	final String cityName;

	OfflineMapPromptListener(LocationHelper svc, String cityId, String cityName) {
		super();
		owner = svc;
		this.cityId = cityId;
		this.cityName = cityName;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		// 该城市的离线地图没有下载
		Intent it = new Intent();
		it.putExtra("cityID", cityId);
		it.putExtra("cityName", cityName);
		it.setClass(owner.context, OfflineMapManagerActivity.class);
		((Activity) owner.context).startActivityForResult(it, 100);
		dialog.dismiss();
	}
}
