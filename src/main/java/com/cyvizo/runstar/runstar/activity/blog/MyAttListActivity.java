/*
 * Shows the users that the logged-in user follows as a grid of avatars and nicknames. initViews
 * sets up the adapter and sends request 609 with the session's mobile. onResponse swaps the
 * returned JSON array into the adapter. An empty array or a failed request hides the grid and
 * shows the empty view instead.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.MyGridView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAttListActivity extends BaseActivity {

    private ApiClient imManager;
    private AttListAdapter adapter;
    private MyGridView gridView;
    private TextView emptyView;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_list);
        contextHelper.titleBar.setTitleAndBack("我关注的", "", -1);

    }

    @Override
    public void initViews() {
        imageLoader = ImageLoader.getInstance();
        imManager = new ApiClient(this);
        gridView = (MyGridView) findViewById(R.id.gridView);
        emptyView = (TextView) findViewById(R.id.empty);

        adapter = new AttListAdapter();
        gridView.setAdapter(adapter);

        loadAttentionList();
    }

    private void loadAttentionList() {
        showMessage("");
        params = new HashMap<String, String>();
        String mobile = contextHelper.getSession().getUsername();
        params.put("mobile", mobile);
        sendRequest(609, params);
    }

    @Override
    public void onNetworkChanged(boolean hasNetwork) {

    }

    @Override
    public void onResponse(JSONObject json, int method, boolean hasData) {
        // When hasData is false, nothing on screen changes except that the loading view is hidden,
        // so the grid keeps what it showed.
        if (hasData) {
            JSONArray jArray = json.optJSONArray(ParseData.Base.RP_DATA);
            if (jArray != null && jArray.length() > 0) {
                // The new array replaces the old one entirely; results are neither paged nor
                // appended.
                adapter.setData(jArray);
                adapter.notifyDataSetChanged();
            } else {
                showEmptyView();
            }
        }
        hideLoading();
    }

    private void showEmptyView() {
        gridView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String errorMsg, int method) {
        showEmptyView();
        hideLoading();
    }


    /**
     * Holds the JSON array of followed users. It starts empty, so getCount is 0 until a response
     * arrives.
     */
    public class AttListAdapter extends BaseAdapter {

        private JSONArray data;

        public AttListAdapter() {
            data = new JSONArray();
        }

        public void setData(JSONArray obj) {
            this.data = obj;
        }


        public int getCount() {
            return data.length();
        }

        public Object getItem(int position) {
            // opt returns null for an index outside the array rather than throwing.
            return data.opt(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // Each row is inflated once and then reused. The holder is kept in the view's tag, so
            // recycled rows skip findViewById.
            AttListViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(MyAttListActivity.this).inflate(R.layout.view_adapter_att_list, null);

                holder = new AttListViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (AttListViewHolder) view.getTag();
            }
            JSONObject obj = data.optJSONObject(position);
            // The avatar address is taken from "attentionMobile" and turned into an image URL by
            // resolveImageUrlForContext; the nickname comes from "attentionNickName".
            String avatarUrl = JsonUtil.getStringOrEmpty(obj, "attentionMobile");
            String nickName = JsonUtil.getStringOrEmpty(obj, "attentionNickName");
            holder.text.setText(nickName);
            // The image's tag records the row position of this bind.
            holder.image.setTag(position);
            // Loads the avatar with rounded options built from login_logo and a radius of 0 dp.
            imageLoader.displayImage(AppUtils.resolveImageUrlForContext(MyAttListActivity.this, avatarUrl, false), holder.image, ImageUtil.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(MyAttListActivity.this, 0)), null);
            return view;
        }


        public class AttListViewHolder {
            public ImageView image;
            public TextView text;
        }
    }
}
