/*
 * Lets the signed-in user edit their profile card and avatar. onCreate calls loadUserInfo, which
 * shows the current avatar and starts a background card fetch; it relies on mobile and headImage
 * already being set by initViews. setSpeciality takes a comma-separated speciality string and
 * marks matching items in the grid. For the avatar, the lay_pic click opens a selection dialog,
 * and takePhoto starts a camera capture. onActivityResult passes the capture to the system crop
 * activity, then shows the cropped file and uploads it on a worker thread. The btn_right click
 * calls submitInfo, which validates the form, builds a UserCard and starts a background card
 * update.
 */
package com.cyvizo.runstar.activity.user;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.SelectListDialog;
import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.im.net.BackgroundRequests;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.view.MyGridView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户信息设置
 * 
 */
public class MyInfoEditActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MyInfoEditActivity.class.getName();

	private MyGridView specGridView;
	private SpecialityAdapter specialityAdapter;

	EditText nickEdit, emailEdit;
	private TextView mobileText, specText;
	RadioButton sexManButton, sexWomanButton;
	ImageView headImage;
	/**
	 * picPath is replaced in initViews by the crop output path and later by the path the crop
	 * activity reports.
	 */
	private String nickName, picPath = "";
	String mobile;
	/**
	 * photoFile is kept as a field because onActivityResult needs it to start cropping after the
	 * camera returns.
	 */
	private File photoDir, photoFile; // 头像存储路径
	/**
	 * Passed as the request type to BackgroundRequests.startFetchCard in loadUserInfo; updateType
	 * is passed to startUpdateCard in submitInfo.
	 */
	private int fetchType = 1; // 获取用户名片
	private int updateType = 2; // 更新用户名片

	/**
	 * onActivityResult switches on these two codes to tell a camera result from a crop result.
	 */
	private final int cameraRequestCode = 0;
	private final int cropRequestCode = 1;
	/**
	 * Sent as both outputX and outputY to the crop activity, so the cropped avatar is square at
	 * this size.
	 */
	private final int avatarSize = 120; // 圖片大小

	/**
	 * uploadAvatar sends message 4 here when it has no path; AvatarUploadTask receives this
	 * activity on its worker thread.
	 */
	Handler handler = new AvatarUploadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though nickEdit can take
		// focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_user_info_edit);
		loadUserInfo();
	}

	@Override
	public void initViews() {
		// 初始化头像目录
		photoDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

		contextHelper.titleBar.setTitleAndBack("我的资料", "", -1);
		// The session username serves as the jid in the card, the avatar file name and the key for
		// the avatar URL.
		mobile = contextHelper.getSession().getUsername();
		nickName = contextHelper.getSession().getNickname();

		contextHelper.getRightButton().setImageResource(R.drawable.ic_ok);
		contextHelper.getRightButton().setVisibility(View.VISIBLE);
		contextHelper.getRightButton().setOnClickListener(this);

		findViewById(R.id.lay_pic).setOnClickListener(this);

		specGridView = (MyGridView) findViewById(R.id.speGridView);

		nickEdit = (EditText) findViewById(R.id.et_nick);
		mobileText = (TextView) findViewById(R.id.tv_mobile);
		headImage = (ImageView) findViewById(R.id.iv_header);
		emailEdit = (EditText) findViewById(R.id.et_email);
		specText = (TextView) findViewById(R.id.tv_spe);
		sexManButton = (RadioButton) findViewById(R.id.sex_man);
		sexWomanButton = (RadioButton) findViewById(R.id.sex_woman);

		mobileText.setText(mobile);
		nickEdit.setText(nickName);

		specText.setOnClickListener(this);

		// The grid shows every speciality from the string array; the selection starts empty until
		// setSpeciality fills it.
		String[] specs = getResources().getStringArray(R.array.op_search_ta_spe);
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < specs.length; i++) {
			items.add(specs[i]);
		}

		// 设置适配器
		specialityAdapter = new SpecialityAdapter(this, items, new ArrayList<String>());
		// Without selection mode, getView attaches no click listener, and the buttons could not be
		// toggled.
		specialityAdapter.setSelectionMode(true);
		specGridView.setAdapter(specialityAdapter);
		// For example, username u1 gives the ImUtils photo directory plus "/u1.png", the same path
		// the crop activity is asked to write.
		picPath = getPhotoPath();
	}

	/**
	 * 修改用户信息
	 */
	private void submitInfo() {
		// Defaults to 0, the man value, when neither sex button is checked.
		int nSex = 0;
		String nickName = nickEdit.getText().toString();
		String strEmail = emailEdit.getText().toString();

		if (nickName.equals(""))
			contextHelper.toast.showToast("昵称不能为空");
		else {
			// Email is optional; it is only checked by DataUtils.isValidEmail when the field is
			// not empty.
			if (!strEmail.equals("") && !DataUtils.isValidEmail(strEmail))
				contextHelper.toast.showToast("邮件格式不正确!");
			else {
				if (sexManButton.isChecked())
					nSex = 0;
				if (sexWomanButton.isChecked())
					nSex = 1;

				UserCard userCard = new UserCard();
				// The address is sent as an empty string on every update.
				userCard.setAddress("");
				userCard.setJid(mobile);
				userCard.setNickName(nickName);
				userCard.setSex(nSex);
				userCard.setEmail(strEmail);
				// Selected items are joined with commas, e.g. Run and Swim become "Run,Swim", the
				// format setSpeciality splits.
				userCard.setSpeciality(specialityAdapter.joinSelected());

				// The update result goes to MyInfoEditSaveHandler.
				BackgroundRequests.startUpdateCard(MyInfoEditActivity.this, userCard, new MyInfoEditSaveHandler(this),
						updateType);
			}
		}
	}

	@Override
	public void onFailure(String message, int requestCode) {
		// Also hides the loading indicator so a failed request does not leave it on screen.
		contextHelper.toast.showToast(message);
		hideLoading();
	}

	@Override
	public void onResponse(JSONObject jsonObject, int requestCode, boolean success) {
	}

	@Override
	public void onNetworkChanged(boolean connected) {
	}

	/**
	 * getPhotoPath serves as the crop output and as the fallback result when the crop returns no
	 * path list, so both uses resolve to the same file.
	 */
	final String getPhotoPath() {
		return ImUtils.getPhotoDirectory(this) + "/" + buildPhotoName();
	}

	protected void takePhoto() {
		Intent intent;
		try {
			// Creates DCIM/Camera on external storage before the camera app writes to it; the
			// mkdirs result is not checked.
			photoDir.mkdirs();
			// The camera file has the same name as the crop output but lives in DCIM/Camera rather
			// than the ImUtils photo directory.
			photoFile = new File(photoDir, buildPhotoName());
			intent = createCaptureIntent(photoFile);
			startActivityForResult(intent, cameraRequestCode);
		} catch (ActivityNotFoundException e) {
			contextHelper.toast.showToast("not found");
		}
	}

	public static Intent createCaptureIntent(File output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// EXTRA_OUTPUT makes the camera app write the full image to this file URI instead of
		// returning a thumbnail in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		return intent;
	}

	private String buildPhotoName() {
		// Reads the session username again on each call, so the file name follows whoever is
		// signed in.
		mobile = contextHelper.getSession().getUsername();
		return mobile + ".png";
	}

	// 对照片进行裁剪
	public Intent createCropIntent(Uri uri) {
		// This crop action is not part of the public SDK; cropPhoto catches
		// ActivityNotFoundException if no app handles it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY of 1 lock the crop frame to a square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", this.avatarSize);
		intent.putExtra("outputY", this.avatarSize);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotoPath())));
		return intent;
	}

	protected void cropPhoto(File output) {
		try {
			Intent localIntent = createCropIntent(Uri.fromFile(output));
			startActivityForResult(localIntent, this.cropRequestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			contextHelper.toast.showToast("not found");
		}
	}

	private void uploadAvatar(String picPath) {
		// An empty path skips the upload thread and only posts message 4 to the handler.
		if (TextUtils.isEmpty(picPath)) {
			handler.sendEmptyMessage(4);
		} else {
			ApiClient client = new ApiClient(this);
			new Thread(new AvatarUploadTask(this, picPath, client)).start();
		}
	}

	// 取得图像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results, including cancels, are ignored, and super.onActivityResult is only
		// called for RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case cameraRequestCode:
				this.cropPhoto(this.photoFile);
				break;
			case cropRequestCode:
				ArrayList<String> results;
				// A list under "select_result" is used when present, and only its first entry is
				// taken.
				results = data != null ? data.getStringArrayListExtra("select_result") : null;
				if (results == null || results.isEmpty()) {
					// The crop activity writes to getPhotoPath() and may return no path list.
					results = new ArrayList<String>();
					results.add(getPhotoPath());
				}
				if (results != null && results.size() > 0) {
					// For example, with no returned list, picPath becomes getPhotoPath(), and that
					// file is shown and then uploaded.
					this.picPath = results.get(0);
					// 采用ImageLoader 路径前缀 file:/// 生净本地图片
					ImageLoader.getInstance().displayImage("file:///" + this.picPath, headImage,
							ImageUtil.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(this, 60.0F)), null);
					uploadAvatar(this.picPath);
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	final void loadUserInfo() {
		// The avatar URL is resolved from mobile, with default_person_head as the placeholder,
		// rounded at 70dp.
		ImageLoader.getInstance().displayImage(AppUtils.resolveImageUrlForContext(MyInfoEditActivity.this, mobile, true),
				headImage, ImageUtil.createRoundedOptions(R.drawable.default_person_head, AppUtils.dpToPx(this, 70.0F)),
				null);
		// The fetched card is delivered to MyInfoCardHandler, not to onResponse.
		BackgroundRequests.startFetchCard(MyInfoEditActivity.this, new MyInfoCardHandler(this), mobile, mobile,
				fetchType);
	}

	@Override
	public void onClick(View v) {
		// tv_spe toggles the speciality grid and swaps its arrow icon, lay_pic opens the photo
		// options, and btn_right saves.
		switch (v.getId()) {
		case R.id.tv_spe: {
			// 只是显示
			if (specGridView.getVisibility() == View.VISIBLE) {
				specGridView.setVisibility(View.GONE);
				// 显示向下图标
				specText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_more_down, 0);
			} else {
				specGridView.setVisibility(View.VISIBLE);
				// 显示向上图标
				specText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_more_up, 0);
			}
		}
			break;
		case R.id.lay_pic: {
			showPicDialog();
		}
			break;
		case R.id.btn_right: {
			submitInfo();
		}
			break;
		}
	}

	private void showPicDialog() {
		// Options callback
		SelectListDialog dialog = new SelectListDialog(this);
		// The dialog's chosen option is handled by MyInfoEditOptionsCallback, which holds this
		// activity.
		dialog.setSelectCallback(new MyInfoEditOptionsCallback(this));
		dialog.build().show();
	}

	final void setSpeciality(String spec) {
		// A null or empty string leaves the current selection untouched.
		if (spec != null && spec.length() > 0) {
			// For example, "Run,Swim" marks two items, while a value not in the string array is
			// stored but matches no grid button.
			String[] list = spec.split(",");
			if (list != null && list.length > 0) {
				ArrayList<String> items = new ArrayList<String>();
				for (int i = 0; i < list.length; i++) {
					items.add(list[i]);
				}
				specialityAdapter.setSelected(items);
				// Invalidating makes the grid rebuild every button so the new selection icons
				// appear.
				specialityAdapter.notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * A grid adapter of toggle buttons: items holds every choice and selectedItems holds the
	 * chosen ones, compared by string equality.
	 */
	public class SpecialityAdapter extends BaseAdapter {

		private class ViewHolder {
			public Button toggleButton;
		}

		private boolean selectionMode = false;
		private Context context;
		private ArrayList<String> items;
		/**
		 * Package-visible and replaced wholesale by setSelected; getView and joinSelected both
		 * read it.
		 */
		ArrayList<String> selectedItems;

		/**
		 * Constructor
		 * 
		 * @param _context
		 * @param _items
		 * @param _selectedItems
		 */
		public SpecialityAdapter(Context _context, ArrayList<String> _items, ArrayList<String> _selectedItems) {
			context = _context;
			items = _items;
			selectedItems = _selectedItems;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		/*
		 * @see android.widget.Adapter#getView(int, View, ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled through a ViewHolder, so every bind below must reset the button's
			// text, listener and selection state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.view_multiselect_adapter, parent, false);
				holder.toggleButton = (Button) convertView.findViewById(R.id.toggle_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.toggleButton.setText(getItem(position).toString());
			final String item = items.get(position);

			// 切换象标
			if (holder.toggleButton.isSelected()) {

			}

			if (isSelectionMode()) {
				// Each bind attaches a fresh TagButtonClickListener carrying this adapter and the
				// item's text.
				holder.toggleButton.setOnClickListener(new TagButtonClickListener(this,item));
			}
			holder.toggleButton.setTag(position);
			// Selection state and the ic_selected icon are set on every bind, because a recycled
			// button may still show another item's state.
			if (isSelected(item)) {
				holder.toggleButton.setSelected(true);
				holder.toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
			} else {
				holder.toggleButton.setSelected(false);
				holder.toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			return convertView;
		}

		/**
		 * Set selected items for selection mode.
		 * 
		 * @param items
		 */
		public void setSelected(ArrayList<String> items) {
			selectedItems = items;
		}

		/**
		 * A linear scan with equals; the jid parameter holds a speciality string here.
		 */
		private boolean isSelected(String jid) {
			boolean ret = false;
			for (int i = 0; i < selectedItems.size(); i++) {
				if (selectedItems.get(i).equals(jid)) {
					ret = true;
					break;
				}
			}

			return ret;
		}

		/**
		 * @return the isSelectionMode
		 */
		public boolean isSelectionMode() {
			return selectionMode;
		}

		/**
		 * @param isSelectionMode
		 *            the isSelectionMode to set
		 */
		public void setSelectionMode(boolean isSelectionMode) {
			this.selectionMode = isSelectionMode;
		}

		/**
		 * Returns "" when nothing is selected; otherwise items are joined in list order, e.g.
		 * ["A","B"] gives "A,B".
		 */
		public String joinSelected() {
			String results = "";
			if (selectedItems != null && selectedItems.size() > 0) {
				for (int i = 0; i < selectedItems.size(); i++) {
					if (i == 0) {
						results = selectedItems.get(i);
					} else {
						results += "," + selectedItems.get(i);
					}
				}
			}
			return results;
		}
	}
}
