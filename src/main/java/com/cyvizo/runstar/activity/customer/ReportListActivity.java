/*
 * Shows the signed-in user's repair reports as a paged, pull-to-refresh list, and lets the user
 * delete pending reports or open the form for a new one. initViews gets the user's mobile from the
 * session. Once that mobile exists, initListView wires up the list and starts the first refresh,
 * and requestList asks for page pageIndex as request 200. onResponse uses request 200 to replace
 * or append adapter rows and request 202 to drop a deleted row, while onFailure stops both list
 * indicators. The inner adapter keeps its rows in a JSONArray that the activity also changes
 * directly through getData.
 */
package com.cyvizo.runstar.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.image.FadeInImageListener;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.BackPressExitHelper;
import com.cyvizo.runstar.util.CallClickListener;
import com.cyvizo.runstar.util.DismissClickListener;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.util.SingletonValue;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的报修列表
 */
public class ReportListActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String TAG = ReportListActivity.class.getName();
	private ZrcListView listView;
	private TextView emptyView;
	private RepairReportAdapter adapter;
	private String mobile;
	/**
	 * Page number, starting at 1, sent as curPage. The response handler reads the same value: page
	 * 1 replaces the rows, and any higher page appends to them.
	 */
	int pageIndex = 1;
	/**
	 * onResponse only takes element 0 of each returned page, so each page adds at most one row.
	 */
	private int pageSize = 1;
	/**
	 * Row index removed when a 202 delete succeeds. It starts at -1 and must point at the deleted
	 * row before that response arrives.
	 */
	int position = -1;
	private BackPressExitHelper loadingHelper;

	// 供列表项监听器调用删除
	static void requestDelete(ReportListActivity activity, String repairUserMobile, String repairId) {
		activity.deleteRepair(repairUserMobile, repairId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityNavigator.requireLoginFor(this, getActivityName(this), true);
		contextHelper.titleBarEntity = new TitleBarEntity("我的报修", "");
		setContentView(R.layout.common_listview_withheader);
		loadingHelper = new BackPressExitHelper(this);
	}

	@Override
	public void initViews() {
		// Without a mobile the list is not built yet and the login screen opens with request 101;
		// onActivityResult builds it after a successful login.
		mobile = ImUtils.toMobile(contextHelper.getSession().getUsername());
		if (TextUtils.isEmpty(mobile)) {
			// 重新登录
			ActivityNavigator.openLoginForResult(this, 101);
		} else {
			contextHelper.getRightButton().setImageResource(R.drawable.ic_add_nor);
			contextHelper.getRightButton().setOnClickListener(this);
			initListView();
			LogUtil.logDebug(TAG, SingletonValue.getInstance().getValue());

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the ReportNew form opened from the right button. That form returns
		// RESULT_OK only after a successful submit, so the list restarts from page 1.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			pageIndex = 1;
			listView.refresh();
		} else if (requestCode == 101 && resultCode == 101) {
			initViews();
		}
	}

	private void initListView() {
		listView = (ZrcListView) findViewById(R.id.listview);
		emptyView = (TextView) findViewById(R.id.empty);

		// 下拉刷新 样式（可不调用，默认效果）
		final ZrcHeaderView headerView = new ZrcHeaderView(this);
		headerView.setTextColor(0xFF60BE74);
		headerView.setCircleColor(0xFF60BE74);
		listView.setHeadable(headerView);
		// 加载更多 样式（可不调用，默认无此无能）
		ZrcFooterView footerView = new ZrcFooterView(this);
		// A colour of 0 is fully transparent in ARGB.
		footerView.setCircleColor(0);

		listView.setFootable(footerView);

		// 下拉刷新 监听
		listView.setOnRefreshStartListener(new ReportListRefreshListener(this));
		// 加载更多 监听
		listView.setOnLoadMoreStartListener(new ReportListLoadMoreListener(this));

		adapter = new RepairReportAdapter(this);
		listView.setAdapter(adapter);
		listView.refresh(); // 首次下拉刷新
	}

	/**
	 * Sends request 200 for the current pageIndex with the user's mobile. Callers must set
	 * pageIndex first, because onResponse branches on that same value to choose between replacing
	 * and appending.
	 */
	final void requestList() {
		params = new HashMap<String, String>();
		params.put("curPage", pageIndex + "");
		params.put("mobile", mobile);
		params.put("pageSize", pageSize + "");
		sendRequest(200, params);

	}

	/**
	 * 提交删除请求
	 */

	private void deleteRepair(String repairUserMobile, String repairId) {
		// The submit tip stays up until the 202 response calls hideLoading.
		showSubmitTip();
		// params is reused between requests, so each call builds a fresh map before sending.
		params = new HashMap<String, String>();
		params.put("repairID", repairId);
		params.put("mobile", repairUserMobile);
		sendRequest(202, params);
	}

	@Override
	public void onResponse(JSONObject response, int requestId, boolean hasData) {
		JSONArray data;
		switch (requestId) {
		case 200:
			// Without data onFailure, called first by handleResponse, has already stopped both indicators.
			if (!hasData)
				return;
			// For example, on page 1 a non-empty data array resets the adapter to its first
			// object. On page 3 that object is appended after the two rows already loaded.
			data = response.optJSONArray(ParseData.Base.RP_DATA);
			if (data != null && data.length() > 0) {
				if (pageIndex == 1) {

					JSONObject js = data.optJSONObject(0);
					if (js != null) {
						adapter.setData(js);
						listView.setRefreshSuccess();
					}
					listView.startLoadMore();
				} else if (pageIndex > 1) {
					JSONObject js = data.optJSONObject(0);

					if (js != null) {
						adapter.getData().put(js);
						listView.setLoadMoreSuccess();
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// data没有更多
				if (pageIndex > 1) {
					listView.stopLoadMore();
				} else {
					// An empty first page attaches the empty view and still closes the refresh
					// indicator.
					updateEmptyView();
					listView.setRefreshSuccess();
				}
			}
			break;
		case 202:
			if (hasData) {
				// The row is removed by its stored position rather than by repairID, so the rows
				// must not shift between the tap and this response.
				JsonUtil.removeAt(adapter.getData(), position);
				adapter.notifyDataSetChanged();
				updateEmptyView();
			}
			// hideLoading runs whether or not the delete returned data, which closes the tip that
			// deleteRepair showed.
			hideLoading();
			break;

		default:
			break;
		}

	}

	private void updateEmptyView() {
		// Either condition attaches emptyView. After a delete on a later page, it is attached only
		// once the last row is gone.
		if (pageIndex == 1 || adapter.isEmpty())
			listView.setEmptyView(emptyView);// 改变emptyView的显示
	}

	@Override
	public void onFailure(String tip, int requestId) {
		// Both indicators are stopped because the failed request may have come from a refresh, a
		// load-more or a delete.
		listView.setRefreshFail(tip);
		listView.stopLoadMore();
		// Only a failed first page puts the error text into the empty view. Later pages keep the
		// rows already shown.
		if (pageIndex == 1) {
			emptyView.setText(tip);
			updateEmptyView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent toNew = new Intent();
			toNew.setClass(this, ReportNew.class);
			// onActivityResult matches request code 2 and refreshes the list after a successful
			// submit.
			startActivityForResult(toNew, 2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onNetworkChanged(boolean state) {
		contextHelper.onNetworkChanged(state);
	}

	public class RepairReportAdapter extends BaseAdapter {

		/**
		 * Rows in display order. setData replaces them, and the activity changes them in place
		 * through getData.
		 */
		private JSONArray data = new JSONArray();
		Context context;
		private ImageLoadingListener listener;
		private ImageLoader imageLoader;

		public RepairReportAdapter(Context context) {
			this.context = context;
			listener = new FadeInImageListener();
			imageLoader = ImageLoader.getInstance();
		}

		/**
		 * Replaces all rows with a single object. Later pages are appended through getData.
		 */
		public void setData(JSONObject js) {

			data = new JSONArray();
			data.put(js);
		}

		public JSONArray getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return data.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// New rows inflate the layout and look up their views once. Recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_adapter_cus_repair, null);
				holder.address = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.description = (TextView) convertView
						.findViewById(R.id.tv_repairDescription);
				holder.publishTime = (TextView) convertView
						.findViewById(R.id.tv_publish_time);
				holder.personInfo = (TextView) convertView
						.findViewById(R.id.tv_person_info);
				holder.statusName = (TextView) convertView
						.findViewById(R.id.tv_statusName);
				holder.tipNum = (TextView) convertView
						.findViewById(R.id.tv_tip_num);
				holder.deleteButton = (ImageView) convertView
						.findViewById(R.id.btn_delete);
				holder.imagesButton = (ImageView) convertView
						.findViewById(R.id.btn_images);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			JSONObject js = data.optJSONObject(position);
			String repairUserMobile = JsonUtil.getStringOrEmpty(js, "mobile");
			String repairUserNickname = JsonUtil.getStringOrEmpty(js, "nickName");
			String address = JsonUtil.getStringOrEmpty(js, "address");
			String repairId = JsonUtil.getStringOrEmpty(js, "repairID");
			String createTime = JsonUtil.getStringOrEmpty(js, "createTime");
			String statusName = JsonUtil.getStringOrEmpty(js, "statusName");
			// A non-empty status label turns about its top-left corner to 135, then 45, and
			// finally 90 degrees over 3000 ms. An empty status hides the label.
			if (!statusName.equals("")) {
				holder.statusName.setText(statusName);
				ViewHelper.setPivotX(holder.statusName, 0);
				ViewHelper.setPivotY(holder.statusName, 0);
				ObjectAnimator.ofFloat(holder.statusName, "rotation",
						0f, 135f, 45f, 90f)
						.setDuration(3000).start();

				holder.statusName.setVisibility(View.VISIBLE);
			} else {
				holder.statusName.setText("");
				holder.statusName.setVisibility(View.GONE);

			}
			String reportDescription = JsonUtil.getStringOrEmpty(js,
					 "reportDescription");
			String description = "";
			// The grey label is always shown. An empty description falls back to 无.
			if (reportDescription.equals("")) {
				description = "<font color='#666666'>上报情况备注：</font>无";
			} else {
				description = "<font color='#666666'>上报情况备注：</font>" + reportDescription;
			}
			holder.description.setText(Html.fromHtml(description));
			holder.publishTime.setText(createTime);
			holder.address.setText(address);
			holder.personInfo.setText(repairUserNickname + "("
					+ repairUserMobile + ")");

			// 显示上报图片
			final JSONArray reportImages = js.optJSONArray("reportImages");
			ArrayList<String> imagePaths;

			// A missing or empty reportImages array gives an empty list, which disables the images
			// button and hides the count badge.
			if (reportImages == null || reportImages.length() == 0) {
				imagePaths = new ArrayList<String>();
				// 没有上传图片
			} else {
				imagePaths = JsonUtil.toStringList(reportImages);
			}

			// For example, three image paths enable the button, show 3 on the badge and pass the
			// list to ReportImagesClickListener.
			if (imagePaths != null && imagePaths.size() > 0) {
				holder.imagesButton.setEnabled(true);
				holder.tipNum.setText(imagePaths.size() + "");
				holder.tipNum.setVisibility(View.VISIBLE);
				holder.imagesButton.setOnClickListener(new ReportImagesClickListener(this, imagePaths));

			} else {
				holder.imagesButton.setEnabled(false);
				// The listener is cleared so that a recycled row view does not keep the previous
				// row's images.
				holder.imagesButton.setOnClickListener(null);
				holder.tipNum.setVisibility(View.GONE);
			}

			// 点击呼叫用户电话
			holder.personInfo.setOnClickListener(new ReportItemClickListener(this, repairUserMobile, repairUserNickname));

			final JSONArray repairImages = js.optJSONArray("repairImages");
			final String repairDescription = js.optString("repairDescription");

			// 如果已经开始处理了，没有删除的意思，点击显示上报详情
			if (statusName.contains("已")) {
				holder.deleteButton.setImageResource(R.drawable.ic_setting_info);
				holder.deleteButton.setOnClickListener(new ReportImageViewListener(this, repairImages, repairDescription));
			} else {
				holder.deleteButton.setImageResource(R.drawable.ic_r_del);
				holder.deleteButton.setOnClickListener(new CancelReportClickListener(this, position, repairUserMobile, repairId));
			}

			return convertView;
		}

		/**
		 * Builds a dialog whose message is name:tel. Its first button passes tel to
		 * CallClickListener, and its second uses DismissClickListener.
		 */
		final void showConfirmDialog(String tel, String name) {
			AppUtils.createConfirmDialog(context, "", name
					+ ":" + tel, "呼叫", "取消", new CallClickListener(tel, context),
					new DismissClickListener(), false).show();
		}

		/**
		 * Holds the row's views in the row's tag, so getView skips findViewById on recycled rows.
		 */
		public class ViewHolder {
			public TextView address, description, publishTime, personInfo,
					statusName, tipNum;
			public ImageView deleteButton, imagesButton;

		}

	}
}
