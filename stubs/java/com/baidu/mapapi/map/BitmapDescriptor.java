// Stand-in for the Baidu map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for the map, here a drawable
 * resource that the map view decodes when it first draws it.
 */
public final class BitmapDescriptor {

	final int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	Bitmap getBitmap(Resources res) {
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(res, resId);
		}
		return bitmap;
	}
}
