/*
 * Lets a merchant handle a repair by writing a description and adding up to three photos. Picked
 * or captured images come back through onActivityResult into imagePaths, and refreshImages shows
 * them in three fixed slots. submit sends the description, the repairID and the files in
 * photoFiles as multipart request 302. A successful reply ends the screen with RESULT_OK, which
 * makes RepairListDetailActivity reload the repair. The right title-bar button and all three image
 * slots share one RepairNewClickListener.
 */
package com.cyvizo.runstar.activity.merchants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MultipartRequestParams;
import com.cyvizo.runstar.util.ParseData;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class RepairNew extends BaseActivity {
	
	protected static final String TAG = RepairNew.class.getName();
	private ImageView firstImage;
	
	private ImageLoader imageLoader;
	private ImageView thirdImage;
	private TextView descriptionEdit;
	private ImageView secondImage;
	
	private File photoFile;
	/**
	 * The files that submit uploads as file0, file1 and so on. They are not filled from imagePaths
	 * within the methods shown here.
	 */
	ArrayList<File> photoFiles = new ArrayList<File>();

	/**
	 * One listener serves the OK button and the three image slots.
	 */
	private View.OnClickListener clickListener=new RepairNewClickListener(this);
	private String repairId;

	/**
	 * RepairNewHandler receives the codes passed to sendMessage, such as 4 for the missing-id
	 * error and 2 for the loading tip.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RepairNewHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextHelper.titleBarEntity = new TitleBarEntity("处理报修", "");
		setContentView(R.layout.activity_repair_new);
		
		repairId=getIntent().getStringExtra("repairID");
		// An empty id is reported with code 4, but onCreate does not return early here.
		if(TextUtils.isEmpty(repairId)){
			sendMessage("无法完成请求(YT50)", 4);
		}
	}

	/**
	 * Paths of the images chosen so far, in slot order.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	
	@Override
	public void initViews() {
		imageLoader = ImageLoader.getInstance();
		
		ImageView btn_right = contextHelper.getRightButton();
		btn_right.setImageResource(R.drawable.ic_ok);
		btn_right.setOnClickListener(clickListener);
		
		firstImage = (ImageView) findViewById(R.id.img1);
		secondImage = (ImageView) findViewById(R.id.img2);
		thirdImage = (ImageView) findViewById(R.id.img3);
		
		descriptionEdit = (EditText) findViewById(R.id.et_repairDescription);
		
		firstImage.setOnClickListener(clickListener);
		secondImage.setOnClickListener(clickListener);
		thirdImage.setOnClickListener(clickListener);
	}
	
	public void searchButtonProcess(View v) {
	}

	/**
	 * When the description is empty, the field is reset and no request is sent. Otherwise request
	 * 302 is sent and onResponse finishes the screen.
	 */
	@SuppressLint("HandlerLeak") final void submit() {
		String description = descriptionEdit
				.getText().toString();

		 
		MultipartRequestParams params = new  MultipartRequestParams();
		if (TextUtils.isEmpty(description)) {
			contextHelper.resetView(descriptionEdit);
		}else {//提交修改
			params.addParam("repairID", repairId);
			params.addParam("repairDescription", description);
			// Each photo goes under its own part name. For example, two files are sent as "file0"
			// and "file1".
			int photoCount = photoFiles.size();
			if (photoCount > 0) {
				for (int i = 0; i < photoCount; i++) {
					params.addFile("file" + i, photoFiles.get(i));
				}
			}
			// Code 2 shows the tip_submit text as a loading tip until onResponse or onFailure
			// hides it.
			sendMessage(getResources().getString(R.string.tip_submit), 2);//loading
			contextHelper.sendApiRequest(302, params);//提交修改
		}
		

	}

	/**
	 * Image compression runs on a new background thread. ImageCompressTask gets the "thumb" cache
	 * directory as its working folder.
	 */
	public void startThumbnailTask() {
		String directory = AppUtils.getCacheDirectory(this, "thumb");
		new Thread(new ImageCompressTask(this, directory)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 1 that carry data are handled.
		if (data==null||requestCode!=1){
			return ;
		}
		
		if (resultCode==RESULT_OK){
			// A gallery pick (RESULT_OK) replaces the whole path list with the "dataList" extra.
			imagePaths = data.getStringArrayListExtra("dataList");
			refreshImages();
		}
		
		
		// Result code 2 carries a camera bitmap under "data". It is saved to a file, and that
		// file's path is appended to the list.
		if (resultCode==2) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
	
				photoFile = ImageUtil.saveBitmapToCamera(this,bitmap);
		
				// The list can be null here if an earlier "dataList" extra was missing.
				if (imagePaths == null) {
					imagePaths = new ArrayList<String>();
				}
				if (photoFile != null) {
					imagePaths.add(photoFile.getPath());
					refreshImages();
				}
			}else{
				contextHelper.toast.showToast("无法选择图片");
			}
		}
		
	}

	/**
	 * Shows the selected images and the slot for the next one.
	 */
	private void refreshImages() {
		// For example, one path shows the image in the first slot. The second slot becomes an
		// empty add slot with the selector background, and the third stays hidden. With three or
		// more paths no add slot is set up.
		int photoCount = imagePaths.size();
		for (int i = 0; i < photoCount; i++) {
			LogUtil.logError(TAG, imagePaths.get(i));
			if (i==0) {
				showImage(firstImage, imagePaths.get(i));
			}
			if (i==1) {
				showImage(secondImage, imagePaths.get(i));
			}
			if (i==2) {
				showImage(thirdImage, imagePaths.get(i));
			}
		}
		
		// With no images, the first slot is cleared and serves as the add button, and the other
		// two are hidden.
		if (photoCount==0) {
			thirdImage.setVisibility(View.GONE);
			secondImage.setVisibility(View.GONE);
			firstImage.setVisibility(View.VISIBLE);
			firstImage.setImageResource(0);
			firstImage.setImageBitmap(null);
			firstImage.setBackgroundResource(R.drawable.selector_sports_log_new);
		}
		if (photoCount==1) {
			thirdImage.setVisibility(View.GONE);
			secondImage.setVisibility(View.VISIBLE);
			secondImage.setImageResource(0);
			secondImage.setImageBitmap(null);
			secondImage.setBackgroundResource(R.drawable.selector_sports_log_new);
		}
		if (photoCount==2) {
			thirdImage.setVisibility(View.VISIBLE);
			thirdImage.setImageBitmap(null);
			thirdImage.setBackgroundResource(R.drawable.selector_sports_log_new);
			thirdImage.setImageResource(0);
		}
	}

	private void showImage(ImageView imageView, String path) {
		imageView.setVisibility(View.VISIBLE);
		imageLoader.displayImage("file://" + path, imageView);
		// Caps each shown image at 100 dp high.
		imageView.setMaxHeight(AppUtils.dpToPx(this,100));
		imageView.setMaxHeight(AppUtils.dpToPx(this,100));
	}

	@Override
	public void onResponse(JSONObject json, int api, boolean success) {
		if (success) {
			String info = json.optString(ParseData.Base.RP_INFO);
			contextHelper.toast.showWithIcon(info, R.drawable.ic_result_ok);
			hideLoading();
			// RESULT_OK is what makes the calling detail screen load the repair again.
			setResult(RESULT_OK);
			finish();//提交修改命令成功则退出
		}
	}
	@Override
	public void onFailure(String msg, int api) {
		// A failed submit only closes the loading tip. The screen stays open so the user can
		// retry.
		hideLoading();
	}

	@Override
	public void onNetworkChanged(boolean isOnline) {
		
	}
}
