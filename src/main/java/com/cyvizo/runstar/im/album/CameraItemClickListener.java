package com.cyvizo.runstar.im.album;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

// 拍照：the camera tile starts the camera, whose picture comes back to the album as request 1110
class CameraItemClickListener implements View.OnClickListener {
	final ImageAdapter adapter;

	CameraItemClickListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(adapter.context.getPackageManager()) != null) {
			((Activity) adapter.context).startActivityForResult(intent, 1110);
		} else {
			Toast.makeText(adapter.context, "没有系统相机", Toast.LENGTH_SHORT).show();
		}
	}
}
