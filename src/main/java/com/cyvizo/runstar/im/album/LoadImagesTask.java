package com.cyvizo.runstar.im.album;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

// 加载照片任务
class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<String>> {
	LoadImagesTask(AlbumActivity albumActivity) {
		super();
		activity = albumActivity;
	}

	final AlbumActivity activity;

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		// Runs on a worker thread and reads cameraDir at that moment.
		return loadPaths(params);
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		showPaths(result);
	}

	protected ArrayList<String> loadPaths(Void... paramVarArgs) {

		ArrayList<String> paths = new ArrayList<String>();
		// All pictures (cameraDir is rootDir) scans the subfolders of rootDir; a chosen folder
		// shows its own pictures.
		ArrayList<String> dirs = new ArrayList<String>();
		if (activity.cameraDir.equals(activity.rootDir)) {
			dirs = activity.listSubDirs(new File(activity.cameraDir));
		} else {
			dirs.add(Environment.getExternalStorageDirectory() + activity.cameraDir);
		}
		System.out.println("cameraDir==================" + activity.cameraDir);
		ArrayList<String> tempList = new ArrayList<String>();
		tempList.addAll(dirs);
		for (int i = 0; i < tempList.size(); i++) {
			File dir = new File(tempList.get(i));
			activity.collectImages(dir, paths);
		}
		return paths;
	}

	protected void showPaths(ArrayList<String> list) {
		// The task may finish after the screen has started closing; the views are not touched
		// then.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		this.activity.progressBar.setVisibility(View.GONE);
		// The adapter holds this same list, so it is refilled in place rather than replaced; entry
		// 0 is the adapter's camera tile and stays.
		this.activity.imagePaths.subList(1, this.activity.imagePaths.size()).clear();
		this.activity.imagePaths.addAll(list);
		this.activity.imageAdapter.notifyDataSetChanged();
	}
}
