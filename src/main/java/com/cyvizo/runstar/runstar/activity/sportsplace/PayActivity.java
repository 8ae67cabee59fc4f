/*
 * Shows a venue reservation order that arrives as a JSON string in the "jsonObject" extra and
 * prepares it for payment. The order is parsed before the layout is set. initViews then fills in
 * the venue, address and date, adds one row per reserved time slot with its time, count and price,
 * and sums the prices. The pay button gets a listener built from this activity, the address and
 * the sport type; totalAmount and itemText are left on fields for it. An AlipayManager and a
 * PayHandler are created with the activity.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.alipay.AlipayManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预订订单支付
 */
public class PayActivity extends BaseActivity{

    /**
     * Stays null when there is no extra, the extra is empty or the JSON is invalid; initViews then
     * fills nothing.
     */
    private JSONObject order;
    /**
     * The sum of the slot prices, as a string.
     */
    String totalAmount;
    AlipayManager payment;
    /**
     * Time labels joined with no separator, so two slots give "9:00-10:00" followed directly by
     * "10:00-11:00".
     */
    String itemText = "";//选择的预订时间数据
    @SuppressLint("HandlerLeak")
    Handler handler = new PayHandler(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseOrderExtras();
        setContentView(R.layout.activity_pay);

        payment = new AlipayManager(PayActivity.this);
        
    }

    /**
     * A JSONException is caught and printed, leaving order null.
     */
    private void parseOrderExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            try {
            	String t = bundle.getString("jsonObject");
            	LogUtil.logError("------------------------t:", t);
                if(!TextUtils.isEmpty(t)){
                	order = new JSONObject(bundle.getString("jsonObject"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    final void showLoadingDialog() {
        showMessage("加载中...");
    }

    @Override
    public void initViews() {
        // Assumes the order carries a sportsReserveSaveInfo object, which supplies both the date
        // and the slot list.
        if (order != null) {
            JSONObject sportsReserveSaveInfo = order.optJSONObject("sportsReserveSaveInfo");
            String sportType = order.optString("itemName"); //场馆类型

            String address = order.optString("address");//场馆定位地址

            String placename = order.optString("placename");//场馆名字

            String reserveDate = sportsReserveSaveInfo
                    .optString("reserveDate");//预订日期

            TextView tvSportType = (TextView) findViewById(R.id.tv_sport_type);
            TextView tvPlaceName = (TextView) findViewById(R.id.tv_sport_place);
            TextView tvAddress = (TextView) findViewById(R.id.tv_sport_address);
            TextView tvDate = (TextView) findViewById(R.id.tv_order_time);

            tvSportType.setText(sportType);
            tvPlaceName.setText(placename);
            tvAddress.setText(address);
            tvDate.setText(reserveDate);

            LinearLayout timeList = (LinearLayout) findViewById(R.id.lay_time_list);

            LinearLayout.LayoutParams reParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            int margin = AppUtils.dpToPx(this, 5);// 内边距

            // Integer total, so prices are summed as whole numbers.
            int totalAmountF = 0;// 总金额

            JSONArray detailList = sportsReserveSaveInfo
                    .optJSONArray("detailList");
            if (detailList != null && detailList.length() > 0) {
                for (int i = 0; i < detailList.length(); i++) {
                    LinearLayout parent = new LinearLayout(PayActivity.this);
                    parent.setLayoutParams(reParam);
                    parent.setOrientation(LinearLayout.HORIZONTAL);

                    JSONObject timeObj = detailList.optJSONObject(i);
                    String timeFrom = timeObj.optString("timeFrom");
                    String timeTo = timeObj.optString("timeTo");
                    // A missing end hour is taken as one hour after the start: "9" gives 10. The
                    // addition runs as integers before it is turned into a string, and timeFrom
                    // must parse as an integer.
                    if(TextUtils.isEmpty(timeTo)){
                        timeTo = 1+Integer.parseInt(timeFrom)+"";
                    }
                    String placeCount = timeObj.optString("reserveNumber");
                    // optInt gives 0 when the price is missing.
                    int price = timeObj.optInt("price");

                    TextView tvTime = new TextView(PayActivity.this);
                    tvTime.setGravity(Gravity.CENTER);
                    tvTime.setText(timeFrom + ":00-" + timeTo + ":00");
                    tvTime.setPadding(margin, margin, margin, margin);
                    // Weights of 0.8, 1 and 0.8 split the row between the time, count and price
                    // columns.
                    tvTime.setLayoutParams(getLinearLayoutParams(0.8f));

                    TextView tvPlaceCount = new TextView(PayActivity.this);
                    tvPlaceCount.setGravity(Gravity.CENTER);
                    tvPlaceCount.setText("" + placeCount);
                    tvPlaceCount.setPadding(margin, margin, margin, margin);
                    tvPlaceCount.setLayoutParams(getLinearLayoutParams(1f));

                    TextView tvPrice = new TextView(PayActivity.this);
                    tvPrice.setGravity(Gravity.CENTER);
                    tvPrice.setText("" + price);
                    tvPrice.setPadding(margin, margin, margin, margin);
                    tvPrice.setLayoutParams(getLinearLayoutParams(0.8f));

                    parent.addView(tvTime);
                    parent.addView(tvPlaceCount);
                    parent.addView(tvPrice);

                    timeList.addView(parent);// 添加到列表

                    // Adds each slot price, so prices 30 and 50 give 80.
                    totalAmountF += Integer.valueOf(price);//计算总价

                    itemText += tvTime.getText().toString();//预订时间数据
                }
            }

            // Kept on a field as a string.
            totalAmount = totalAmountF+"";//总金额

            ((TextView) findViewById(R.id.tv_total_price)).setText("订单金额   "+totalAmountF + "元");//订单金额
            
            TextView tvTotalPrice = (TextView)findViewById(R.id.tv_pay_money);//底部支付金额
            // Shows the same integer total with a yuan sign, for example "￥80".
            tvTotalPrice.setText("￥"+totalAmountF);
            
            findViewById(R.id.btn_order).setOnClickListener(new PayOrderClickListener(this, address, sportType));
        }
    }

    @Override
    public void onNetworkChanged(boolean isNetWorkOn) {

    }

    /**
     * A fresh params object per view, with a match-parent width split by weight.
     */
    private LinearLayout.LayoutParams getLinearLayoutParams(float weight) {
        LinearLayout.LayoutParams air = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        return air;
    }

    @Override
    public void onResponse(JSONObject json, int taskId, boolean isSucceed) {

    }

    @Override
    public void onFailure(String msg, int taskId) {
    }

}
