/*
 * Builds an image picker: a GridView backed by AlbumAdapter over the images list, a Spinner of the
 * top-level folders under external storage, and a strip of thumbnails for the selected paths.
 * Every selection passes through toggleListener. This covers grid taps and also the preselected
 * "dataList" paths fed in at start-up. removeSelection undoes one selection in selectedPaths,
 * selectedViews and selectedLayout together. listSubDirectories and listImages walk the file
 * system, and loadImagesAsync hands the loading to LoadImagesTask. The OK button returns
 * selectedPaths, and its label shows the count over maxSelect, e.g. "完成(2/3)" for two picks.
 */
package com.cyvizo.runstar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.FileInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Picks up to three images from the device's folders. Starts with the "dataList" paths selected
 * and returns the selection as "dataList" with RESULT_OK.
 */
public class ImageAblumActivity extends BaseActivity {

	/**
	 * currentDir starts as the external storage root with a trailing "/", and defaultDir is the
	 * DCIM folder inside it.
	 */
	String defaultDir, currentDir;
	BaseAdapter adapter;
	/**
	 * selectedPaths and selectedViews are kept in step: removeSelection drops a path from both and
	 * takes its thumbnail out of selectedLayout.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	ArrayList<String> images = new ArrayList<String>();
	/**
	 * Upper bound shown in the OK label; with two selections the label reads "完成(2/3)".
	 */
	int maxSelect = 3;
	HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();
	LayoutInflater inflater;
	LinearLayout selectedLayout;
	ImageLoader imageLoader;
	TextView okButton;
	ProgressBar progressBar;
	HorizontalScrollView scrollView;
	private ToggleListener toggleListener;

	interface ToggleListener {
		void onToggle(ToggleButton toggleButton, int position, String path, boolean isChecked);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_album);
	}

	@Override
	public void initViews() {
		inflater = LayoutInflater.from(this);
		imageLoader = ImageLoader.getInstance();
		// The trailing "/" lets the folder check below compare getParent() + "/" against this
		// string exactly.
		currentDir = Environment.getExternalStorageDirectory().getPath() + "/";
		defaultDir = currentDir + "DCIM/";
		selectedLayout = (LinearLayout) findViewById(R.id.selectedLayout);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		okButton = (TextView) findViewById(R.id.btn_ok);
		findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("dataList", selectedPaths);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		toggleListener = new ImageSelectListener(this);
		adapter = new AlbumAdapter();
		((GridView) findViewById(R.id.gridView)).setAdapter(adapter);

		ArrayList<FileInfos> dirs = new ArrayList<FileInfos>();
		// The first spinner entry has a name but no path set.
		FileInfos all = new FileInfos();
		all.setFileName("全部图片");
		dirs.add(all);
		// listSubDirectories returns the root and every nested folder. Only folders whose parent
		// is exactly currentDir are kept. With root "/storage/emulated/0/",
		// "/storage/emulated/0/DCIM" is kept, "/storage/emulated/0/DCIM/Camera" is dropped, and so
		// is the root itself, since its parent differs.
		for (String dir : listSubDirectories(new File(currentDir))) {
			File file = new File(dir);
			if (file.getParentFile() != null && (file.getParent() + "/").equals(currentDir)) {
				FileInfos info = new FileInfos();
				info.setFileName(file.getName());
				info.setFilePath(dir);
				dirs.add(info);
			}
		}
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		// Both getView and getDropDownView show getFileName(), so neither the closed spinner nor
		// its drop-down falls back to the item's toString().
		spinner.setAdapter(new ArrayAdapter<FileInfos>(this, android.R.layout.simple_spinner_item, dirs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).getFileName());
				return view;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				return getView(position, convertView, parent);
			}
		});
		spinner.setOnItemSelectedListener(new DirectorySelectListener(this));

		// Each preselected path goes through the same listener as a grid tap, with a throwaway
		// ToggleButton and position -1, since it has no grid cell.
		Bundle extras = getIntent().getExtras();
		ArrayList<String> preselected = extras != null ? extras.getStringArrayList("dataList") : null;
		if (preselected != null) {
			for (String path : preselected) {
				toggleListener.onToggle(new ToggleButton(this), -1, path, true);
			}
		}
		okButton.setText("完成(" + selectedPaths.size() + "/" + maxSelect + ")");
	}

	void loadImagesAsync() {
		new LoadImagesTask(this).execute();
	}

	/** Removes a selected path and its thumbnail; false when the path was not selected. */
	boolean removeSelection(String path) {
		// Removing from the map first both tests whether the path was selected and yields the
		// thumbnail to take out of the strip.
		ImageView view = selectedViews.remove(path);
		if (view == null)
			return false;
		selectedLayout.removeView(view);
		selectedPaths.remove(path);
		okButton.setText("完成(" + selectedPaths.size() + "/" + maxSelect + ")");
		return true;
	}

	/** The directory itself and every directory below it, hidden ones left out. */
	ArrayList<String> listSubDirectories(File dir) {
		ArrayList<String> result = new ArrayList<String>();
		if (dir.isDirectory() && !dir.getName().startsWith(".")) {
			result.add(dir.getPath());
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory())
						result.addAll(listSubDirectories(child));
				}
			}
		}
		return result;
	}

	/** Adds the JPEG and PNG files directly in dir to out. */
	void listImages(File dir, ArrayList<String> out) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			// The name is lower-cased so ".JPG" or ".Png" match too.
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")))
				out.add(file.getPath());
		}
	}

	@Override
	public void onNetworkChanged(boolean isConnected) {
	}

	@Override
	public void onResponse(JSONObject obj, int requestCode, boolean isOk) {
	}

	@Override
	public void onFailure(String errorMessage, int requestCode) {
	}

	class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_album_image, parent, false);
			final String path = images.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle);
			imageLoader.displayImage("file://" + path, image);
			// The recycled row still carries the previous row's listener. Clearing it before
			// setChecked stops the state change for the new path from firing that old listener as
			// if the user had tapped.
			toggle.setOnCheckedChangeListener(null);
			toggle.setChecked(selectedPaths.contains(path));
			toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					toggleListener.onToggle(toggle, position, path, isChecked);
				}
			});
			return convertView;
		}
	}
}
