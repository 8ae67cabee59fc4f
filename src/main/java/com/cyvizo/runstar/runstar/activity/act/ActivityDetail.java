/*
 * Shows one activity's details and the list of people who signed up for it, on two pager pages
 * that the two tabs or a swipe switch between. onCreate reads the activity ID from the intent.
 * initViews builds both pages, wires the back, tab, refresh and load-more listeners, and fires the
 * first load. loadActivityDetail sends request 802 with the ID and the current page. onResponse
 * fills the detail rows, decides whether the sign-up button shows, and replaces or extends the
 * entry list according to curPage. RefreshListener and LoadMoreListener change curPage before
 * calling loadActivityDetail, so the page must be set before each request goes out.
 */
package com.cyvizo.runstar.runstar.activity.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.map.ViewPagerAdapter;
import com.cyvizo.runstar.im.helper.DateUtils;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动，详情页面
 */
public class ActivityDetail extends BaseActivity {

    private TextView enterButton;
    private EnterAdapter enterAdapter;
    private TextView tvName;
    private ImageView avatarView;
    private TextView tvMainUnitName;
    private TextView tvUndertakeUnitName;
    private TextView tvAssistantUnitName;
    private TextView tvActivityTime;
    private TextView tvPlace;
    private TextView tvThemeName;
    private TextView tvProcessContent;
    private TextView tvRequireContent;
    private TextView tvAttendContent;
    private static final String TAG = ActivityDetail.class.getName();

    /**
     * Sent as activityID in every detail request; it is empty until onCreate reads the intent
     * extra, and getStringExtra yields null if that extra is absent.
     */
    String activityId = "";
    /**
     * onActivityResult reloads the screen only when the returning request code equals this value.
     */
    int requestCode = 1; // 当前Activity的requestCode
    private TextView backButton; // 返回
    /**
     * Page of the entry list being requested, starting at 1; onResponse replaces the list when it
     * is 1 and appends when it is above 1.
     */
    int curPage = 1;
    /**
     * Number of entry rows asked for per request, sent as a string.
     */
    private int pageSize = 100;
    /**
     * Sign-up cap from the last response; -1 means the response had no limitNumber, and onResponse
     * then never treats the activity as full.
     */
    private int limitNumber = -1;
    /**
     * Number of people already signed up, from the last response, also defaulting to -1 when the
     * key is missing.
     */
    private int enterCount = 0;
    private ZrcListView listView;

    /**
     * One instance serves both tabs and tells them apart by view ID.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    ViewPager viewPager;
    /** The base info page, which holds the detail rows (the pager may not have attached it yet). */
    private View baseInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The ID must be in place before initViews calls loadActivityDetail, which sends it.
            activityId = getIntent().getStringExtra("activityID");
        }
        setContentView(R.layout.activity_act_detail);
    }

    /**
     * 响应Activity返回的结果事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload starts again from page 1, so the response replaces the enter list under the
        // same replace-or-append rule as a normal load.
        if (requestCode == this.requestCode) {
            curPage = 1;
            loadActivityDetail();
        }
    }

    /**
     * Both pager pages are inflated here rather than found in the activity layout, so every detail
     * view is looked up on view1 and the list on view2. The order of viewList makes page 0 the
     * details and page 1 the entry list, and PageChangeListener and TabClickListener depend on
     * that order.
     */
    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // titlebar
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackClickListener(this));

        // tab
        TextView tabOne = (TextView) findViewById(R.id.txt_1);
        TextView tabTwo = (TextView) findViewById(R.id.txt_2);
        enterButton = (TextView) findViewById(R.id.tv_enter);

        // The pager starts on page 0, so the first tab starts highlighted; later changes come
        // through PageChangeListener.
        tabOne.setSelected(true);

        // content
        View view1 = baseInfoView = LayoutInflater.from(this).inflate(R.layout.view_act_detail_baseinfo, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.zrclistview, null);

        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this, tabOne, tabTwo));
        tabOne.setOnClickListener(tabClickListener);
        tabTwo.setOnClickListener(tabClickListener);

        // detail
        tvName = (TextView) view1.findViewById(R.id.tv_name);
        avatarView = (ImageView) view1.findViewById(R.id.img);
        tvMainUnitName = (TextView) view1.findViewById(R.id.tv_mainUnitName);
        tvUndertakeUnitName = (TextView) view1.findViewById(R.id.tv_undertakeUnitName);
        tvAssistantUnitName = (TextView) view1.findViewById(R.id.tv_assistantUnitName);
        tvActivityTime = (TextView) view1.findViewById(R.id.tv_activityTime);
        tvPlace = (TextView) view1.findViewById(R.id.tv_place);
        tvThemeName = (TextView) view1.findViewById(R.id.tv_themeName);
        tvProcessContent = (TextView) view1.findViewById(R.id.tv_processContent);
        tvRequireContent = (TextView) view1.findViewById(R.id.tv_requireContent);
        tvAttendContent = (TextView) view1.findViewById(R.id.tv_attendContent);

        // list
        listView = (ZrcListView) view2.findViewById(R.id.listView);

        // The adapter starts with an empty array; onResponse swaps in or appends the rows returned
        // by the server.
        enterAdapter = new EnterAdapter(new JSONArray());
        listView.setAdapter(enterAdapter);

        ZrcHeaderView header = new ZrcHeaderView(this);
        header.setTextColor(getResources().getColor(R.color.title_bar_bg));
        header.setCircleColor(getResources().getColor(R.color.title_bar_bg));
        
        // 下拉刷新和加载更多
        listView.setHeadable(header);
        ZrcFooterView footer = new ZrcFooterView(this);
        // A colour value of 0 is fully transparent in Android's ARGB ints.
        footer.setCircleColor(0);
        listView.setFootable(footer);
        listView.setOnRefreshStartListener(new RefreshListener(this));
        listView.setOnLoadMoreStartListener(new LoadMoreListener(this));

        showMessage("");
        // The first load runs with curPage 1, so its entries replace the adapter's empty array.
        loadActivityDetail();
    }

    /**
     * 获取活动的详细信息，以及报名信息
     */
    final void loadActivityDetail() {
        HashMap<String, String> p = new HashMap<>();
        p.put("activityID", activityId);
        p.put("curPage", curPage + "");
        p.put("pageSize", pageSize + "");
        p.put("secret", ApiUrls.accessKey);
        contextHelper.sendApiRequest(802, p);
    }

    @Override
    public void onNetworkChanged(boolean isOpen) {

    }

    @Override
    public void onResponse(JSONObject object, int code, boolean success) {
        // hideLoading runs first on every reply, whether it succeeded or failed.
        hideLoading();
        if (success) {
            switch (code) {
            case 802:
                LogUtil.logError(TAG, object.toString());

                // A missing key falls back to -1, and a limitNumber of -1 never hides the button.
                limitNumber = JsonUtil.getIntOrDefault(object, "limitNumber", -1);
                enterCount = JsonUtil.getIntOrDefault(object, "enterCount", -1);

                // 如果名额满了，就不能报名了
                if (limitNumber <= enterCount && limitNumber != -1) {
                    // Example: limitNumber 30 and enterCount 30 give 30 <= 30, so the button is
                    // hidden and disabled. With limitNumber -1 the else branch runs whatever the
                    // count.
                    enterButton.setVisibility(View.GONE);
                    enterButton.setText("已经报满了");
                    enterButton.setEnabled(false);
                } else {
                    enterButton.setVisibility(View.VISIBLE);
                    enterButton.setText("我要报名");
                    enterButton.setEnabled(true);
                    // A new listener is attached on every successful reply, and setOnClickListener
                    // replaces the old one.
                    enterButton.setOnClickListener(new SignUpClickListener(this));
                }

                String title = JsonUtil.getStringOrEmpty(object, "title");
                String mainUnitName = JsonUtil.getStringOrEmpty(object, "mainUnitName");
                String undertakeUnitName = JsonUtil.getStringOrEmpty(object, "undertakeUnitName");
                String assistantUnitName = JsonUtil.getStringOrEmpty(object, "assistantUnitName");
                String activityTime = JsonUtil.getStringOrEmpty(object, "activityTime");
                String place = JsonUtil.getStringOrEmpty(object, "place");
                String themeName = JsonUtil.getStringOrEmpty(object, "themeName");
                String processContent = JsonUtil.getStringOrEmpty(object, "processContent");
                String requireContent = JsonUtil.getStringOrEmpty(object, "requireContent");
                String attendContent = JsonUtil.getStringOrEmpty(object, "attendContent");
                String imageSrc = JsonUtil.getStringOrEmpty(object, "imageSrc");

                // The row containers and separators are looked up on the base info page, like the text views.
                setOptionalText(tvMainUnitName, baseInfoView.findViewById(R.id.tv_mainUnitName_ll), baseInfoView.findViewById(R.id.v_sp2),
                        mainUnitName);
                setOptionalText(tvUndertakeUnitName, baseInfoView.findViewById(R.id.tv_undertakeUnitName_ll),
                        baseInfoView.findViewById(R.id.v_sp3), undertakeUnitName);
                setOptionalText(tvAssistantUnitName, baseInfoView.findViewById(R.id.tv_assistantUnitName_ll),
                        baseInfoView.findViewById(R.id.v_sp4), assistantUnitName);
                setOptionalText(tvProcessContent, baseInfoView.findViewById(R.id.tv_processContent_ll), baseInfoView.findViewById(R.id.v_sp8),
                        processContent);
                setOptionalText(tvRequireContent, baseInfoView.findViewById(R.id.tv_requireContent_ll), baseInfoView.findViewById(R.id.v_sp9),
                        requireContent);
                setOptionalText(tvAttendContent, baseInfoView.findViewById(R.id.tv_attendContent_ll), baseInfoView.findViewById(R.id.v_sp10),
                        attendContent);

                ImageLoader.getInstance().displayImage(imageSrc, avatarView,
                        ImageUtil.createRoundedOptions(R.drawable.default_cg, 0), null);
                // Title, time, place and theme are always set, even when they are empty, unlike
                // the optional rows above, which hide when empty.
                tvName.setText(title);
                tvActivityTime.setText(activityTime);
                tvPlace.setText(place);
                tvThemeName.setText(themeName);

                // optJSONArray returns null when enterList is missing or is not an array, and that
                // case takes the same branch as an empty array.
                JSONArray list = object.optJSONArray("enterList");
                if (list != null && list.length() > 0) {
                    // Page 1 replaces the adapter's array with the one in the response. Later
                    // pages add into the existing array, so the rows already shown stay in place.
                    if (curPage == 1) {
                        enterAdapter.setData(list);
                        listView.setRefreshSuccess(); // 完成刷新或加载更多，调用该方法停止
                    } else if (curPage > 1) {
                        // Example: 100 rows on page 1 and then 40 rows on page 2 leave getData()
                        // holding 140 rows after this loop.
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject o = list.optJSONObject(i);
                            enterAdapter.getData().put(o);
                        }
                        listView.setLoadMoreSuccess(); // 完成刷新或加载更多，调用该方法停止
                    }

                    // One notify after either branch redraws the list.
                    enterAdapter.notifyDataSetChanged();
                } else {
                    // An empty page above 1 only ends the load-more footer. On page 1,
                    // finishLoading ends the refresh, and the adapter is not cleared, so rows from
                    // an earlier load stay.
                    if (curPage > 1) {
                        listView.setLoadMoreSuccess();
                    } else {
                        finishLoading();
                    }
                }

                break;

            default:
                break;
            }
        } else {
            // When a request fails on page 1, the list is emptied. When a later page fails, the
            // rows already shown are kept and only the footer stops.
            if (curPage == 1) {
                // 第一页，加载失败
                enterAdapter.setData(new JSONArray());
                enterAdapter.notifyDataSetChanged();
                finishLoading();
            } else {
                listView.setLoadMoreSuccess();
            }
        }
    }
    
    /**
     * Shows or hides a row's container and its separator together from one string, so a null or
     * empty field leaves no gap and no stray divider. tv gets text only when msg is non-empty, so
     * a hidden row keeps whatever text it had before.
     */
    private void setOptionalText(TextView tv, View view1, View view2, String msg) {
        if (TextUtils.isEmpty(msg)) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            tv.setText(msg);
        }

    }

    /**
     * Ends whichever indicator is running. Both callers in this class reach it only when curPage
     * is 1, so they take the refresh branch; the load-more branch runs only when curPage is above
     * 1 and the adapter has rows.
     */
    private void finishLoading() {
        if (curPage == 1 || enterAdapter.isEmpty()) {
            // 第一页或没数据的时候，结束刷新
            listView.setRefreshSuccess();
        } else {
            listView.setLoadMoreSuccess(); // 完成刷新或加载更多，调用该方法停止
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // Only the loading indicator is cleared here; the list's refresh and load-more state is
        // left as it is.
        hideLoading();
    }

    /**
     * 报名适配器
     */
    class EnterAdapter extends BaseAdapter {
        /**
         * This initial value is replaced by the constructor argument.
         */
        private JSONArray data = new JSONArray();

        public EnterAdapter(JSONArray data) {
            this.data = data;
        }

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
            // The position doubles as the ID, because rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: a fresh row is inflated and its two text views are
            // cached in the row's tag, while a recycled row reads them back from the tag.
            EnterHolder eHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ActivityDetail.this).inflate(R.layout.view_act_detail_enter, null);
                eHolder = new EnterHolder();

                eHolder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
                eHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(eHolder);
            } else {
                eHolder = (EnterHolder) convertView.getTag();
            }

            JSONObject o = data.optJSONObject(position);

            String mobile = JsonUtil.getStringOrEmpty(o, "mobile");
            String time = JsonUtil.getStringOrEmpty(o, "createTime");

            // The raw mobile number is passed through DataUtils.maskPhoneNumber before it is
            // shown.
            eHolder.mobileView.setText(DataUtils.maskPhoneNumber(mobile));
            // createTime is rewritten from the date-and-time pattern to the date-only pattern, so
            // the time part is dropped from the row.
            eHolder.timeView.setText(DateUtils.convertDateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

            return convertView;
        }

        public class EnterHolder {
            public TextView mobileView;
            public TextView timeView;
        }
    }

}
