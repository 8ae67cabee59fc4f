/*
 * Lets the user write a post of text plus up to nine images and send it as one multipart request
 * with command id 502. Picked image paths come back through onActivityResult and feed the grid
 * adapter, which shows them followed by an add cell. The files actually uploaded are those in
 * imageFiles, not imagePaths. compressImages starts a background task that writes into the cache's
 * "thumb" directory. On a successful response, the ';'-joined paths of the uploaded files are
 * saved through the preferences' setBgUrl, and the screen closes with RESULT_OK.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.MultipartRequestParams;
import com.cyvizo.runstar.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BlogNewActivity extends BaseActivity {
	private static final String TAG = BlogNewActivity.class.getName();
	private MyGridView gridView;
	private EditText contentEdit;


	/**
	 * Files sent by submit, one multipart part per file; separate from imagePaths, which only
	 * drives the grid.
	 */
	ArrayList<File> imageFiles = new ArrayList<File>();
	/**
	 * Local paths shown in the grid; the picker result replaces this list wholesale, so
	 * refreshImages must hand the new list to the adapter again.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	private ImageLoader imageLoader;
	/**
	 * The ';'-joined paths of the last submitted files. It is rebuilt only when submit has at
	 * least one image, and it is saved as the background URL on success.
	 */
	private StringBuffer filePaths = new StringBuffer();

	/**
	 * Grid capacity: once imagePaths holds this many entries, the adapter stops showing the add
	 * cell.
	 */
	private int maxImages = 9;

	/**
	 * Request codes matched in onActivityResult: 200 for the picker, 201 for the delete screen.
	 */
	private final int requestSelect = 200;
	private final int requestDelete = 201;
	ImageGridAdapter adapter;
	/**
	 * Index removed from imagePaths when the delete screen returns RESULT_OK; it must point at the
	 * entry that screen was opened for.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_new);
	}

	@Override
	public void initViews() {
		imageLoader = ImageLoader.getInstance();
		contentEdit = (EditText) this.findViewById(R.id.content);
		gridView = (MyGridView) this.findViewById(R.id.gridView);
		
		contextHelper.getRightButton().setOnClickListener(clickListener);
		contextHelper.getRightButton().setImageResource(R.drawable.ic_ok);

		contextHelper.getRightButton().setOnClickListener(clickListener);

		// The adapter receives the same list object as imagePaths, so removals in onActivityResult
		// show after notifyDataSetChanged without another setItems call.
		adapter = new ImageGridAdapter(this);
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
		adapter.setItems(imagePaths);
		gridView.setAdapter(adapter);
	}

	private View.OnClickListener clickListener = new TitleRightClickListener(this);

	@Override
	public void onNetworkChanged(boolean connected) {

	}

	/**
	 * The cache subdirectory "thumb" is resolved on the calling thread and passed to the task,
	 * which then runs on its own thread.
	 */
	public void compressImages() {
		String compressDir = AppUtils.getCacheDirectory(this, "thumb");

		new Thread(new ImageCompressTask(this, compressDir)).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new BlogNewHandler(this);

	
	 /**
	  * Reads the session's username and nickname. If either is null or empty, it hands the content
	  * to sendMessage with code 3 and returns before any network call.
	  */
	 final void  submit() {
		LoginPrefs loginpre = contextHelper.getSession();
		String mobile = loginpre.getUsername();
		String nickname = loginpre.getNickname();
		// Html.toHtml keeps the EditText's styling; the resulting HTML is what the empty check
		// below tests and what the server receives.
		String content = Html.toHtml(contentEdit.getText());
		LogUtil.logError(TAG, "--------------------noteContent--------" + content);
		if(mobile == null || mobile.equals("") || nickname == null || nickname.equals("")){
			sendMessage(content,3);
			return;
		}
		// Empty content sends nothing and only turns the hint red.
		if (content.equals("")) {
			contentEdit.setHintTextColor(Color.RED);
		} else {
			showMessage(getString(R.string.tip_submit));
			MultipartRequestParams params = new MultipartRequestParams();
			params.addParam("mobile", mobile);
			params.addParam("nickName", nickname);
			params.addParam("noteContent", content);
			params.addParam("secret", ApiUrls.accessKey);

			// Each file becomes part "file0", "file1", ... and its path goes into filePaths. For
			// /a.jpg and /b.jpg the result is "/a.jpg;/b.jpg", with no trailing separator.
			int imageCount = imageFiles.size();
			if (imageCount > 0) {
				filePaths = new StringBuffer();
				for (int i = 0; i < imageCount; i++) {
					File file = imageFiles.get(i);
					params.addFile("file" + i, file);
					if (i == imageCount - 1) {
						filePaths.append(file.getPath());
					} else {
						filePaths.append(file.getPath()).append(";");
					}
				}
			}

			contextHelper.sendApiRequest(502,
					params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK. The picker returns its full selection under "select_result",
		// which replaces the previous list instead of adding to it.
		if (requestCode == requestSelect && resultCode == -1) {
			imagePaths = data.getStringArrayListExtra("select_result");
			refreshImages();
		}

		// Removes by index from whichever list imagePaths now refers to; the adapter shares that
		// list, so notifyDataSetChanged alone redraws.
		if (requestCode == requestDelete && resultCode == -1) {
			imagePaths.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	private void refreshImages() {
		adapter.setItems(imagePaths);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the picked images followed by one add cell while fewer than maxImages are picked.
	 */
	public class ImageGridAdapter extends BaseAdapter {

		private Context context;
		private List<String> items = new ArrayList<String>();

		public ImageGridAdapter(Context context) {

			this.context = context;
		}

		public void setItems(List<String> data) {
			items = data;
		}

		/**
		 * Count is the number of images plus the add cell, capped at the limit: null or 0 gives 1,
		 * 3 gives 4, and 9 gives 9 with no add cell.
		 */
		@Override
		public int getCount() {
			if (items != null) {
				if (items.size() == 0) {
					return 1;
				} else if (items.size() == maxImages) {
					return maxImages;
				} else {
					return items.size() + 1;
				}
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {

			if (items != null) {
				if (items.size() == maxImages) {
					return items.get(position);
				}
				if((position - 1) >= 0 && position <= items.size()){
					return items.get(position - 1);
				} else {
					return null;
				}
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh view on every call and ignores convertView. A position equal to
		 * items.size() is the add cell; every lower position shows the image at that index.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder mHolder = new ImageHolder();
			View view = View.inflate(context, R.layout.mult_photo_item_image_list, null);
			mHolder.imageView = (ImageView) view.findViewById(R.id.item_grid_image);

			if (isAddButton(position)) {// 如果是添加按钮
				mHolder.imageView.setImageResource(R.drawable.selector_sports_log_new);
				mHolder.imageView.setBackgroundResource(R.drawable.transparent);
			} else {
				String url = items.get(position);
				showImage(mHolder.imageView, url);
				mHolder.imageView.setBackgroundResource(R.drawable.transparent);
			}

			return view;
		}

		/**
		 * The add button is the cell after the last image; with maxImages images there is none.
		 */
		boolean isAddButton(int position) {
			return position == items.size();
		}

		public class ImageHolder {
			public ImageView imageView;
		}
	}

	private void showImage(ImageView imageView, String url) {
		String path = "file:///" + url;
		imageLoader.displayImage(path, imageView, ImageUtil.createRoundedCachedOptions(R.drawable.default_bg, 0), null);
	}

	/**
	 * Only success is handled: it stores filePaths through setBgUrl, shows the server's "errormsg"
	 * as a toast, and finishes with RESULT_OK. The loading indicator is hidden either way.
	 */
	@Override
	public void onResponse(JSONObject obj, int cmdid, boolean isSuccess) {

		hideLoading();

		if (isSuccess) {

			LogUtil.logError(TAG, filePaths.toString());	
			contextHelper.getPreferences().setBgUrl(filePaths.toString());

			String s = obj.optString("errormsg");
			contextHelper.toast.showToast(s);

			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Hides the loading indicator and shows the message; the screen stays open with its text and
	 * images intact.
	 */
	@Override
	public void onFailure(String msg, int cmdid) {
		hideLoading();
		contextHelper.toast.showToast(msg);
	}
}
