/*
 * Submit handler for SportReserveOneView; it runs the same checks as the multi-slot version
 * without a login step, sending a non-empty sportsReserveSaveInfo.detailList with priceView's
 * Integer tag to SportPlaceOrderAcitivity.confirmOrder.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cyvizo.runstar.runstar.activity.sportsplace.SportPlaceOrderAcitivity;
import com.cyvizo.runstar.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ReserveOneSubmitListener implements View.OnClickListener {
	final SportReserveOneView reserveView;
	final Context context;
	
	
	ReserveOneSubmitListener(SportReserveOneView reserveView, Context context) {
		this.reserveView = reserveView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		JSONObject sportsInfo = reserveView.getSelectedSportsInfo();
		// A null sportsInfo or missing sportsReserveSaveInfo ends the click with no feedback; only
		// an empty or absent detailList shows a toast.
		if(sportsInfo != null){
			JSONObject sportsReserveSaveInfo = sportsInfo.optJSONObject("sportsReserveSaveInfo");
			if(sportsReserveSaveInfo != null){
				JSONArray detailList = sportsReserveSaveInfo.optJSONArray("detailList");
				if(detailList != null && detailList.length() != 0){
					int reservePrice =(Integer) reserveView.priceView.getTag();
					// Any other host context gets an error dialog, since confirmOrder is only
					// reachable on that activity.
					if(context instanceof SportPlaceOrderAcitivity) {
						((SportPlaceOrderAcitivity) context).confirmOrder(reserveView.getSelectedSportsInfo(), reservePrice);
					}else {
						AppUtils.createSimpleDialog(context, "", "系统发现异常！", null).show();
						return;
					}
				}else {
					Toast.makeText(context, "您还没选择预定信息！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
