/*
 * Searches for places near the user's saved location, within a chosen radius and city and sorted
 * by distance, and pages the results into a pull-to-refresh list. The query joins the keyword from
 * the starting intent with the text typed in the search field, and nothing is sent while that
 * field is empty. A search action from the keyboard resets pageIndex and requests page 0. The city
 * popup and the distance popup change the city view and radiusKm, which the next request reads.
 * onResponse replaces the rows on page 0 and appends on later pages; an empty first page clears
 * the list and shows a message, and an empty later page stops load-more.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.MorePopupMenu;
import com.cyvizo.runstar.util.city.Area;
import com.cyvizo.runstar.util.city.CityPopupWindow;
import com.cyvizo.runstar.util.city.CityRepository;
import com.cyvizo.runstar.util.city.OnAreaSelectedListener;
import com.cyvizo.runstar.view.ClearEditText;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdMapSearchPlaceActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    private static final String TAG = BdMapSearchPlaceActivity.class.getName();
    private ClearEditText searchEdit;
    private TextView cancelButton;
    private TextView districtView;
    private TextView cityView;
    private TextView distanceView;
    private LinearLayout cityLayout;
    ZrcListView listView;
    private TextView emptyView;
    /**
     * Parsed from the saved location string, with a default when it cannot be parsed; it becomes
     * the location parameter of each request.
     */
    LatLng location;
    String locationName;

    /**
     * Kept so that onMenuOpened can tell whether the distance popup is already showing.
     */
    private PopupWindow distancePopup;

    /**
     * Page number sent as page_num; 0 means the first page, and onResponse uses it to choose
     * between replacing and appending rows.
     */
    int pageIndex = 0;
    /**
     * Up to 20 rows are asked for per page.
     */
    private int pageSize = 20;
    private String keyword = "";

    private CityPopupWindow cityPopup = null;

    private String city = "";
    private String district = "";
    private CityRepository cityLoader;
    private ArrayList<Area> cities;

    SearchResultAdapter adapter;
    /**
     * Search radius in kilometres, 20 to begin with; requestPois multiplies it by 1000, so the
     * default sends radius=20000.
     */
    int radiusKm = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            keyword = getIntent().getStringExtra("keyword");
        }
        // The saved city and district only set the initial labels; later the city comes from the
        // visible city view.
        city = contextHelper.getPreferences().getCity();
        district = contextHelper.getPreferences().getDistrict();

        setContentView(R.layout.view_bdmap_search_place);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // place the window just below the status bar
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        int dpHeight = AppUtils.pxToDp(this, statusBarHeight);
        // The status bar height, converted by AppUtils.pxToDp, plus 15 becomes the window's
        // vertical offset.
        getWindow().getAttributes().y = dpHeight + 15;
        // The keyboard is asked to open with the window, and the window pans instead of resizing
        // when the keyboard covers it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        cityLoader = new CityRepository(this);
        // The province list is loaded once here and handed to the city popup when that popup is
        // first built.
        cities = cityLoader.getProvinces();

        String locationStr = contextHelper.getPreferences().getLocation();
        locationName = contextHelper.getPreferences().getAddress();
        location = DataUtils.parseLatLngOrDefault(locationStr);
    }

    @Override
    public void initViews() {
        // The adapter is created before the list is wired; its own field initialiser reads the
        // saved location again from preferences.
        adapter = new SearchResultAdapter();

        searchEdit = (ClearEditText) findViewById(R.id.et_search);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

        distanceView = (TextView) findViewById(R.id.tv_selected_dist);
        cityLayout = (LinearLayout) findViewById(R.id.lay_city);
        cityView = (TextView) findViewById(R.id.city);
        districtView = (TextView) findViewById(R.id.dis);

        cityView.setText(city);
        districtView.setText(district);

        cancelButton.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        distanceView.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(this);
        // The hint puts the intent's keyword after a fixed prefix, so the user sees which kind of
        // place is searched.
        searchEdit.setHint("搜索" + keyword);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        listView = (ZrcListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.empty);
        listView.setEmptyView(emptyView);

        ZrcHeaderView headerView = new ZrcHeaderView(this);
        headerView.setTextColor(getResources().getColor(R.color.title_bar_bg));
        headerView.setCircleColor(getResources().getColor(R.color.title_bar_bg));
        listView.setHeadable(headerView);

        ZrcFooterView footerView = new ZrcFooterView(this);
        footerView.setCircleColor(0);
        listView.setFootable(footerView);

        //set data adapter
        listView.setAdapter(adapter);
        listView.setOnRefreshStartListener(new SearchPlaceRefreshListener(this));
        listView.setOnLoadMoreStartListener(new SearchPlaceLoadMoreListener(this));

        // A search starts here only if the field already holds text; otherwise the first request
        // waits for a keyboard search action.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            showSubmitTip();
            requestPois();
        }
    }

    /**
     * request poi url
     */
    final void requestPois() {
        String q = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(q)) {
            // The city is read from the city view on each request, so a city picked in the popup
            // takes effect on the next search.
            city = cityView.getText().toString();
            params = new HashMap<String, String>();
            StringBuffer url = new StringBuffer(ApiUrls.placeSearchUrl);
            url.append("?");
            // Keyword and typed text are joined by "$" before encoding; keyword "gym" with text
            // "north" is sent as q=gym%24north.
            url.append("q=").append(URLEncoder.encode(keyword + "$" + q));
            url.append("&output=").append("json");
            url.append("&region=").append(URLEncoder.encode(city));
            url.append("&radius=").append(radiusKm * 1000);
            // Latitude comes before longitude, as in location=39.9,116.4.
            url.append("&location=").append(location.latitude + "," + location.longitude);
            // Asks the service to order results by distance from the location sent above.
            // ("|" encoded: a raw "|" makes the address no valid URI.)
            url.append("&filter=sort_name:distance%7Csort_rule:1");
            url.append("&page_size=").append("" + pageSize);
            url.append("&page_num=").append("" + pageIndex);
            url.append("&scope=2");
            url.append("&ak=").append("YOUR_BAIDU_MAP_AK");

            // The empty map is sent because all values are already in the URL.
            sendFormRequest(url.toString(), params, false);
        }
    }

    @Override
    public void onNetworkChanged(boolean network) {
    }

    @Override
    public void onResponse(JSONObject response, int task_id, boolean fromcache) {
        int status = response.optInt("status");
        if (status == 0) {
            JSONArray results = response.optJSONArray("results");
            if (results != null && results.length() > 0) {
                // The first page replaces the adapter's array and then starts load-more at once,
                // so the next page is fetched straight away.
                if (pageIndex == 0) {
                    adapter.setResults(results);
                    adapter.notifyDataSetChanged();
                    listView.setRefreshSuccess();
                    listView.startLoadMore();
                } else {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject d = results.optJSONObject(i);
                        // Later pages are appended to the array the adapter already holds, so
                        // after pages 0 and 1 of size 20 the list has 40 rows.
                        adapter.getResults().put(d);
                    }
                    adapter.notifyDataSetChanged();
                    listView.setLoadMoreSuccess();
                }
            } else {
                if (pageIndex == 0) {
                    listView.setRefreshSuccess();
                    // An empty first page swaps in a new empty array, so rows from an earlier
                    // search do not remain under the empty message.
                    adapter.setResults(new JSONArray());
                    adapter.notifyDataSetChanged();
                    // 空视图
                    showEmptyResult();
                } else {
                    // not show empty view; all is loaded
                    listView.stopLoadMore();
                }
            }
        }
        // Loading is hidden after every response, including a non-zero status that leaves the list
        // unchanged.
        hideLoading();
    }

    private void showEmptyResult() {
        // Only the page-0 branch calls this, and there pageIndex is 0, so the message is always
        // set on that path.
        if (pageIndex == 0 || adapter.isEmpty()) {
            listView.setEmptyView(emptyView);
            emptyView.setText(Html.fromHtml("未检索相关消息"));
            emptyView.setOnClickListener(this);
        }
    }

    @Override
    public void onFailure(String msg, int task_id) {
        // A failure only hides the loading state; the list and pageIndex stay as they were.
        hideLoading();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.et_search:
                // The soft keyboard's search action arrives with a null event, while a hardware
                // Enter key arrives with a KeyEvent, so both are checked.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A new search starts again at the first page.
                    pageIndex = 0;
                    requestPois();
                    AppUtils.hideKeyboard(this);
                    // Returning true consumes the action, so the editor does not handle Enter
                    // further.
                    return true;
                }
                break;
        }
        // Other views, and other actions from the search field, are left to the default handling.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_selected_dist:
                showDistancePopup(view);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.lay_city:
                showCityPopup();
                break;
        }
    }

    /**
     * update distance text
     */
    final void updateDistanceText() {
        // Shows the current radius with a unit, for example "20km".
        distanceView.setText(radiusKm + "km");
    }

    private void showDistancePopup(View view) {
        MorePopupMenu popupMenu = new MorePopupMenu(this);
        popupMenu.setMenuCallback(new SearchPlaceSelectCallback(this));
        // Finally show the PopupMenu
        distancePopup = popupMenu.show(view, 60);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The menu key opens the distance popup unless it is already showing; returning false
        // stops the system options menu from appearing.
        if (distancePopup != null) {
            if (!distancePopup.isShowing()) {
                distanceView.performClick();
            }
        } else {
            distanceView.performClick();
        }
        return false;
    }

    /**
     * show city selection pop window
     */
    private void showCityPopup() {
        // The popup is built lazily on the first tap; after that, a tap closes it when it is open
        // and shows it again when it is closed.
        if (cityPopup == null) {
            cityPopup = new CityPopupWindow(getApplicationContext(), cities, 2);
            // Giving the popup a background together with outside-touchable lets a touch outside
            // the popup close it.
            cityPopup.setBackgroundDrawable(new BitmapDrawable());
            cityPopup.setOutsideTouchable(true);
            cityPopup.setFocusable(true);
            cityPopup.setOnAreaSelectedListener(new CitySelectListener());
            cityPopup.showAsDropDown(cityLayout, 5, 15);
        } else if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
        } else {
            cityPopup.showAsDropDown(cityLayout, 5, 15);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class CitySelectListener implements OnAreaSelectedListener {

        @Override
        public void onAreaSelected(Area area) {
            // The district name only changes the label; requestPois sends the city view's text and
            // no district.
            districtView.setText(area.getName());
            if (area.getParent() != null) {
                cityView.setText(area.getParent().getName());
            }
        }
    }

    public class SearchResultAdapter extends BaseAdapter {
        final BdMapSearchPlaceActivity activity = BdMapSearchPlaceActivity.this;
        private JSONArray results = new JSONArray();
        /**
         * The user's position is read once, when the adapter is created, and is used to work out
         * each row's distance.
         */
        private LatLng myLocation = DataUtils.parseLatLngOrDefault(contextHelper.getPreferences().getLocation());

        public void setResults(JSONArray results) {
            this.results = results;
        }

        /**
         * @return the results
         */
        public JSONArray getResults() {
            return results;
        }

        @Override
        public int getCount() {
            return results.length();
        }

        @Override
        public Object getItem(int index) {
            // Returns the place object at the index, or null when the index is outside the array.
            return results.optJSONObject(index);
        }

        @Override
        public long getItemId(int id) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int item, View view, ViewGroup group) {
            SearchViewHolder holder = null;
            // Row views are inflated once and then reused; the holder stored in the tag avoids
            // looking up the child views again.
            if (view == null) {
                view = LayoutInflater.from(BdMapSearchPlaceActivity.this).inflate(
                        R.layout.view_sport_place_list, null);
                holder = new SearchViewHolder();
                holder.addressView = (TextView) view.findViewById(R.id.tv_add);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.telView = (TextView) view.findViewById(R.id.tv_tel);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
                holder.distanceView = (TextView) view.findViewById(R.id.tv_dis);
                view.setTag(holder);
            } else {
                holder = (SearchViewHolder) view.getTag();
            }
            JSONObject data = results.optJSONObject(item);
            // When detail_info is missing, the detail URL and the rating stay empty below.
            JSONObject detailInfoObj = data.optJSONObject("detail_info");
            //poi address
            String address = JsonUtil.getStringOrEmpty(data, "address");
            String poiName = JsonUtil.getStringOrEmpty(data, "name");
            String phone = JsonUtil.getStringOrEmpty(data, "telephone");
            JSONObject locationObj = data.optJSONObject("location");

            double distance = 0;
            if (locationObj != null) {
                LatLng point = new LatLng(locationObj.optDouble("lat"), locationObj.optDouble("lng"));
                if (point != null && myLocation != null) {
                    // calcDistance gives the distance from the stored position to the place; the
                    // result is divided by 1000 before it is formatted, so 2500 becomes 2.5.
                    distance = MapUtils.calcDistance(myLocation, point);
                }
                // The division runs even when no distance was computed, so the value stays 0 in
                // that case.
                distance = distance / 1000;
            }

            // A distance of exactly 0, from a missing location or a place at the same point, shows
            // no distance text.
            String distanceCaption = distance > 0 ? MapUtils.formatDistance(distance) : "";
            holder.addressView.setText(address);
            holder.nameView.setText(poiName);
            holder.telView.setText(phone);
            holder.distanceView.setText(distanceCaption);

            if (TextUtils.isEmpty(phone)) {
                holder.telView.setVisibility(View.GONE);
            } else {
                holder.telView.setVisibility(View.VISIBLE);
            }
            // Each bind makes a new listener holding this row's holder, because recycled views are
            // rebound to other places.
            holder.telView.setOnClickListener(new SearchPlaceCallClickListener(this, holder));

            String poiUrl = "";
            String rating = "";
            if (detailInfoObj != null) {
                poiUrl = JsonUtil.getStringOrEmpty(detailInfoObj, "detail_url");
                rating = JsonUtil.getStringOrEmpty(detailInfoObj, "overall_rating");
            }
            if (TextUtils.isEmpty(rating)) {
                holder.ratingBar.setVisibility(View.GONE);
            } else {
                holder.ratingBar.setVisibility(View.VISIBLE);
                // The rating text is parsed as a float, so "3.5" shows three and a half stars.
                holder.ratingBar.setRating(Float.valueOf(rating));
            }

            // The detail URL is stored on the name view under the list_item_data key, while the
            // detail listener below receives only the adapter.
            holder.nameView.setTag(R.id.list_item_data, poiUrl);
            holder.addressView.setOnClickListener(new SearchPlaceNavigateClickListener(this, data, address));
            holder.nameView.setOnClickListener(new PlaceDetailClickListener(this));
            return view;
        }

        /**
         * Returns null when the item has no "location" object; a missing lat or lng inside it
         * becomes NaN through optDouble.
         */
        LatLng parseLocation(JSONObject item) {
            JSONObject location = item.optJSONObject("location");
            LatLng point = null;
            if (location != null) {
                double lat = location.optDouble("lat");
                double lng = location.optDouble("lng");
                point = new LatLng(lat, lng);
            }
            return point;
        }

        public class SearchViewHolder {
            public TextView nameView;
            public TextView addressView;
            public TextView telView;
            public TextView distanceView;
            public RatingBar ratingBar;
        }
    }
}
