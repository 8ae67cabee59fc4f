/*
 * Shows a paged list of activities for a city, with a sport-type quick menu and a city button in
 * the title bar. onCreateView wires the views and the pull-to-refresh listener. onActivityCreated
 * registers this fragment as the API result callback, and initViews starts a location request.
 * When the location arrives, refreshLocation fills the city button from stored preferences and
 * sends request 801 for activities, plus request 701 for schools when a city is known. Results
 * return through onResponse or onFailure keyed by those codes: 801 replaces or appends rows
 * according to page, and 701 toggles the quick menu's school item.
 */
package com.cyvizo.runstar.runstar.activities;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseContextHelper;
import com.cyvizo.runstar.fragment.BaseTitleFragment;
import com.cyvizo.runstar.im.helper.DateUtils;
import com.cyvizo.runstar.service.LocationHelper;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LocationPrefs;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.util.city.Area;
import com.cyvizo.runstar.util.city.CityPopupWindow;
import com.cyvizo.runstar.util.city.CityRepository;
import com.cyvizo.runstar.util.city.OnAreaSelectedListener;
import com.cyvizo.runstar.view.MyGridView;
import com.cyvizo.runstar.view.QuickMenu;
import com.cyvizo.runstar.view.xfreshview.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityListFragment extends BaseTitleFragment implements BaseContextHelper.ResultCallback {
    private static final String TAG = ActivityListFragment.class.getName();
    View rootView;

    /**
     * The title bar's back button, reused as the city button. Its tag holds the area code that
     * loadActivities sends as areaID.
     */
    TextView locationView;
    MyGridView gridView;
    /**
     * Created on the first tap in showCityPopup and reused on later taps.
     */
    private CityPopupWindow cityPopup = null;
    private CityRepository cityHelper;
    /**
     * Province list from CityRepository, handed to the city popup.
     */
    private ArrayList<Area> cities;

    private QuickMenu quickMenu;
    private ActivityAdapter activityAdapter;
    private TextView emptyView;
    private XRefreshView refreshView;
    /**
     * The page being requested, starting at 1. Page 1 replaces the list and later pages are
     * appended. ActivityListRefreshListener and the city picker change it.
     */
    int page = 1;
    private int pageSize = 10 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_activity_fragment, null);


        quickMenu = (QuickMenu) rootView.findViewById(R.id.quickMenu);
        quickMenu.setCol(4);
        quickMenu.setList(MenuProvider.getSportTypes());
        gridView = (MyGridView) rootView.findViewById(R.id.gridViewActivity);
        emptyView = (TextView) rootView.findViewById(R.id.emptyTextView);
        refreshView = (XRefreshView) rootView.findViewById(R.id.xRefreshView);
        gridView.setNumColumns(2);
        // The grid shows emptyView on its own whenever the adapter reports zero rows.
        gridView.setEmptyView(emptyView);
        // Auto refresh is off because the first load is started by the location flow, not by the
        // refresh view. Enabling pull-load lets ActivityListRefreshListener.onLoadMore ask for the
        // next page.
        refreshView.setAutoRefresh(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1000);
        refreshView.setXRefreshViewListener(new ActivityListRefreshListener(this));

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before initViews, because the location request started there leads to API
        // calls whose results must reach onResponse and onFailure.
        this.contextHelper.setResultCallback(this);

        initViews();
    }

    /*
     * 加载活动列表
     */
    final void loadActivities() {
        HashMap<String,String> params = new HashMap<>();
        params.put("secret", ApiUrls.accessKey);
        // The page number is sent as text, so page 2 becomes "2".
        params.put("curPage", page + "");
        params.put("pageSize", pageSize + "");
        // This is an empty string until a city has been set, because initViews tags the view with
        // "".
        params.put("areaID", locationView.getTag().toString()); /// 对当前城市的活动进行查询
        params.put("keyword", ""); /// 取消查询的关键字
        // 801 is the request code that onResponse and onFailure match to handle activity results.
        this.contextHelper.sendApiRequest(801, params);
    }
    /**
     * 查询当前城市的学校列表
     *
     */
    private void requestSchoolList() {
        // Both onResponse and onFailure end with hideLoading, so the indicator clears on either
        // outcome.
        this.showLoading();
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("secret", ApiUrls.accessKey);
        parameters.put("curPage", "1");
        // One row is enough, because onResponse only checks whether the returned data is
        // non-empty.
        parameters.put("pageSize", "1");
        String cityCode = quickMenu.getCityId();

        // The area filter is left out when the quick menu holds no city id.
        if (!TextUtils.isEmpty(cityCode)) {
            parameters.put("areaId", cityCode);
        }

        this.contextHelper.sendApiRequest(701, parameters);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initViews() {
        // cityHelper and locationView must be set here before refreshLocation runs, because
        // refreshLocation uses both.
        cityHelper = new CityRepository(getActivity());
        cities = cityHelper.getProvinces();
        locationView = this.contextHelper.titleBar.getBtnBack();
        // Without an initial tag, getTag() in loadActivities would be null and toString() would
        // throw.
        locationView.setTag("");

        // The adapter starts on an empty array, so getCount is 0 and the empty view shows until
        // data arrives.
        this.activityAdapter = new ActivityAdapter(new JSONArray());
        this.gridView.setAdapter(this.activityAdapter);
        requestLocation();
        this.gridView.setNumColumns (1);
        this.gridView.setOnItemClickListener(new ItemClickListener(this));


    }

    /**
     * Clears the adapter rows, hides the grid and shows the empty text.
     */
    private void showEmptyState(){
        activityAdapter.setItems(new JSONArray());
        gridView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    };




    /**
     * 用户点击城市切换按钮
     *
     */
    final void showCityPopup() {
        // The first call builds, configures and shows the popup. Later calls toggle it between
        // shown and dismissed.
        if (cityPopup == null) {
            cityPopup = new CityPopupWindow(getActivity(), this.cities, 2);
            // A background drawable is set so the outside-touch setting can dismiss the popup on
            // platforms where PopupWindow needs one for that.
            cityPopup.setBackgroundDrawable(new BitmapDrawable());
            cityPopup.setOutsideTouchable(true);
            cityPopup.setFocusable(true);
            cityPopup.setOnAreaSelectedListener(new CitySelectListener());
            cityPopup.showAsDropDown(locationView, 5, 5);
        } else {
            if (cityPopup != null && cityPopup.isShowing()) {
                cityPopup.dismiss();
            } else {
                cityPopup.showAsDropDown(locationView, 5, 5);
            }
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode, boolean isHandled) {
        // When the response is not handled, no data is read. Only request 701 resets the school
        // item in that case.
        if(isHandled ){
            JSONArray data = response.optJSONArray(ParseData.Base.RP_DATA);
            switch (requestCode){
                case 701:
                    // The school item is shown only when at least one school row came back.
                    if (data == null || data.length() <= 0) {
                        this.quickMenu.setSchoolItem(false);
                    } else {
                        this.quickMenu.setSchoolItem(true);
                    }
                    break;

                case 801:
                    if(data != null && data.length() > 0){

                        // Page 1 replaces the adapter's array. Later pages put each object into
                        // the existing array in place, so 10 rows on page 1 plus 10 from page 2
                        // leaves 20.
                        if (page == 1) {
                            activityAdapter.setItems(data);
                            refreshView.stopRefresh();
                        } else if (page > 1) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.optJSONObject(i);
                                activityAdapter.getItems().put( item);
                            }
                            refreshView.stopLoadMore();
                        }
                    }else {
                        // An empty page 1 shows the empty state. Either way, setLoadComplete(true)
                        // marks that there is nothing more to load.
                        if(page == 1) {
                            showEmptyState();
                            refreshView.stopRefresh();
                            refreshView.setLoadComplete(true);
                        }else{
                            refreshView.setLoadComplete(true);
                        }

                    }
                    // Runs for every handled 801 response, including the empty case, so the grid
                    // matches the adapter's current array.
                    activityAdapter.notifyDataSetChanged();
                    break;
            }

        }else if(701 == requestCode){
            this.quickMenu.setSchoolItem(false);
        }
        this.hideLoading();
    }


    @Override
    public void onFailure(String errorMsg, int requestCode) {
        switch (requestCode){
            case 701:
                quickMenu.setSchoolItem(false);
                break;
            case 801:
                // Rows already loaded stay on screen after a failed later page. Only a failed page
                // 1 clears them.
                refreshView.stopRefresh();
                refreshView.setLoadComplete(true);
                /*如果由于某种失败，第一次加载,则显示空页面*/
                if(page == 1)
                showEmptyState();
                break;
            default:break;

        }
        this.hideLoading();
    }

    /**
     * 显示城市信息
     */
    final void refreshLocation() {
        LocationPrefs sp = contextHelper.getPreferences();
        // A city made only of spaces counts as blank. In that case the button becomes a locate
        // prompt whose click runs requestLocation again. Otherwise it shows the city with a
        // dropdown arrow and opens the city picker on click.
        if (TextUtils.isEmpty(sp.getCity().replace(" ", "").trim())) {
            locationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_loc, 0);
            locationView.setText("定位");
            locationView.setOnClickListener(new LocationClickListener(this));

        } else {
            locationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop, 0);
            locationView.setText(sp.getCity());
            // The looked-up cityCode is only logged. The tag and the quick menu id below come from
            // the stored city code.
            String cityCode = cityHelper.getCityId(sp.getCity());
            LogUtil.logError(TAG, "cityID:=======" + cityCode);
            LogUtil.logError(TAG, "sp.getCity():=======" + sp.getCity());
            locationView.setTag(sp.getCityCode());
            quickMenu.setCity(sp.getCity());
            quickMenu.setCityId(sp.getCityCode());
            quickMenu.setDis(sp.getDistrict());
            locationView.setOnClickListener(new CityClickListener(this));

            // The school list is requested only when a city is known.
            this.requestSchoolList();

        }
        // Runs in both branches. With a blank city, the tag keeps its last value, which is "" at
        // first.
        loadActivities();
        locationView.setVisibility(View.VISIBLE);
    }


    /**
     * 通过百度地图获取定位信息
     *
     */
    final void requestLocation() {
        // LocationCallback hides this indicator on both success and failure.
        this.showLoading();

        // A new helper is created on every call.
        LocationHelper locationHelper = new LocationHelper(getActivity ());
        locationHelper.setCallback(new LocationCallback(this));
        locationHelper.start();
    }



    /**
     * Applies a city chosen in the popup. setCityId must come before requestSchoolList, which
     * reads the id from the quick menu. Resetting page to 1 makes the response replace the list
     * rather than append to it.
     */
    class CitySelectListener implements OnAreaSelectedListener {


        @Override
        public void onAreaSelected(Area area) {
            locationView.setText(area.getName());
            locationView.setTag(area.getCode());
            quickMenu.setCity(area.getName());
            quickMenu.setCityId(area.getCode());
            page = 1 ;
            loadActivities();
            requestSchoolList();
        }

    }

    /**
     * Backs the grid with a JSONArray. onResponse swaps this array on page 1 and appends to it for
     * later pages.
     */
    public class ActivityAdapter extends BaseAdapter {

        private JSONArray items;
        private com.baidu.mapapi.model.LatLng userLocation;
        private ImageLoader imageLoader;

        public ActivityAdapter(JSONArray items) {
            super();
            this.items = items;
            this.userLocation = DataUtils.parseLatLngOrDefault(contextHelper.getPreferences().getLocation());
            this.imageLoader = ImageLoader.getInstance();
        }

        public JSONArray getItems() {
            return items;
        }
        public void setItems(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.length();
        }

        @Override
        public Object getItem(int position) {
            return this.items.opt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ItemClickListener looks items up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActivityViewHolder viewHolder;
            // The row layout is inflated once and its views are cached in the tag. Recycled rows
            // reuse the cached views.
            if (convertView == null) {
                viewHolder = new ActivityViewHolder();


                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_image, null);

                viewHolder.image = (ImageView) convertView.findViewById(R.id.ic);

                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActivityViewHolder) convertView.getTag();
            }

            JSONObject item = this.items.optJSONObject(position);
            // optString yields an empty string for a missing key, so a missing field shows as
            // blank text.
            String preview = item.optString("imageSrc");
            String title = item.optString("title");
            String activityTime = item.optString("activityTime");
            viewHolder.titleView.setText(title);
            // Reformats the server timestamp into a date-only display string, dropping the time of
            // day.
            viewHolder.timeView.setText(DateUtils.convertDateFormat(activityTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
            // Loads the image asynchronously, with default_cg as the placeholder.
            imageLoader.displayImage(preview.toString(), viewHolder.image, ImageUtil.createLoadingOptions(R.drawable.default_cg), null);

            return convertView;
        }

    }

    public class ActivityViewHolder {

        public ImageView image;
        public TextView titleView;
        public TextView timeView;
    }
}
