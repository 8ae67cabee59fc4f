/*
 * Reacts to a choice in the image-directory spinner. It points the album activity's defaultDir at
 * the chosen folder, then reloads that folder's images in the background.
 */
package com.cyvizo.runstar.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.im.entity.FileInfos;

/**
 * 图片目录选择事件
 * @ClassName: DirectorySelectListener
 */
class DirectorySelectListener implements AdapterView.OnItemSelectedListener {
	final ImageAblumActivity activity;

	DirectorySelectListener(ImageAblumActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("SdCardPath")
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		FileInfos fi = (FileInfos) parent.getItemAtPosition(position);
		// Position 0 stands for currentDir itself. Any other position appends the entry's file
		// name and a slash: with currentDir "/sdcard/" and name "DCIM", defaultDir becomes
		// "/sdcard/DCIM/".
		if (position == 0) {
			this.activity.defaultDir = this.activity.currentDir;
		} else {
			this.activity.defaultDir = this.activity.currentDir + fi.getFileName() + "/";
		}
		this.activity.loadImagesAsync();
	}

	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
