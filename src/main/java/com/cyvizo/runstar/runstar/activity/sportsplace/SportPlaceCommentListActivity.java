/*
 * Lists every comment for one venue, page by page, in a pull-to-refresh list with a load-more
 * footer. The venue id comes from the locationID extra sent by the venue detail screen, and
 * requestComments posts it with the current page and a page size of 10 as request 706. onResponse
 * reads page to decide whether a reply replaces the adapter's array (page 1) or is appended to it
 * (later pages), and it drives the list's refresh, load-more and empty states. CommentAdapter
 * draws each comment object into a recycled row.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.im.helper.DateUtils;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//场馆全部评论
public class SportPlaceCommentListActivity extends BaseActivity  {
	
	private String locationId;
	
	private ZrcListView listView;
	
	private TextView emptyView;

	private CommentAdapter adapter;

	/**
	 * Page number sent as curPage; 1 marks a fresh load and anything above 1 marks rows to append.
	 * Nothing in this class changes it.
	 */
	int page = 1;

	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The extra is read before super.onCreate, so locationId is already set for anything the
		// base class runs during onCreate.
		if (getIntent() != null) {
			locationId = getIntent().getStringExtra("locationID");
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zrclistview_withheader);
		// A missing or empty id shows an error message, but the layout is still set.
		if (TextUtils.isEmpty(locationId)) {
			sendMessage("无法完成请求(YT50)", 3);
		}
	}
	
	final void requestComments() {
		this.params = new HashMap<>();
		params.put("locationID", locationId);
		params.put("curPage", "" + page);
		params.put("pageSize", "" + pageSize);
		params.put("secret", ApiUrls.accessKey);
		sendRequest(706, params);
	}

	@Override
	public void initViews() {
		listView = (ZrcListView) findViewById(R.id.listView);

		emptyView = (TextView) findViewById(R.id.empty);

		ZrcHeaderView headerView = new ZrcHeaderView(this);

        headerView.setTextColor(getResources().getColor(R.color.title_bar_bg));
        headerView.setCircleColor(getResources().getColor(R.color.title_bar_bg));
		listView.setHeadable(headerView);

		ZrcFooterView footerView = new ZrcFooterView(this);
		footerView.setCircleColor(0);
		listView.setFootable(footerView);
		
		// Until the first reply arrives, the empty view reads as a loading notice with no image.
		emptyView.setText("加载中...");
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		listView.setEmptyView(emptyView);

		adapter = new CommentAdapter(new JSONArray());
		listView.setAdapter(adapter);
		listView.setOnRefreshStartListener(new CommentListRefreshListener(this));
		listView.setOnLoadMoreStartListener(new CommentListLoadMoreListener(this));
		listView.setEmptyView(emptyView);

		listView.refresh();
	}
	
	private void updateEmptyView() {
		
		// The empty view is hidden only for a later page with rows already loaded; in every other
		// case it shows the no-results text and image.
		if(page != 1 && !adapter.isEmpty()) {
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setEmptyView(emptyView);
			emptyView.setText(Html.fromHtml("未发现消息"));
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_result, 0, 0);
		}
	}

	@Override
	public void onNetworkChanged(boolean isConn) {

	}

	@Override
	public void onResponse(JSONObject object, int code, boolean queried) {
		switch (code){
			case 706:{
				if (queried) {
					JSONArray result = object.optJSONArray(ParseData.Base.RP_DATA);

					if (result != null && result.length() > 0) {
						// Page 1 replaces the whole array and then turns on load-more so that
						// following pages can be fetched.
						if (page == 1) {
							adapter.setData(result);
							listView.setRefreshSuccess();
							listView.startLoadMore();

							
						} else if(page > 1){
							// Later pages are put into the adapter's own array one object at a
							// time, so rows build up in the order the server sends them.
							for (int i = 0; i < result.length(); i++) {
								JSONObject jsonObject = result.optJSONObject(i);
								adapter.getData().put(jsonObject);

							}
							listView.setLoadMoreSuccess();
						}
						adapter.notifyDataSetChanged();
				
					} else {
						// An empty later page ends load-more for good, while an empty first page
						// ends the refresh and shows the empty view.
						if (page > 1) {
							listView.stopLoadMore();
						} else {
							listView.setRefreshSuccess();
							updateEmptyView();
						}
					}

				} else {
					// A failed first page clears the list to an empty array, so stale rows from an
					// earlier load disappear.
					if (page == 1) {

						adapter.setData(new JSONArray());
						adapter.notifyDataSetChanged();
						listView.setRefreshSuccess();
						updateEmptyView();

					} else {
						// 加载更多失败
						listView.setLoadMoreSuccess();
					}

				}
				break;
			}
		}
		
	}


	@Override
	public void onFailure(String refString, int statusCode) {

	}
	
	public class CommentAdapter extends BaseAdapter {
		
		private JSONArray data = new JSONArray();

		

		public CommentAdapter(JSONArray data) {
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
			// Every row reports id 0; nothing here relies on row ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder viewHolder = null;
			
			// Rows are inflated once and then reused; the holder kept in the tag saves repeated
			// findViewById lookups.
			if (convertView == null) {
				viewHolder = new CommentViewHolder();
				convertView = LayoutInflater.from(SportPlaceCommentListActivity.this).inflate(R.layout.view_adapter_sport_place_comment, null);
				viewHolder.userView = (TextView) convertView.findViewById(R.id.tv_comment_user);
				viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_comment_content);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
				viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}

			JSONObject commentObject = data.optJSONObject(position);
			
			String starNumer = commentObject.optString("starNumber");
			String nickName = commentObject.optString("nickName");
			String content = commentObject.optString("content");
			String submitTime = commentObject.optString("submitTime");
			
			// A bad starNumber falls back to 0 stars rather than failing the row.
			float num = 0;
			try{
				num = Float.valueOf(starNumer);
			}catch(Exception e) {
				
			}
			
			viewHolder.userView.setText(DataUtils.maskPhoneNumber(nickName));
			viewHolder.contentView.setText(content);
			viewHolder.timeView.setText(formatTime(submitTime));
			
			viewHolder.ratingBar.setNumStars(5);
			viewHolder.ratingBar.setRating(num);
		
			return convertView;
		}
		
		private String formatTime(String sendTime) {
			// Reformats a yyyy-MM-dd HH:mm stamp into month, day and hour, dropping the year and
			// the minutes.
			return DateUtils.convertDateFormat(sendTime, "yyyy-MM-dd HH:mm", "MM月dd日 HH时");
	    }
		
		class CommentViewHolder {
			public TextView timeView;
			public RatingBar ratingBar;
			public TextView userView;
			public TextView contentView;
		}

	}
}
