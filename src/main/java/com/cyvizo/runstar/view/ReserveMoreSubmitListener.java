/*
 * Submit handler for SportReserveMoreView. It first requires login, then checks that the selection
 * JSON has a non-empty sportsReserveSaveInfo.detailList before passing it and the price to
 * SportPlaceOrderAcitivity.confirmOrder. A missing sportsInfo or sportsReserveSaveInfo ends
 * silently. An empty list shows a toast, and a host that is not that activity gets an error
 * dialog.
 */
package com.cyvizo.runstar.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cyvizo.runstar.runstar.activity.sportsplace.SportPlaceOrderAcitivity;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ReserveMoreSubmitListener implements View.OnClickListener{
	final SportReserveMoreView reserveView;
	final Context context;
	
	
	ReserveMoreSubmitListener(SportReserveMoreView reserveView, Context context) {
		this.reserveView = reserveView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// context must be an Activity or this cast throws; a user who is not logged in gets a
		// login prompt instead.
		if(!ActivityNavigator.requireLogin((Activity) context,false)){
			AppUtils.showLoginPrompt(context);
			return;
		}
		JSONObject sportsInfo = reserveView.getSelectedSportsInfo();
		if(sportsInfo != null){
			JSONObject sportsReserveSaveInfo = sportsInfo.optJSONObject("sportsReserveSaveInfo");
			if(sportsReserveSaveInfo != null){
				JSONArray detailList = sportsReserveSaveInfo.optJSONArray("detailList");
				if(detailList != null && detailList.length() != 0){
					// The total price is read from priceView's tag, which must hold an Integer.
					int reservePrice =(Integer) reserveView.priceView.getTag();
					if(context instanceof SportPlaceOrderAcitivity) {
						((SportPlaceOrderAcitivity) context).confirmOrder(reserveView.getSelectedSportsInfo(), reservePrice);
					}else {
						AppUtils.createSimpleDialog(context, "", "系统发现异常！", null).show();
						return;
					}
				}else {
					Toast.makeText(context, "您还没选择预订信息！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
