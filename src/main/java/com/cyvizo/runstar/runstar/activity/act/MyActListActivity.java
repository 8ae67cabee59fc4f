/*
 * Lists the activities joined by the signed-in account, looked up by the account's mobile number.
 * initViews resolves that number; if there is one, initList sets up the pull-to-refresh list with
 * its listeners and starts a refresh. loadList sends request 804 for curPage. onResponse puts the
 * first object of each page into the adapter, replacing the list on page 1 and appending on later
 * pages. An empty page either ends load-more or shows the empty view. onFailure stops both list
 * animations and puts the error on the empty view for page 1.
 */
package com.cyvizo.runstar.runstar.activity.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.image.FadeInImageListener;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.BackPressExitHelper;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActListActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = MyActListActivity.class.getName();
    private ZrcListView listView;
    private ActListAdapter adapter;
    /**
     * Set in initViews; an empty value sends the user to login instead of loading the list.
     */
    private String mobile;
    private BackPressExitHelper exitHelper;
    /**
     * Shown when page 1 brings nothing, and given the error text when page 1 fails.
     */
    private TextView emptyView;
    
    /**
     * Page requested by loadList, starting at 1; onResponse replaces the list when it is 1 and
     * appends when it is above 1.
     */
    int curPage = 1;
	/**
	 * One item per page is requested, and onResponse reads only index 0 of each page, so each
	 * load-more adds at most one activity.
	 */
	private int pageSize = 1;
	private int limitNumber = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        ActivityNavigator.requireLoginFor(this, getActivityName(this), true);
		setContentView(R.layout.common_listview_withheader);
		

		exitHelper = new BackPressExitHelper(this);
	}

	@Override
	public void initViews() {
		// The account's phone number, sent as "mobile".
		mobile = ImUtils.toMobile(contextHelper.getSession().getUsername());
		
        // Without a mobile number there is no account to query, so the login screen opens with
        // request code 101 and the list is not built.
        if (TextUtils.isEmpty(mobile)) {
            ActivityNavigator.openLoginForResult(this, 101);
            return;
        } else {
            initList();
        }
	}

	/**
	 * Sets the header, the footer and both listeners before calling refresh, and attaches an empty
	 * adapter that onResponse fills.
	 */
	private void initList() {
		listView = (ZrcListView) findViewById(R.id.listview);

        emptyView = (TextView) findViewById(R.id.empty);
        
        ZrcHeaderView header = new ZrcHeaderView(this);
        header.setTextColor(getResources().getColor(R.color.title_bar_bg));
        header.setCircleColor(getResources().getColor(R.color.title_bar_bg));
		
		// 下拉刷新和加载更多
        listView.setHeadable(header);
        ZrcFooterView footer = new ZrcFooterView(this);
        footer.setCircleColor(0);
        listView.setFootable(footer);
        listView.setOnRefreshStartListener(new MyActRefreshListener(this));
        listView.setOnLoadMoreStartListener(new MyActLoadMoreListener(this));

        // 分页处理
        adapter = new ActListAdapter(this);
        listView.setAdapter(adapter);
        listView.refresh(); // 开始刷新
	}
	
	/**
	 * 加载列表
	 */
	final void loadList(){
		params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		params.put("secret", ApiUrls.accessKey);
		sendRequest(804, params);
	}
	
	/**
	 * Used by the adapter's getView to hide or show a row and its separator together when msg is
	 * null or empty. In a recycled row, a hidden field keeps its old text, which stays out of
	 * sight because its container is gone.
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

	@Override
	public void onResponse(JSONObject object, int requestCode, boolean success) {
		// Only code 804 is handled. hideLoading runs for it whether or not the request succeeded,
		// and a reply with success false changes nothing else.
		switch (requestCode) {
		case 804:
			if (success) {
				JSONArray data = object.optJSONArray(ParseData.Base.RP_DATA);
				if (data != null && data.length() > 0) {
					if (curPage == 1) {
						// 第一页下拉获取最新的数据
						JSONObject j = data.optJSONObject(0);
						if (j != null){
							adapter.setSingleData(j);
							listView.setRefreshSuccess(); 
						}
						listView.startLoadMore(); // 重置加载更多，IMPORTANT
					} else if (curPage > 1) {
						// Later pages append index 0 onto the array that getData returns, so with
						// pageSize 1 the list grows by one row per page.
						JSONObject o = data.optJSONObject(0);
						if (o != null){
							adapter.getData().put(o);
							listView.setLoadMoreSuccess(); // 完成刷新或加载更多，调用该方法停止
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					// 没有数据
					if (curPage > 1) {
						listView.stopLoadMore(); // 设置加载更多已经全部加载完
					} else {
						updateEmptyView();
						listView.setRefreshSuccess(); // 完成刷新或加载更多，调用该方法停止
					}
				}
			}
			hideLoading();
			break;

		default:
			break;
		}
	}

    /**
     * Hands emptyView to the list only when the current page is 1 or the adapter has no rows.
     */
    private void updateEmptyView() {
        if (curPage == 1 || adapter.isEmpty()) {
            listView.setEmptyView(emptyView); // emptyView放在这个方法里面才能一开始就隐藏列表，看起来比较完美
        }
    }
	
	/**
	 * Any failure ends both the refresh and the load-more animations. On page 1, the error text
	 * goes onto the empty view before the view is attached.
	 */
	@Override
	public void onFailure(String error, int requestCode) {
		listView.setRefreshFail(error); // 刷新失败动画
		listView.stopLoadMore(); // 设置加载更多已经全部加载完
		hideLoading();
		if (curPage == 1) {
            emptyView.setText(error);
            updateEmptyView();
        }
	}
	
	/**
	 * 适配器
	 */
	public class ActListAdapter extends BaseAdapter {
        private JSONArray data = new JSONArray();
        private Context context;
        private ImageLoadingListener loadingListener;
        private ImageLoader imageLoader;

        public ActListAdapter(Context context) {
            this.context = context;
            loadingListener = new FadeInImageListener();
            imageLoader = ImageLoader.getInstance();
        }

        public void setSingleData(JSONObject o) {
            data = new JSONArray();
            data.put(o);
        }

        public JSONArray getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.length();
        }

        @Override
        public Object getItem(int position) {
            return data.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // On first inflation every view the row needs is cached in an ActListHolder stored in
            // the tag; a recycled row reads the holder back.
            ActListHolder infoHolder = null;

            if (convertView == null) {
                infoHolder = new ActListHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_my_act_list, null);
                infoHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
                infoHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
                infoHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.lay_content);

                infoHolder.mainUnitView = (TextView) convertView.findViewById(R.id.tv_mainUnitName);
                infoHolder.undertakeUnitView = (TextView) convertView.findViewById(R.id.tv_undertakeUnitName);
                infoHolder.assistantUnitView = (TextView) convertView.findViewById(R.id.tv_assistantUnitName);
                infoHolder.activityTimeView = (TextView) convertView.findViewById(R.id.tv_activityTime);
                infoHolder.placeView = (TextView) convertView.findViewById(R.id.tv_place);
                infoHolder.themeNameView = (TextView) convertView.findViewById(R.id.tv_themeName);
                infoHolder.processContentView = (TextView) convertView.findViewById(R.id.tv_processContent);
                infoHolder.requireContentView = (TextView) convertView.findViewById(R.id.tv_requireContent);
                infoHolder.attendContentView = (TextView) convertView.findViewById(R.id.tv_attendContent);

                convertView.setTag(infoHolder);
            } else {
                infoHolder = (ActListHolder) convertView.getTag();
            }

            // The title's click listener is replaced on each bind, so it always gets the holder of
            // the row currently shown.
            infoHolder.titleView.setOnClickListener(new ToggleDetailVisibilityListener(this, infoHolder));

            JSONObject o = data.optJSONObject(position);
            String title = JsonUtil.getStringOrEmpty(o, "title");
            String mainUnitName = JsonUtil.getStringOrEmpty(o, "mainUnitName");
            String undertakeUnitName = JsonUtil.getStringOrEmpty(o, "undertakeUnitName");
            String assistantUnitName = JsonUtil.getStringOrEmpty(o, "assistantUnitName");
            String activityTime = JsonUtil.getStringOrEmpty(o, "activityTime");
            String place = JsonUtil.getStringOrEmpty(o, "place");
            String themeName = JsonUtil.getStringOrEmpty(o, "themeName");
            String processContent = JsonUtil.getStringOrEmpty(o, "processContent");
            String requireContent = JsonUtil.getStringOrEmpty(o, "requireContent");
            String attendContent = JsonUtil.getStringOrEmpty(o, "attendContent");
            String imageSrc = JsonUtil.getStringOrEmpty(o, "imageSrc");

            infoHolder.titleView.setText(title);

            infoHolder.activityTimeView.setText(activityTime);
            infoHolder.placeView.setText(place);
            infoHolder.themeNameView.setText(themeName);

            // The containers and separators of the six optional rows are looked up with
            // findViewById on each bind instead of being cached in the holder.
            setOptionalText(infoHolder.mainUnitView, convertView.findViewById(R.id.tv_mainUnitName_ll),
                    convertView.findViewById(R.id.v_sp2), mainUnitName);
            setOptionalText(infoHolder.undertakeUnitView, convertView.findViewById(R.id.tv_undertakeUnitName_ll),
                    convertView.findViewById(R.id.v_sp3), undertakeUnitName);
            setOptionalText(infoHolder.assistantUnitView, convertView.findViewById(R.id.tv_assistantUnitName_ll),
                    convertView.findViewById(R.id.v_sp4), assistantUnitName);
            setOptionalText(infoHolder.processContentView, convertView.findViewById(R.id.tv_processContent_ll),
                    convertView.findViewById(R.id.v_sp8), processContent);
            setOptionalText(infoHolder.requireContentView, convertView.findViewById(R.id.tv_requireContent_ll),
                    convertView.findViewById(R.id.v_sp9), requireContent);
            setOptionalText(infoHolder.attendContentView, convertView.findViewById(R.id.tv_attendContent_ll),
                    convertView.findViewById(R.id.v_sp10), attendContent);

            ImageLoader.getInstance().displayImage(imageSrc, infoHolder.imageView,
                    ImageUtil.createRoundedCachedOptions(R.drawable.default_cg, 0), null);

            return convertView;
        }

        /**
         * Per-row view cache kept in the row's tag. Its private fields are still reachable from
         * getView, because Java lets an enclosing class use a nested class's private members.
         */
        public class ActListHolder {

            private TextView titleView;
            private TextView mainUnitView;
            private TextView undertakeUnitView;
            private TextView assistantUnitView;
            private TextView activityTimeView;
            private TextView placeView;
            private TextView themeNameView;
            private TextView processContentView;
            private TextView requireContentView;
            private TextView attendContentView;
            LinearLayout contentLayout;
            private ImageView imageView;
        }
    }

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onNetworkChanged(boolean isOpen) {
		// Network changes are passed on to contextHelper.
		contextHelper.onNetworkChanged(isOpen);
	}

}
