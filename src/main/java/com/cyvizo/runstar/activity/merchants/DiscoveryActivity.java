/*
 * Shows a paged list of repair reports for one district, with pull-to-refresh and load-more.
 * initViews reads the favourite district code. If none is saved, it opens SelectedDistrict for
 * request 1; otherwise it sends action 303 with the district, page size and page number.
 * onResponse then replaces the adapter's rows for page 1 or appends to them for later pages, and
 * drives the list's refresh and load-more states. Coming back from the district picker or a repair
 * detail screen reloads the list. Each row binds one JSON report and attaches listeners for
 * calling, images and the repair action.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.CallClickListener;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryActivity extends BaseActivity {
	
	/**
	 * Page being requested, starting at 1. onResponse reads it to choose between replacing and
	 * appending, so it must still hold the requested page when the reply arrives.
	 */
	int curPage = 1;
	private int pageSize = 10;
	/**
	 * Empty until initViews reads the saved favourite, or until a district chosen in
	 * SelectedDistrict replaces it.
	 */
	private String districtCode = "";
	private RepairListAdapter adapter;
	private ZrcListView listView;
	private TextView emptyView;
	/**
	 * The layout's original empty-view text, kept so showEmptyState can put it back.
	 */
	private String emptyHint;
	private View.OnClickListener settingClickListener=new OpenDistrictClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zrclistview_withheader);
		contextHelper.getRightButton().setImageResource(R.drawable.ic_r_m_setting);
		contextHelper.getRightButton().setOnClickListener(settingClickListener);
	}

	/**
	 * select area / repair detail callback
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the district picker. A result with no data intent leaves the current
		// district and list untouched.
		if (requestCode == 1 && data != null) {
			CommonData selectedItem = data.getParcelableExtra("Data");
			if (selectedItem != null) {
				// The new code must be set before refresh so the reload queries the chosen
				// district.
				districtCode = selectedItem.getStrKey();
				listView.refresh();
			}
		}
		// Request 2 is the repair detail screen. The list reloads whatever the result code, so
		// edits made there show up.
		if (requestCode == 2){
			listView.refresh();
		}
	}

	@Override
	public void onResponse(JSONObject result, int actionID, boolean success) {
		switch (actionID) {
			case 303:
				// The loading indicator is hidden on both success and failure.
				hideLoading();
				if (success) {
					JSONArray data = result.optJSONArray(ParseData.Base.RP_DATA);
					// An empty page 1 clears the shown rows and ends the refresh. An empty
					// later page ends load-more, because there is nothing further.
					if (data == null || data.length() <= 0) {
						if (curPage > 1) {
							listView.setLoadMoreSuccess();
							listView.stopLoadMore();
						} else {
							adapter.setItems(new JSONArray());
							adapter.notifyDataSetChanged();
							listView.setRefreshSuccess();
						}
					} else {
						// Page 1 replaces the whole list; for example, 10 rows returned means
						// exactly 10 rows shown. The refresh is ended before startLoadMore is
						// called.
						if (curPage == 1) {
							adapter.setItems(data);
							listView.setRefreshSuccess();
							adapter.notifyDataSetChanged();
							listView.startLoadMore();
						} else if (curPage > 1) {
							// append each item of the new page
							JSONArray items = adapter.getItems();
							// Appends to the adapter's live array in place. For example, 10 shown
							// rows plus 4 returned gives a count of 14 once notifyDataSetChanged
							// runs.
							for (int index = 0; index < data.length(); index++) {
								items.put(data.opt(index));
							}
							listView.setLoadMoreSuccess();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// A failed first page hides the list and shows the empty hint. A failed later
					// page only ends load-more and keeps the rows already shown.
					if (curPage == 1) {
						showEmptyState();
					} else {
						listView.setLoadMoreSuccess();
						listView.stopLoadMore();
					}
				}
				break;
		}
	}

	/**
	 * Restores the saved hint text before swapping visibility, so the empty view always shows the
	 * layout's original message.
	 */
	private void showEmptyState() {
		emptyView.setText(emptyHint);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(String requestId, int actionID) {
		hideLoading();
	}

	@Override
	public void onNetworkChanged(boolean isAvailable) {

	}

	@Override
	public void initViews() {
		listView = (ZrcListView) findViewById(R.id.listView);

		emptyView = (TextView) findViewById(R.id.empty);
		// Read before any change to the empty view, so showEmptyState can restore exactly this
		// text.
		emptyHint = emptyView.getText().toString();
		listView.setEmptyView(emptyView);

		final ZrcHeaderView headerView = new ZrcHeaderView(this);
		headerView.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
		headerView.setCircleColor(getResources().getColor(R.color.red_btn_bg_color));
		listView.setHeadable(headerView);

		final ZrcFooterView footerView = new ZrcFooterView(this);
		footerView.setCircleColor(0);
		listView.setFootable(footerView);

		adapter = new RepairListAdapter(this);
		listView.setOnRefreshStartListener(new DiscoveryRefreshListener(this));
		listView.setOnLoadMoreStartListener(new DiscoveryLoadMoreListener(this));
		listView.setAdapter(adapter);

		// With no saved district there is nothing to request yet. The picker opens instead, and
		// its result (request 1) triggers the first refresh.
		districtCode = contextHelper.getPreferences().getFavDiscCode();
		if (TextUtils.isEmpty(districtCode)){
			Intent intent=new Intent();
			intent.setClass(this, SelectedDistrict.class);
			startActivityForResult(intent, 1);
		}else {
			showMessage("加载中...");
			requestDistrictList();
		}
	}

	/**
	 * Rebuilds the shared params map on each call, so no value from an earlier request carries
	 * over. Every value is a string; for example, the second page sends pageSize "10" and curPage
	 * "2". The reply comes back to onResponse as action 303.
	 */
	final void requestDistrictList() {
		params = new HashMap<String,String>();
		params.put("districtCode", districtCode);
		params.put("pageSize", "" + pageSize);
		params.put("curPage", "" + curPage);
		params.put("secret", "YOUR_SECRET");
		sendRequest(303, params);
	}

	/**
	 * Adapter over a JSONArray of repair objects. setItems swaps in a new array, while getItems
	 * hands out the live one so onResponse can append to it.
	 */
	public class RepairListAdapter extends BaseAdapter {

		private JSONArray items;
		Context context;
		int position;
		final DiscoveryActivity activity = DiscoveryActivity.this;

		public RepairListAdapter(Context context) {
			this.items = new JSONArray();
			this.context = context;
		}

		public void setItems(JSONArray data) {
			items = data;
		}

		public JSONArray getItems() {
			return items;
		}

		@Override
		public int getCount() {
			return items.length();
		}

		@Override
		public Object getItem(int position) {
			// Gives null when the index does not hold a JSON object.
			return items.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RepairViewHolder holder;
			// Views are inflated only when no recycled view is offered. A recycled view brings its
			// holder through the tag, which is why every field below is set again on each bind.
			if (convertView == null) {
				holder = new RepairViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.view_adapter_mer_repair, null);
				holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
				holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_repairDescription);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_publish_time);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_person_info);
				holder.statusView = (TextView) convertView.findViewById(R.id.tv_statusName);
				holder.tipNumView = (TextView) convertView.findViewById(R.id.tv_tip_num);
				holder.repairButton = (Button) convertView.findViewById(R.id.btn_do_repair);
				holder.imagesView = (ImageView) convertView.findViewById(R.id.btn_images);
				convertView.setTag(holder);
			} else {
				holder = (RepairViewHolder) convertView.getTag();
			}

			JSONObject repairItem = items.optJSONObject(position);
			String mobile = JsonUtil.getStringOrEmpty(repairItem, "mobile");
			String nickName = JsonUtil.getStringOrEmpty(repairItem, "nickName");
			String address = JsonUtil.getStringOrEmpty(repairItem, "address");
			String repairID = JsonUtil.getStringOrEmpty(repairItem, "repairID");
			String createTime = JsonUtil.getStringOrEmpty(repairItem, "createTime");

			String statusName = JsonUtil.getStringOrEmpty(repairItem,"statusName");
			// A non-empty status shows the label and plays a 3-second rotation pivoted at its
			// top-left corner, going 0 to 135, then 45, then 90 degrees. An empty status clears
			// and hides the label so a recycled row shows no stale status.
			if (!statusName.equals("")){
				holder.statusView.setText(statusName);
				ViewHelper.setPivotX(holder.statusView,0.0f);
				ViewHelper.setPivotY(holder.statusView,0.0f);
				ObjectAnimator.ofFloat(holder.statusView,"rotation",0f,135f,45f,90f).setDuration(3000).start();
				holder.statusView.setVisibility(View.VISIBLE);
			}else {
				holder.statusView.setText("");
				holder.statusView.setVisibility(View.GONE);
			}

			String desc = JsonUtil.getStringOrEmpty(repairItem, "reportDescription");
			// An empty description still shows the grey label followed by 无, so the line is never
			// blank.
			if (desc.equals("")){
				desc = "<font color='#666666'>上报情况备注：</font>无";
			}else {
				desc = "<font color='#666666'>上报情况备注：</font>"+desc;
			}
			holder.descriptionView.setText(Html.fromHtml(desc));

			holder.timeView.setText(createTime);
			holder.addressView.setText(address);
			// Shown as nickname(mobile), for example nick(123).
			holder.nameView.setText(nickName + "(" + mobile + ")");
			ArrayList<String> list;
			// Missing or empty reportImages gives an empty list, which leads the branch below to
			// disable the image button.
			JSONArray images = repairItem.optJSONArray("reportImages");
			if (images == null || images.length() == 0) {
				list = new ArrayList<String>();
			} else {
				list = JsonUtil.toStringList(images);
			}
			// With images, the badge shows their count, for example 3, and a tap receives the
			// list. Without images, the listener is cleared so a recycled row keeps none from its
			// previous item.
			if (list != null && list.size() > 0) {
				holder.imagesView.setEnabled(true);
				holder.tipNumView.setText(list.size() + "");
				holder.tipNumView.setVisibility(View.VISIBLE);
				holder.imagesView.setOnClickListener(new DiscoveryImageClickListener(this, list));
			} else {
				holder.imagesView.setEnabled(false);
				holder.imagesView.setOnClickListener(null);
				holder.tipNumView.setVisibility(View.GONE);
			}
			// Fresh listeners are attached on every bind, replacing those from the row's previous
			// item. The repair button carries this row's position and repairID.
			holder.nameView.setOnClickListener(new DiscoveryActionListener(this, mobile, nickName));
			holder.repairButton.setOnClickListener(new DiscoveryTabClickListener(this, position, repairID));
			return convertView;
		}

		public class RepairViewHolder {
			public TextView addressView;
			public TextView nameView;
			public TextView timeView;
			public TextView statusView;
			public Button repairButton;
			public ImageView imagesView;
			public TextView tipNumView;
			public TextView descriptionView;
		}

		/**
		 * Builds a confirm dialog whose message is nickname:tel. The call button is handled by
		 * CallClickListener with the same number, and the cancel button by
		 * DiscoveryDismissListener.
		 */
		final void showCallConfirm(final String tel, final String nickName) {
			AppUtils.createConfirmDialog(context, "", nickName + "：" + tel, "呼叫", "取消", new CallClickListener(tel, context), new DiscoveryDismissListener(this), false).show();
		}
	}
	
	/**
	 * Opens RepairNew for one repairID under request code 2, so returning reloads the list through
	 * onActivityResult.
	 */
	final void handleItemClick(String repairID){
		Intent intent=new Intent();
		intent.setClass(this, RepairNew.class);
		intent.putExtra("repairID", repairID);
		startActivityForResult(intent,2);
	}
}
