/*
 * Lists one user's posts in a pull-to-refresh list with load-more paging. The user is the one
 * named by the "someoneMobile" extra or, if that is absent, the logged-in user. The refresh and
 * load-more listeners set curPage and call loadBlogs, which sends request 504 for that page of 10.
 * onResponse then replaces the list for page 1 or appends to it for later pages, and stops
 * whichever indicator is running. Each row shows the post's HTML text, a relative time and a grid
 * of its images.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.adapter.ImageGridAdapter;
import com.cyvizo.runstar.image.FadeInImageListener;
import com.cyvizo.runstar.util.DateUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.MyGridView;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBlogActivity extends BaseActivity {

    private ZrcListView listView;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;
    private BlogListAdapter adapter;
    private FadeInImageListener blogHelper;
    private String myMobile, sessionKey;

    /**
     * 1-based page number shared with the refresh and load-more listeners. Both loadBlogs and
     * onResponse read it, so changing it while a request is pending changes where the reply is
     * placed.
     */
    int curPage = 1;
    private int pageSize = 10;
    private TextView emptyView;
    private String targetMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // May stay null, in which case initViews falls back to the logged-in user's mobile.
            targetMobile = getIntent().getStringExtra("someoneMobile");
        }
        setContentView(R.layout.zrclistview_withheader);
    }

    @Override
    public void initViews() {
        context = this;
        blogHelper = new FadeInImageListener();
        inflater = LayoutInflater.from(this);
        imageLoader = ImageLoader.getInstance();
        listView = (ZrcListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.empty);

        ZrcHeaderView header = new ZrcHeaderView(this);
        header.setCircleColor(getResources().getColor(R.color.title_bar_bg));
        header.setTextColor(getResources().getColor(R.color.title_bar_bg));
        listView.setHeadable(header);

        ZrcFooterView footer = new ZrcFooterView(this);
        footer.setCircleColor(0);
        listView.setFootable(footer);


        adapter = new BlogListAdapter(new JSONArray());
        listView.setAdapter(adapter);

        myMobile = contextHelper.getSession().getUsername();
        sessionKey = contextHelper.getSession().getNickname();

        if (TextUtils.isEmpty(targetMobile))
            targetMobile = myMobile;

        // These listeners only set curPage and call loadBlogs; all list updates happen in
        // onResponse.
        listView.setOnRefreshStartListener(new BlogRefreshListener(this));
        listView.setOnLoadMoreStartListener(new BlogLoadMoreListener(this));

        showMessage("");
        loadBlogs();
    }

    @Override
    public void onNetworkChanged(boolean hasNetwork) {

    }


    /**
     * Sends both the viewer's mobile and the target's, with curPage and pageSize as strings. For
     * example, the third load-more after a refresh asks for curPage 4 with pageSize 10.
     */
    final void loadBlogs() {
        params = new HashMap<String, String>();
        params.put("mobile", myMobile);
        params.put("someoneMobile", targetMobile);
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");
        contextHelper.sendApiRequest(504, params);
    }

    @Override
    public void onResponse(JSONObject json, int method, boolean hasData) {
        hideLoading();
        if (hasData) {
            JSONArray jArray = json.optJSONArray(ParseData.Base.RP_DATA);
            if (jArray != null && jArray.length() > 0) {
                try {
                    // Page 1 replaces the whole array, so a refresh drops earlier pages. A later
                    // page is appended object by object into the adapter's own array: after a full
                    // first page, page 2's ten posts become rows 10 to 19.
                    if (curPage == 1) {
                        adapter.setData(jArray);
                        listView.setRefreshSuccess();
                    } else if (curPage > 1) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.optJSONObject(i);
                            adapter.getData().put(object);
                        }
                        listView.stopLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty page ends the indicator without touching the rows already shown.
                if (curPage > 1)
                    listView.stopLoadMore();
                else
                    finishLoading();
            }
        } else {
            // No data on page 1 clears the list; on a later page the rows already loaded stay.
            if (curPage == 1) {
                adapter.setData(new JSONArray());
                adapter.notifyDataSetChanged();
                finishLoading();
            } else {
                listView.stopLoadMore();
            }
        }
    }

    /**
     * Every call shown here comes with curPage 1, so this takes the setRefreshSuccess branch.
     * stopLoadMore is used only for a later page when the list has rows.
     */
    private void finishLoading() {
        if(curPage != 1 && !adapter.isEmpty())
            listView.stopLoadMore();
        else
            listView.setRefreshSuccess();
    }

    /**
     * Hides the loading indicator and stops whichever list indicator is running (a network error
     * reaches only this method; a server error is followed by onResponse). The list contents and
     * curPage are left as they were.
     */
    @Override
    public void onFailure(String errorMsg, int method) {
        hideLoading();
        if (curPage > 1) {
            listView.stopLoadMore();
        } else {
            listView.setRefreshSuccess();
        }
    }

    /**
     * Wraps the JSON array of posts. getData hands out the live array, so appends made in
     * onResponse become rows after notifyDataSetChanged.
     */
    public class BlogListAdapter extends BaseAdapter {

        private JSONArray data;


        public BlogListAdapter(JSONArray jsonArray) {
            data = jsonArray;
        }

        public void setData(JSONArray array) {
            this.data = array;
        }

        public JSONArray getData() {
            return data;
        }

        public int getCount() {
            return data.length();
        }

        /**
         * Returns the position, not the post object.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row keeps two tags: the Holder as the default tag and its own ImageGridAdapter
         * under R.id.list_item_data. A recycled row reuses both, and only their contents are
         * rebound.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            JSONObject jsonObject = data.optJSONObject(position);
            Holder holder;
            ImageGridAdapter gridAdapter;
            if (convertView == null) {
                gridAdapter = new ImageGridAdapter(context, new ArrayList<String>());
                holder = new Holder();
                convertView = inflater.inflate(R.layout.view_list_time_line , null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.time = (TextView) convertView.findViewById(R.id.show_time);
                holder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
                convertView.setTag(holder);
                convertView.setTag(R.id.list_item_data, gridAdapter);
            }else {
                holder = (Holder) convertView.getTag();
                gridAdapter = (ImageGridAdapter) convertView.getTag(R.id.list_item_data);
            }
            String contentString = JsonUtil.getStringOrEmpty(jsonObject, "noteContent");
            String time = JsonUtil.getStringOrEmpty(jsonObject, "createTime");
            // A missing or empty "images" array gives an empty list, so the grid shows no images
            // instead of those of a recycled row.
            JSONArray imgArray = jsonObject.optJSONArray("images");
            List<String> images;
            if(imgArray == null || imgArray.length() == 0) {
                images = new ArrayList<>();
            }else{
                images = JsonUtil.toStringList(imgArray);
            }
            // A fresh copy of the URLs goes to the grid adapter, and setting the adapter again
            // makes the grid rebuild for this row.
            gridAdapter.setImageUrls(new ArrayList<String>(images));
            holder.gridView.setAdapter(gridAdapter);
            holder.title.setText(Html.fromHtml(contentString)); // notes are posted as HTML
            holder.time.setText(DateUtil.formatTimeAgoDefault(time));

            return convertView;
        }

        public class Holder{
            public TextView title;
            public TextView time;
            public MyGridView gridView;
        }
    }
}
