/*
 * Lists pending friend requests for the signed-in user and lets them accept or reject each one.
 * initViews sets up a pull-to-refresh list backed by an empty JSONArray, then loadFriends sends
 * API request 906. onResponse puts the returned array into FriendRequestAdapter. The agree and
 * refuse buttons in each row carry the requester's mobile as their tag and send request 902 or
 * 903. A successful 902 or 903 reloads the list with 906. After a response, and after a failure on
 * an empty list, an empty adapter makes the empty view show "no new friends" text instead of the
 * loading text.
 */
package com.cyvizo.runstar.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFriListActivity extends BaseActivity {
	private ZrcListView listView;
	private FriendRequestAdapter adapter;
	private TextView emptyView;
	/**
	 * Taken from LoginPreferences and used by agreeRequest and refuseRequest; loadFriends reads
	 * the session username instead.
	 */
	private String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_fri_list);
	}

	@Override
	public void initViews() {
		mobile = LoginPreferences.getInstance().getUsername();
		// 标题栏设置
		contextHelper.getRightButton().setImageResource(R.drawable.ic_add);
		contextHelper.getRightButton().setVisibility(View.VISIBLE);
		// The right title button shows an add icon and hands clicks to SearchUserClickListener.
		contextHelper.getRightButton().setOnClickListener(new SearchUserClickListener(this));

		// 控件初始化
		listView = (ZrcListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.empty);
		// The list shows emptyView whenever the adapter has no rows.
		listView.setEmptyView(emptyView);

		// 列表初始化
		initList();

		// 加载好友请求
		loadFriends();
	}

	 private void initList() {
			// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
			ZrcHeaderView header = new ZrcHeaderView(this);
			header.setTextColor(getResources().getColor(R.color.text_blue_night));
			header.setCircleColor(getResources().getColor(R.color.text_blue_night));
			// Without a header view the list cannot be pulled to refresh.
			listView.setHeadable(header);

			// 设置加载更多的样式（可选）
			ZrcFooterView footer = new ZrcFooterView(this);
			footer.setCircleColor(0);
			listView.setFootable(footer);

			// 下拉刷新事件回调（可选）
			listView.setOnRefreshStartListener(new NewFriRefreshListener(this));

			showMessage("加载中...");
			emptyView.setText("加载中...");
			// The adapter starts with an empty array, so getCount is 0 until the first 906
			// response arrives.
			adapter = new FriendRequestAdapter(this, new JSONArray());
			listView.setAdapter(adapter);
		}
		
	/**
	 * 获取好友请求列表
	 */
	final void loadFriends() {
		// Re-reads the session username on each call, shadowing the mobile field.
		String mobile = contextHelper.getSession().getUsername();
		if (TextUtils.isEmpty(mobile)) {
			// With no username no request is sent, so the list keeps its loading text.
			contextHelper.toast.showToast("您的信息不完整，无法提交");
		} else {
			// params is replaced for every request; the request code doubles as the id that
			// onResponse and onFailure receive.
			params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("secret", ApiUrls.accessKey);
			contextHelper.sendApiRequest(906, params);
		}
	}

	/**
	 * 同意好友请求
	 */
	private void agreeRequest(String initiatorMobile) {
		showMessage("");
		params = new HashMap<String, String>();
		params.put("mobile", mobile);// 当前用户的手机号
		params.put("initiatorMobile", initiatorMobile);// 好友发起人的手机号
		params.put("secret", ApiUrls.accessKey);
		// Request 902 accepts the request from initiatorMobile; a success toasts and reloads the
		// list.
		contextHelper.sendApiRequest(902, params);
	}

	/**
	 * 拒绝好友请求
	 */
	private void refuseRequest(String initiatorMobile) {
		showMessage("");
		params = new HashMap<String, String>();
		params.put("mobile", mobile);// 当前用户的手机号
		params.put("initiatorMobile", initiatorMobile);// 好友发起人的手机号
		params.put("secret", ApiUrls.accessKey);
		// Request 903 rejects the request; a success reloads the list without a toast.
		contextHelper.sendApiRequest(903, params);
	}

	@Override
	public void onFailure(String message, int requestCode) {
		hideLoading();
		// On an empty list the failure only changes the empty text, and no message toast is shown.
		if (adapter.getCount() == 0) {
			emptyView.setText("还没有新朋友信息");
		} else {
			contextHelper.toast.showToast(message);
		}
	}

	@Override
	public void onResponse(JSONObject response, int requestCode, boolean isSuccess) {
		if (isSuccess) {
			switch (requestCode) {
			case 906:
				hideLoading();
				JSONArray dataArray = response.optJSONArray(ParseData.Base.RP_DATA);
				// A missing array leaves the adapter's current data unchanged; an empty one empties it.
				if (dataArray != null) {
					try {
						adapter.setData(dataArray);
						// Ends the pull-to-refresh state once new data is in place.
						listView.setRefreshSuccess();
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				}else{
					listView.setRefreshSuccess();
				}
				break;
				//同意好友
			case 902:
				contextHelper.toast.showToast("好友添加成功！");
				loadFriends();
				break;
				//拒绝好友
			case 903:
				loadFriends();
				break;
			default:
				break;
			}
		} else {
			// Any unsuccessful response, whatever its request code, clears the list.
			adapter.setData(new JSONArray());
			adapter.notifyDataSetChanged();
		}

		// Runs after every response, so an emptied list shows the "no new friends" text.
		if (adapter.getCount() == 0) {
			emptyView.setText("还没有新朋友信息");
		}
	}

	@Override
	public void onNetworkChanged(boolean isNetworkConnected) {

	}

	public class FriendRequestAdapter extends BaseAdapter implements View.OnClickListener {

		private Context context;
		private ImageLoader imageLoader;

		public class ViewHolder {
			private ImageView headImage;
			private TextView nameText;
			private TextView lastMsgText;
			private TextView tipText;
			private TextView agreeButton;
			private TextView refuseButton;
		}

		/**
		 * This initial array is replaced by the constructor argument and later by setData, which
		 * swaps the reference without copying.
		 */
		private JSONArray data = new JSONArray();

		public FriendRequestAdapter(Context context, JSONArray data) {
			this.data = data;
			this.imageLoader = ImageLoader.getInstance();
			this.context = context;
		}

		public void setData(JSONArray data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int i) {
			// opt returns null for a position outside the array.
			return data.opt(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position serves as the item id.
			return i;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			JSONObject rosterJson = data.optJSONObject(i);

			String userId = rosterJson.optString("mobile");
			// The nickname is read from the key "nikeName", spelled exactly as it is here.
			String nickName = rosterJson.optString("nikeName");
			String description = JsonUtil.getStringOrEmpty(rosterJson, "description");

			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				// Both buttons get this adapter as their click listener once, when the row view is
				// first inflated.
				view = LayoutInflater.from(NewFriListActivity.this).inflate(R.layout.view_adapter_wait_vali_message, null);

				vh.headImage = (ImageView) view.findViewById(R.id.chat_contacts_pannel_head);
				vh.tipText = (TextView) view.findViewById(R.id.sp1);
				vh.lastMsgText = (TextView) view.findViewById(R.id.chat_contacts_pannel_lastmsg);
				vh.nameText = (TextView) view.findViewById(R.id.chat_contacts_pannel_realname);
				vh.agreeButton = (TextView) view.findViewById(R.id.btn_agree);
				vh.refuseButton = (TextView) view.findViewById(R.id.btn_refuse);

				vh.refuseButton.setOnClickListener(this);
				vh.agreeButton.setOnClickListener(this);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			AppUtils.hideDividerIfLast(context, vh.tipText, getCount(), i);

			if (TextUtils.isEmpty(description)) {
				vh.lastMsgText.setVisibility(View.GONE);
				vh.lastMsgText.setText("");
			} else {
				vh.lastMsgText.setVisibility(View.VISIBLE);
				vh.lastMsgText.setText("验证信息：" + description);
			}
			// The button tags are reset on every bind, so a recycled row acts on the request it
			// currently shows.
			vh.refuseButton.setTag(userId);
			vh.agreeButton.setTag(userId);
			vh.nameText.setText(Html.fromHtml("<font color=#1ca4df>" + nickName + "</font>  请求加为好友"));
			vh.nameText.setTag(userId);

			// The avatar URL is resolved from the requester's mobile, with login_logo as the
			// placeholder, rounded at 40dp.
			String url = AppUtils.resolveImageUrlForContext(context, userId, true);
			imageLoader.displayImage(url, vh.headImage, ImageUtil.createRoundedStretchOptions(
					R.drawable.login_logo, AppUtils.dpToPx(context, 40.0F)), null);
			return view;
		}

		@Override
		public void onClick(View view) {
			// Dispatches on the button id and passes the tag set in getView, the requester's
			// mobile, as initiatorMobile.
			switch (view.getId()) {
			case R.id.btn_agree:
				// 同意好友请求
				agreeRequest((String) view.getTag());
				break;
			case R.id.btn_refuse:
				refuseRequest((String) view.getTag());
				break;
			}

		}
	}
}
