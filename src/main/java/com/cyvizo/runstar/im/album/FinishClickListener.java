/*
 * Closes the album when the back button is tapped, without setting a result.
 */
package com.cyvizo.runstar.im.album;

import android.view.View;

//返回按钮监听，关闭页面
class FinishClickListener implements View.OnClickListener {
	final AlbumActivity albumActivity;

	FinishClickListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	public void onClick(View paramView){
	    this.albumActivity.finish();
	}
}
