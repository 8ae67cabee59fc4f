package com.cyvizo.runstar.im;

import android.view.View;

import java.io.File;

class ParentDirClickListener implements View.OnClickListener {

	final FileBrowserActivity activity;

	ParentDirClickListener(FileBrowserActivity mfba) {
		this.activity = mfba;
	}

	@Override
	public void onClick(View v) {
		// Without storage no folder is shown and there is nothing to go up from.
		if (activity.currentDir == null) {
			return;
		}
		// 获取上一级目录的绝对路径
		String parentPath = activity.currentDir.getParent();
		// Navigation stops at the browser's root (the device's storage).
		if (!activity.currentDir.getPath().equals(activity.root.getPath())) {
			activity.scrollPending = true;
			// 显示上一级目录
			activity.showDirectory(new File(parentPath));
		}

	}

}
