/*
 * Ends the album screen with RESULT_OK, handing the selected paths back to the screen that started
 * it.
 */
package com.cyvizo.runstar.im.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// 完成按钮监听：returns the chosen pictures as "dataList"
class ConfirmClickListener implements View.OnClickListener {
	final AlbumActivity albumActivity;

	ConfirmClickListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putStringArrayListExtra("dataList", albumActivity.selectedPaths);
		// setResult comes before finish, so the result is already set when the screen closes.
		albumActivity.setResult(Activity.RESULT_OK, data);
		albumActivity.finish();
	}
}
