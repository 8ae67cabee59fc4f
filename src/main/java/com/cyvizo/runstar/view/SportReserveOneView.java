/*
 * Draws a reservation grid for several places: a header row of place names, a column of time
 * labels, and one horizontal row per time slot holding a colored cell for each place. bindData
 * stores the day's JSON, the place name and the address, then calls refreshViews, which clears the
 * three layouts and has renderTimeTable rebuild them with createCell. Tapping an available cell
 * toggles its slot object in selectedItems and recolors the cell, and updatePrice sums the
 * selection into priceView. getSelectedSportsInfo packages the selection for submission. The order
 * button runs a caller's listener if one is set; otherwise it checks for a selection and hands the
 * view to ReserveOneSubmitListener.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportReserveOneView extends LinearLayout {
	
	
	private  Context context;
	
	private LinearLayout timeListLayout,placeListLayout,orderListLayout;
	
	private TextView titleView;
	
	private JSONObject data;
	
	TextView priceView;		
	
	private String address,placeName;
    private static final String TAG = SportReserveOneView.class.getName();
    
    private View.OnClickListener orderClickListener;
		

    
	public OnClickListener getOnOrderButtonClickListener() {
		return orderClickListener;
	}
	/**
	 * Replaces the default handler installed in initView, so the empty-selection toast no longer
	 * appears unless the new listener does that check; null leaves the button's listener
	 * unchanged.
	 */
	public void setOnOrderButtonClickListener(OnClickListener orderClickListener) {
		this.orderClickListener = orderClickListener;
		if(orderClickListener != null){
			findViewById(R.id.btn_order).setOnClickListener(orderClickListener);
		}
	}
	
	
	public SportReserveOneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SportReserveOneView(Context context) {
		super(context);
		initView(context);
	}	
	
	   /**
	    * Slot objects of the cells the user has toggled on. A cell's click adds its tag object
	    * only when it is absent and removes it otherwise, so clicks never add the same slot twice.
	    */
	   ArrayList<JSONObject> selectedItems = new ArrayList<JSONObject>();	

	    
	/**
	 * Called from both constructors before any caller can set orderClickListener, so the button
	 * first gets the default handler from the else branch. The price tag starts at 0 so that
	 * readers of it get a number before any selection.
	 */
	private  void initView(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_adapter_sports_order_one, this,
				true);
		orderListLayout = (LinearLayout) findViewById(R.id.place_order_list);
		placeListLayout = (LinearLayout) findViewById(R.id.place_list);
		timeListLayout = (LinearLayout) findViewById(R.id.time_list);		
		priceView = (TextView) findViewById(R.id.price);  
		titleView = (TextView) findViewById(R.id.title);  
		priceView.setTag(0);
		     
	       Button btn =(Button) findViewById(R.id.btn_order);
	       if(orderClickListener != null){
	    	   btn.setOnClickListener(orderClickListener);
	       }else{
	       btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getSelectedArray() != null && getSelectedArray().length() > 0){
			    	new ReserveOneSubmitListener(SportReserveOneView.this, context).onClick(v);
				}else{
					Toast.makeText(getContext(), "请选择预订时间段", Toast.LENGTH_SHORT).show();
				}
			}
		});
	       }
	}
	
	
    public void bindData(JSONObject obj, String placeName, String address)
    {
    	
    	this.data = obj;
    	this.address = address;
    	this.placeName = placeName;
    	
    	refreshViews();
    }
    
    /**
     * All three layouts are emptied first so that a second bindData does not stack a new grid
     * under the old one; the grid is redrawn only when timeReservedList is present.
     */
    private void refreshViews() {
        
        placeListLayout.removeAllViews();
        timeListLayout.removeAllViews();
        orderListLayout.removeAllViews();	
        
        if(data != null && data.has("timeReservedList"))
        {
            JSONArray rows = data.optJSONArray("timeReservedList");
            renderTimeTable(rows);
        }
    
    }
    /**
     * Renders the place / time table.
     * @param rows
     *         The places, each with its "detailList" of time cells.
     */
	private void renderTimeTable(JSONArray rows) {
		// One horizontal layout per time slot, filled with the cells of every place
		ArrayList<LinearLayout> orderRows = new ArrayList<LinearLayout>();

		// With no places the title is hidden and only the final loop runs, over an empty
		// orderRows, so the grid stays blank.
		if (rows == null || rows.length() <= 0) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			// An empty header cell tops the time column, so each time label stands level with its slots.
			timeListLayout.addView(createCell(null, "", 4));

			int rows_length = rows.length();
			
			LogUtil.logError(TAG, "row--"+rows_length);
			// Iterate through all rows
			for (int i = 0; i < rows_length; i++) {
				// Each place adds a header cell showing its serial number and tagged with the
				// place object. Its detailList cells are then spread down the slot rows by index.
				JSONObject row = rows.optJSONObject(i);
				String placeSerialNo = row.optString("placeSerialNo");
				TextView place = createCell(row,placeSerialNo, 4);
              
				placeListLayout.addView(place);
				
				JSONArray cells = row.optJSONArray("detailList");
				if (cells != null && cells.length() > 0) {
					int cells_length = cells.length();
				
					// Iterate through all the row cells
					for (int j = 0; j < cells_length; j++) {
						// Each cell as a JSONObject
						JSONObject cell = cells.optJSONObject(j);
						// Time labels and slot rows are made only while reading the first place,
						// so cell j of every later place goes into the row built for the first
						// place's j-th slot; for example, 3 places of 4 slots each give 4 rows of
						// 3 cells.
						if (i == 0) {

							String dateText = cell.optString("timeFrom") + ":00"
									+ "\n" + cell.optString("timeTo") + ":00";
							TextView date = createCell(null,dateText, 0);
							timeListLayout.addView(date);
							LinearLayout td = new LinearLayout(context);
							td.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							td.setOrientation(LinearLayout.HORIZONTAL);
							orderRows.add(td);

						}
						int price = cell.optInt("price", 0);
						int reserveStatus = cell.optInt("reserveStatus", 0);
						String timeText = "";
						// Cell text is "免费" for price 0 and the price number otherwise; expired
						// cells discard it and show nothing.
						if(price == 0){
							timeText = "免费";
						}else{
							timeText = price+"";
						}

						LinearLayout ll = orderRows.get(j);
					    TextView button;
						// The status picks the cell style: 3 gives an expired gray cell with no
						// text, 2 booked by others, 1 booked by me, and 0 an available, clickable
						// cell. Any other value adds no cell, leaving that row one cell short.
						if (reserveStatus == 3) {
							//已经过期
							button = createCell(cell,"", 5);
							ll.addView(button);
						} else if (reserveStatus == 2) {
							//被预约
							button = createCell(cell,timeText, 3);
							ll.addView(button);
						} else if (reserveStatus == 1) {
							//我已预约
							button = createCell(cell,timeText, 6);
							ll.addView(button);
						} else if (reserveStatus == 0) {
							//可预约
							button = createCell(cell,timeText, 1);
							ll.addView(button);
						}
					}
				}
			}
		}
		
		// Rows are attached only after every place has filled them, top to bottom in slot order.
		for(int i=0; i<orderRows.size(); i++){
			
			orderListLayout.addView(orderRows.get(i));
		}
	}

	/**
	 * One entry per selectedItems element, each with reserveNumber "1"; the price is copied as a
	 * string.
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
     * Same payload shape as the single-place view, with the name, address and a
     * sportsReserveSaveInfo block of id, username, valid number, date and selected entries.
     * Exceptions are swallowed, so a failure returns a partly filled object, and a null data
     * returns an empty one.
     */
    final JSONObject getSelectedSportsInfo(){
    	String mobile = new LoginPrefs(context).getUsername();
    	JSONObject info = new JSONObject();
		try {
			info.put("itemName", data.optString("itemName"));
			info.put("placename", placeName);
			info.put("address", address);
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
	 * Run after every toggle so the total follows the selection; selecting cells priced 20 and 35
	 * gives "共计：￥55" and a tag of 55, and a missing price counts as 0.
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

    /**
     * Creates and formats a textview, normally used for the time grid cells.
     * @param tag
     *          A JSONObject to store as the cells Tag
     * @param text
     *          The default text value to display
     * @param state
     *          The state indicator for the cell. Available states are: 
     *              0:TimeCellHeader, 1:Available, 2:Red, 3:Reserved, 4:PlaceHeader,
     *              5:Expired, 6:ReservedByMe
     * @return
     *         Returns a TextView representation of the cell.
     */
    private TextView createCell(Object tag, String text, int state) {
        
        // The tag is set only when one is given; the available-cell handler reads the slot object
        // back from it and ignores taps when it is absent.
        TextView cell = new TextView(context);
        if(tag != null){
            cell.setTag(tag);
        }
        
        // Sizes are in dp and converted after the switch: every cell is 40dp high and 60dp wide,
        // with 14sp text except the time labels at 12sp.
        int height = 40;
        int textSize = 14; //sp
        switch(state) {
            case 0: {
                // Default time header
                cell.setBackgroundResource(R.drawable.selected_item_border_green);
                textSize = 12;
                cell.setTextColor(Color.BLACK);
            } break;
            case 1: {  
                // Available time
                cell.setBackgroundResource(R.drawable.selected_item_border_green_bg);
                cell.setTextColor(Color.WHITE);
                // Toggles the selection: a selected slot is removed and the cell returns to the
                // light green background, while an unselected one is added and turns deep green.
                // The total is recomputed either way.
                cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						JSONObject obj  = (JSONObject) v.getTag();
						if(obj != null){
							if(selectedItems.contains(obj)){
								selectedItems.remove(obj);
								updatePrice();
								cell.setBackgroundResource(R.drawable.selected_item_border_green_bg);
							}else{
								selectedItems.add(obj);
								updatePrice();
								cell.setBackgroundResource(R.drawable.selected_item_border_green_bg_deep);
							}
						}	
					}
				});
            } break;
            case 2: {
                // Unavailable
                cell.setBackgroundResource(R.drawable.selected_item_border_red_bg);
                cell.setTextColor(Color.WHITE);
            } break;
            case 3: {
                // Reserved
                cell.setBackgroundResource(R.drawable.selected_item_border_blue_bg);
                cell.setTextColor(Color.WHITE);
               
            } break;
            // Place headers get no background; only their text turns black.
            case 4: {
                // Place header
                height = 40;
                cell.setTextColor(getResources().getColor(R.color.black));
            } break;
            case 5: {
                // 已经结束
                cell.setBackgroundResource(R.drawable.selected_item_border_gray_bg);
            } break;
            case 6: {
                // 我已预约的
            	cell.setTextColor(Color.WHITE);
            	cell.setBackgroundResource(R.color.text_blue_night);
            } break;  
        }
        
        // Text and size are applied after the switch so that the state's textSize choice takes
        // effect.
        cell.setText(text);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        height = dpToPx(height);
        cell.setHeight(height);
        cell.setWidth(dpToPx(60));
        cell.setGravity(Gravity.CENTER);
        
        return cell;
    }
    
    private int dpToPx(int dp) {
        return AppUtils.dpToPx(context, dp);
    }
}
