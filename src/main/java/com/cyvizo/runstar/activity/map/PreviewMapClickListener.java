/*
 * Opens BaseMapActivity to preview a downloaded city. The element's coordinates and a title-bar
 * entity with a preview title and a back label go into the intent's extras.
 */
package com.cyvizo.runstar.activity.map;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.cyvizo.runstar.bean.TitleBarEntity;

/** 预览按钮事件监听*/
class PreviewMapClickListener implements View.OnClickListener {
	final OfflineMapManagerActivity.LocalMapAdapter owner;
	final MKOLUpdateElement element;
	
	PreviewMapClickListener(OfflineMapManagerActivity.LocalMapAdapter owner, MKOLUpdateElement element) {
		this.owner=owner;
		this.element=element;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// "x" carries the longitude and "y" the latitude, so the screen that reads these extras
		// has to take them in that order.
		intent.putExtra("x", element.geoPt.longitude);
		intent.putExtra("y", element.geoPt.latitude);
		intent.putExtra("TB", new TitleBarEntity("离线地图预览", "返回"));
		intent.setClass(owner.activity, BaseMapActivity.class);
		owner.activity.startActivity(intent);
	}
}
