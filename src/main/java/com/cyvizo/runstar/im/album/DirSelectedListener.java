package com.cyvizo.runstar.im.album;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.im.entity.FileInfos;

//文件夹选择监听
class DirSelectedListener implements AdapterView.OnItemSelectedListener {
	DirSelectedListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	private final AlbumActivity albumActivity;

	@SuppressLint("SdCardPath") public void onItemSelected(AdapterView<?> precent, View drView, int pos, long id) {
        FileInfos local = (FileInfos)precent.getItemAtPosition(pos);
        // Position 0 is the all-pictures entry and scans from rootDir. Other entries append "/",
        // the folder name and a trailing "/". Every selection starts a new load.
        if (pos == 0) {
            this.albumActivity.cameraDir = this.albumActivity.rootDir;
        } else {
            this.albumActivity.cameraDir = this.albumActivity.rootDir + "/" + local.getFileName() + "/";
        }
        this.albumActivity.reloadImages();
    }

    public void onNothingSelected(AdapterView<?> precent) {
    }
}
