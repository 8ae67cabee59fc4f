/*
 * Shows the same paged list of sports places from request 701 in a panel that slides over a map of
 * the places. The map is moved to the user's location on each request. Each non-empty page is
 * passed to the map as markers, and an empty first page clears them. Rows have their own tappable
 * name, telephone and address, which open the detail, call and map listeners. Finishing a slide
 * closes any open map info window.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.image.FadeInImageListener;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.RepairBottomLayout;
import com.cyvizo.runstar.view.SchoolNearMapView;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportsPlaceListActivity2 extends BaseActivity implements View.OnClickListener, RepairBottomLayout.OnSlideListener {

	private final static String TAG = SportsPlaceListActivity2.class.getName();

	private String priceType = "";
	private String areaId = "";

	private ZrcListView listView;
	private TextView emptyView;
	private PlaceAdapter2 adapter;
	/**
	 * Page 1 replaces the rows and restarts the markers; values above 1 append rows. Any other
	 * value only redraws and adds that page's markers.
	 */
	int pageIndex = 1;
	private int pageSize = 10;

	private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

	private SportTypeHelper typeResolver;

	SchoolNearMapView mapView;
	RepairBottomLayout bottomLayout;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStatusBarEnabled(false);

		// The extras are read before the layout, whose list sends the first request.
		if (this.getIntent() != null) {
			this.priceType = this.getIntent().getStringExtra("priceType") == null ? ""
					: this.getIntent().getStringExtra("priceType");
			this.areaId = this.getIntent().getStringExtra("areaId") == null ? ""
					: this.getIntent().getStringExtra("areaId");
		}

		typeResolver = SportTypeHelper.getInstance(this);
		setContentView(R.layout.activity_sportplace_school);
	}

	@Override
	public void initViews() {
		mapView = (SchoolNearMapView) findViewById(R.id.nearMapView);
		bottomLayout = (RepairBottomLayout) findViewById(R.id.dragLayout);
		// The slide listener is registered before setUp, so onSlideComplete can hide the map's
		// info window after any slide.
		bottomLayout.setOnSlideListener(this);
		bottomLayout.setUp(findViewById(R.id.header), (RelativeLayout) findViewById(R.id.drag_view), R.color.title_bar_mer_bg);

		listView = (ZrcListView) findViewById(R.id.listview);
		emptyView = (TextView) findViewById(R.id.empty);

		// init listview
		ZrcHeaderView header = new ZrcHeaderView(this);
		header.setTextColor(getResources().getColor(R.color.title_bar_bg));
		header.setCircleColor(getResources().getColor(R.color.title_bar_bg));
		listView.setHeadable(header);
		ZrcFooterView footerview = new ZrcFooterView(this);
		footerview.setCircleColor(0);
		listView.setFootable(footerview);

		// init list data
		emptyView.setText("加载中...");
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		listView.setEmptyView(emptyView);

		// A blank 60 dp TextView is added as a list header before setAdapter, padding the top of
		// the list by that height.
		TextView temp = new TextView(this);
		temp.setHeight(AppUtils.dpToPx(this, 60.0F));
		listView.addHeaderView(temp);
		adapter = new PlaceAdapter2(new JSONArray());
		listView.setAdapter(adapter);
		// No item click listener is set; clicks come from the listeners each row binds on its own
		// views.
		listView.setOnRefreshStartListener(new SportsPlaceRefreshListener2(this));
		listView.setOnLoadMoreStartListener(new SportsPlaceLoadMoreListener2(this));

		listView.refresh();
	}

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
		this.contextHelper.sendApiRequest(701, map);

		// The map is asked to show the user's location on every request, including retries from
		// the empty view.
		mapView.showMyLocation();
	}

	@Override
	public void onNetworkChanged(boolean isOnline) {

	}

	@Override
	public void onResponse(JSONObject response, int messageType, boolean success) {
		
		// A failed response, with success false, leaves the rows, the markers and the list state
		// as they were.
		if (success) {
			JSONArray array = response.optJSONArray(ParseData.Base.RP_DATA);
			if ((array != null) && (array.length() > 0)) {
				if (this.pageIndex == 1) {
					this.adapter.setData(array);
					this.listView.setRefreshSuccess();
					this.listView.startLoadMore();
					// A new first page starts the markers again, so marker i stays row i.
					this.mapView.addMarkers(new JSONArray());
				} else if (this.pageIndex > 1) {
					for (int i = 0; i < array.length(); i++) {
						adapter.getData().put(array.optJSONObject(i));
					}
					this.listView.setLoadMoreSuccess();
				}
				adapter.notifyDataSetChanged();
				// Only this response's array goes to the map, not the adapter's whole list.
				this.mapView.addMarkers(array);
			} else {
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
	 * Same rule as the list screen: on page 1, or with no rows, it shows a tappable retry. It also
	 * hands the map an empty array, so no places are marked while the empty state shows.
	 */
	private void showEmptyState() {
		if ((this.pageIndex == 1) || adapter.isEmpty()) {
			listView.setEmptyView(emptyView);
			emptyView.setText(Html.fromHtml("未发现消息，<U>刷新</U>"));
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_result, 0, 0);
			emptyView.setOnClickListener(this);
			this.mapView.addMarkers(new JSONArray());
		} else {
			// Rows are still shown, so the markers are left and only the empty view is hidden.
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The empty state is set before the list's loading indicator is stopped.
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
		default:
			break;
		}
	}

	@Override
	public void onSlideComplete() {
		if (this.mapView != null && this.mapView.getBdMap() != null) {
			this.mapView.getBdMap().hideInfoWindow();
		}

	}

	/**
	 * Adapts a JSONArray of places to rows with a telephone and clickable parts. center is fixed
	 * when the adapter is built.
	 */
	public class PlaceAdapter2 extends BaseAdapter {
		/**
		 * The row listeners are handed this adapter, and they can reach the activity through this
		 * field.
		 */
		final SportsPlaceListActivity2 activity = SportsPlaceListActivity2.this;

		private JSONArray data;
		private LatLng center;
		private ImageLoader imageLoader;
		private ImageLoadingListener imageListener;

		public PlaceAdapter2(JSONArray data) {
			this.data = data;

			// The distance origin is read once, from the location saved when the adapter is built.
			this.center = DataUtils.parseLatLngOrDefault(contextHelper.getPreferences().getLocation());

			this.imageLoader = ImageLoader.getInstance();
			this.imageListener = new FadeInImageListener();
		}

		public JSONArray getData() {

			// For a null or empty array, it returns a fresh array rather than data, so anything
			// put into that result never reaches the adapter.
			return data == null || data.length() == 0 ? new JSONArray() : data;
		}

		public void setData(JSONArray data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// Requires data to be non-null, because it calls length() directly.
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return data.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder2 holder = null;
			// Only a new row inflates the layout and looks up its views; a recycled row reuses the
			// holder from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SportsPlaceListActivity2.this).inflate(R.layout.view_sport_place_list2, null);
				holder = new ItemHolder2();
				holder.address = (TextView) convertView.findViewById(R.id.tv_add);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.telephone = (TextView) convertView.findViewById(R.id.tv_tel);
				holder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar1);
				holder.distance = (TextView) convertView.findViewById(R.id.tv_dis);
				holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.ray_left);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder2) convertView.getTag();
			}

			JSONObject o = data.optJSONObject(position);

			String name = o.optString("name");
			String pos = o.optString("address");
			String geopoint = o.optString("position");

			String tel = o.optString("telephone");

			// A missing telephone, or one sent as the text "null", shows as blank.
			if (TextUtils.isEmpty(tel) || tel.equals("null")){
				tel = "";
			}

			holder.telephone.setText(tel);

			// endLatlng is null when the position string doesn't parse; then no distance is shown,
			// and the map listener gets that null.
			LatLng endLatlng = DataUtils.parseReversedLatLng(geopoint);
			double dis = 0;
			if (null != endLatlng && null != center) {
				dis = MapUtils.calcDistance(center, endLatlng) / 1000.0;
			}

			if (dis > 0) {
				holder.distance.setText(MapUtils.formatDistance(dis));
				holder.distance.setVisibility(View.VISIBLE);
			} else
				holder.distance.setVisibility(View.GONE);

			ArrayList<String> urlList = null;
			final JSONArray array = o.optJSONArray("imageList");
			if (array != null && array.length() != 0)
				urlList = JsonUtil.toStringList(array);
			else
				urlList = new ArrayList<String>();

			// Only the first image URL is drawn; with no images, the whole left layout is hidden,
			// not just the image.
			if (urlList != null && urlList.size() != 0) {
				String url = urlList.get(0).toString();
				imageLoader.displayImage(url, holder.image, ImageUtil.createRoundedOptions(R.drawable.default_cg,3), imageListener);
				// Set on every bind, because a recycled row may have been hidden by an earlier row
				// with no images.
				holder.leftLayout.setVisibility(View.VISIBLE);
			} else
				holder.leftLayout.setVisibility(View.GONE);

			// optDouble falls back to 0 for a missing or non-numeric starNumber, so bad values
			// show no stars instead of failing.
			holder.rating.setRating((float) o.optDouble("starNumber", 0));

			holder.name.setText(name);
			// The arrow drawn right of the name marks it as the part that opens the place.
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zlist_open_arrow, 0);
			holder.address.setText(pos);

			// item clicker adding
			holder.name.setOnClickListener(new SportsPlaceDetailClickListener(this, o));
			// New listeners are bound on every call and replace those of a recycled row, so each
			// one holds this row's object, holder, point and position. The call listener gets the
			// holder rather than the number.
			holder.telephone.setOnClickListener(new SportsPlaceCallClickListener(this, holder));
			holder.address.setOnClickListener(new SportsPlaceMapClickListener(this, endLatlng, position));

			return convertView;
		}
	}

	public class ItemHolder2 {
		public ImageView image;
		public TextView name;
		public TextView address;
		public TextView telephone;
		public TextView distance;
		public RatingBar rating;

		private RelativeLayout leftLayout;
	}
}
