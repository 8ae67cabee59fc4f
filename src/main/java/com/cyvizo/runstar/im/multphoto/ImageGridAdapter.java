/*
 * Backs the selector's GridView from the activity's images list, resultList, showCamera and mode,
 * shifting positions by one when the camera tile leads. getItem maps a position to a path, or to
 * null for the camera tile, and both getView and the item click listener rely on null meaning that
 * tile.
 */
package com.cyvizo.runstar.im.multphoto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cyvizo.runstar.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The selector's grid: an optional camera tile, then the images with their check marks. */
class ImageGridAdapter extends BaseAdapter {
	final MultiImageSelectorActivity activity;

	ImageGridAdapter(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// With the camera tile shown, 5 images give a count of 6.
		return activity.images.size() + (activity.showCamera ? 1 : 0);
	}

	/** The image path at a grid position, or null for the camera tile. */
	@Override
	public String getItem(int position) {
		if (activity.showCamera) {
			// Position 0 is the camera tile, and position 3 maps to images index 2.
			return position == 0 ? null : activity.images.get(position - 1);
		}
		return activity.images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_image, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		View cameraLabel = convertView.findViewById(R.id.camera_label);
		CheckBox checkmark = (CheckBox) convertView.findViewById(R.id.checkmark);
		String path = getItem(position);
		if (path == null) {
			// A recycled view may still have an image load pending, and cancelling it keeps that
			// picture from landing on the camera tile.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageDrawable(null);
			cameraLabel.setVisibility(View.VISIBLE);
			checkmark.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, image);
			cameraLabel.setVisibility(View.GONE);
			checkmark.setVisibility(activity.mode == MultiImageSelectorActivity.MODE_SINGLE ? View.GONE : View.VISIBLE);
			checkmark.setChecked(activity.resultList.contains(path));
		}
		return convertView;
	}
}
