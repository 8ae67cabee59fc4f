/*
 * Opens the image pager for one row's images. The listener keeps the row's list of image paths
 * and, on a click, starts ImagePagerActivity from the adapter's activity with that list in the
 * extras.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

	ArrayList images;
	final RepairListActivity.RepairAdapter adapter;

	ImageClickListener(RepairListActivity.RepairAdapter repairAdapter,
			ArrayList imageLists) {
		super();
		this.adapter = repairAdapter;
		this.images = imageLists;
	}

	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		// ImagePagerActivity reads the list under this "IMAGES_URLS" key.
		bundle.putStringArrayList("IMAGES_URLS", images);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(adapter.activity, ImagePagerActivity.class);
		adapter.activity.startActivity(intent);

	}
}
