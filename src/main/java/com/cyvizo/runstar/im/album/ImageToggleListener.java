/*
 * Applies grid toggle changes to the activity's selection. When below the limit, a checked image
 * gets a strip thumbnail and is added to selectedPaths, and an unchecked one is removed through
 * deselectPath. When at the limit, the toggle is reset and the path is removed if it was selected,
 * and a toast is shown otherwise.
 */
package com.cyvizo.runstar.im.album;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyvizo.runstar.R;

// 照片的选择事件监听
class ImageToggleListener implements ImageAdapter.SelectionCallback {
	ImageToggleListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	final AlbumActivity albumActivity;

	public void onSelectionChanged(ToggleButton button, int position, String path, boolean checked) {
		// 选择事件
		if (this.albumActivity.selectedPaths.size() >= albumActivity.maxSelect) {
			button.setChecked(false);
			if (!this.albumActivity.deselectPath(path)) {
				Toast.makeText(this.albumActivity, "只能选择"+albumActivity.maxSelect+"张图片",Toast.LENGTH_SHORT).show();
			}
		} else if (checked) {
			// A path already in the strip is not added twice.
			if (!this.albumActivity.selectedViews.containsKey(path)) {
				// 动态添加图片
				ImageView convertView = null;
				convertView = (ImageView) LayoutInflater.from(
						this.albumActivity).inflate(R.layout.choose_imageview,
						this.albumActivity.selectedLayout, false);
				this.albumActivity.selectedLayout.addView(convertView);
				// 滚动到新添加的图片
				convertView.postDelayed(new ScrollToEndRunnable(this), 100L);
				albumActivity.selectedViews.put(path, convertView);
				albumActivity.selectedPaths.add(path);
				LocalImageLoader.getInstance(this.albumActivity).display(convertView, path, R.drawable.picture_loading_image, 100, 100);
				// The strip thumbnail keeps this toggle so that tapping the thumbnail can uncheck
				// it.
				convertView.setOnClickListener(new DeselectClickListener(this, button, path));
				albumActivity.okButton.setText("完成" + "("
								+ albumActivity.selectedPaths.size()
										+ "/" + albumActivity.maxSelect + ")");
			}
		} else {
			albumActivity.deselectPath(path);
		}

	}

}
