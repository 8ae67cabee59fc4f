/*
 * Removes a preselected thumbnail made by showSelectedImages from the strip, then redraws the grid
 * so the matching toggle shows as unchecked.
 */
package com.cyvizo.runstar.im.album;

import android.view.View;

// 已选择照片的点击事件，取消其图片的选中状态
class SelectedImageClickListener implements View.OnClickListener {
    final String path;

	SelectedImageClickListener(AlbumActivity albumActivity, String path) {
        this.albumActivity = albumActivity;
		this.path = path;
	}

	private final AlbumActivity albumActivity;

	public void onClick(View paramView){
	    this.albumActivity.deselectPath(this.path);
	    this.albumActivity.imageAdapter.notifyDataSetChanged();
	}
}
