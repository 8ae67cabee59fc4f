/*
 * Handles taps in the file browser list, where the tapped position indexes activity.files. A
 * folder opens in place after the tapped position is saved in scrollPosition. A file ends the
 * browser with RESULT_OK and the File as a serializable "file" extra, which the caller receives in
 * onActivityResult.
 */
package com.cyvizo.runstar.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {

	final FileBrowserActivity activity;

	FileItemClickListener(FileBrowserActivity mfba) {
		this.activity = mfba;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 用户单击了文件或目录
		// 获取用户单击的列表项所对应的文件或文件夹
		File file = activity.files[position];
		Log.i("test", file.getName());
		// 如果用户单击的是一个文件夹，则继续显示文件夹中的内容
		if (file.isDirectory()) {
			// 获得用户点击项的索引
			activity.scrollPosition = position;
			// 显示子目录
			activity.showDirectory(file);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("file", file);
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}

	}

}
