package com.cyvizo.runstar.im.multphoto;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.cyvizo.runstar.R;

import java.util.ArrayList;

/**
 * 图片选择：picks images of the device (MediaStore) in a grid, the first tile taking a photo when
 * "show_camera" is set. Returns RESULT_OK with the chosen file paths under "select_result".
 * "select_count_mode" 0 returns the first tap at once, 1 lets up to "max_select_count" images be
 * chosen, starting from "default_list".
 */
public class MultiImageSelectorActivity extends Activity {

	static final int MODE_SINGLE = 0;
	static final int REQUEST_CAMERA = 100;
	static final int PERMISSION_IMAGES = 1, PERMISSION_CAMERA = 2;

	boolean showCamera;
	int maxCount, mode;
	final ArrayList<String> images = new ArrayList<String>();
	ArrayList<String> resultList = new ArrayList<String>();
	ImageGridAdapter adapter;
	Button commitButton;
	Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_selector);
		Intent intent = getIntent();
		showCamera = intent.getBooleanExtra("show_camera", true);
		maxCount = intent.getIntExtra("max_select_count", 9);
		mode = intent.getIntExtra("select_count_mode", 1);
		if (intent.hasExtra("default_list")) {
			resultList.addAll(intent.getStringArrayListExtra("default_list"));
		}
		commitButton = (Button) findViewById(R.id.commit);
		commitButton.setOnClickListener(new CommitClickListener(this));
		updateCommitText();
		adapter = new ImageGridAdapter(this);
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ImageItemClickListener(this));

		String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { permission }, PERMISSION_IMAGES);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (requestCode == PERMISSION_IMAGES) {
			// From Android 10 the query needs no permission and lists the app's own pictures.
			if (granted || Build.VERSION.SDK_INT >= 29) {
				loadImages();
			}
		} else if (granted) {
			openCamera();
		}
	}

	/** Lists the device's images, newest first. */
	void loadImages() {
		images.clear();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	/** Adds or removes a path, up to maxCount; in single mode returns it at once. */
	void toggle(String path) {
		if (mode == MODE_SINGLE) {
			resultList.clear();
			resultList.add(path);
			finishWithResult();
			return;
		}
		if (resultList.contains(path)) {
			resultList.remove(path);
		} else if (resultList.size() >= maxCount) {
			Toast.makeText(this, getString(R.string.multi_image_max, maxCount), Toast.LENGTH_SHORT).show();
			return;
		} else {
			resultList.add(path);
		}
		adapter.notifyDataSetChanged();
		updateCommitText();
	}

	void updateCommitText() {
		commitButton.setText(getString(R.string.multi_image_commit, resultList.size(), maxCount));
	}

	void finishWithResult() {
		Intent data = new Intent();
		data.putStringArrayListExtra("select_result", resultList);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Takes a photo into a new MediaStore entry; the camera intent needs the camera permission this app declares. */
	void openCamera() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, PERMISSION_CAMERA);
			return;
		}
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.multi_image_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA || cameraUri == null) {
			return;
		}
		if (resultCode != RESULT_OK) {
			// No photo taken: drop the empty entry.
			getContentResolver().delete(cameraUri, null, null);
			return;
		}
		Cursor cursor = getContentResolver().query(cameraUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				resultList.add(cursor.getString(0));
			}
			cursor.close();
		}
		finishWithResult();
	}
}
