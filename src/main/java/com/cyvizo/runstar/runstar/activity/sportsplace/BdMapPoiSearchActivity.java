/*
 * Runs a paged place search for the keyword and city passed in the starting intent, and lists the
 * results in a pull-to-refresh list. initViews attaches the header, footer, empty view, adapter
 * and the refresh and load-more listeners, then starts a refresh. requestPois builds the whole
 * query into the URL and sends it. onResponse and onFailure branch on pageIndex: page 0 replaces
 * the adapter's array and ends the refresh, while later pages are appended to the same array and
 * end the load-more. A response whose status is not 0 changes nothing.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdMapPoiSearchActivity extends BaseActivity {

    private static final String TAG = BdMapPoiSearchActivity.class.getName();
    private ZrcListView listView;
    private TextView emptyView;
    private PoiAdapter adapter;
    /**
     * Page number sent as page_num, starting at 0; both response handlers compare it with 0 to
     * choose replace or append, and which list indicator to end. Unlike the fields around it, it
     * is package-visible.
     */
    int pageIndex = 0;
    /**
     * Sent as page_size, so each request asks for up to 10 rows.
     */
    private int pageSize = 10;
    private String city = "";
    private String keyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Both extras are read before any view exists; requestPois later puts them into the
            // query unchanged.
            keyword = getIntent().getStringExtra("keyword");
            city = getIntent().getStringExtra("city");
        }
        setContentView(R.layout.zrclistview_withheader);
    }

    @Override
    public void initViews() {
        listView = (ZrcListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.empty);

        //setting header
        ZrcHeaderView headerView = new ZrcHeaderView(this);
        headerView.setTextColor(getResources().getColor(R.color.title_bar_bg));
        headerView.setCircleColor(getResources().getColor(R.color.title_bar_bg));
        listView.setHeadable(headerView);

        ZrcFooterView footerView = new ZrcFooterView(this);
        // 0 is a fully transparent ARGB colour, so the footer's circle is not drawn visibly.
        footerView.setCircleColor(0);
        listView.setFootable(footerView);

        listView.setEmptyView(emptyView);

        adapter = new PoiAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshStartListener(new PoiRefreshListener(this));
        listView.setOnLoadMoreStartListener(new PoiSearchRefreshListener(this));
        // Called only after the adapter and both listeners are attached, so the first refresh has
        // a listener to start it and an adapter to fill.
        listView.refresh();
    }

    /**
     * request poi url
     */
    final void requestPois(){
        // The map stays empty because every query value goes into the URL itself.
        params = new HashMap<String, String>();
        StringBuffer url = new StringBuffer(ApiUrls.placeSearchUrl);
        url.append("?");
        // The one-argument URLEncoder.encode uses the platform's default charset; a space in the
        // keyword becomes "+".
        url.append("q=").append(URLEncoder.encode(keyword));
        url.append("&region=").append(URLEncoder.encode(city));
        url.append("&output=").append("json");
        url.append("&page_size=").append(""+pageSize);
        // pageIndex goes out unchanged, so the first request asks for page_num=0.
        url.append("&page_num=").append(""+pageIndex);
        url.append("&scope=2");
        url.append("&ak=").append("YOUR_BAIDU_MAP_AK");

        sendFormRequest(url.toString(), params, false);
    }

    @Override
    public void onNetworkChanged(boolean network) {
    }

    @Override
    public void onResponse(JSONObject response, int task_id, boolean fromcache) {
        // optInt returns 0 when "status" is absent, so a response with no status is handled as a
        // success.
        int status = response.optInt("status");
        if(status == 0){
            JSONArray results = response.optJSONArray("results");
            if(results != null && results.length() > 0){
                if(pageIndex == 0){
                    // The first page swaps in the response's own array rather than copying it,
                    // which drops any earlier rows.
                    adapter.setResults(results);
                    adapter.notifyDataSetChanged();
                    listView.setRefreshSuccess();
                    // After a non-empty first page, loading starts at once so the next page is
                    // fetched without a further gesture.
                    listView.startLoadMore();
                }else{
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject d = results.optJSONObject(i);
                        // Later pages are put onto the array the adapter already holds, so rows
                        // accumulate: after pages 0 and 1 of size 10, getCount returns 20.
                        adapter.getResults().put(d);
                    }
                    adapter.notifyDataSetChanged();
                    listView.setLoadMoreSuccess();
                }
            }else{
                // With no results, only the active indicator is ended; on page 0 the rows already
                // in the adapter stay on screen.
                if(pageIndex == 0){
                    listView.setRefreshSuccess();
                }else{
                    listView.setLoadMoreSuccess();
                }
            }
        }
    }

    @Override
    public void onFailure(String msg, int task_id) {
        // Failure ends the refresh or load-more indicator chosen by pageIndex, so the list does
        // not keep spinning.
        if(pageIndex == 0){
            listView.setRefreshSuccess();
        }else{
            listView.setLoadMoreSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over a JSONArray of place objects; each row's views are found once and then reused
     * through a holder stored in the view's tag.
     */
    public class PoiAdapter extends BaseAdapter {
        final BdMapPoiSearchActivity activity = BdMapPoiSearchActivity.this;
        private JSONArray results = new JSONArray();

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
            // opt returns null for an index outside the array.
            return results.opt(index);
        }

        @Override
        public long getItemId(int id) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int item, View view, ViewGroup group) {
            PoiViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(BdMapPoiSearchActivity.this).inflate(
                        R.layout.view_sport_place_list, null);
                holder = new PoiViewHolder();
                holder.addressView = (TextView) view.findViewById(R.id.tv_add);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.telView = (TextView) view.findViewById(R.id.tv_tel);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
                view.setTag(holder);
            } else {
                holder = (PoiViewHolder) view.getTag();
            }
            JSONObject data = results.optJSONObject(item);

            // When detail_info is missing, both the detail URL and the rating stay as empty
            // strings.
            JSONObject detailInfoObj = data.optJSONObject("detail_info");
            //poi address
            String address = JsonUtil.getStringOrEmpty(data, "address");
            String poiName = JsonUtil.getStringOrEmpty(data, "name");
            String phone = JsonUtil.getStringOrEmpty(data, "telephone");
            String poiUrl = "";
            String rating = "";
            holder.addressView.setText(address);
            holder.nameView.setText(poiName);
            holder.telView.setText(phone);
            // A row without a phone number hides its phone view, so no empty line is left.
            if(TextUtils.isEmpty(phone)){
                holder.telView.setVisibility(View.GONE);
            }else{
                holder.telView.setVisibility(View.VISIBLE);
            }
            // A new listener is made on every bind, because recycled rows are rebound to different
            // data.
            holder.telView.setOnClickListener(new PoiCallClickListener(this, holder));

            if(detailInfoObj != null){
                poiUrl = JsonUtil.getStringOrEmpty(detailInfoObj, "detail_url");
                rating = JsonUtil.getStringOrEmpty(detailInfoObj, "overall_rating");
            }
            if(TextUtils.isEmpty(rating)){
                holder.ratingBar.setVisibility(View.GONE);
            }else {
                holder.ratingBar.setVisibility(View.VISIBLE);
                // The rating text is parsed as a float for the stars, so "4.5" shows four and a
                // half stars.
                holder.ratingBar.setRating(Float.valueOf(rating));
            }

            // The detail URL is stored on the name view under the list_item_data key, while the
            // detail listener below is built from the adapter alone.
            holder.nameView.setTag(R.id.list_item_data, poiUrl);
            holder.addressView.setOnClickListener(new PoiNavigateClickListener(this, data, address));
            holder.nameView.setOnClickListener(new PoiDetailClickListener(this));
            return view;
        }

        /**
         * Returns null when the item has no "location" object; a missing lat or lng inside it
         * becomes NaN through optDouble.
         */
        LatLng parseLocation(JSONObject item) {
            JSONObject location = item.optJSONObject("location");
            LatLng point = null;
            if(location != null){
                double lat = location.optDouble("lat");
                double lng = location.optDouble("lng");
                point = new LatLng(lat, lng);
            }
            return point;
        }

        public class PoiViewHolder {
            public TextView nameView;
            public TextView addressView;
            public TextView telView;

            public RatingBar ratingBar;
        }
    }

}
