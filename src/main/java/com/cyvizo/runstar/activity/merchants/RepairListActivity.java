/*
 * Shows nearby repair requests in two ways: as a paged list inside a slide-up bottom layout, and
 * as markers on a Baidu map view. onCreate starts location through LocationHelper. loadData sends
 * request 301 with page, size and the latitude and longitude parsed from location. onResponse, for
 * ids 301 and 303, rebuilds both list and markers on page 1 and appends rows and their markers on
 * later pages. buildMarkers keeps markerList in step with the rows that have coordinates. The back
 * key first expands the bottom layout and only then goes to the exit helper; map lifecycle calls
 * are forwarded to the map view.
 */
package com.cyvizo.runstar.activity.merchants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.SelectListDialog;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.service.LocationHelper;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.BackPressExitHelper;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MorePopupMenu;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.CustomListView;
import com.cyvizo.runstar.view.RepairBottomLayout;
import com.cyvizo.runstar.view.SearchViewTitle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairListActivity extends BaseActivity implements View.OnClickListener, RepairBottomLayout.OnSlideListener {

	protected static final String TAG = RepairListActivity.class.getName();

	RepairBottomLayout bottomLayout;

	private CustomListView listView;

	private TextView emptyView;

	RepairAdapter adapter;

	SearchViewTitle searchTitle;

	private ImageView menuButton;

	PopupWindow popupMenu;

	NearMapView mapView;

	/**
	 * Location string that loadData splits with DataUtils.parseCommonData into latitude (key) and
	 * longitude (value).
	 */
	String location;

	/**
	 * Receives the back key once the bottom layout is already expanded.
	 */
	private BackPressExitHelper navigationHelper;

	/**
	 * Page number; 1 triggers the full reset in onResponse, and values above 1 append.
	 */
	int curPage = 1;

	/**
	 * Rows per request, sent as the string "3".
	 */
	private int pageSize = 3;

	/**
	 * The markers of the rows loaded since the last page 1, in row order; buildMarkers appends
	 * to it and returns the page's own markers.
	 */
	ArrayList<HashMap<String, Object>> markerList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextHelper.titleBarEntity = new TitleBarEntity("我的附近");
		setContentView(R.layout.activity_repair_list);
		navigationHelper = new BackPressExitHelper(this);
		setBackEnabled(false);
		startLocation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches return true, so the default back handling never runs; a collapsed layout
		// is expanded first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!bottomLayout.isExpanded()) {
				bottomLayout.expand();
			} else {
				navigationHelper.handleAction(0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void initViews() {
		mapView = (NearMapView) findViewById(R.id.nearMapView);
		bottomLayout = (RepairBottomLayout) findViewById(R.id.dragLayout);
		bottomLayout.setOnSlideListener(this);
		bottomLayout.setUp(findViewById(R.id.header), (RelativeLayout) findViewById(R.id.drag_view), R.color.title_bar_mer_bg);

		menuButton = contextHelper.getRightButton();
		menuButton.setImageResource(R.drawable.selector_more_menu_btn);
		// Clicks on the right button reach onClick under R.id.btn_right, which opens the popup
		// menu.
		contextHelper.getRightButton().setOnClickListener(this);

		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the popup's request code or from code 1 (used by openRepairDetail)
		// reloads from page 1.
		if ((requestCode == R.id.btn_right && resultCode == RESULT_OK) || (requestCode == 1 && resultCode == RESULT_OK)) {
			curPage = 1;
			loadData();
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initView() {
		// The list is looked up inside the bottom layout, not the whole window.
		listView = (CustomListView) bottomLayout.findViewById(R.id.listview);

		listView.setTextFilterEnabled(true);
		listView.setAutoLoadMore(true);

		searchTitle = new SearchViewTitle(this);
		emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setOnClickListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnRefreshListener(new RepairListRefreshListener(this));
		listView.setOnLoadListener(new RepairListLoadMoreListener(this));
		listView.addHeaderView(searchTitle);

		TextView footer = new TextView(this);
		// Adds 60dp of blank space below the last row.
		footer.setHeight(AppUtils.dpToPx(this, 60.0F));
		listView.addFooterView(footer);

		adapter = new RepairAdapter();
		searchTitle.getSearchTextView().addTextChangedListener(new RepairSearchWatcher(adapter));
		listView.setAdapter(adapter);
	}

	public class RepairAdapter extends BaseAdapter implements Filterable {

		final RepairListActivity activity = RepairListActivity.this;

		JSONArray data = new JSONArray();
		/**
		 * Same object as data until a filter assigns data separately; onResponse appends to both
		 * when they differ.
		 */
		JSONArray originalData = data;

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

		public class RepairViewHolder {
			public TextView tvAddress; // 地址
			public TextView tvPublishTime; // 申请时间
			public TextView tvPersonInfo; // 维修人信息
			public TextView tvStatusName; // 维修状态
			public TextView tvTipNum; // 图片Tip数字

			public Button btnDoRepair; // 按钮

			public ImageView btnImages;// 图片按钮

			public TextView tvRepairDescription;// 维修描述
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			RepairViewHolder holder;

			if (convertView == null) {
				holder = new RepairViewHolder();
				convertView = LayoutInflater.from(RepairListActivity.this).inflate(R.layout.view_adapter_mer_repair, null);

				holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tvRepairDescription = (TextView) convertView.findViewById(R.id.tv_repairDescription);
				holder.tvPublishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
				holder.tvPersonInfo = (TextView) convertView.findViewById(R.id.tv_person_info);
				holder.tvStatusName = (TextView) convertView.findViewById(R.id.tv_statusName);
				holder.tvTipNum = (TextView) convertView.findViewById(R.id.tv_tip_num);

				holder.btnDoRepair = (Button) convertView.findViewById(R.id.btn_do_repair);
				holder.btnImages = (ImageView) convertView.findViewById(R.id.btn_images);

				convertView.setTag(holder);
			} else {
				holder = (RepairViewHolder) convertView.getTag();
			}

			JSONObject djson = data.optJSONObject(position);
			final String mobile = JsonUtil.getStringOrEmpty(djson, "mobile");
			final String nickName = JsonUtil.getStringOrEmpty(djson, "nickName");
			String address = JsonUtil.getStringOrEmpty(djson, "address");
			final String repairId = JsonUtil.getStringOrEmpty(djson, "repairID");
			final String publishTime = JsonUtil.getStringOrEmpty(djson, "createTime");
			final String statusName = JsonUtil.getStringOrEmpty(djson, "statusName");

			// A non-empty status is rotated about its top-left corner through 0, 135, 45 and 90
			// degrees over 3000 ms, ending at 90. An empty status is cleared and hidden, so a
			// recycled row does not keep an old label.
			if (!statusName.equals("")) {
				holder.tvStatusName.setText(statusName);
				ViewHelper.setPivotX(holder.tvStatusName, 0.0f);
				ViewHelper.setPivotY(holder.tvStatusName, 0.0f);
				ObjectAnimator animator = ObjectAnimator.ofFloat(holder.tvStatusName, "rotation", new float[] { 0.0f, 135.0f, 45.0f, 90.0f });
				animator.setDuration(3000);
				animator.start();

				holder.tvStatusName.setVisibility(View.VISIBLE);
			} else {
				holder.tvStatusName.setText("");
				holder.tvStatusName.setVisibility(View.GONE);
			}

			// Reads the "reportDescription" key despite the variable's name; an empty value shows
			// the label followed by 无.
			final String repairDescription = JsonUtil.getStringOrEmpty(djson, "reportDescription");

			String textStr = repairDescription.equals("") ? "<font color='#666666'>上报情况备注：</font>无" : "<font color='#666666'>上报情况备注：</font>" + repairDescription;
			holder.tvRepairDescription.setText(Html.fromHtml(textStr));
			holder.tvPublishTime.setText(publishTime);
			holder.tvAddress.setText(address);
			holder.tvPersonInfo.setText(nickName + "(" + mobile + ")");
			JSONArray rImg = djson.optJSONArray("reportImages");
			ArrayList<String> images;
			// A missing or empty array becomes an empty list, so the size check below alone
			// decides the button state.
			if (rImg == null || rImg.length() == 0) {
				images = new ArrayList<String>();
			} else {
				images = JsonUtil.toStringList(rImg);
			}

			// Image
			if (images != null && images.size() > 0) {
				// With images, the button opens them; otherwise it is disabled and its listener
				// cleared, so a recycled row cannot open another row's images.
				holder.btnImages.setEnabled(true);
				holder.tvTipNum.setText(images.size() + "");
				holder.tvTipNum.setVisibility(View.VISIBLE);
				holder.btnImages.setOnClickListener(new ImageClickListener(this, images));
			} else {
				holder.btnImages.setEnabled(false);
				holder.btnImages.setOnClickListener(null);
				holder.tvTipNum.setVisibility(View.GONE);
			}

			holder.tvPersonInfo.setOnClickListener(new ShowDialogClickListener(this, mobile, nickName));
			// Tapping the address passes the row's list position.
			holder.tvAddress.setOnClickListener(new LocateClickListener(this, position));
			holder.btnDoRepair.setOnClickListener(new DetailClickListener(this, repairId));

			return convertView;
		}

		@Override
		public Filter getFilter() {
			return new RepairListFilter(this);
		}

		final void showConfirmDialog(final String jid, final String name) {
			SelectListDialog dialog = new SelectListDialog(RepairListActivity.this);
			dialog.setSelectCallback(new RepairContactListener(this, jid, name));
			dialog.build().show();
		}
	}

	private ArrayList<HashMap<String, Object>> buildMarkers(JSONArray array) {
		// Only rows whose coordinate parses to a non-null LatLng produce a marker, each holding
		// resId, latLng, address and repairID. Each marker is appended to markerList and also
		// returned, so the caller gets just this batch. A null or empty array returns an empty
		// list.
		ArrayList<HashMap<String, Object>> added = new ArrayList<HashMap<String, Object>>();
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject group = array.optJSONObject(i);
				LatLng latLng = DataUtils.parseLatLngOrDefault(JsonUtil.getStringOrEmpty(group, "coordinate"));
				String address = JsonUtil.getStringOrEmpty(group, "address");
				String repairID = JsonUtil.getStringOrEmpty(group, "repairID");
				HashMap<String, Object> map = new HashMap<String, Object>();

				if (null != latLng) {
					map.put("resId", R.drawable.ico_position);
					map.put("latLng", latLng);
					map.put("address", address);
					map.put("repairID", repairID);
					markerList.add(map);
					added.add(map);
				}
			}
		}
		return added;
	}

	@Override
	public void onResponse(JSONObject result, int id, boolean isSuccess) {
		switch (id) {
			case 301:
			// Both ids share one handler; loadData sends 301.
			case 303:
				if (isSuccess) {
					JSONArray data = result.optJSONArray(ParseData.Base.RP_DATA);
					if (data != null && data.length() > 0) {
						if (curPage == 1) {
							// A reload replaces the markers; each page adds its own.
							markerList.clear();
							// Both the view's own marker list and the map's overlays are cleared,
							// so a reload does not stack markers on top of old ones.
							mapView.markers.clear();
							mapView.getBdMap().clear();
							mapView.addMarkers(buildMarkers(data));
							adapter.setData(data);
							listView.resetHeader();
						} else {
							if (curPage > 1) {
								// Only this page's markers are added, because buildMarkers returns
								// the new batch rather than the whole markerList.
								mapView.addMarkers(buildMarkers(data));
								for (int i = 0; i < data.length(); i++) {
									JSONObject djson = data.optJSONObject(i);
									// Appends to originalData too when a filter has split the
									// arrays, so clearing the filter keeps the new rows.
									adapter.getData().put(djson);
									if (adapter.originalData != adapter.getData()) {
										adapter.originalData.put(djson);
									}
								}
								LogUtil.logError(TAG, adapter.getData().toString() + "------------------------------------------------------------------------");
								listView.finishLoadMore();
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty later page ends paging; an empty first page wipes the markers
						// and rows before showing the empty view.
						if (curPage > 1) {
							listView.finishLoadMore();
							listView.setCanLoadMore(false);
						} else {
							markerList.clear();
							mapView.markers.clear();
							mapView.getBdMap().clear();
							adapter.setData(new JSONArray());
							adapter.notifyDataSetChanged();
							handleEmpty();
						}
					}
				} else {
					// A failed first page clears the rows but leaves the map markers as they were.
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
		// On page 1 or with no rows, shows a tappable refresh message whose click reaches onClick
		// under R.id.empty and restarts location. Otherwise it hides the empty view and turns
		// load-more off.
		if (curPage == 1 || adapter.isEmpty()) {
			listView.setEmptyView(emptyView);
			emptyView.setText(Html.fromHtml("未发现消息，<U>刷新</U>"));
			emptyView.setOnClickListener(this);
			listView.resetHeader();
		} else {
			emptyView.setVisibility(View.GONE);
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

	}

	final void loadData() {
		// Page 1 turns load-more back on, because an earlier empty page may have switched it off.
		if (curPage == 1) {
			listView.setCanLoadMore(true);
		}
		params = new HashMap<String, String>();
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");

		CommonData commondata = DataUtils.parseCommonData(location);
		params.put("mylat", commondata.getStrKey());
		params.put("mylon", commondata.getStrValue());
		// The distance is sent as this fixed string on every request.
		params.put("distance", "100000000");
		sendRequest(301, params);
	}

	/**
	 * Uses request code 1, which onActivityResult treats as a reload trigger on RESULT_OK.
	 */
	static void openRepairDetail(RepairListActivity activity, String repairID) {
		Intent intent = new Intent();
		intent.setClass(activity, RepairNew.class);
		intent.putExtra("repairID", repairID);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	public void onSlideComplete() {
		// Hides any open map info window once a slide finishes; the null checks cover calls before
		// the map exists.
		if (mapView != null && mapView.getBdMap() != null) {
			mapView.getBdMap().hideInfoWindow();
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Clicks the menu button to open the popup unless it is already showing. Returning false
		// stops the system options menu from opening.
		if (popupMenu != null) {
			if (!popupMenu.isShowing()) {
				menuButton.performClick();
			}
		} else
			menuButton.performClick();

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.empty:
				startLocation();
				break;

			case R.id.btn_right:
				MorePopupMenu popupBuilder = new MorePopupMenu(this);
				popupBuilder.setMenuCallback(new MenuItemListener(this));
				// Keeps the returned window so onMenuOpened can check whether it is showing.
				popupMenu = popupBuilder.show(v, 240);
				break;
		}
	}

	private void startLocation() {
		showMessage("");

		// Each call creates a new helper, and the callback is given that same helper.
		final LocationHelper locationHelper = new LocationHelper(this);
		locationHelper.setCallback(new RepairListLocationListener(this, locationHelper));
		locationHelper.start();
	}

	@Override
	protected void onPause() {
		// Baidu's map view needs the activity's pause, resume and destroy calls forwarded to it.
		mapView.onPause();
		LogUtil.logError(TAG, "onPause()-->");
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		LogUtil.logError(TAG, "onResume()-->");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		LogUtil.logError(TAG, "onDestroy()-->");
		mapView.onDestroy();
		super.onDestroy();
	}

}
