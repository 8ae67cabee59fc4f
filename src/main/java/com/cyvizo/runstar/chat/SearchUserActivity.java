/*
 * Runs a full-window search for users by phone number or nickname and lists the results in a list
 * with pull-to-refresh and load-more listeners. The IME search action or Enter calls search, which
 * validates the input and queues a SearchUserRunnable on a single-thread executor; results are
 * handled by SearchResultHandler. Adding a friend goes through queryUser, which sends API request
 * 907 and remembers the target's mobile and nickname. onResponse then reports an existing
 * friendship, or calls openValidation to start ValiFriActivity with those remembered values.
 */
package com.cyvizo.runstar.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.user.ValiFriActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.view.ClearEditText;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SearchUserActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	private static final String TAG = SearchUserActivity.class.getName();

	ZrcListView listView;
	TextView emptyView;
	SearchUserAdapter adapter;
	int pageIndex = 1;
	int pageSize = 20;
	private int searchType = 2;
	Handler handler = new SearchResultHandler(this);
	/**
	 * Shut down in onDestroy; shutdownNow drops queued searches and interrupts the running one.
	 */
	private final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_xmpp_user);
		/**
		 * 设置宽度充满全屏
		 */
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		getWindow().getAttributes().y = AppUtils
				.pxToDp(this, AppUtils.getStatusBarHeight(this)) + 15;
		// ADJUST_PAN moves the window so the focused field stays in view, and STATE_VISIBLE opens
		// the soft keyboard when the screen appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}

	@Override
	protected void onDestroy() {
		searchExecutor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void initViews() {
		// 设置轻量级的Adapter
		adapter = new SearchUserAdapter(this, new ArrayList<UserCard>());
		searchInput = (ClearEditText) findViewById(R.id.et_search);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		searchInput.setOnEditorActionListener(this);
		listView = (ZrcListView) this.findViewById(R.id.listView);
		emptyView = (TextView) this.findViewById(R.id.empty);
		listView.setEmptyView(emptyView);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnRefreshStartListener(new SearchRefreshListener(this));
		listView.setOnLoadMoreStartListener(new SearchLoadMoreListener(this));
	}

	/**
	 * 搜索功能
	 */
	final void search() {
		String currentUser = contextHelper.getSession().getUsername();
		String filter = searchInput.getText().toString();

		// An empty query only puts a hint on the field and sends nothing.
		if (TextUtils.isEmpty(filter)) {
			contextHelper.resetViewWithHint(searchInput, "请输入手机号码或昵称");
		} else if (TextUtils.isEmpty(currentUser)) {
			sendMessage("无法完成请求(YT50)", 3);
		} else {
			ApiClient rosterManager = new ApiClient(this);
			// Searches run one after another on a single thread, so replies arrive in request
			// order.
			searchExecutor.execute(new SearchUserRunnable(this,
					filter, currentUser, rosterManager));
		}
	}

	/**
	 * 加入好友
	 * 
	 * @param toUserMoblie
	 * @param nickName
	 */
	void queryUser(String toUserMoblie, String nickName) {
		// Takes the user from LoginPreferences, while search reads it from the session.
		String currentUser = LoginPreferences.getInstance().getUsername();
		params = new HashMap<>();
		params.put("mobile", currentUser);
		params.put("otherMobile", toUserMoblie);
		params.put("secret", ApiUrls.accessKey);
		// 907 is the method code that onResponse matches to handle the reply.
		contextHelper.sendApiRequest(907, params);
		// Stored for openValidation, which runs when the reply to this request arrives.
		this.mobile = toUserMoblie;
		this.nickName = nickName;
	}

	private void openValidation() {
		// Does nothing when either value is empty. Both start as "", so no screen opens before a
		// queryUser call.
		if(TextUtils.isEmpty(mobile)||TextUtils.isEmpty(nickName))return;
		Intent i2 = new Intent();
		i2.setClass(this, ValiFriActivity.class);
		i2.putExtra("nickName", nickName);
		i2.putExtra("mobile", mobile);
		i2.putExtra("TB", new TitleBarEntity("添加好友", "", -1));
		sendMessage(mobile, 3);
		this.startActivity(i2);
	}

	private ClearEditText searchInput;

	private TextView cancelButton;

	private String mobile = "";
	private String nickName = "";

	@Override
	public void onNetworkChanged(boolean connected) {

	}

	@Override
	public void onResponse(JSONObject output, int method, boolean isResultOk) {
		// Replies that are not OK are ignored, so a failed check opens nothing.
		if (isResultOk) {
			switch (method) {
			case 907:
				// Only the string "true" counts as already a friend. Any other value, including a
				// missing key, for which optString returns "", leads to openValidation.
				String code = output.optString("errormsg");
				if (TextUtils.equals(code, "true")) {
					sendMessage("已经是你的好友了哦，请在通讯录中查看",
							3);
				} else {
					openValidation();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(String strMsg, int method) {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.et_search:
			// Runs for the keyboard's search action or a hardware Enter key; event is null for
			// soft-keyboard actions, so it is checked before getKeyCode.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				search();
				AppUtils.hideKeyboard(this);
				// Returning true consumes the action, so the editor does no further handling.
				return true;
			}
			break;

		default:
			break;
		}

		// Actions not handled here fall through to the editor's default behaviour.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;

		default:
			break;
		}

	}

	public class SearchUserAdapter extends BaseAdapter {

		private ArrayList<UserCard> users = new ArrayList<>();
		final SearchUserActivity activity = SearchUserActivity.this;
		private Context context;
		private ApiClient rosterManager;
		private ImageLoader imageLoader;

		public SearchUserAdapter(Context context, ArrayList<UserCard> users) {
			super();
			this.context = context;
			this.users = users;
			rosterManager = new ApiClient(context);
			imageLoader = ImageLoader.getInstance();
		}

		public ArrayList<UserCard> getUsers() {
			return users;
		}

		public void setUsers(ArrayList<UserCard> users) {
			this.users = users;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			UserViewHolder holder = null;
			if (convertView == null) {
				holder = new UserViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_adapter_myroster_list, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.person_name);
				holder.propView = (TextView) convertView
						.findViewById(R.id.person_prop);
				holder.addButton = (Button) convertView
						.findViewById(R.id.btn_ok_action);
				holder.refuseButton = (Button) convertView
						.findViewById(R.id.btn_no_action);
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.person_header);
				// Hidden once at inflation, so rows offer only the add button.
				holder.refuseButton.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (UserViewHolder) convertView.getTag();
			}
			// 设置列表的View对象
			UserCard user = users.get(position);
			String realName = user.getNickName();
			boolean isBindedType = user.isRosterType();
			String userJid = user.getJid();
			int realAge = user.getAge();
			String title = user.getSpeciality();
			int realSex = user.getSex();
			String sexStr = "";
			// Sex 0 gives "男", 1 gives "女", and any other value leaves the text empty.
			if (realSex == 0) {
				sexStr = "男";
			} else if (realSex == 1) {
				sexStr = "女";
			}

			// Text, enabled state and listener are reset on each bind because a recycled view may
			// carry another user's row.
			holder.addButton.setText("加好友");
			holder.addButton.setEnabled(true);
			// Sex and speciality are joined by four spaces, so sex 1 with speciality "跑步" shows "女
			// 跑步".
			holder.propView.setText(sexStr + "    " + title);
			holder.nameView.setText(realName);
			// The listener captures this row's jid and nickname.
			holder.addButton
					.setOnClickListener(new SearchActionClickListener(this,
							userJid, realName));

			// 设定头像图片
			String imageUrl = AppUtils.resolveImageUrlForContext(SearchUserActivity.this,
					userJid, true);
			// The avatar URL comes from the user's jid, with login_logo as the placeholder image.
			imageLoader.displayImage(imageUrl, holder.headImage,
					ImageUtil.createRoundedOptions(R.drawable.login_logo, 96),
					null);
			return convertView;
		}

		public class UserViewHolder {
			public ImageView headImage;
			public TextView nameView;
			public TextView propView;
			public Button addButton;
			public Button refuseButton;

		}

	}

}
