/*
 * Shows a paged, pull-to-refresh list of sports places fetched with API request 701, filtered by
 * the optional priceType and areaId extras. The list's refresh and load-more listeners receive
 * this activity; requestPlaces sends the current pageIndex. onResponse replaces the rows for page
 * 1 and appends them for later pages. An empty first page or a failure shows an empty view that
 * re-requests when tapped. PlaceAdapter draws each JSON place, with its distance from the saved
 * location.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.image.FadeInImageListener;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportsPlaceListActivity extends BaseActivity implements View.OnClickListener {

	private String priceType = "";
	private String areaId = "";

	private ZrcListView listView;
	private TextView emptyView;
	private PlaceAdapter adapter;
	/**
	 * Page 1 means a first page, so onResponse replaces the rows; values above 1 append. For any
	 * other value, a non-empty response only redraws the list.
	 */
	int pageIndex = 1;
	/**
	 * Sent as curPage's companion pageSize, as the string "10".
	 */
	private int pageSize = 10;

	/**
	 * Turns each place's locationType into the sport names shown in the type column.
	 */
	private SportTypeHelper typeResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing extras become "" so requestPlaces can test them with isEmpty and leave that
		// filter out of the query. They are read before the layout, whose list sends the first
		// request.
		if (this.getIntent() != null) {
			this.priceType = this.getIntent().getStringExtra("priceType") == null ? ""
					: this.getIntent().getStringExtra("priceType");
			this.areaId = this.getIntent().getStringExtra("areaId") == null ? ""
					: this.getIntent().getStringExtra("areaId");
		}

		typeResolver = SportTypeHelper.getInstance(this);
		setContentView(R.layout.zrclistview_withheader);
	}

	@Override
	public void initViews() {

		listView = (ZrcListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.empty);

		// init listview
		ZrcHeaderView header = new ZrcHeaderView(this);
		header.setTextColor(getResources().getColor(R.color.title_bar_bg));
		header.setCircleColor(getResources().getColor(R.color.title_bar_bg));
		listView.setHeadable(header);
		ZrcFooterView footerview = new ZrcFooterView(this);
		// 0 is a fully transparent color int.
		footerview.setCircleColor(0);
		listView.setFootable(footerview);

		// init list data
		emptyView.setText("加载中...");
		// Clears any drawables, so the loading text shows without the no_result icon that
		// showEmptyState may have set.
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		listView.setEmptyView(emptyView);
		// Starts with an empty array, so getCount is 0 and the loading view shows until the first
		// page arrives.
		adapter = new PlaceAdapter(new JSONArray());
		listView.setAdapter(adapter);
		listView.setOnRefreshStartListener(new SportsPlaceRefreshListener(this));
		listView.setOnLoadMoreStartListener(new SportsPlaceLoadMoreListener(this));
		listView.setOnItemClickListener(new SportsPlaceItemClickListener(this));
		// Starts the first load through the list's own refresh, so the first page goes through the
		// same path as a pull.
		listView.refresh();

		// The map service's places of this sport in the located city.
		contextHelper.getRightButton().setImageResource(R.drawable.ic_r_m_search);
		contextHelper.getRightButton().setOnClickListener(this);
	}

	/**
	 * Builds the query from the current state. For example, pageIndex 2, priceType "1" and areaId
	 * "" give curPage "2", pageSize "10" and priceType "1", with no areaId key.
	 */
	final void requestPlaces() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("secret", ApiUrls.accessKey);
		map.put("curPage", "" + pageIndex);
		map.put("pageSize", "" + pageSize);
		if (!TextUtils.isEmpty(this.priceType)) {
			map.put("priceType", this.priceType);
		}
		if (!TextUtils.isEmpty(this.areaId)) {
			map.put("areaId", this.areaId);
		}
		// onResponse does not check messageType, so it handles every response this screen gets as
		// a page of places.
		this.contextHelper.sendApiRequest(701, map);
	}

	/**
	 * Network changes start nothing. A new request comes only from the list's listeners or from a
	 * tap on the empty view.
	 */
	@Override
	public void onNetworkChanged(boolean isOnline) {

	}

	@Override
	public void onResponse(JSONObject response, int messageType, boolean success) {
		// When success is false, neither the rows nor the list's refresh or load state change
		// here.
		if (success) {
			JSONArray array = response.optJSONArray(ParseData.Base.RP_DATA);
			if ((array != null) && (array.length() > 0)) {
				// setRefreshSuccess ends the pull, and startLoadMore then opens paging from the
				// new first page.
				if (this.pageIndex == 1) {
					this.adapter.setData(array);
					this.listView.setRefreshSuccess();
					this.listView.startLoadMore();
				} else {
					if (this.pageIndex > 1) {
						// Appends into the adapter's own array, so notifyDataSetChanged below
						// shows the new rows.
						for (int i = 0; i < array.length(); i++) {
							adapter.getData().put(array.optJSONObject(i));
						}
						this.listView.setLoadMoreSuccess();
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// An empty later page only ends load-more and keeps the rows already shown; an
				// empty first page shows the empty state.
				if (this.pageIndex > 1) {
					this.listView.stopLoadMore();
				} else {
					this.showEmptyState();
					this.listView.setRefreshSuccess();
				}
			}
		}
	}

	/**
	 * On page 1, or when no rows are held, the empty view becomes a tappable retry with the
	 * no_result icon. Otherwise it is hidden, because rows are still on screen. For example, a
	 * failure on page 3 with 20 rows loaded just hides it.
	 */
	private void showEmptyState() {
		if ((this.pageIndex == 1) || adapter.isEmpty()) {
			listView.setEmptyView(emptyView);
			emptyView.setText(Html.fromHtml("未发现消息，<U>刷新</U>"));
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_result, 0, 0);
			// The tap calls requestPlaces without resetting pageIndex, so it retries the same page
			// that came back empty or failed.
			emptyView.setOnClickListener(this);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The empty state is set before the list's loading indicator is stopped; which indicator stops
	 * depends on whether a later page or the first page failed.
	 */
	@Override
	public void onFailure(String errorMessage, int messageType) {
		this.showEmptyState();
		if (this.pageIndex > 1) {
			this.listView.stopLoadMore();
		} else {
			this.listView.setRefreshSuccess();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty:
			this.requestPlaces();
			break;
		case R.id.btn_right:
			// Opens the web place search, passing the current title as the search keyword and the
			// saved city.
			Intent intent = new Intent(this, BdMapWebPoiSearchActivity.class);
			intent.putExtra("keyword", contextHelper.titleBar.getTitleString());
			intent.putExtra("city", contextHelper.getPreferences().getCity());
			intent.putExtra("TB", new TitleBarEntity(contextHelper.titleBar.getTitleString(), "", -1));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Adapts a JSONArray of place objects to rows. center is taken once, when the adapter is
	 * built, so distances use the location saved at that moment for as long as the adapter lives.
	 */
	public class PlaceAdapter extends BaseAdapter {

		private JSONArray data;
		private LatLng center;
		private ImageLoader imageLoader;
		private ImageLoadingListener imageListener;

		public PlaceAdapter(JSONArray data) {
			this.data = data;

			this.center = DataUtils.parseLatLngOrDefault(contextHelper.getPreferences().getLocation());

			this.imageLoader = ImageLoader.getInstance();
			this.imageListener = new FadeInImageListener();
		}

		/**
		 * Returns the live array, not a copy, so onResponse's appends change what getCount and
		 * getView see.
		 */
		public JSONArray getData() {
			return data;
		}

		public void setData(JSONArray data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return data.opt(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids can't tell places apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			// A recycled row keeps its holder in the default tag; only a new row inflates the
			// layout and looks up its views.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(SportsPlaceListActivity.this).inflate(R.layout.view_adaper_sport_place_item, null);

				holder.address = (TextView) convertView.findViewById(R.id.tv_add);
				holder.distance = (TextView) convertView.findViewById(R.id.tv_dis);
				holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar1);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			// Each entry must be a JSON object; optString fills a missing field with "".
			JSONObject o = data.optJSONObject(position);

			String name = o.optString("name");
			String pos = o.optString("address");
			String geopoint = o.optString("position");

			String firstTime = o.optString("firstBeginTime");
			String endTime = o.optString("lastEndTime");

			String score = o.optString("starNumber");

			String type = o.optString("locationType");
			String locationID = o.optString("locationID");

			String typeName = typeResolver.getSportNames(type);

			// Stores the row's JSON under list_item_data on the view, apart from the holder tag,
			// so code holding the row view can reach its place.
			convertView.setTag(R.id.list_item_data, o);

			ArrayList<String> urlList = null;
			// Only the first image URL is shown; with no imageList or an empty one, the image view
			// is hidden.
			JSONArray array = o.optJSONArray("imageList");
			if (array != null && array.length() != 0)
				urlList = JsonUtil.toStringList(array);
			else
				urlList = new ArrayList<String>();

			if (urlList != null && urlList.size() != 0) {
				String url = urlList.get(0).toString();
				// Draws the image with rounded options and default_cg as its default drawable;
				// imageListener fades the image in.
				imageLoader.displayImage(url, holder.image, ImageUtil.createRoundedOptions(R.drawable.default_cg,3), imageListener);
				holder.image.setVisibility(View.VISIBLE);
			} else
				holder.image.setVisibility(View.GONE);

			// The place's position string is parsed with DataUtils.parseReversedLatLng. If either
			// it or center is null, dis stays 0.
			LatLng endLatlng = DataUtils.parseReversedLatLng(geopoint);
			double dis = 0;
			if (null != endLatlng && null != center) {
				// calcDistance's result is divided by 1000 before formatting; for example, 2500
				// becomes 2.5.
				dis = MapUtils.calcDistance(center, endLatlng) / 1000.0;
			}

			// A zero distance, from a missing point or an identical one, hides the distance view
			// instead of showing 0.
			if (dis > 0) {
				holder.distance.setText(MapUtils.formatDistance(dis));
				holder.distance.setVisibility(View.VISIBLE);
			} else
				holder.distance.setVisibility(View.GONE);

			// Expects starNumber to hold a numeric string; a missing or empty one shows no stars.
			holder.rating.setRating(TextUtils.isEmpty(score) ? 0f : Float.parseFloat(score));

			holder.name.setText(name);
			holder.type.setText(typeName);
			holder.address.setText("地址:" + pos);

			// Hidden when firstBeginTime is empty; otherwise it shows "first-end", which can be
			// "08:00-" when lastEndTime is missing.
			if (TextUtils.isEmpty(firstTime)) {
				holder.time.setVisibility(View.GONE);
			} else {
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(firstTime + "-" + endTime);
			}

			return convertView;
		}
	}

	/**
	 * Caches one row's views, so recycled rows skip findViewById.
	 */
	public class ItemHolder {
		public ImageView image;
		public TextView name;
		public TextView address;
		public TextView time;
		public TextView distance;
		public RatingBar rating;
		public TextView type;
	}
}
