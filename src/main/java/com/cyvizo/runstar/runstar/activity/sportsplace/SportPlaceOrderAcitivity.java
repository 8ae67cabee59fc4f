/*
 * Lets the user pick a day and a slot for one bookable item and submit the booking, with payment
 * when needed. initViews reads the day list and item data from the intent and builds one tab and
 * one page per day. Each selected day triggers request 707, whose schedule is bound into the page
 * at selectedPage. confirmOrder stores the order and pay mode and asks for confirmation, sendOrder
 * posts request 708, and its reply either opens PayActivity with request code 9000 or shows the
 * success dialog directly. dayList, pages and dayTabs share one index per day.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.adapter.OrderPagerAdapter;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.helper.DateUtils;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.view.SportReserveMoreView;
import com.cyvizo.runstar.view.SportReserveOneView;
import com.cyvizo.runstar.view.ViewPagerNoPageChange;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//场地预订
public class SportPlaceOrderAcitivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	/**
	 * Parsed from the dayLeftNumberList extra; each entry supplies cnDate for its tab label and
	 * date for the header and the schedule request.
	 */
	private JSONArray dayList;
	private String itemId = null;
	
	/**
	 * A value of 1 builds SportReserveOneView pages; any other value builds SportReserveMoreView
	 * pages.
	 */
	private int oneOrMoreType = 0;
	
	private ArrayList<View>  pages;
	private ArrayList<TextView> dayTabs;
	
	private TextView dateView;
	ViewPagerNoPageChange viewPager;
	/**
	 * Index of the day whose schedule is being awaited; a 707 reply is bound into pages at this
	 * index.
	 */
	private int selectedPage = 0;
	
	private String reserveDate;
	
	/**
	 * Starting day index from the intent, handed to the pager in initViews.
	 */
	private int position;
	
	private String address;
	private String name;
	
	/**
	 * Set by confirmOrder, then read by sendOrder and by the 708 reply, which forwards all of it
	 * to PayActivity.
	 */
	private JSONObject orderInfo;
	
	/**
	 * A value above zero means the order must be paid, so a 708 reply opens the payment screen.
	 */
	private int payMode;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_sports_order_pager);		
	}
	
	private void readIntent() {
    	Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
	    		try {
	    			
	    			// A bad dayLeftNumberList throws before the other extras are read, leaving
	    			// them unset; the exception is only printed.
	    			dayList = new JSONArray(bundle.getString("dayLeftNumberList"));
	    		    itemId = bundle.getString("itemID");
	    		    address = bundle.getString("address");
	    		    oneOrMoreType = bundle.getInt("oneOrMoreType");
	    		    position = bundle.getInt("position");
	    		    reserveDate = bundle.getString("reserveDate");
	    		    name = bundle.getString("name");
	    		    				
					// A missing itemID finishes the screen, because every schedule request needs
					// it.
					if (itemId == null) {
						contextHelper.toast.showToast("请求无法完成");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}else {
    			contextHelper.toast.showToast("请求无法完成");
    		}	
    }

	@Override
	public void initViews() {
		
		// readIntent must come first, since buildDayTabs depends on dayList and oneOrMoreType.
		readIntent();
		
		dateView = (TextView) findViewById(R.id.date_time);
		viewPager = (ViewPagerNoPageChange) findViewById(R.id.viewpager);
		
		// pages must exist before buildDayTabs adds one page per day and before the adapter is
		// given the list.
		pages = new ArrayList<View>();
		
	    //日期tab
		buildDayTabs();
		
		OrderPagerAdapter adapter = new OrderPagerAdapter(pages, this);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);  
		// position is the starting day index passed by the caller; another day than the first is
		// selected through onPageSelected, which asks for its schedule.
		viewPager.setCurrentItem(position);
		
		if (position == 0) requestSchedule(itemId, position);
		
	}

	@Override
	public void onNetworkChanged(boolean isConn) {		
	}
	
	private void requestSchedule(String itemId, int dayDiff){
		
		    // The loading message is cleared by hideLoading in onResponse or onFailure.
		    showMessage("加载中...");
		
			this.params = new HashMap<>();
			params.put("itemID", itemId);
			params.put("reserveDate", formatReserveDate(reserveDate));
			params.put("secret", ApiUrls.accessKey);
			sendRequest(707, params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result for request 9000 shows a dialog, and so does any RESULT_OK; without data the
		// dialog reports a failed payment.
		if (resultCode == RESULT_OK||requestCode == 9000) {
			if (data != null) {
				result = data.getBooleanExtra("Result", false);
			}
			showPayResult(result);
		}
	}
	
	private void showPayResult(boolean result){
		
		AppUtils.createSimpleDialog(this, "",
				result ? "您的订单已提交成功，请在“我的预约”中的查看订单详情！" : "支付失败！",
				new OrderConfirmClickListener(this)).show();
		
	}
	
	public void confirmOrder(JSONObject info, int mode){
		if (!CoreService.running) {
			contextHelper.toast.showToast("请先登录");
		} else {
			
			// Mode and info are stored before the null check, so a null info still overwrites the
			// previous order.
			payMode = mode;			
			this.orderInfo = info;
			if (info == null) {
				sendMessage("系统异常！", 3);
				return;
			}		
			
			// The session username serves as the booking phone; if it is empty, the order is
			// blocked.
			String phone = contextHelper.getSession().getUsername();
			if (phone == null || phone.equals("")) {
				sendMessage("您没有预留手机号码，无法为您预订！", 3);
				return;
			}	
			
			// Nothing is sent here; sending is left to the confirm dialog's buttons.
			AppUtils.createConfirmDialog(this, "",
					"您确定提交该订单吗？",
					"确定", "取消",
					new OrderSubmitClickListener(SportPlaceOrderAcitivity.this),
					new OrderCancelClickListener(SportPlaceOrderAcitivity.this), false).show();
				
		}
		
	}
	
	final void sendOrder() {
		
		// Only the nested sportsReserveSaveInfo object is posted, as a string, under request 708;
		// confirmOrder must have set orderInfo first.
		JSONObject param = orderInfo.optJSONObject("sportsReserveSaveInfo");
		
		this.params = new HashMap<>();
		params.put("sportsReserveSaveInfo", param.toString());
		params.put("secret", ApiUrls.accessKey);
		sendRequest(708, params);
	}
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
		
	}
	
	//构建日期tags
	private void buildDayTabs() {
		LinearLayout tabsContainer = (LinearLayout) findViewById(R.id.top_nav);
		dayTabs = new ArrayList<TextView>();
		// With no days, no tabs or pages are built and the pager stays empty.
		if (dayList != null && dayList.length() > 0) {
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// Tabs get 3dp of vertical and 18dp of horizontal padding.
			int py = AppUtils.dpToPx(SportPlaceOrderAcitivity.this, 3);
			int px = AppUtils.dpToPx(SportPlaceOrderAcitivity.this, 18);
			
			for (int i = 0; i < dayList.length(); i++) {
				// The first day differs only in that it starts selected, sets the date header and
				// moves the pager to page 0; the other days start unselected.
				if (i == 0) {
					JSONObject dayObj = dayList.optJSONObject(0);	
					String weekdayAndDate = dayObj.optString("cnDate");
					String date = dayObj.optString("date");
					
					if (weekdayAndDate != null) {
						// Each space in cnDate becomes a bold-close plus a line break, so together
						// with the leading <b> the text before the first space is bold on its own
						// line.
						weekdayAndDate = weekdayAndDate.replace(" ", "</b><br/>");
					}
					TextView tabView = new TextView(SportPlaceOrderAcitivity.this);
					tabView.setLayoutParams(lp);
					tabView.setText(Html.fromHtml("<b>"+weekdayAndDate));
					tabView.setBackgroundResource(R.drawable.selector_tab_indicator_order_splace);
					// The tag holds the day index, which matches the page added in the same pass.
					tabView.setTag(i);
					tabView.setTextAppearance(this, R.style.tab_style_txt_gray2blue);
					tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
					tabView.setLineSpacing(0.0f, 1.2f);
					tabView.setPadding(px, py, px, py);
					tabView.setGravity(Gravity.CENTER);
					
					tabView.setSelected(true);
					dateView.setText(formatDateCn(date));	
					viewPager.setCurrentItem(0);
					
					tabView.setOnClickListener(new OrderTabClickListener(SportPlaceOrderAcitivity.this));
					// Each tab gets a page of the type chosen by oneOrMoreType, so tab i and page
					// i describe the same day.
					if(oneOrMoreType == 1) {
						SportReserveOneView sportReserveView = new SportReserveOneView(this);
						pages.add(sportReserveView); 
					}else {
						SportReserveMoreView sportReserveView = new SportReserveMoreView(this);
						pages.add(sportReserveView); 
					}
					
					dayTabs.add(tabView);
					tabsContainer.addView(tabView);	
				} else {
					JSONObject dayObj = dayList.optJSONObject(i);	
					String weekdayAndDate = dayObj.optString("cnDate");
					String date =  dayObj.optString("date");
					
					if (weekdayAndDate != null) {
						weekdayAndDate = weekdayAndDate.replace(" ", "</b><br/>");
					}
					TextView tabView = new TextView(SportPlaceOrderAcitivity.this);
					tabView.setLayoutParams(lp);
					tabView.setText(Html.fromHtml("<b>"+weekdayAndDate));
					tabView.setBackgroundResource(R.drawable.selector_tab_indicator_order_splace);
					tabView.setTag(i);
					tabView.setTextAppearance(this, R.style.tab_style_txt_gray2blue);
					tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
					tabView.setLineSpacing(0.0f, 1.2f);
					tabView.setPadding(px, py, px, py);
					tabView.setGravity(Gravity.CENTER);
					tabView.setSelected(false);
					
					tabView.setOnClickListener(new OrderTabClickListener(SportPlaceOrderAcitivity.this));
					
                    if(oneOrMoreType == 1) {
						SportReserveOneView sportReserveView = new SportReserveOneView(this);
						pages.add(sportReserveView); 
					}else {
						SportReserveMoreView sportReserveView = new SportReserveMoreView(this);
						pages.add(sportReserveView); 
					}
					
					dayTabs.add(tabView);
					tabsContainer.addView(tabView);
				}
			}
		}
	}
	
	private String formatDateCn(String dateTime) {
		
		// Turns a yyyy-MM-dd HH:mm:ss stamp into a Chinese year, month and day label, with no
		// leading zeros on month and day.
		return DateUtils.convertDateFormat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年M月d日");
    }
	
	private String formatReserveDate(String dateTime) {
		// Keeps only the yyyy-MM-dd part of the same input pattern.
		return DateUtils.convertDateFormat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
	}
	
	private JSONObject getDayObject(int index) {
		// optJSONObject gives null for an index outside dayList, and onPageSelected checks for
		// that null.
		return dayList.optJSONObject(index);
	}
	
	@Override
	public void onPageSelected(int page) {
		// Recorded before the request is sent, so the 707 reply lands in this day's page.
		selectedPage = page;
		for (int i = 0; i < dayTabs.size(); i++) {
			TextView tabView = dayTabs.get(i);
			// Only the matching tab is selected and sends a request; if that day has no entry in
			// dayList, its tab is still selected but no request is sent.
			if (page == i) {
				JSONObject dayObj = getDayObject(page);
				if (dayObj != null) {
					String date = dayObj.optString("date");
					dateView.setText(formatDateCn(date));
					this.reserveDate = formatReserveDate(date);
					requestSchedule(itemId, i);
				}
				tabView.setSelected(true);
				
			} else {
				tabView.setSelected(false);
			}
		}
		viewPager.setCurrentItem(page);	
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onResponse(JSONObject object, int code, boolean queried) {
		if (queried) {
			switch (code) {
				case 707: {		
					JSONArray property = object.optJSONArray(ParseData.Base.RP_DATA);	
					// The whole reply object, not just its data array, is bound into the page
					// along with the item name and address.
					if (object != null) {
						View view = pages.get(selectedPage);
						if (view instanceof SportReserveOneView) {
							((SportReserveOneView) view).bindData(object, name, address);
						}	
						if (view instanceof SportReserveMoreView) {
							((SportReserveMoreView) view).bindData(object, name, address);
						}	
					}					
					break;
				}
				case 708: {
					if (payMode > 0) {
						Bundle bundle = new Bundle();
						Intent intent = new Intent();
						// The full orderInfo goes to PayActivity as the jsonObject extra, and 9000
						// is the code onActivityResult checks for.
						bundle.putString("jsonObject", orderInfo.toString());
						intent.putExtra("TB", new TitleBarEntity("支付",  "", -1));
						intent.putExtras(bundle);
						intent.setClass(this, PayActivity.class);
						startActivityForResult(intent, 9000);
					}
					else {
						showPayResult(true); 
					}
					break;
				}
			}
			
		}
		// hideLoading runs after every response, handled or not.
		hideLoading();
	}

	@Override
	public void onFailure(String refString, int statusCode) {
		// The failure text is shown as a toast, and the loading message is cleared.
		contextHelper.toast.showToast(refString);
		hideLoading();
	}

}
