/*
 * Shows the time slots of one place as a pull-to-refresh list whose rows let the user add or
 * remove units of a slot, then submits the picks. bindData stores the place name, address and the
 * day's JSON, and bindList builds a SportTimeAdapter from that place's detailList. Each row hands
 * its slot object to ReserveIncreaseListener and ReserveDecreaseListener, and the picks collect in
 * selectedItems. updatePrice sums that list into priceView, and getSelectedSportsInfo turns it
 * into the reservation payload. The order button runs a caller's listener, or else checks for a
 * selection before handing the view to ReserveMoreSubmitListener.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportReserveMoreView extends LinearLayout {

	private ZrcListView listView;
    TextView priceView;
    
    private Context context;
    private LayoutInflater inflater;
    private JSONObject data;
	private String address,placeName;
	
	
    
    public OnClickListener getOnOrderButtonClickListener() {
		return orderClickListener;
	}
	/**
	 * Replaces the listener that initView put on the order button, so the built-in empty-selection
	 * toast is lost unless the new listener does its own check. Passing null leaves the button's
	 * current listener in place but still stores null in the field.
	 */
	public void setOnOrderButtonClickListener(OnClickListener orderClickListener) {
		this.orderClickListener = orderClickListener;
		if(orderClickListener != null){
			findViewById(R.id.btn_order).setOnClickListener(orderClickListener);
		}
	}
	private OnClickListener orderClickListener;	
	
	public SportReserveMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public SportReserveMoreView(Context context) {
		super(context);
		initView(context);
	}	
	
    public void bindData(JSONObject obj, String placeName, String address)
    {
    	this.address = address;
    	this.placeName = placeName;
    	this.data = obj;

    	bindList();
    	
    }  

    
    /**
     * Runs from both constructors while orderClickListener is still null, so the else branch's
     * default handler is the one installed at first. The price tag starts at 0 so that readers of
     * the tag get a number before any selection.
     */
    private void initView(Context context){
    	this.context = context;
    	inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_sport_order_more, this,
				true);
		listView =  (ZrcListView) findViewById(R.id.listView);
		priceView = (TextView) findViewById(R.id.tv_price);  
		priceView.setTag(0);
		
		 // 设置下拉刷新的View
	       ZrcHeaderView headerView = new ZrcHeaderView(context);
	       headerView.setTextColor(0);
	       headerView.setCircleColor(0);
	       listView.setHeadable(headerView);

	       // 设置加载更多的View
	       ZrcFooterView footerView = new  ZrcFooterView(context);
	       footerView.setCircleColor(0);
	       listView.setFootable(footerView);		
	       Button btn =(Button) findViewById(R.id.btn_order);
	       if(orderClickListener != null){
	    	   btn.setOnClickListener(orderClickListener);
	       }else{
	       btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A non-empty array means selectedItems has at least one element; with none, a
				// toast asks the user to pick a time slot instead of submitting.
				if(getSelectedArray() != null && getSelectedArray().length() > 0){
			    	new ReserveMoreSubmitListener(SportReserveMoreView.this, context).onClick(v);
				}else{
					Toast.makeText(getContext(), "请选择预订时间段", Toast.LENGTH_SHORT).show();
				}
			}
		});
	       }
    }   
    
    /**
     * An adapter is set only when timeReservedList holds exactly one place whose detailList is
     * non-empty. With zero or several places, or an empty detailList, the list keeps whatever
     * adapter it had. A rebind does not clear selectedItems.
     */
    private void bindList()
    {
		if (data != null && data.has("timeReservedList")) {
			JSONArray placeInfo = data.optJSONArray("timeReservedList");
			if (placeInfo != null && placeInfo.length() == 1){
				JSONObject obj = placeInfo.optJSONObject(0);
				if (obj != null) {
					JSONArray detailArray = obj.optJSONArray("detailList");
					if (detailArray != null && detailArray.length() > 0) {
						listView.setAdapter(new SportTimeAdapter(detailArray));
					}
				}
			}
		}
    }
    
    /**
     * Slot objects taken from the adapter's details array. getView counts repeats of a slot here,
     * and getSelectedArray emits one entry with reserveNumber "1" per element.
     */
    ArrayList<JSONObject> selectedItems = new ArrayList<JSONObject>();
    class SportTimeAdapter extends BaseAdapter{
    	final SportReserveMoreView moreView = SportReserveMoreView.this;

    	
    	
        public class ViewHolder {
    		public TextView leftNumberView;
    		public TextView descView;
    		public TextView dateTimeView;
    		public TextView priceView;
    		public ImageView deleteButton;
    		public ImageView addButton;
    	}
    	
    	JSONArray details;

    	/**
    	 * Adds each selected entry's price, with a missing price counting as 0; two picks of a
    	 * slot priced 30 give "共计：￥60" and a tag of 60.
    	 */
    	final void updatePrice(){
    		int price = 0;
    		for(int i = 0; i < selectedItems.size();i++){
    			JSONObject obj = selectedItems.get(i);
    			int reservePrice = obj.optInt("price",0);
    			price = price + reservePrice;
    		}
    		priceView.setText("共计：￥"+ price);
    		priceView.setTag(price);
    	}
    	
    	public SportTimeAdapter(JSONArray details)
    	{
    		this.details = details;
    	}
		
		public int getCount() {
			return this.details.length();
		}

		public Object getItem(int arg0) {
			return this.details.opt(arg0);
		}

		public long getItemId(int arg0) {
			return 0;
		}
		public View getView(final int position, View arg1, ViewGroup arg2) {
			ViewHolder holder ;
			// A new row inflates its layout once and caches its views in a ViewHolder on the row's
			// tag; recycled rows read the holder back instead of searching again.
			if(arg1 == null){
				holder = new ViewHolder();
				arg1 = inflater.inflate(R.layout.view_adapter_sports_order_more, null);
				holder.addButton =(ImageView) arg1.findViewById(R.id.btn_add);
				holder.deleteButton = (ImageView) arg1.findViewById(R.id.btn_delete);
				holder.dateTimeView = (TextView) arg1.findViewById(R.id.date_time);
				holder.priceView = (TextView) arg1.findViewById(R.id.price);
				holder.leftNumberView = (TextView) arg1.findViewById(R.id.txt_1);
				holder.descView = (TextView) arg1.findViewById(R.id.txt_2);
				arg1.setTag(holder);
			}else{
				holder = (ViewHolder) arg1.getTag();
			}
			JSONObject jsonObj = this.details.optJSONObject(position);
			int reserveStatus = jsonObj.optInt("reserveStatus", 0);
			int maxNumberToReserve = jsonObj.optInt("leftNumber", 0);
			String timeFrom = jsonObj.optString("timeFrom");
			String timeTo = jsonObj.optString("timeTo");
			int price = jsonObj.optInt("price",0);
			String timeText = timeFrom + ":00~" + timeTo + ":00";
			String priceText = "";
			// Only free slots carry the status suffix: price 0 with status 2 shows "免费(已被预约)",
			// while price 30 shows just "30" whatever the status.
			if(price == 0){
				priceText = "免费"+getStatusText(reserveStatus);
			}else{
				priceText = price + "";
			}
			
			// The counters show this slot's units chosen so far and what is left beside them.
			int chosen = Collections.frequency(selectedItems, jsonObj);
			holder.descView.setText(chosen + "");
			holder.leftNumberView.setText((maxNumberToReserve - chosen) + "");
			holder.dateTimeView.setText(timeText);
			holder.priceView.setText(priceText);	
			// Rows are recycled, so the enabled state and the listeners are reset on every bind in
			// both branches rather than only when the row is created.
			holder.deleteButton.setTag(jsonObj);
			holder.addButton.setTag(jsonObj);
			// Any non-zero status (booked by me, booked by others or expired, per getStatusText)
			// disables both buttons and removes their listeners.
			if(reserveStatus != 0){
			  	holder.addButton.setEnabled(false);
				holder.deleteButton.setEnabled(false);
				holder.addButton.setOnClickListener(null);
				holder.deleteButton.setOnClickListener(null);
			}else{
			  	holder.addButton.setEnabled(true);
				holder.deleteButton.setEnabled(true);
				holder.deleteButton.setOnClickListener(new ReserveDecreaseListener(this, holder, jsonObj));
				holder.addButton.setOnClickListener(new ReserveIncreaseListener(this, holder, jsonObj));
			}
			return arg1;
		}
    }
    
    /**
     * Builds one submission entry per selectedItems element, each with reserveNumber "1", so a
     * slot picked three times yields three entries; the price is copied as a string.
     */
    private JSONArray getSelectedArray(){
    	JSONArray result = new JSONArray();
		for(int i = 0; i < selectedItems.size();i++){
			JSONObject obj = selectedItems.get(i);
			JSONObject reserve = new JSONObject();
			try {
				reserve.put("reserveNumber", "1");
				reserve.put("placeSerialNo ",obj.optString("placeSerialNo"));
				reserve.put("timeFrom",obj.optString("timeFrom"));
				reserve.put("price",obj.optString("price"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result.put(reserve);
		}
		return result;
    }
    

      
    /**
     * The top level holds the item name, address and place name. Under sportsReserveSaveInfo it
     * holds the item id, the logged-in username as reserveMobile, ImUtils' valid number, the date
     * and the selected entries. Any exception is swallowed, so a failure returns the object filled
     * up to that point; with data null it returns an empty object.
     */
    final JSONObject getSelectedSportsInfo(){
    	String mobile = new LoginPrefs(context).getUsername();
    	JSONObject info = new JSONObject();
		try {
			info.put("itemName", data.optString("itemName"));
			info.put("address", address);
			info.put("placename", placeName);
			JSONObject reserveDetail = new JSONObject();
			reserveDetail.put("itemID", data.optString("itemID"));
			reserveDetail.put("reserveMobile", mobile);
			reserveDetail.put("validNumber",ImUtils.getValidNumber());
			reserveDetail.put("reserveDate", data.optString("reserveDate"));	
			reserveDetail.put("detailList",getSelectedArray());
			info.put("sportsReserveSaveInfo", reserveDetail);		
		} catch (Exception e) {

		}
		return info;
    }
    /**
     * Maps status 3, 2 and 1 to the expired, booked-by-others and booked-by-me suffixes, and any
     * other value to an empty string.
     */
    private String getStatusText(int status){
    	String text = "";
    	 if(status == 3){
    		 text ="(已过期)";
    	 }else if(status == 2){
    		 text ="(已被预约)";
    	 }else if(status == 1){
    		 text ="(我己预约)";
    	 }else{
    		 text ="";
    	 }
        return text;
    }
}
