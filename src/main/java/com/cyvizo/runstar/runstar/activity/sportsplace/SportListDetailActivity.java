/*
 * Shows one sports venue's details from a JSON object passed in the launching intent, then fetches
 * its bookable items and comments from the server. bindPlaceInfo fills the header views straight
 * from that JSON, while requestDetail posts request 704, whose reply onResponse splits between the
 * order view and a preview of at most two comments. Posting a comment runs from CommentDialog to
 * onResult to requestCommentUpdate (request 705), and a successful 705 reply calls requestDetail
 * again so the preview reloads. Every request builder replaces the shared params field before
 * sending, and locationId is the key they all use.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.DateUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.view.CommentDialog;
import com.cyvizo.runstar.view.SportOrderView;
import com.cyvizo.runstar.view.notboringactionbar.KenBurnsView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//场馆详情
public class SportListDetailActivity extends BaseActivity implements View.OnClickListener, CommentDialog.CommentCallback{

	 /**
	  * The spinner is switched on in initViews and stays on until a 704 reply or a failure turns
	  * it off.
	  */
	 private SwipeRefreshLayout refreshLayout;
	 private SportOrderView orderView;
	
	 private TextView nameView;
	 private TextView addrView;
	 private TextView telView;
	 private TextView specialView;
	 private TextView priceView;
	 private TextView serviceChildView;
	 private Button commentButton;
	 private Button moreCommentButton;
	 private RatingBar ratingBar;
	 private LinearLayout commentList;  // 评论列表
	  
	 /**
	  * Venue JSON parsed from the intent's jsonObject extra; it stays null when the extra is
	  * absent or unparsable, and then no layout is set.
	  */
	 private JSONObject placeInfo;
	 
	 private static final String TAG = SportListDetailActivity.class
				.getName();	
	 
	/**
	 * Set in bindPlaceInfo and handed to the order view with each 704 reply, so bindPlaceInfo has
	 * to run before that reply arrives.
	 */
	private String placeName;
	
	private String emptyText = "";
	
	/**
	 * Key for the detail request, the full comment list screen and the comment dialog.
	 */
	private String locationId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getIntent() != null) {
			
			String jsonObject = getIntent().getStringExtra("jsonObject");
			
			if (jsonObject != null) {
				try {
					placeInfo = new JSONObject(jsonObject);
					locationId = placeInfo.optString("locationID");
				} catch (JSONException e) {
					e.printStackTrace();
					placeInfo = null;
				}
			}
		}
		
		// The layout is set only when the venue JSON parsed; otherwise an error message is sent
		// instead.
		if (placeInfo != null && locationId != null) {
			setContentView(R.layout.activity_sport_list_detail);
		} else {
			sendMessage("无法完成请求(YT50)", 3);
		}
	}
	
	private void showComments(JSONArray commentArray) {
		
		// A missing or empty array returns early, leaving any rows from an earlier reply in place.
		if (commentArray == null || commentArray.length() == 0) {
			return;
		}
		
		// Rows are rebuilt from scratch, so a reload after posting a comment does not stack
		// duplicate rows.
		commentList.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(this);

		int length = commentArray.length();
		
		// More than two comments reveals the button to the full list; nothing here hides it again.
		if (length > 2) {
			moreCommentButton.setVisibility(View.VISIBLE);
		}
		
		// Only the first min(length, 2) comments are drawn: 5 comments give two rows, 1 comment
		// gives one row.
		for (int i=0; i<(length >= 2 ? 2 : length); i++) {
			View view = inflater.inflate(R.layout.view_adapter_sport_place_comment, null);
			JSONObject commentObject = commentArray.optJSONObject(i);
			TextView userView = (TextView) view.findViewById(R.id.tv_comment_user);
			TextView contentView = (TextView) view.findViewById(R.id.tv_comment_content);
			TextView timeView = (TextView) view.findViewById(R.id.tv_comment_time);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
		
			String starNumer = commentObject.optString("starNumber");
			String nickName = commentObject.optString("nickName");
			String content = commentObject.optString("content");
			String submitTime = commentObject.optString("submitTime");
		
			userView.setText(DataUtils.maskPhoneNumber(nickName));
			ratingBar.setNumStars(5);
			contentView.setText(content);
			timeView.setText(DateUtil.formatTimeAgoDefault(submitTime));
			
			// A missing or non-numeric starNumber leaves the row at 0 stars instead of breaking
			// the whole list.
			float num = 0;
			try{
				num = Float.valueOf(starNumer);
			}catch(Exception ex) {
				
			}
			ratingBar.setRating(num);
			commentList.addView(view);
		}	
	}

	@Override
	public void initViews() {	
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		addrView = (TextView) findViewById(R.id.tv_addr);
		nameView = (TextView) findViewById(R.id.tv_name);
		telView = (TextView) findViewById(R.id.tv_tel);
		commentButton = (Button) findViewById(R.id.btn_comment);
		commentButton.setOnClickListener(this);
		specialView = (TextView) findViewById(R.id.tv_spe_child);
		serviceChildView = (TextView) findViewById(R.id.tv_service_child);
		priceView = (TextView) findViewById(R.id.tv_price_child);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		commentList = (LinearLayout) findViewById(R.id.lay_comment_list);
		moreCommentButton = (Button) findViewById(R.id.btn_more_comment);
		moreCommentButton.setOnClickListener(this);
		orderView = (SportOrderView) findViewById(R.id.sport_order_view);
		
		refreshLayout.setColorSchemeResources(R.color.refresh_progress_color_2, R.color.white, R.color.refresh_progress_color_3, R.color.refresh_progress_color_4);
		refreshLayout.setProgressViewOffset(false, 0, AppUtils.dpToPx(this, 20f));
		refreshLayout.setDistanceToTriggerSync(100);
		refreshLayout.setProgressBackgroundColorSchemeResource(R.color.title_bar_bg);
		refreshLayout.setSize(SwipeRefreshLayout.LARGE);
		refreshLayout.setProgressViewEndTarget(true, 50);
		
		refreshLayout.setOnRefreshListener(new SportListRefreshListener(this));
		// The spinner is switched on at once, so it shows while the first detail request below is
		// running.
		refreshLayout.setRefreshing(true);
				
		// bindPlaceInfo runs first so that placeName and the address text exist when the 704 reply
		// reaches orderView.
		bindPlaceInfo();
		requestDetail();
	}
	
	
	final void requestDetail() {
		// The shared map is replaced rather than cleared, so a map already handed to an earlier
		// request is left untouched.
		this.params = new HashMap<>();
		params.put("locationID", locationId);
		params.put("secret", ApiUrls.accessKey);
		// Request 704 returns itemList for the order view and commtList for the comment preview.
		sendRequest(704, params);
	}
	
	@Override
	public void onNetworkChanged(boolean isConn) {
		
	}

	@Override
	public void onClick(View v) {
		     
		switch (v.getId()) {
			case R.id.tv_addr:
				openMap();
				break;
			case R.id.tv_tel:
				String phoneNumber = telView.getText().toString();
				AppUtils.showCallDialog(this, DataUtils.parseCommonDataList(phoneNumber));
				break;	
			case R.id.btn_more_comment:
				Intent intent = new Intent();
				// locationID is the extra SportPlaceCommentListActivity reads in its onCreate.
				intent.putExtra("locationID", locationId);
				intent.putExtra("TB", new TitleBarEntity("场地评论",  "", -1));//标题
				intent.setClass(SportListDetailActivity.this, SportPlaceCommentListActivity.class);  // 所有评论列表
				startActivity(intent);
				break;
			case R.id.btn_comment:
				// Without a running CoreService only a login prompt is shown; otherwise the dialog
				// opens and reports back through onResult.
				if (!CoreService.running) {
					contextHelper.toast.showToast("请先登录");
				} else {
					CommentDialog.showCommentDialog(this, this, locationId);
				}
				break;
			default:
					break;
			}
		
	}
	
	/**
	 * Posts the dialog's comment JSON as request 705; onResponse answers a successful 705 with
	 * requestDetail, which refreshes the preview.
	 */
	private void requestCommentUpdate(JSONObject info) {
		this.params = new HashMap<>();
		this.params.put("locationCommentInfos", info.toString());
		sendRequest(705, params);
	}
	
    private void openMap() {
    	
    	// bindPlaceInfo stored the raw position string as this view's tag.
    	String position = (String) addrView.getTag();
    	String addr = addrView.getText().toString();    	      
        LatLng latLng = DataUtils.parseReversedLatLng(position);
        // A position that cannot be parsed stops here with a toast, and navigation is not started.
        if (latLng == null) {
			contextHelper.toast.showToast("位置不详，无法精确定位");
		} else {
			showSubmitTip();
			MapUtils.initNavi(this, new SportListNavigateCallback(this, latLng, addr));
		}		
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
	}
	
	private void bindPlaceInfo() {
				
		 this.placeName = placeInfo.optString("name");
		 String address = placeInfo.optString("address");
		 String position = placeInfo.optString("position");
		 String startTime = placeInfo.optString("firstBeginTime");
		 String endTime = placeInfo.optString("lastEndTime");
		 String tel = placeInfo.optString("telephone");
		 placeInfo.optString("specialType");
		 placeInfo.optString("priceDescription");
		 placeInfo.optString("serviceType");
		 String score = placeInfo.optString("starNumber");
		 
		 // A missing or empty imageList yields an empty list, so the KenBurns view gets no URLs
		 // and keeps its layout visibility.
		 JSONArray imgArray = placeInfo.optJSONArray("imageList");
		 java.util.ArrayList<String> imageList = null;
		 
		 if (imgArray == null || imgArray.length() == 0) {
			 imageList = new ArrayList<String>();
		 } else {
			 imageList = JsonUtil.toStringList(imgArray);
		 }
		 
		 if (imageList != null && imageList.size() > 0) {
		     KenBurnsView mKenBurns = (KenBurnsView) this.findViewById(R.id.kenBurnsView);
			 mKenBurns.setResourceUrl(imageList);
			 mKenBurns.setVisibility(View.VISIBLE);
				
		 }
		 
		 // The name is rendered as HTML, so markup inside it is interpreted rather than shown.
		 nameView.setText(Html.fromHtml(placeName));
		 
		 // A phone that is empty or the literal text null hides the phone row, which then takes no
		 // taps.
		 if(TextUtils.isEmpty(tel) || tel.equals("null")) {
			 telView.setVisibility(View.GONE);
		 } else {
			 telView.setText(tel);
			 telView.setVisibility(View.VISIBLE);
		 }
			
		 addrView.setText(address);
		 addrView.setTag(position);
		 
		 // Same fallback as the comment rows: a bad starNumber shows 0 stars.
		 float num = 0;
			
			try{
				num = Float.valueOf(score);
			}
			catch(Exception ex) {
				
			}
			
		 ratingBar.setRating(num);
		 
		 telView.setOnClickListener(this);
		 addrView.setOnClickListener(this); 
	}

	/**
	 * Only successful (queried) responses are handled, but hideLoading runs in every case.
	 */
	@Override
	public void onResponse(JSONObject object, int code, boolean queried) {
		if (queried) {
			switch (code) {
				case 704: {
					JSONArray itemList = object.optJSONArray("itemList");

					if (itemList != null && itemList.length() > 0) {
						orderView.setData(itemList, placeName, addrView.getText().toString());
					}else {
						// With no items the order view shows a placeholder text instead of booking
						// rows.
						orderView.setEmpty("无服务项目");
					}

					// The comment array arrives under the key commtList, spelled as in the reply.
					JSONArray commentList = object.optJSONArray("commtList");
					showComments(commentList);
					// Only the 704 path stops the spinner; a 705 reply leaves that to the
					// follow-up 704 reply.
					refreshLayout.setRefreshing(false);
					break;
				}
				case 705: {				
					requestDetail();
					break;
				}
			}
		}
		
		hideLoading();
	}

	@Override
	public void onFailure(String refString, int statusCode) {
		// A failed request must also stop the spinner, or it would keep turning.
		refreshLayout.setRefreshing(false);
		hideLoading();
	}

	@Override
	public void onResult(int requestCode, JSONObject info) {
		// Request code 0 is the dialog's submit path; any other code posts nothing.
		if (requestCode == 0) {
			showMessage("");
			requestCommentUpdate(info);
		} 
	}
								
}
