/*
 * Collects a new repair report and posts it as multipart request 201. The report holds the
 * reporter's mobile and nickname, an address chosen through a search screen, a description and
 * photos shown in three preview slots. onCreate starts a location lookup behind a loading tip, and
 * initViews fills the contact fields from the session. onActivityResult feeds picked photos and
 * the chosen place back into the form. submit checks the mobile and the address before building
 * the request, and a successful response returns RESULT_OK so the calling list can reload.
 */
package com.cyvizo.runstar.activity.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.service.LocationHelper;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MultipartRequestParams;
import com.cyvizo.runstar.util.ParseData;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提交报修
 */
public class ReportNew extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = ReportNew.class.getName();
	private ImageView image1, image2, image3;
	private EditText addressEdit;
	private TextView nickNameEdit, telEdit, descriptionEdit, addressLabel;
	private ImageLoader imageLoader;
	private String coordinate;
	String address;
	String nickName;
	private String addressText;

	/**
	 * Last camera photo saved by onActivityResult. Its path is also appended to imagePaths.
	 */
	private File imageFile;
	/**
	 * Files that submit attaches as file0, file1 and so on, in list order.
	 */
	ArrayList<File> imageFiles = new ArrayList<File>();

	private final int maxImages = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextHelper.titleBarEntity = new TitleBarEntity("我要报修", "");
		setContentView(R.layout.activity_report_new);
		initService();
	}

	final void loadUserInfo() {
		// The nickname is read from the street preference. The saved address fills both the
		// visible field and addressText, and submit falls back to addressText when no place was
		// picked.
		nickName = contextHelper.getPreferences().getStreet();
		address = contextHelper.getPreferences().getAddress();
		coordinate = contextHelper.getPreferences().getLocation();
		addressText = contextHelper.getPreferences().getAddress();
		addressEdit.setText(address);
	}

	@Override
	public void initViews() {

		imageLoader = ImageLoader.getInstance();
		ImageView rigthButton = contextHelper.getRightButton();
		rigthButton.setImageResource(R.drawable.ic_ok);
		rigthButton.setOnClickListener(clickListener);

		image1 = (ImageView) findViewById(R.id.img1);
		image2 = (ImageView) findViewById(R.id.img2);
		image3 = (ImageView) findViewById(R.id.img3);

		addressEdit = (EditText) findViewById(R.id.et_address);
		addressLabel = (TextView) findViewById(R.id.lab_addr);
		nickNameEdit = (EditText) findViewById(R.id.et_nickName);
		telEdit = (EditText) findViewById(R.id.et_tel);
		descriptionEdit = (EditText) findViewById(R.id.et_reportDescription);

		image1.setOnClickListener(clickListener);
		image2.setOnClickListener(clickListener);
		image3.setOnClickListener(clickListener);

		telEdit.setText(contextHelper.getSession().getUsername());
		nickNameEdit.setText(contextHelper.getSession().getNickname());

		// The address field cannot be typed into. It changes only through the search screen opened
		// from the label, whose result returns as request 10.
		addressEdit.setFocusable(false);
		addressLabel.setOnClickListener(new SearchAddressClickListener(this));
	}

	@SuppressLint("HandlerLeak")
	final void submit() {
		String tel = telEdit.getText().toString();
		String nickName = nickNameEdit.getText().toString();
		// The checks stop at the first failure and nothing is sent. An invalid mobile is cleared
		// and its hint turns red, and an empty address gets a hint.
		if (!DataUtils.isMobileNumber(tel)) {
			telEdit.setText("");
			telEdit.setHintTextColor(Color.RED);
		} else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			addressEdit.setText("");
			contextHelper.resetViewWithHint(addressEdit, "请填写地址");
		} else {
			String placeId = "";
			// The tag holds the key of a place picked on the search screen. Without a tag, the
			// saved address text is used instead.
			if (addressEdit.getTag() == null) {
				placeId = "";
			} else {
				placeId = (String) addressEdit.getTag();
			}
			String reportDescription = descriptionEdit.getText().toString();
			// This tip is posted before the place check, so the abort branch below must dismiss it
			// with hideLoading.
			sendMessage(getResources().getString(R.string.tip_submit), 2);
			MultipartRequestParams params = new MultipartRequestParams();
			params.addParam("mobile", tel);
			params.addParam("nickName", nickName);

			// For example, with no picked place and an empty saved address, submit posts a message
			// and closes the loading tip without sending anything.
			if (TextUtils.isEmpty(placeId) && TextUtils.isEmpty(addressText)) {
				sendMessage("报修地址未填写", 3);
				hideLoading();
			} else {
				// A picked place takes priority: its ID is sent as placeID and addressText is left
				// out. Otherwise addressText is sent as address.
				if (TextUtils.isEmpty(placeId)) {
					params.addParam("address", addressText);
				} else {
					params.addParam("placeID", placeId);
				}
				params.addParam("reportDescription", reportDescription);
				params.addParam("coordinate", coordinate);
				params.addParam("secret", ApiUrls.accessKey);

				int size = imageFiles.size();
				if (size > 0) {
					// For example, two files become the parts file0 and file1.
					for (int i = 0; i < size; i++) {
						params.addFile("file" + i, imageFiles.get(i));
					}
				}
				LogUtil.logDebug(TAG, addressText + "," + placeId);
				// Request 201 ends in onResponse or onFailure, and both dismiss the submit tip.
				contextHelper.sendApiRequest(201, params);

			}

		}
	}

	/**
	 * 选择图片点击监听
	 */
	private View.OnClickListener clickListener = new ReportNewClickListener(this);

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onNetworkChanged(boolean state) {

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new ReportNewHandler(this);

	/**
	 * Paths shown in the preview slots. A gallery pick replaces the whole list, and a camera shot
	 * appends to it.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();

	public void loadThumbnails() {

		final String cacheDir = AppUtils.getCacheDirectory(this, "thumb");
		// CompressImagesTask runs on a new thread, off the UI thread, with a cache subdirectory
		// named thumb.
		new Thread(new CompressImagesTask(this, cacheDir)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {

			// Request 1 has two outcomes: RESULT_OK with a dataList of paths, or result code 2
			// with a camera bitmap in the data extra.
			if (requestCode == 1) {
				if (resultCode == RESULT_OK) {
					imagePaths = data.getStringArrayListExtra("dataList");

					refreshImages();
				}
				if (resultCode == 2) {

					// 调用相机拍照
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					if (photo != null) {

						imageFile = ImageUtil.saveBitmapToCamera(this, photo);

						// imagePaths is checked for null because a gallery result replaces it with
						// whatever getStringArrayListExtra returned.
						if (imagePaths == null) {
							imagePaths = new ArrayList<String>();
						}
						if (imageFile != null) {
							imagePaths.add(imageFile.getPath());
							refreshImages();
						}
					} else {
						contextHelper.toast.showToast("无法选择图片");
					}

				}
			}
		}
		// The search result's display value fills the address field. Its key becomes the tag that
		// submit sends as placeID.
		if (requestCode == 10) {
			if (data != null) {
				CommonData comData = (CommonData) data
						.getParcelableExtra("Data");
				if (comData != null) {
					addressEdit.setText(comData.getStrValue());
					addressEdit.setTag(comData.getStrKey());
				}
			}
		}
	}

	private void initService() {

		showSubmitTip();
		LocationHelper helper = new LocationHelper(this);
		helper.setCallback(new ReportLocationCallback(this));
		helper.start();

	}

	/**
	 * Fills the three slots from the first three paths. The next free slot then becomes an empty
	 * add button, and any slot after it is hidden. For example, with one path, image1 shows it,
	 * image2 becomes the add button and image3 is hidden. With three or more paths, every slot
	 * shows a photo and no add button remains.
	 */
	private void refreshImages() {

		int size = imagePaths.size();

		for (int i = 0; i < size; i++) {
			LogUtil.logDebug(TAG, imagePaths.get(i));
			if (i == 0) {
				showImage(image1, imagePaths.get(i));
			}
			if (i == 1) {
				showImage(image2, imagePaths.get(i));

			}
			if (i == 2) {
				showImage(image3, imagePaths.get(i));

			}
		}
		if (size == 0) {
			image3.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
			image1.setVisibility(View.VISIBLE);
			image1.setImageResource(0);
			image1.setImageBitmap(null);
			image1.setBackgroundResource(R.drawable.selector_sports_log_new);
		}
		if (size == 1) {
			image3.setVisibility(View.GONE);
			image2.setVisibility(View.VISIBLE);
			image2.setImageResource(0);
			image2.setImageBitmap(null);
			image2.setBackgroundResource(R.drawable.selector_sports_log_new);

		}
		if (size == 2) {
			image3.setVisibility(View.VISIBLE);
			image3.setImageBitmap(null);
			image3.setBackgroundResource(R.drawable.selector_sports_log_new);
			image3.setImageResource(0);
		}

	}

	private void showImage(ImageView image, String path) {
		image.setVisibility(View.VISIBLE);
		imageLoader.displayImage("file://" + path, image);
		image.setMaxHeight(AppUtils.dpToPx(this, 100.0F));
		image.setMaxHeight(AppUtils.dpToPx(this, 100.0F));

	}

	@Override
	public void onResponse(JSONObject response, int requestId, boolean hasData) {

		// Returns early when hasData is false, so only a response with data closes the form.
		if (!hasData)
			return;
		String info = response.optString(ParseData.Base.RP_INFO);

		contextHelper.toast.showWithIcon(info, R.drawable.ic_result_ok);
		hideLoading();
		// ReportListActivity waits for RESULT_OK on request 2 before reloading its list from page
		// 1.
		setResult(RESULT_OK);
		finish();

	}

	@Override
	public void onFailure(String tip, int requestId) {
		hideLoading();
		sendMessage(tip, 5);

	}

}
