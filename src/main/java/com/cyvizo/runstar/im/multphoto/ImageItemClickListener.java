/*
 * Routes grid taps through the adapter's getItem: a null path, the camera tile, opens the camera,
 * and any other path is toggled in the selection.
 */
package com.cyvizo.runstar.im.multphoto;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final MultiImageSelectorActivity activity;

	ImageItemClickListener(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = activity.adapter.getItem(position);
		if (path == null) {
			activity.openCamera();
		} else {
			activity.toggle(path);
		}
	}
}
