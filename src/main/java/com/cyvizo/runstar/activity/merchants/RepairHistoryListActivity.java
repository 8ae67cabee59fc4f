/*
 * Shows a paged list of repair-history records, fetched as JSON under request id 304, in a list
 * with pull-to-refresh, auto load-more and a search header. initViews builds the list and adapter,
 * then calls loadData, which sends curPage and pageSize. onResponse either replaces the adapter's
 * rows (page 1) or appends them (later pages). handleEmpty chooses between showing the empty text
 * and turning load-more off. curPage is the shared state that loadData, onResponse and handleEmpty
 * all branch on. HistoryAdapter keeps two arrays, data and originalData, and appends go to both
 * when they differ.
 */
package com.cyvizo.runstar.activity.merchants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.ImagePagerActivity;
import com.cyvizo.runstar.activity.SelectListDialog;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.CustomListView;
import com.cyvizo.runstar.view.SearchViewTitle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairHistoryListActivity extends BaseActivity {

	protected static final String TAG = RepairHistoryListActivity.class.getName();

	private CustomListView listView;

	private TextView emptyView;

	HistoryAdapter adapter;

	SearchViewTitle searchTitle;

	/**
	 * The layout's own empty-view text, captured before it is replaced by the loading text so that
	 * handleEmpty can put it back.
	 */
	private String emptyText;

	/**
	 * Page number sent by loadData; 1 means a fresh load, which replaces the rows, and anything
	 * above 1 appends to them.
	 */
	int curPage = 1;

	/**
	 * Rows asked for per request, sent as the string "4".
	 */
	private int pageSize = 4;

	private ArrayList<HashMap<Integer, LatLng>> dataList = new ArrayList<HashMap<Integer, LatLng>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customlistview_withheader);
		setBackEnabled(true);
	}

	/**
	 * Builds the list before the first request, so adapter and listView are set by the time
	 * onResponse runs.
	 */
	@Override
	public void initViews() {
		initView();
		loadData();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initView() {
		listView = (CustomListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.empty);
		// Must run before the next line, which overwrites the only copy of the layout's text.
		emptyText = emptyView.getText().toString();
		emptyView.setText("加载中...");
		listView.setEmptyView(emptyView);
		listView.setTextFilterEnabled(true);
		listView.setAutoLoadMore(true);
		searchTitle = new SearchViewTitle(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnLoadListener(new LoadMoreListener(this));
		// The search header is added before setAdapter, because older Android versions reject
		// header views added after an adapter is set.
		listView.addHeaderView(searchTitle);
		adapter = new HistoryAdapter();
		// Text typed into the search field reaches the adapter through RepairSearchWatcher.
		searchTitle.getSearchTextView().addTextChangedListener(new RepairSearchWatcher(adapter));
		listView.setAdapter(adapter);
	}

	public class HistoryAdapter extends BaseAdapter implements Filterable {

		JSONArray data = new JSONArray();
		/**
		 * Starts as the same array object as data; onResponse compares the two by reference to
		 * tell whether a separate filtered array is in use.
		 */
		JSONArray originalData = data;
		final RepairHistoryListActivity activity = RepairHistoryListActivity.this;

		/**
		 * Points both fields at the new array, which drops any filtered view.
		 */
		public void setData(JSONArray data) {
			this.data = data;
			this.originalData = data;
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

		/**
		 * parse images of remark.
		 * */
		private ArrayList<String> parseImages(JSONArray imgUrls) {
			ArrayList<String> images = new ArrayList<String>();
			// An empty array short-circuits to a fresh empty list; imgUrls is expected to be
			// non-null.
			return imgUrls.length() > 0 ? JsonUtil.toStringList(imgUrls) : images;
		}

		/**
		 * open image pager activity
		 * */
		void showImages(JSONArray reportImages, String reportDesc) {
			Bundle bundle = new Bundle();
			// The URLs go under "IMAGES_URLS" and the description under "desc"; these keys must
			// match what the image pager reads.
			bundle.putStringArrayList("IMAGES_URLS", parseImages(reportImages));
			bundle.putString("desc", reportDesc);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(RepairHistoryListActivity.this, ImagePagerActivity.class);
			startActivity(intent);
		}

		/**
		 * Caches the views of one inflated row so findViewById runs only once per row view.
		 */
		public class HistoryViewHolder {
			public TextView tvAddress; // 地址
			public TextView tvPublishTime; // 申请时间
			public TextView tvPersonInfo; // 报修人信息

			public TextView tvTipNum; // 图片Tip数字
			public TextView tvReportTipNum; // 维修图片报告Tip数字

			public Button btnDoRepair; // 按钮

			public ImageView btnImages;// 图片按钮

			public TextView tvRepairDescription;// 维修描述
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HistoryViewHolder holder;
			// Recycled rows reuse the holder stored in the tag, so every field below is set again
			// on each call to avoid showing the previous row's values.
			if (convertView == null) {
				holder = new HistoryViewHolder();
				convertView = LayoutInflater.from(RepairHistoryListActivity.this).inflate(R.layout.view_adapter_mer_repair_history, null);

				holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tvAddress.setBackgroundResource(0);
				holder.tvRepairDescription = (TextView) convertView.findViewById(R.id.tv_repairDescription);
				holder.tvPublishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
				holder.tvPersonInfo = (TextView) convertView.findViewById(R.id.tv_person_info);
				holder.tvTipNum = (TextView) convertView.findViewById(R.id.tv_tip_num);
				holder.tvReportTipNum = (TextView) convertView.findViewById(R.id.tv_report_tip_num);

				holder.btnDoRepair = (Button) convertView.findViewById(R.id.btn_do_repair);
				holder.btnImages = (ImageView) convertView.findViewById(R.id.btn_images);

				convertView.setTag(holder);
			} else {
				holder = (HistoryViewHolder) convertView.getTag();
			}

			JSONObject djson = data.optJSONObject(position);
			final String mobile = JsonUtil.getStringOrEmpty(djson, "mobile");
			final String nickName = JsonUtil.getStringOrEmpty(djson, "nickName");
			String address = JsonUtil.getStringOrEmpty(djson, "address");
			String repairID = JsonUtil.getStringOrEmpty(djson, "repairID");
			String repairTime = JsonUtil.getStringOrEmpty(djson, "repairTime");

			String repairDescription = JsonUtil.getStringOrEmpty(djson, "repairDescription");
			final String reportDescription = JsonUtil.getStringOrEmpty(djson, "reportDescription");

			// An empty description shows the grey label followed by 无; otherwise the label is
			// followed by the text.
			String textStr = repairDescription.equals("") ? "<font color='#666666'>维修情况备注：</font>无" : "<font color='#666666'>维修情况备注：</font>" + repairDescription;
			holder.tvRepairDescription.setText(Html.fromHtml(textStr));
			holder.tvPublishTime.setText(repairTime);
			holder.tvAddress.setText(address);
			holder.tvPersonInfo.setText("报修人：" + nickName + "(" + mobile + ")");
			JSONArray repairImages = djson.optJSONArray("repairImages");
			JSONArray reportImages = djson.optJSONArray("reportImages");

			int reportImgsTipNum = reportImages.length();// 维修图片报告tip数字
			int repairImgsTipNum = repairImages.length();// 图片tip数字

			// Image
			if (repairImgsTipNum > 0) {
				// With repair images, the button opens them; without, it is disabled and its
				// listener is cleared, so a recycled row cannot open another row's images.
				holder.btnImages.setEnabled(true);
				holder.tvTipNum.setText("" + repairImgsTipNum);
				holder.tvTipNum.setVisibility(View.VISIBLE);
				holder.btnImages.setOnClickListener(new HistoryImagesClickListener(this, repairImages));
			} else {
				holder.btnImages.setEnabled(false);
				holder.btnImages.setOnClickListener(null);
				holder.tvTipNum.setVisibility(View.GONE);
			}

			// reportImages, opened with the report's remark
			holder.tvReportTipNum.setText("" + reportImgsTipNum);

			// The report-image count is shown even when it is 0; the button's listener receives
			// those images together with the time and the report description.
			holder.btnDoRepair.setOnClickListener(new RemarkClickListener(this, reportImages, repairTime, reportDescription));
			holder.tvPersonInfo.setOnClickListener(new ActionClickListener(this, mobile, nickName));
			return convertView;
		}

		@Override
		public Filter getFilter() {
			// Returns a new filter bound to this adapter on each call.
			return new RepairHistoryFilter(this);
		}

		void showConfirmDialog(final String jid, final String name) {
			// The dialog's callback carries jid and name to act on the selected contact option.
			SelectListDialog dialog = new SelectListDialog(RepairHistoryListActivity.this);
			dialog.setSelectCallback(new ContactOptionCallback(this, jid, name));
			dialog.build().show();
		}
	}

	@Override
	public void onResponse(JSONObject result, int id, boolean isSuccess) {
		switch (id) {
			case 304:
				if (isSuccess) {
					JSONArray data = result.optJSONArray(ParseData.Base.RP_DATA);
					if (data != null && data.length() > 0) {
						// Page 1 replaces the rows and takes the empty view off the list, so it
						// stays hidden while rows exist.
						if (curPage == 1) {
							adapter.setData(data);
							listView.setEmptyView(null);
							emptyView.setVisibility(View.GONE);
							listView.resetHeader();
						} else {
							// Each row goes into data and, if a filter has split the arrays, into
							// originalData as well. For example, if a filter shows 2 of 8 rows and
							// page 3 returns 4, data grows to 6 and originalData to 12.
							if (curPage > 1) {
								for (int i = 0; i < data.length(); i++) {
									JSONObject djson = data.optJSONObject(i);
									adapter.getData().put(djson);
									if (adapter.originalData != adapter.getData()) {
										adapter.originalData.put(djson);
									}
								}
								listView.finishLoadMore();
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty page after page 1 means no more pages exist, so load-more is
						// switched off.
						if (curPage > 1) {
							listView.finishLoadMore();
							listView.setCanLoadMore(false);
						} else {
							handleEmpty();
						}
					}
				} else {
					// A failed first page clears the rows; a failed later page only ends the
					// load-more spinner.
					if (curPage == 1) {
						adapter.setData(new JSONArray());
						adapter.notifyDataSetChanged();
						handleEmpty();
					} else {
						listView.finishLoadMore();
					}
				}
				break;
		}
	}

	private void handleEmpty() {
		// Restores the empty text on page 1 or when there are no rows; otherwise stops load-more.
		// onFailure routes here too.
		if (curPage == 1 || adapter.isEmpty()) {
			emptyView.setText(emptyText);
			listView.setEmptyView(emptyView);
			listView.resetHeader();
		} else {
			listView.finishLoadMore();
			listView.setCanLoadMore(false);
		}
	}

	@Override
	public void onFailure(String msg, int id) {
		handleEmpty();
	}

	@Override
	public void onNetworkChanged(boolean isOnline) {
		contextHelper.onNetworkChanged(isOnline);
	}

	final void loadData() {
		// Page 1 turns load-more back on, because an earlier empty page may have switched it off.
		if (curPage == 1) {
			listView.setCanLoadMore(true);
		}

		params = new HashMap<String, String>();
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");

		// The id 304 must match the case in onResponse.
		sendRequest(304, params);
	}

}
