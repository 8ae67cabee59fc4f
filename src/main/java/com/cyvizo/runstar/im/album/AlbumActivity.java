/*
 * Lets the user pick up to maxSelect images from folders on external storage and shows the picks
 * in a horizontal strip under the grid. onCreate reads the intent extras, builds the grid, the
 * folder spinner and the strip, then starts LoadImagesTask, which fills imagePaths, the same list
 * the grid adapter holds. selectedPaths is shared with ImageAdapter, which reads it to draw check
 * states. selectedViews maps each picked path to its strip thumbnail, so deselectPath removes both
 * together. okButton goes to ConfirmClickListener, and onActivityResult passes results for request
 * code 1110 back to the caller.
 */
package com.cyvizo.runstar.im.album;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.FileInfos;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册
 */
public class AlbumActivity extends Activity {
	private ImageLoader imageLoader;

	/* 图片网格 */
	private GridView gridView;
	/* 显示所有图片 */
	ImageAdapter imageAdapter;
	/* 图片路径集合 */
	ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * Shown by LoadImagesTask while a folder scan runs and hidden when its results arrive.
	 */
	ProgressBar progressBar;

	private Spinner dirSpinner;
	private FolderAdapter folderAdapter;

	/** 选择好的底部的图片已经在界面上展示部分 */
	LinearLayout selectedLayout;
	/** 选择好的底部的图片已经在界面上展示部分 */
	HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();
	/** 图片展示在下面的paths */
	ArrayList<String> selectedPaths = new ArrayList<String>();

	/**
	 * Its label tracks the pick count as "完成(n/max)" and is rewritten on each add or removal.
	 */
	Button okButton;
	/**
	 * The folder being scanned, relative to external storage. DirSelectedListener rewrites it and
	 * LoadImagesTask reads it, and a value equal to rootDir means all pictures.
	 */
	String cameraDir = "/DCIM";
	/**
	 * Also attached to backButton in initViews.
	 */
	private View.OnClickListener backListener = new FinishClickListener(this);
	private Button backButton;
	/** 水平滚动的容器 */
	HorizontalScrollView scrollView;
	/**  照片最大选择张数，默认3张*/
	int maxSelect=3;

	/** 相册的根目录 */
	String rootDir = cameraDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readIntent goes on to call initViews, which looks views up, so the layout must be set
		// first.
		setContentView(R.layout.activity_album);
		AppUtils.setTransparentStatusBar(this);
		imageLoader = ImageLoader.getInstance();
		readIntent();

	}

	/**
	 * 读取传入的参数
	 */
	private void readIntent() {
		// An empty Bundle stands in when there are no extras, so getInt returns 0 and the default
		// limit is kept.
		Bundle b = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		int num = b.getInt("MAX_SELECT_PIC");
		if (num == 0) {
			// 未传入时使用默认数量
			int defaultMax = maxSelect;
		} else {
			// For example, MAX_SELECT_PIC of 9 raises the limit from 3 to 9.
			maxSelect = num;
		}
		// dataList must replace selectedPaths before initViews, because the adapter and the strip
		// are built around this list object.
		if (b.getSerializable("dataList") != null) {
			selectedPaths = (ArrayList<String>) b.getSerializable("dataList");
		}
		// bindListeners needs imageAdapter, okButton and dirSpinner, which initViews creates.
		initViews();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		// 图片网格
		gridView = (GridView) findViewById(R.id.myGrid);
		// 显示所有图片
		imageAdapter = new ImageAdapter(AlbumActivity.this, imagePaths, selectedPaths);
		gridView.setAdapter(imageAdapter);
		dirSpinner = (Spinner) findViewById(R.id.dir_spinner);
		// The folder list is built from cameraDir, which is still "/DCIM" at this point.
		folderAdapter = new FolderAdapter(loadDirectories(cameraDir));
		dirSpinner.setAdapter(folderAdapter);
		// The task delivers its results later on the main thread, so the views looked up below are
		// set by the time they are used.
		reloadImages();
		selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		okButton = (Button) findViewById(R.id.ok_button);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(backListener);
		// Needs selectedLayout and okButton, which are found just above.
		showSelectedImages();
	}

	/**
	 * 显示选择好的照片
	 */
	private void showSelectedImages() {
		// Adds one 100x100 strip thumbnail for each preselected path. For example, two paths with
		// a limit of 3 give the label "完成(2/3)".
		if (selectedPaths != null) {
			for (String path : selectedPaths) {
				// 动态添加图片
				ImageView im = (ImageView) LayoutInflater.from(this).inflate(R.layout.choose_imageview,
						selectedLayout, false);
				selectedLayout.addView(im);
				selectedViews.put(path, im);
				LocalImageLoader.getInstance(AlbumActivity.this).display(im, path, R.drawable.picture_loading_image, 100, 100);
				// 图片点击事件
				im.setOnClickListener(new SelectedImageClickListener(this, path));
			}
			okButton.setText("完成" + "(" + selectedPaths.size() + "/" + maxSelect + ")");
		}
	}
	/**
	 * 接收返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1110 with data is handled. That data is returned to the caller with
		// the request code as the result code, and the album closes.
		if (1110 == requestCode && data != null) {
			setResult(requestCode, data);
			finish();
		}
	}
	

	private void bindListeners() {
		imageAdapter.setSelectionListener(new ImageToggleListener(this));
		okButton.setOnClickListener(new ConfirmClickListener(this));
		dirSpinner.setOnItemSelectedListener(new DirSelectedListener(this));
	}

	/**
	 * 减选一张图片
	 * 
	 * @param path 图片地址
	 * @return 是否已移除
	 */
	boolean deselectPath(String path) {
		// Returns false and changes nothing when the path is not in the strip. ImageToggleListener
		// uses that false to decide whether to show the limit toast.
		if (selectedViews.containsKey(path)) {
			selectedLayout.removeView(selectedViews.get(path));
			selectedViews.remove(path);
			// Removes only the first matching entry.
			removeFromList(selectedPaths, path);
			okButton.setText("完成" + "(" + selectedPaths.size() + "/" + maxSelect + ")");
			return true;
		}
		return false;
	}

	private void removeFromList(ArrayList<String> list, String path) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(path)) {
				list.remove(i);
				break;
			}
		}
	}

	/**
	 * 重新加载所有照片
	 */
	final void reloadImages() {
		// Each call starts a fresh LoadImagesTask, and the grid is refilled when it finishes.
		AsyncTask<Void, Void, ArrayList<String>> loadImagesTask = new LoadImagesTask(this);
		loadImagesTask.execute();
	}

	/**
	 * 获取要显示的文件夹列表
	 */
	private ArrayList<FileInfos> loadDirectories(String rootDir) {
		// Entry 0 is the all-pictures item carrying cameraDir. Later entries get only a folder
		// name, and DirSelectedListener builds their paths from that name.
		ArrayList<FileInfos> list = new ArrayList<FileInfos>();
		// 相册中的所有图片
		FileInfos fileInfos1 = new FileInfos();
		fileInfos1.setFileName("所有图片");
		fileInfos1.setFilePath(cameraDir);
		list.add(fileInfos1);
		File file = new File(Environment.getExternalStorageDirectory() + rootDir);
		File[] dirs = file.listFiles();
		// listFiles returns null when the folder is missing or unreadable, and then only the
		// all-pictures entry is offered.
		if (dirs == null) {
			return list;
		}
		for (File dir : dirs) {
			// 过滤隐藏文件夹
			if (dir.getName().substring(0, 1).equals(".")) {
				continue;
			}
			if (dir.isDirectory()) {
				FileInfos fileInfos = new FileInfos();
				// Keeps the last path segment. For example, ".../DCIM/Camera" becomes "Camera".
				fileInfos.setFileName(ImageUtil.substringAfterLast(dir.getPath(), "/"));
				list.add(fileInfos);
			}
		}
		return list;
	}

	/**
	 * 子目录
	 */
	ArrayList<String> listSubDirs(File baseDir) {
		// Returns the absolute paths of the non-hidden subfolders of external storage plus
		// baseDir. Files lying directly in baseDir are not included, so all-pictures mode only
		// sees images inside subfolders.
		ArrayList<String> dirList = new ArrayList<String>();
		File base = new File(Environment.getExternalStorageDirectory() + baseDir.getPath());
		if (base.isDirectory()) {
			File[] files = base.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().substring(0, 1).equals(".")) {
					continue;
				}
				File newFile = new File(files[i].getPath());
				if (newFile.isDirectory()) {
					dirList.add(files[i].getPath());
				}
			}
		}
		return dirList;
	}

	/**
	 * 收集目录下的所有图片
	 */
	ArrayList<String> collectImages(File baseDir, ArrayList<String> paths) {
		// Appends to the given list and returns that same list. Only direct children are scanned,
		// with no recursion into subfolders.
		if (baseDir != null) {
			for (File file : baseDir.listFiles()) {
				if (file.isFile() && isImageFile(file.getPath())) {
					paths.add(file.getPath());
				}
			}
		}
		return paths;
	}

	/**
	 * 是否是图片
	 */
	private boolean isImageFile(String filename) {
		// The suffix match is case-sensitive, so "a.JPG" is not treated as an image.
		if (filename.endsWith(".jpg") || filename.endsWith(".bmp") || filename.endsWith(".jpeg")
				|| filename.endsWith(".pjpeg") || filename.endsWith(".gif") || filename.endsWith(".png")) {
			return true;
		}
		return false;
	}

	/**
	 * 相册列表适配器
	 */
	class FolderAdapter extends BaseAdapter {

		private ArrayList<FileInfos> folders;

		public FolderAdapter(ArrayList<FileInfos> folders) {
			this.folders = folders;
		}

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileInfos folder = folders.get(position);
			// A new row is inflated on every call, and convertView is not reused.
			convertView = getLayoutInflater().inflate(android.R.layout.test_list_item, null);
			TextView text = (TextView) convertView.findViewById(android.R.id.text1);
			text.setText(folder.getFileName());
			return convertView;
		}

	}

	@Override
	public void onBackPressed() {
		// Closes without setting a result here.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
