/*
 * Lets the user search cities for Baidu offline map packages and manage downloaded ones on a
 * two-page ViewPager: page 0 holds the search box and results, page 1 the local downloads.
 * onCreate sets things up in a fixed order: the shared offline map from OfflineMapHelper, the
 * layout, the views, the local list, the tab cursor, and finally an optional city from the intent
 * that is searched straight away. Rows in both lists get fresh click listeners each time they are
 * bound. SDK progress callbacks reload the download list through refreshDownloadList.
 */
package com.cyvizo.runstar.activity.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.cyvizo.runstar.AppContext;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class OfflineMapManagerActivity extends BaseActivity implements MKOfflineMapListener {
	/**
	 * Shows search hits as "name (size)" rows; it keeps the list it is given, and searchCity
	 * creates it only for a non-empty result.
	 */
	public class SearchResultAdapter extends BaseAdapter {
		final OfflineMapManagerActivity activity = OfflineMapManagerActivity.this;
		private ArrayList<MKOLSearchRecord> records;

		public SearchResultAdapter(ArrayList<MKOLSearchRecord> records) {
			this.records = records;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class SearchViewHolder {
			private TextView titleView;
			private ImageButton downloadButton;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			SearchViewHolder viewHolder = null;
			final MKOLSearchRecord mkolSearchRecord = (MKOLSearchRecord) getItem(position);
			// Rows are inflated once with their child views cached in the tag; recycled rows reuse
			// them.
			if (convertView == null) {
				viewHolder = new SearchViewHolder();
				// Uses the activity's inflater, which onCreate sets before any list is filled.
				convertView = inflater.inflate(R.layout.view_offline_map_search_adapter, null);
				viewHolder.downloadButton = (ImageButton) convertView.findViewById(R.id.download);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SearchViewHolder) convertView.getTag();
			}

			// The size goes through formatSize, so a 1572864-byte package reads as "name(1.5M)".
			viewHolder.titleView.setText(mkolSearchRecord.cityName + "(" + MapUtils.formatSize(mkolSearchRecord.size) + ")");
			// A new listener is bound every time, because a recycled row must act on the record
			// now at this position.
			viewHolder.downloadButton.setOnClickListener(new SearchRecordClickListener(this, mkolSearchRecord));
			return convertView;
		}
	}

	/**
	 * Rows for local offline packages; setElements swaps the backing list, and the caller must
	 * call notifyDataSetChanged afterwards, as refreshDownloadList does.
	 */
	public final class LocalMapAdapter extends BaseAdapter {
		final OfflineMapManagerActivity activity = OfflineMapManagerActivity.this;
		/**
		 * Cached child views of one row; the pause and start buttons are package-private, unlike
		 * the rest, so code elsewhere in the package can reach them.
		 */
		final class LocalMapViewHolder {
			private TextView ratioView;
			private TextView titleView;
			private TextView updateView;
			ImageButton pauseButton;
			ImageButton startButton;
			private ImageButton displayButton;
			private ImageButton removeButton;
		}

		private ArrayList<MKOLUpdateElement> elements = new ArrayList<>();
		public LocalMapAdapter(ArrayList<MKOLUpdateElement> elements) {
			this.elements = elements;
		}

		public ArrayList<MKOLUpdateElement> getElements() {
			return elements;
		}

		public void setElements(ArrayList<MKOLUpdateElement> elements) {
			this.elements = elements;
		}

		/*
		 * 实现BaseAdapter的方法
		 */
		@Override
		public int getCount() {
			return elements.size();
		}

		@Override
		public Object getItem(int position) {
			return elements.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LocalMapViewHolder viewHolder;
			MKOLUpdateElement updateElement;
			if (convertView == null) {
				viewHolder = new LocalMapViewHolder();
				convertView = inflater.inflate(R.layout.view_offline_map_local_list, null);
				viewHolder.pauseButton = (ImageButton) convertView.findViewById(R.id.pause);
				viewHolder.removeButton = (ImageButton) convertView.findViewById(R.id.remove);
				viewHolder.displayButton = (ImageButton) convertView.findViewById(R.id.display);
				viewHolder.startButton = (ImageButton) convertView.findViewById(R.id.start);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
				viewHolder.updateView = (TextView) convertView.findViewById(R.id.update);
				viewHolder.ratioView = (TextView) convertView.findViewById(R.id.ratio);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (LocalMapViewHolder) convertView.getTag();
			}

			updateElement = (MKOLUpdateElement) getItem(position);
			// ratio is the download progress in percent, so 45 shows "45%".
			viewHolder.ratioView.setText(updateElement.ratio + "%");
			viewHolder.titleView.setText(updateElement.cityName);
			// A set update flag means the SDK has a newer package, shown as "可更新"; otherwise "最新".
			if (updateElement.update) {
				viewHolder.updateView.setText("可更新");
			} else {
				viewHolder.updateView.setText("最新");
			}

			// A finished package (ratio 100) shows only the display button among these three, and
			// an unfinished one shows the pause button; the start button is hidden in both cases.
			if (updateElement.ratio == 100) {
				viewHolder.pauseButton.setVisibility(View.GONE);
				viewHolder.startButton.setVisibility(View.GONE);
				viewHolder.displayButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.pauseButton.setVisibility(View.VISIBLE);
				viewHolder.startButton.setVisibility(View.GONE);
				viewHolder.displayButton.setVisibility(View.GONE);
			}
			// Listeners are rebuilt on each bind so a recycled row acts on this row's element; the
			// pause and resume listeners also get the holder.
			viewHolder.removeButton.setOnClickListener(new DeleteMapClickListener(this, updateElement));
			viewHolder.displayButton.setOnClickListener(new PreviewMapClickListener(this, updateElement));
			viewHolder.pauseButton.setOnClickListener(new PauseDownloadClickListener(this, updateElement, viewHolder));
			viewHolder.startButton.setOnClickListener(new ResumeDownloadClickListener(this, updateElement, viewHolder));

			return convertView;
		}

	}

	/**
	 * The same MKOfflineMap instance the helper holds; onDestroy destroys it.
	 */
	MKOfflineMap offlineMap = null;
	private MapView mapView = null;
	private String cityName = null;
	private String cityId = null;
	/**
	 * The tab cursor image, and below it its last x position; TabPageChangeListener reads and
	 * writes both while the pager scrolls.
	 */
	ImageView cursorImage;
	float indicatorX;
	private int indicatorOffset;
	/**
	 * Created in loadLocalMaps; refreshDownloadList needs it to exist already.
	 */
	LocalMapAdapter localMapAdapter;

	private ArrayList<MKOLSearchRecord> searchRecords;
	private SearchResultAdapter searchAdapter;
	private ArrayList<MKOLUpdateElement> updateElements;
	private EditText searchEditText;
	private ListView downloadListView;
	private TextView downloadEmptyView;
	private TextView searchEmptyView;

	private ListView searchListView;

	private OfflineMapHelper offlineMapHelper;
	private LayoutInflater inflater;

	ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Runs before super.onCreate, so offlineMap and the helper are set before any base-class
		// setup and before loadLocalMaps reads them.
		initOfflineMap();
		// Keeps the keyboard hidden on entry, and resizes the window when it opens for the search
		// box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		// The title bar text is set before the layout is inflated, which binds it.
		contextHelper.titleBarEntity = new TitleBarEntity("离线地图管理", "");

		setContentView(R.layout.activity_map_offline);
		// This loading message is hidden at the end of loadLocalMaps.
		showMessage("加载中");
		// Must be set before loadLocalMaps or any search, since both adapters inflate their rows
		// with it.
		inflater = LayoutInflater.from(this);
		
		// initViews has to run before the next three steps, which use the lists, empty views,
		// cursor image and search box it looks up.
		initViews();

		loadLocalMaps();

		initIndicator();

		handleCityIntent();

	}

	/** 初始化标签指示器 */
	private void initIndicator() {
		// The cursor is at least half the screen wide. With a 1080-pixel screen and a 200-pixel
		// bitmap, cursorWidth becomes 540 and indicatorOffset = ((540 - 540) / 2) * 2 + 540 = 540;
		// a 600-pixel bitmap gives ((540 - 600) / 2) * 2 + 600 = 540 as well.
		Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_indicator_green);
		int cursorWidth = cursorBitmap.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		cursorWidth = cursorWidth < screenWidth / 2 ? screenWidth / 2 : cursorWidth;
		indicatorOffset = ((screenWidth / 2 - cursorWidth) / 2) * 2 + cursorWidth;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		ViewGroup.LayoutParams params = cursorImage.getLayoutParams();
		// The width is written into the cursor's existing layout params object.
		params.width = cursorWidth;
	}

	/** 处理意图 */
	private void handleCityIntent() {
		Intent intent = getIntent();
		// Both extras are needed; the search itself uses only the city name, and the ID only
		// decides whether to search.
		if (intent.hasExtra("cityID") && intent.hasExtra("cityName")) {
			cityId = intent.getStringExtra("cityID");
			cityName = intent.getStringExtra("cityName");
		}

		if (cityId != null) {
			searchEditText.setText(cityName);
			searchCity();
		}
	}

	/** 初始化离线地图 */
	private void initOfflineMap() {
		// The helper is a singleton, so this offline map is shared with its other users; init here
		// registers this activity for download state callbacks.
		offlineMapHelper = OfflineMapHelper.getInstance(this);
		offlineMapHelper.init(this);
		offlineMap = offlineMapHelper.getOfflineMap();
		// May be null; the lifecycle methods check it before use.
		mapView = offlineMapHelper.getMapView();
		searchRecords = new ArrayList<MKOLSearchRecord>();
		offlineMap.init(this);
	}

	/** 初始化视图 */
	@Override
	public void initViews() {
		// Page order matters: index 0 is search and index 1 is downloads, which startDownload and
		// TabPageChangeListener rely on.
		cursorImage = (ImageView) findViewById(R.id.iv_cur);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		TextView cityTabView = (TextView) findViewById(R.id.txt_1);
		TextView downloadTabView = (TextView) findViewById(R.id.txt_2);
		cityTabView.setText("城市列表");
		downloadTabView.setText("下载管理");
		cityTabView.setSelected(true);

		/** 初始化两个做viewpager的页面 */
		ArrayList<View> views = new ArrayList<View>();
		// 0.
		View searchView = LayoutInflater.from(this).inflate(R.layout.view_offline_map_search, null);

		// 1.
		View downLocalView = LayoutInflater.from(this).inflate(R.layout.listview, null);

		//增加切换页面的页面
		searchListView = (ListView) searchView.findViewById(R.id.listview);
		downloadListView = (ListView) downLocalView.findViewById(R.id.listview);
		searchEmptyView = (TextView) searchView.findViewById(R.id.empty);
		downloadEmptyView = (TextView) downLocalView.findViewById(R.id.empty);
		// loadLocalMaps resets these starting visibilities right after.
		downloadEmptyView.setText("还未下载离线地图");
		searchEmptyView.setVisibility(View.GONE);
		downloadEmptyView.setVisibility(View.GONE);
		downloadListView.setVisibility(View.VISIBLE);
		TextView searchTextView = (TextView) searchView.findViewById(R.id.btn_search);
		searchEditText = (EditText) searchView.findViewById(R.id.et_search);
		searchEditText.clearFocus();
		searchEditText.setFocusable(true);

		views.add(searchView);
		views.add(downLocalView);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		// Keeps the tab highlight and the cursor in step with swipes.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this, cityTabView, downloadTabView));

		cityTabView.setOnClickListener(tabClickListener);
		downloadTabView.setOnClickListener(tabClickListener);
		searchTextView.setOnClickListener(tabClickListener);
	}

	/** 标签切换与搜索按钮点击事件侦听器 */
	View.OnClickListener tabClickListener = new OfflineMapTabClickListener(this);


	/** 加载本地地图列表 */
	private void loadLocalMaps() {
		// A null or empty result shows the empty view, and null is replaced by an empty list so
		// the adapter's getCount never sees null.
		updateElements = offlineMap.getAllUpdateInfo();

		if (updateElements == null || updateElements.isEmpty()) {
			downloadEmptyView.setVisibility(View.VISIBLE);
			downloadListView.setVisibility(View.GONE);
			updateElements = new ArrayList<MKOLUpdateElement>();
		} else {
			downloadEmptyView.setVisibility(View.GONE);
			downloadListView.setVisibility(View.VISIBLE);
		}

		localMapAdapter = new LocalMapAdapter(updateElements);
		downloadListView.setAdapter(localMapAdapter);
		downloadListView.setOnItemClickListener(localItemClickListener);
		hideLoading();
	}
	
	/**
	 * Built at construction, before loadLocalMaps attaches it.
	 */
	private AdapterView.OnItemClickListener localItemClickListener = new OfflineMapItemClickListener(this);



	/** 网络状态变化回调 */
	@Override
	public void onNetworkChanged(boolean isAvailabe) {
	}
	
	/* 离线地图回调 */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		// For a progress update, state is the city ID and the whole list is reloaded rather than
		// one row; for new packages, state is logged as a count.
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			if (update != null) {
				refreshDownloadList();
			}
		}
		break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		}
	}
	
	@Override
	public void onResponse(JSONObject result, int reponseId, boolean isSucess) {
	}

	@Override
	public void onFailure(String message, int errno) {
	}


	/** 搜索城市 */
	protected void searchCity() {
		// This message is hidden at the end on every path.
		showMessage("检索中...");
		String searchContent = searchEditText.getText().toString();
		// Empty input only shows a toast and focuses the box; earlier results stay on screen.
		if (searchContent.equals("")) {
			AppContext.toastHelper.showToast("忘了输入城市名称了吧");
			searchEditText.requestFocus();

		} else {
			searchRecords = offlineMap.searchCity(searchContent);
			// No result hides the list without clearing it; a non-empty result gets a new adapter
			// each time.
			if (searchRecords == null || searchRecords.isEmpty()) {
				searchEmptyView.setText("Sorry,未找到该城市的离线地图!");
				searchEmptyView.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
			} else {
				AppContext.toastHelper.showToast("已检索到" + searchRecords.size() + "条结果,请选择城市下载!");
				searchAdapter = new SearchResultAdapter(searchRecords);
				searchListView.setAdapter(searchAdapter);
				searchEmptyView.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			}
		}
		hideLoading();
	}
	
	
	/** 开始下载 */
	void startDownload(int cityId, String cityName) {
		// A city ID of 0 is ignored. Otherwise the pager jumps to the download page before the
		// download starts, and progress then arrives in onGetOfflineMapState.
		if (cityId != 0) {
			downloadListView.setVisibility(View.VISIBLE);
			Toast.makeText(OfflineMapManagerActivity.this, "开始下载离线地图: " + cityName, Toast.LENGTH_SHORT).show();
			viewPager.setCurrentItem(1);
			offlineMap.start(cityId);
		}
	}

	/** 刷新下载列表 */
	public void refreshDownloadList() {
		updateElements = offlineMap.getAllUpdateInfo();

		// When the SDK returns null the adapter keeps its previous list; an empty but non-null
		// list is shown as an empty list, not as the empty view.
		if (updateElements == null) {
			downloadEmptyView.setVisibility(View.VISIBLE);
			downloadListView.setVisibility(View.GONE);
		} else {
			downloadEmptyView.setVisibility(View.GONE);
			downloadListView.setVisibility(View.VISIBLE);
			localMapAdapter.setElements(updateElements);
		}

		// Called on both branches, so it needs the adapter that loadLocalMaps created.
		localMapAdapter.notifyDataSetChanged();

	}


	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();

		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the offline map first, then the map view if the helper supplied one.
		if (offlineMap != null) {
			offlineMap.destroy();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}


}
