/*
 * Lists the sports venue reservations of the logged-in user for one status filter, and lets
 * reservations in status 1 or 2 be cancelled. onCreate sets up the pull-to-refresh list, takes the
 * title and statusKey from the first status filter, and sends task 710 with the session username
 * and status. The response to 710 replaces all rows or clears them and shows the empty view. A
 * cancel sends task 709, whose response refreshes the list. The right button opens a filter popup
 * when the core service is running, and prompts for login otherwise.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 场馆--参加的预约
 */
public class MySportReserveActivity extends BaseActivity implements View.OnClickListener{
	
	ZrcListView  listView;//展示预约列表
    private TextView emptyView;

	private ReserveListAdapter adapter;

	/**
	 * Status filters; the first one sets the initial title and statusKey.
	 */
	private ArrayList<CommonData> dataList;// 我参加的预约状态的过滤条件列表

    PopupWindow popupWindow;
    
    /**
     * Sent as reserveStatus with each list request.
     */
    String statusKey;// 状态的key
    int defaultStatus = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before the views are looked up, because findViewById needs it.
		setContentView(R.layout.activity_myresver);
		
		listView = (ZrcListView) findViewById(R.id.listView);
		 emptyView = (TextView) findViewById(R.id.empty);
		// The status filters must not be empty, since item 0 is read for the title and the key.
		dataList = MenuProvider.getOrderStatusFilters();//筛选数据
		
		// 加载头部
		setupListView(listView);
		contextHelper.getRightButton().setImageResource(R.drawable.header_btn_more_nor);
		contextHelper.titleBar.setTitle(dataList.get(0).getStrValue());
		contextHelper.getRightButton().setVisibility(View.VISIBLE);
		contextHelper.getRightButton().setOnClickListener(this);
		
		statusKey=dataList.get(0).getStrKey();//默认选择预约过滤条件中的第一个index=0
		
		// 请求加载
		loadReserveList();
	}

	/**
	 * Adds the username, status and access key to the shared params map and sends task 710.
	 */
	final void loadReserveList() {

		String mobile = contextHelper.getSession().getUsername();
		params.put("reserveMobile", mobile);
		params.put("reserveStatus",statusKey);
		params.put("secret", ApiUrls.accessKey);
		
		sendRequest(710, params);
	}

	/* 设置listview的列表布局 */
	private void setupListView(ZrcListView listView){
		// 下拉刷新
		final ZrcHeaderView headerView = new ZrcHeaderView(this);

		// The text colour and the circle colour share the same RGB with full alpha 0xff.
		headerView.setTextColor(0xff60be74);
		headerView.setCircleColor(0xff60be74);

		listView.setHeadable(headerView);
		// 上拉加载
		final ZrcFooterView zrcFooterView = new ZrcFooterView(this);
		zrcFooterView.setCircleColor(0xff60be74);

		listView.setFootable(zrcFooterView);

		// This listener receives the activity and, on refresh, drives the next list request.
		listView.setOnRefreshStartListener(new MySportReserveRefreshListener(this));

		adapter = new ReserveListAdapter();

		listView.setAdapter(adapter);
		listView.refresh();
	}
	
	/**
	 * 取消预约单
	 * @param reserveId
	 */
	void cancelReserve(String reserveId){
		params = new HashMap<>();
		params.put("reserveID", reserveId);
		params.put("secret", ApiUrls.accessKey);
		sendRequest(709, params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			showMorePopup(view);
			break;
		default:
			break;
		}
	}

	/* 未登录时提示登录,否则弹出筛选菜单 */
	private void showMorePopup(View view) {
		// A running core service is used as the login check.
		if (!CoreService.running) {
			contextHelper.toast.showToast("请先登录");
		} else {
			MorePopupMenu popupMenu = new MorePopupMenu(this);
			popupMenu.setMenuCallback(new CommonDataPickerListener(this));
			// The popup is kept so it can be referred to later; the picker listener handles the
			// chosen filter.
			popupWindow = popupMenu.show(view, 240);
		}
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void onNetworkChanged(boolean isNetWorkOn) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResponse(JSONObject json, int taskId, boolean isSucceed) {
		switch (taskId) {
		case 710://获取预约列表
			// A list replaces all rows, since there is no paging; an empty or failed one clears
			// the adapter before the empty view is shown.
			if (isSucceed) {
				// Rows are read from the RP_DATA array of the response.
				JSONArray reserves = json.optJSONArray(ParseData.Base.RP_DATA);
				if (reserves != null && reserves.length() > 0) {
					adapter.setReserves(reserves);
					listView.setRefreshSuccess();
					adapter.notifyDataSetChanged();
				} else {
					adapter.setReserves(new JSONArray());
					adapter.notifyDataSetChanged();
					showEmptyState();
				}
			} else {
				adapter.setReserves(new JSONArray());// 数据清空
				adapter.notifyDataSetChanged();
				showEmptyState();
			}
			// Runs for both success and failure of the list request.
			hideLoading();
			break;
		case 709://取消预约单
			// Runs whatever the outcome of task 709, so the list always reloads from the server.
			listView.refresh();
			break;

		default:
			break;
		}
	}

	/* 没有数据的提示语处理 */
	private void showEmptyState() {
		// Ends the refresh animation; the empty view is attached only here, so it shows only after
		// a list comes back empty or fails.
		listView.setRefreshSuccess();
		listView.setEmptyView(emptyView);
	}

	/**
	 * Failures are ignored here, so a failed request leaves the list as it is.
	 */
	@Override
	public void onFailure(String msg, int taskId) {

	}

	public class ReserveListAdapter extends BaseAdapter {
		final MySportReserveActivity activity = MySportReserveActivity.this;

		/**
		 * 原始 的 json数据
		 */
		private JSONArray reserves = new JSONArray();

		/**
		 * The adapter's own copy of the status filters, used to turn a status code into its name.
		 */
		private ArrayList<CommonData> statusList;
		{
			statusList = MenuProvider.getOrderStatusFilters();
		}

		public void setReserves(JSONArray reserves) {
			this.reserves = reserves;
		}

		/**
		 * Matches on the string form of the key, so 3 matches the key "3"; returns "" when nothing
		 * matches.
		 */
		private String getStatusName(int Key) {// 根据状态key返回名称

			String name = "";
			for (CommonData data : statusList) {
				if (data.getStrKey().equals("" + Key)) {
					name = data.getStrValue();
					break;
				}
			}

			return name;
		}

		@Override
		public int getCount() {
			return reserves.length();
		}

		@Override
		public Object getItem(int position) {
			return reserves.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds one bold HTML block per time slot, with a blank line between blocks but none
		 * after the last. It returns "" for a null or empty array. For example, timeFrom 9 and
		 * timeTo 10 give "9:00~10:00".
		 */
		public String buildTimeDetailHtml(JSONArray items){

			StringBuffer sb = new StringBuffer();
			if (items != null && items.length() > 0) {

				for (int i = 0; i < items.length(); i++) {
					JSONObject time = items.optJSONObject(i);

					String placeSerialNo = time.optString("placeSerialNo");
					String price = time.optString("price");
					String reserveNumber = time.optString("reserveNumber");
					String timeFrom = time.optString("timeFrom");
					String timeTo = time.optString("timeTo");

					sb.append("场地        <b>")
							.append(placeSerialNo).append("</b>")
							.append("<br/>").append("数量        <b>")
							.append(reserveNumber).append("</b>")
							.append("<br/>").append("金额        <b>")
							.append(price + "  元</b>").append("<br/>")
							.append("预订时间        ")
							.append("<b>" + timeFrom + ":00").append("~")
							.append(timeTo + ":00").append("</b>");
					// Separators go only between blocks, so the text ends without trailing breaks.
					if (i + 1 != items.length()) {
						sb.append("<br/>")
						.append("<br/>");
					}

				}

			}

			return sb.toString();
		}

		
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ReserveViewHolder holder = null;
			// Inflates and caches the views on first use; recycled rows reuse the holder stored in
			// the tag.
			if (convertView == null) {
				holder = new ReserveViewHolder();

				convertView = LayoutInflater.from(MySportReserveActivity.this)
						.inflate(R.layout.view_adapter_my_sports_reserve, null);

				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);

				holder.dateView = (TextView) convertView
						.findViewById(R.id.date);

				holder.telView = (TextView) convertView
						.findViewById(R.id.tel);

				holder.placeView = (TextView) convertView
						.findViewById(R.id.place);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.price);
				holder.cancelButton = (TextView) convertView
						.findViewById(R.id.modifed);// 取消按钮

				holder.verifyCodeView = (TextView) convertView
						.findViewById(R.id.vcode);// 验证码

				holder.statusView = (TextView) convertView
						.findViewById(R.id.statusName);// 状态名称 

				convertView.setTag(holder);
			} else {
				holder = (ReserveViewHolder) convertView.getTag();
			}

			JSONObject data = reserves.optJSONObject(position);

			String itemName = data.optString("itemName");
			String cnWeekReserveDate = data.optString("cnWeekReserveDate");
			String reserveDate = data.optString("reserveDate");
			String reserveMobile = data.optString("reserveMobile");
			String locationName = data.optString("locationName");
			String validNumber = data.optString("validNumber");
			String reserveID = data.optString("reserveID");
			String statusName = data.optString("statusName");
			// A missing status becomes -1, which is not cancellable.
			int status = data.optInt("status", -1);

			JSONArray timeList = data.optJSONArray("timeReservedList");

			holder.nameView.setText(locationName + " [" + itemName + "]");
			holder.dateView.setText(reserveDate + "  (" + cnWeekReserveDate
					+ ")");
			holder.telView.setText("预留电话    " + reserveMobile);

			holder.statusView.setText("订单状态    " + statusName);

			// An empty result means the row has no time slots, so that view is hidden.
			String timeHtml = buildTimeDetailHtml(timeList);

			if (!timeHtml.equals("")) {
				holder.placeView.setText(Html.fromHtml(timeHtml));
				holder.placeView.setVisibility(View.VISIBLE);
			} else {
				holder.placeView.setVisibility(View.GONE);
			}

			
			// Both branches set visibility, because recycled rows may carry the state of the
			// previous row.
			if(!TextUtils.isEmpty(validNumber)){
				holder.verifyCodeView.setText("验证码    "+validNumber);
				holder.verifyCodeView.setVisibility(View.VISIBLE);
			}else{
				holder.verifyCodeView.setVisibility(View.GONE);
			}
			
			
			// The position is stored as the tag of the cancel view.
			if (status == 2 || status == 1) {// 状态为1或2时可以取消预约
				holder.cancelButton.setText("✘取消预约");
				holder.cancelButton.setTag(position);
				holder.cancelButton.setClickable(true);
				holder.cancelButton.setVisibility(View.VISIBLE);
			} else { // 其他情况均不显示
				// Hidden and made not clickable, so a recycled row cannot cancel a reservation
				// that is not cancellable.
				holder.cancelButton.setVisibility(View.GONE);
				holder.cancelButton.setClickable(false);

				holder.cancelButton.setText(getStatusName(status));
			}

			//取消预约单
			holder.cancelButton
					.setOnClickListener(new CancelOrderClickListener(this, reserveID));
			
			return convertView;
		}

		public class ReserveViewHolder {
			public TextView nameView;// 场馆名称 + 场馆类型
			public TextView dateView;// 日期
			public TextView telView;// 预订电话
			public TextView placeView;// 预订场次
			public TextView priceView;// 总价
			public TextView cancelButton;// 取消预约按钮
			public TextView verifyCodeView;//验证码
			public TextView statusView;//预约状态
		}

	}

}
