/*
 * Shows the logged-in user's repair reports as a paged pull-to-refresh list, and lets them add a
 * report or act on one per row. The refresh and load-more listeners set currentPage and call
 * loadRepairs. loadRepairs sends API request 200 only when checkLogin passes and isLoading is
 * false. Results come back through onResponse (200 for pages, 202 for deletions) or onFailure,
 * which update the adapter's JSONArray and the list's refresh and load-more state. The host
 * activity's onAction clears isLoading and reloads, and code 2017 also resets the list.
 */
package com.cyvizo.runstar.runstar.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseContextHelper;
import com.cyvizo.runstar.activity.customer.ReportNew;
import com.cyvizo.runstar.fragment.BaseTitleFragment;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.image.FadeInImageListener;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 维修记录列表
 */
public class RepairListFragment extends BaseTitleFragment implements View.OnClickListener, BaseContextHelper.ResultCallback, RunstarMainActivity.OnActionListener {

    protected static final String TAG = RepairListFragment.class.getName();

    private ZrcListView listView;

    private RepairAdapter adapter;

    private TextView emptyView;

    /**
     * Guards loadRepairs against starting a request; onAction resets it to false.
     */
    private boolean isLoading;

    /**
     * 1 means a refresh that replaces the list, and higher values append. RefreshListener,
     * LoadMoreListener and onActivityResult set it.
     */
    int currentPage = 1;

    private String mobile;

    /**
     * Sent as pageSize. Since onResponse takes only the first element of each reply, each page
     * adds at most one record.
     */
    private int pageSize = 1;

    /**
     * The position the 202 response handler removes from the adapter's array.
     */
    int requestCode = -1;

    /**
     * Limits the login prompt dialog to one showing until onAction receives code 2017.
     */
    private boolean hasShownLoginTip = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_listview_withheader, null);
        listView = (ZrcListView) v.findViewById(R.id.listview);
        emptyView = (TextView) v.findViewById(R.id.empty);
        LogUtil.logDebug(TAG, "onCreateView()-->");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((RunstarMainActivity) getActivity()).setActionListener(this);
        contextHelper.setResultCallback(this);

        initList();
        contextHelper.getRightButton().setImageResource(R.drawable.ic_add_nor);
        contextHelper.getRightButton().setOnClickListener(this);

    }

    private boolean checkLogin() {
        // When the core service is not running, the user counts as logged out. The list is hidden,
        // the empty view shows the not-logged-in text, and the prompt shows once.
        if (!CoreService.running) {
            emptyView.setText(Html.fromHtml("您还没有登录"));
            emptyView.setText("您还没有登录");
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
            if (!hasShownLoginTip) {
                AppUtils.showLoginPrompt(this.getActivity());
                hasShownLoginTip = true;
            }
        }
        return CoreService.running;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is ReportNew. RESULT_OK (-1) means a report was added, so paging restarts at 1
        // and the list refreshes.
        if (requestCode == 2 && resultCode == -1) {
            currentPage = 1;
            listView.refresh();
        }
    }

    private void initList() {
        // 头部样式
        com.cyvizo.runstar.view.listview.widget.ZrcHeaderView headerView = new com.cyvizo.runstar.view.listview.widget.ZrcHeaderView(getActivity());
        headerView.setTextColor(getResources().getColor(R.color.title_bar_bg));
        headerView.setCircleColor(getResources().getColor(R.color.title_bar_bg));
        listView.setHeadable(headerView);

        // 脚部样式
        com.cyvizo.runstar.view.listview.widget.ZrcFooterView footerView = new com.cyvizo.runstar.view.listview.widget.ZrcFooterView(getActivity());
        footerView.setCircleColor(0);
        listView.setFootable(footerView);

        // 下拉刷新
        listView.setOnRefreshStartListener(new RefreshListener(this));

        // 加载更多
        listView.setOnLoadMoreStartListener(new LoadMoreListener(this));

        // 设置适配器
        adapter = new RepairAdapter(getActivity());
        listView.setAdapter(adapter);
        // Starts the first refresh once the header, footer, listeners and adapter are all in
        // place.
        listView.refresh();
    }

    final void loadRepairs() {
        if (checkLogin() && !isLoading) {
            // The API takes the mobile number that ImUtils.toMobile derives from the session
            // username.
            mobile = ImUtils.toMobile(contextHelper.getSession().getUsername());
            HashMap<String, String> params = new HashMap<String, String>();
            // For example, after one load-more the request carries curPage "2", pageSize "1" and
            // the mobile, all as strings.
            params.put("curPage", currentPage + "");
            params.put("mobile", mobile);
            params.put("pageSize", pageSize + "");
            contextHelper.sendApiRequest(200, params);
        }
    }

    void deleteRepair(String mobile, String id) {
        // Paired with hideLoading in the 202 response.
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("repairID", id);
        params.put("mobile", mobile);
        contextHelper.sendApiRequest(202, params);

    }

    @Override
    public void onAction(int code) {
        // Clears the loading flag so the reload below is not skipped.
        isLoading = false;
        // Code 2017 replaces the list with a single empty JSONObject, notifies the adapter and
        // re-arms the one-time login prompt.
        if (code == 2017) {
            adapter.setData(new JSONObject());
            adapter.notifyDataSetChanged();
            hasShownLoginTip = false;

        }
        loadRepairs();
    }

    public class RepairAdapter extends BaseAdapter {

        final RepairListFragment fragment = RepairListFragment.this;

        public class ViewHolder {

            public TextView descriptionView;

            public TextView addressView;

            public TextView publishTimeView;

            public TextView personInfoView;

            public TextView statusView;

            public ImageView deleteButton;

            public ImageView imagesButton;

            public TextView tipNumView;

        }

        /**
         * One JSONObject per row; getCount is the array's length.
         */
        private JSONArray items = new JSONArray();

        Context context;

        private ImageLoadingListener imageLoadListener;

        private ImageLoader imageLoader;

        public RepairAdapter(Context context) {

            this.context = context;
            imageLoadListener = new FadeInImageListener();
            imageLoader = ImageLoader.getInstance();
        }


        public void setData(JSONObject obj) {
            // Replaces the whole list with exactly one record; load-more appends through getData
            // instead.
            items = new JSONArray();
            items.put(obj);
        }

        public JSONArray getData() {
            return items;
        }

        @Override
        public int getCount() {
            return items.length();
        }

        @Override
        public Object getItem(int arg0) {
            return items.optJSONObject(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // Rows are recycled. A new view inflates the layout and caches its child views in a
            // ViewHolder tag, while a reused view takes the holder from its tag. Every field below
            // must therefore be reset for each position.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.view_adapter_cus_repair, null);
                holder.addressView = (TextView) view.findViewById(R.id.tv_address);
                holder.descriptionView = (TextView) view.findViewById(R.id.tv_repairDescription);
                holder.publishTimeView = (TextView) view.findViewById(R.id.tv_publish_time);
                holder.personInfoView = (TextView) view.findViewById(R.id.tv_person_info);
                holder.statusView = (TextView) view.findViewById(R.id.tv_statusName);
                holder.tipNumView = (TextView) view.findViewById(R.id.tv_tip_num);
                holder.deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
                holder.imagesButton = (ImageView) view.findViewById(R.id.btn_images);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            JSONObject object = items.optJSONObject(position);
            // statusName is compared with the empty string below to decide whether the status
            // badge shows.
            final String mobile = JsonUtil.getStringOrEmpty(object, "mobile");
            final String nickName = JsonUtil.getStringOrEmpty(object, "nickName");
            final String address = JsonUtil.getStringOrEmpty(object, "address");
            final String id = JsonUtil.getStringOrEmpty(object, "repairID");
            final String createTime = JsonUtil.getStringOrEmpty(object, "createTime");
            String statusName = JsonUtil.getStringOrEmpty(object, "statusName");
            final String repairName = JsonUtil.getStringOrEmpty(object, "repairName");
            final String repairTime = JsonUtil.getStringOrEmpty(object, "repairTime");

            if (!statusName.equals("")) {
                holder.statusView.setText(statusName);
                // The pivot is the top-left corner, and the badge rotates through 0, 135, 45 and
                // 90 degrees over 3000 ms each time the row is bound, ending at 90.
                ViewHelper.setPivotX(holder.statusView, 0);
                ViewHelper.setPivotY(holder.statusView, 0);
                ObjectAnimator oa = ObjectAnimator.ofFloat(holder.statusView, "rotation", 0, 135, 45, 90);
                oa.setDuration(3000);
                oa.start();
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                // Cleared and hidden so a recycled row does not show the previous record's status.
                holder.statusView.setText("");
                holder.statusView.setVisibility(View.GONE);

            }
            String temp = JsonUtil.getStringOrEmpty(object, "reportDescription");
            // With no report description, the grey label is followed by a fixed placeholder;
            // otherwise the description follows it. Both are rendered through Html.fromHtml.
            if (temp.equals("")) {
                temp = "<font color='#666666'>上报情况备注：</font>无";
            } else {
                temp = "<font color='#666666'>上报情况备注：</font>" + temp;
            }
            holder.descriptionView.setText(Html.fromHtml(temp));
            holder.publishTimeView.setText(createTime);
            holder.addressView.setText(address);
            // For example, nickName "runner" and mobile "100" give "runner(100)".
            holder.personInfoView.setText(nickName + "(" + mobile + ")");
            JSONArray array = object.optJSONArray("reportImages");
            ArrayList<String> imageUrls = null;
            // An empty or absent reportImages array yields an empty list, so the images button is
            // disabled and the count badge hidden.
            if (array != null && array.length() != 0) {
                imageUrls = JsonUtil.toStringList(array);
            } else {
                imageUrls = new ArrayList<String>();
            }
            if (imageUrls != null && imageUrls.size() > 0) {
                holder.imagesButton.setEnabled(true);
                holder.tipNumView.setText("" + imageUrls.size());
                holder.tipNumView.setVisibility(View.VISIBLE);
                // Each bind installs a new listener holding this row's URLs, replacing the one
                // left by a recycled row.
                holder.imagesButton.setOnClickListener(new ImageClickListener(this, imageUrls));
            } else {
                holder.imagesButton.setEnabled(false);
                holder.imagesButton.setOnClickListener(null);
                holder.tipNumView.setVisibility(View.GONE);
            }
            final JSONArray imgArr = object.optJSONArray("repairImages");
            final String remark = object.optString("repairDescription");
            // A status containing 已 turns the button into an info button, bound to the repair
            // images, remark, name and time. Any other status makes it a delete button bound to
            // this position, mobile and repair id.
            if (statusName.contains("已")) {
                holder.deleteButton.setImageResource(R.drawable.ic_setting_info);
                holder.deleteButton.setOnClickListener(new ImageOpenListener(this, imgArr, remark, repairName, repairTime));
            } else {
                holder.deleteButton.setImageResource(R.drawable.ic_r_del);
                holder.deleteButton.setOnClickListener(new CancelRepairListener(this, position, mobile, id));
            }
            return view;
        }
    }

    @Override
    public void onResponse(JSONObject response, int apiCode, boolean dirty) {

        switch (apiCode) {
            case 200:
                // Only dirty 200 responses change the list; others leave it as it is.
                if (dirty) {
                    JSONArray data = response.optJSONArray(ParseData.Base.RP_DATA);
                    if (data != null && data.length() > 0) {

                        // Page 1 replaces the list with the first returned record, then calls
                        // startLoadMore on the list.
                        if (currentPage == 1) {
                            // 刷新数据
                            JSONObject obj = data.optJSONObject(0);
                            if (obj != null) {
                                adapter.setData(obj);
                                listView.setRefreshSuccess();
                            }
                            listView.startLoadMore();

                        } else if (currentPage > 1) {
                            // 加载更多数据
                            JSONObject obj = data.optJSONObject(0);
                            if (obj != null) {
                                // Later pages append only the first element of the returned array.
                                adapter.getData().put(obj);
                                listView.setLoadMoreSuccess();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (currentPage > 1) {
                            // 加载更多完毕
                            listView.stopLoadMore();
                        } else {
                            updateEmptyView();
                            listView.setRefreshSuccess();
                        }
                    }
                }
                break;
            case 202:
                // A dirty 202 reply removes the row at requestCode. The adapter is notified and
                // the loading indicator hidden in either case.
                if (dirty)
                    JsonUtil.removeAt(adapter.getData(), requestCode);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                hideLoading();
                break;
        }
    }

    private void updateEmptyView() {
        // The empty view is attached on page 1, or whenever no rows remain.
        if (currentPage == 1 || adapter.isEmpty()) {
            //显示空
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onFailure(String error, int requestId) {
        // A failure ends both the refresh and load-more spinners; the error text goes into the
        // empty view only on page 1.
        listView.setRefreshFail(error);
        listView.stopLoadMore();
        if (currentPage == 1) {
            emptyView.setText(error);
            updateEmptyView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's right button opens ReportNew with request code 2, which
            // onActivityResult treats as an added report.
            case R.id.btn_right:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ReportNew.class);
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }
}
