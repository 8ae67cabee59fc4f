/*
 * Searches a map web service for sports venues by keyword and city, both taken from the intent,
 * and shows the results in a pull-to-refresh list that loads more pages. searchPois builds the
 * request URL from keyword, city, pageIndex and pageSize, and when the search city equals the
 * stored current city it also adds the stored location, distance sorting and searchRadiusKm.
 * onResponse and onFailure use pageIndex to tell a first page, which replaces the rows, from a
 * later page, which is appended. The adapter draws each result with its distance from the stored
 * location. The right-hand text shows and picks the radius, and is only visible in the current
 * city.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运动场馆搜索(百度地图web服务)
 */
public class BdMapWebPoiSearchActivity extends BaseActivity {

	private static final String TAG = BdMapWebPoiSearchActivity.class.getName();

    /**
     * Package-visible, like pageIndex, city and searchRadiusKm, so the listener classes given this
     * activity can reach it.
     */
    ZrcListView  listView;//展示搜出的所有定位的数据
    private TextView emptyView;
    private PoiResultAdapter adapter;
    
    /**
     * onMenuOpened treats null the same as a popup that is not showing.
     */
    PopupWindow popupWindow;

	/**
	 * Centre of the search, sent as "lat,lng" only when the search city is the current city.
	 */
	private LatLng location ;
    /**
     * Zero-based page sent as page_num; 0 marks a first page, whose results replace the list
     * instead of being appended.
     */
    int pageIndex = 0;
    /**
     * Sent as page_size, so each page holds at most 10 results.
     */
    private int pageSize = 10;//每页多少条数据
    
	 /**
	  * Sent as the region and compared with the stored city; the comparison is case-sensitive.
	  */
	 String city = "";//搜索的城市
	 private String keyword="";//关键字
   /**
    * Sent in metres as radius (20 becomes 20000) and shown in kilometres as "20km".
    */
   int searchRadiusKm = 20;//筛选器地图精度搜索的半径大小(默认20km)

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // With no such extras, keyword and city stay null.
        super.onCreate(savedInstanceState);
        //获得场馆搜索关键字和城市
        if(getIntent()!=null){
        	keyword=getIntent().getStringExtra("keyword");
        	city  =getIntent().getStringExtra("city");
        }

		// Read before the layout, whose list starts the first search with it.
		location = DataUtils.parseLatLngOrDefault(contextHelper.getPreferences().getLocation());
		setContentView(R.layout.zrclistview_withheader);

		// Options for the distance popup opened from the right-hand text.
		ArrayList<CommonData> filters = MenuProvider.getCountOptions();
		
		/*添加右边搜索按钮响应事件*/
		contextHelper.getRightButton().setImageResource(R.drawable.ic_r_m_search);
		contextHelper.getRightButton().setOnClickListener(new  SearchPlaceClickListener(this));
		
		// Both the search button and the radius text are hidden outside the stored current city,
		// because the radius only applies there.
		boolean isInCityScope = isInCurrentCity();
		if (isInCityScope) {
			/*当前定位城市才显示距离筛选*/
			contextHelper.getRightButton().setVisibility(View.VISIBLE);
			contextHelper.getRightText().setVisibility(View.VISIBLE);
			showDistance();
		} else {
			contextHelper.getRightText().setVisibility(View.INVISIBLE);
			contextHelper.getRightButton().setVisibility(View.INVISIBLE);
		}

        /*距离筛选点击选择距离*/
        contextHelper.getRightText().setOnClickListener(new PopupClickListener(this,filters));
	}
	
	/**
	 * Shows the radius with a "km" suffix, so 20 shows as "20km"; call it again after
	 * searchRadiusKm changes.
	 */
	final void showDistance(){
		contextHelper.getRightText().setText(searchRadiusKm + "km");
	}
	/* 菜单打开的时候,触发右边按钮的点击 */
	@Override
	public boolean onMenuOpened(final int features , final Menu menus){
		
		// Clicks the search button unless the popup is already showing, so opening the menu twice
		// does not stack popups.
		if (popupWindow == null) {
			contextHelper.getRightButton().performClick();
		}else{
			if(!popupWindow.isShowing())
			contextHelper.getRightButton().performClick();
		}
		//关闭原来的菜单弹出机制
		return false;
	}

	@Override
	public void initViews() {
		// Wires the list's header, footer, empty view, adapter and listeners, then calls refresh,
		// which starts the first load through the refresh listener.
		listView = (ZrcListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.empty);

		final ZrcHeaderView headerView = new ZrcHeaderView(this);

		headerView.setTextColor(getResources().getColor(R.color.title_bar_bg));
		headerView.setCircleColor(getResources().getColor(R.color.title_bar_bg));

		listView.setHeadable(headerView);

		final ZrcFooterView zrcFooterView = new ZrcFooterView(this);
		zrcFooterView.setCircleColor(0);// 关闭默认加载提示
		listView.setFootable(zrcFooterView);

		listView.setEmptyView(emptyView);

		adapter = new PoiResultAdapter();
		listView.setAdapter(adapter);

		listView.setOnRefreshStartListener(new ResetRefreshListener(this));
		listView.setOnLoadMoreStartListener(new LoadMoreListener(this));

		// Runs last, once the adapter and listeners are in place.
		listView.refresh();
	}

	final void searchPois() {

		// The query goes in the URL itself, so the request is sent with an empty form map.
		params = new HashMap<>();

		StringBuffer sb = new StringBuffer(ApiUrls.placeSearchUrl);
		sb.append("?");
		// The keyword is URL-encoded and page_num is the zero-based pageIndex; the adapter later
		// reads detail_info from each result.
		sb.append("q=").append(URLEncoder.encode(keyword)).append("&output=")
				.append("json").append("&page_size=").append("" + pageSize)
				.append("&page_num=").append("" + pageIndex)
				.append("&scope=2")
				.append("&ak=").append("YOUR_BAIDU_MAP_AK");

		sb.append("&region=").append(URLEncoder.encode(city));// 搜索的城市
		
		// The location, distance sort and radius are only added in the current city, where the
		// stored location lies inside the searched region.
		boolean isInCityScope = isInCurrentCity();
		if (isInCityScope) {
			sb.append("&location=").append(location.latitude + "," + location.longitude);
			
			sb.append("&filter=sort_name:distance%7Csort_rule:1");// 按离中心点的距离排序 ("|" encoded for a valid URI)
			// Kilometres converted to metres.
			sb.append("&radius=").append(searchRadiusKm * 1000);// 搜索半径
		}
		sendFormRequest(sb.toString(), params, false);
	}
	
	/**判断当前搜索城市是否是当前定位城市*/
	private boolean isInCurrentCity(){
		// Compares the stored city with the search city; the current city is read fresh on each
		// call.
		String currentCity = contextHelper.getPreferences().getCity();
		
		return city.equals(currentCity);
	}

	@Override
	public void onNetworkChanged(boolean isNetWorkOn) {

	}

	@Override
	public void onResponse(JSONObject json, int taskId, boolean isSucceed) {

		// Only status 0 is acted on; any other status leaves the list and its indicators
		// unchanged.
		int status = json.optInt("status");

		if (status == 0) {
			JSONArray results = json.optJSONArray("results");

			if (results != null && results.length() > 0) {
				// A first page replaces the adapter's array and then starts load-more so the next
				// page can follow.
				if (pageIndex == 0) {// 第一页 进行替换内容
					adapter.setResults(results);
					adapter.notifyDataSetChanged();
					listView.setRefreshSuccess();
					listView.startLoadMore();
				} else {
					JSONObject ob = null;
					// A later page is appended in place into the array the adapter already holds,
					// so earlier rows keep their positions.
					for (int i = 0; i < results.length(); i++) {
						ob = results.optJSONObject(i);

						adapter.getResults().put(ob);
					}
					adapter.notifyDataSetChanged();
					listView.setLoadMoreSuccess();
				}
			} else {
				// An empty first page clears the adapter so the empty view can show. An empty
				// later page leaves the loaded rows as they are and ends loading more.
				if (pageIndex == 0) {// 第一页
					adapter.setResults(new JSONArray());// 数据清空
					listView.setRefreshSuccess();
					adapter.notifyDataSetChanged();
				} else {
					listView.stopLoadMore();
				}
			}

		}

	}

	@Override
	public void onFailure(String msg, int taskId) {
		// Stops whichever indicator is running: refresh for a first page, load-more for later
		// pages.
		if (pageIndex == 0) {
			listView.setRefreshSuccess();
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/***************************
	 * 展示百度云地图的POI的数据结果的适配器
	 **********************************/
	public class PoiResultAdapter extends BaseAdapter {
		final BdMapWebPoiSearchActivity activity = BdMapWebPoiSearchActivity.this;

		/**
		 * JSON array behind the list; setResults swaps the reference, while the activity appends
		 * pages through getResults.
		 */
		private JSONArray results = new JSONArray();

		/**
		 * 当前的定位对象
		 */
		private LatLng center ;
		
		{
			 center = DataUtils.parseLatLngOrDefault(contextHelper.getPreferences().getLocation());
		}
	
		
		public void setResults(JSONArray results) {
			this.results = results;
		}

		public JSONArray getResults() {
			return results;
		}

		@Override
		public int getCount() {
			return results.length();
		}

		@Override
		public Object getItem(int position) {
			return results.opt(position);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PoiViewHolder holder;
			// Inflates and caches the views on first use; recycled rows reuse the holder stored in
			// the tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(BdMapWebPoiSearchActivity.this).inflate(
						R.layout.view_sport_place_list, null);

				holder = new PoiViewHolder();

				holder.addressView = (TextView) convertView
						.findViewById(R.id.tv_add);

				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);

				holder.telView = (TextView) convertView
						.findViewById(R.id.tv_tel);

				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ratingBar1);

				holder.distanceView = (TextView) convertView
						.findViewById(R.id.tv_dis);

				convertView.setTag(holder);

			} else {
				holder = (PoiViewHolder) convertView.getTag();
			}

			JSONObject data = results.optJSONObject(position);

			JSONObject detailInfo = data.optJSONObject("detail_info");

			String address = JsonUtil.getStringOrEmpty(data, "address");

			String name = JsonUtil.getStringOrEmpty(data, "name");

			String tel = JsonUtil.getStringOrEmpty(data, "telephone");

			LatLng location = parseLatLng(data);

			// calcDistance is divided by 1000 to get kilometres, so 2500 gives 2.5. The value
			// stays 0 when the result or the centre has no location.
			double distanceKM = 0;
			if (location != null && center != null) {
				distanceKM = MapUtils.calcDistance(center, location) / 1000.0;
			}
			String distanceFm = "";
			// A zero distance, including the case of a missing location, shows as an empty string.
			if (distanceKM > 0)
				distanceFm = MapUtils.formatDistance(distanceKM);

			holder.addressView.setText(address);

			holder.nameView.setText(name);

			holder.telView.setText(tel);

			holder.distanceView.setText(distanceFm);
			
			// Rows are recycled, so visibility is set in both branches.
			if(TextUtils.isEmpty(tel)){//电话为空的时候就不显示电话拨号按钮
				holder.telView.setVisibility(View.GONE);
			}else{
				holder.telView.setVisibility(View.VISIBLE);
			}

			// A new listener is bound on each bind, so a recycled row always acts on its current
			// holder.
			holder.telView.setOnClickListener(new PoiPhoneClickListener(this,
					holder));

			String detailUrl = "";
			String rating = "";

			if (detailInfo != null) {
				detailUrl = JsonUtil.getStringOrEmpty(detailInfo, "detail_url");

				rating = JsonUtil.getStringOrEmpty(detailInfo, "overall_rating");
			}

			// A missing rating hides the bar; otherwise the rating string is parsed as a float.
			if (TextUtils.isEmpty(rating)) {
				holder.ratingBar.setVisibility(View.GONE);
			} else {
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.ratingBar.setRating(Float.valueOf(rating));
			}

			// The detail URL travels on the name view as a tag, because the detail listener
			// receives only the adapter.
			holder.nameView.setTag(
					R.id.list_item_data,
					detailUrl);

			holder.addressView.setOnClickListener(new LocateClickListener(this,
					data, address));

            // 详细信息
			holder.nameView.setOnClickListener(new WebPoiDetailClickListener(this));
				
			
			
			return convertView;
		}

		/**
		 * Returns null when the result has no location object; if lat or lng is missing, optDouble
		 * gives NaN.
		 */
		LatLng parseLatLng(JSONObject data) {
			LatLng geoPoint = null;
			JSONObject location = data.optJSONObject("location");
			if (location != null) {
				double lat = location.optDouble("lat");
				double lng = location.optDouble("lng");
				geoPoint = new LatLng(lat, lng);
			}
			return geoPoint;
		}

		public class PoiViewHolder {
			public TextView nameView;
			public TextView addressView;
			public TextView telView;
			public RatingBar ratingBar;
			public TextView distanceView;
		}
	}

}
