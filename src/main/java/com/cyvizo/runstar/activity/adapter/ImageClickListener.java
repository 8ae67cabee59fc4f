/*
 * Opens ImagePagerActivity at the tapped grid image, passing the adapter's whole URL list and the
 * tapped index as intent extras.
 */
package com.cyvizo.runstar.activity.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;

class ImageClickListener implements View.OnClickListener {
	final ImageGridAdapter outer;

	ImageClickListener(ImageGridAdapter outer) {
		this.outer = outer;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		// The index comes from the Integer tag that ImageGridAdapter.getView sets on every image
		// view.
		int position = (Integer) view.getTag();

		Bundle data = new Bundle();
		data.putStringArrayList("IMAGES_URLS", this.outer.imageUrls);
		// The index travels as a string under IMAGES_POSITION, so the receiver has to parse it
		// back into a number.
		data.putString("IMAGES_POSITION", position + "");
		intent.putExtras(data);
		intent.setClass(this.outer.context, ImagePagerActivity.class);
		this.outer.context.startActivity(intent);
	}
}
