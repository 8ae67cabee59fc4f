package com.cyvizo.runstar.activity.customer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvizo.runstar.ApplicationController;
import com.cyvizo.runstar.activity.SelectListDialogActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.NetworkRequests.CookieJsonRequest;
import com.cyvizo.runstar.util.ParseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick the report address: the located address (empty key, which ReportNew sends as
 * "address") or one of the sports places of the located city (701), whose locationID is the key
 * that ReportNew sends as placeID. The pick comes back to ReportNew as request 10 with the "Data"
 * CommonData (key, value = address).
 */
class SearchAddressClickListener implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    final ReportNew activity;

    SearchAddressClickListener(ReportNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.contextHelper.getPreferences().getAddress())) {
            activity.contextHelper.sendMessage("无法获取到您的位置信息", 3);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("secret", ApiUrls.accessKey);
        params.put("curPage", "1");
        params.put("pageSize", "20");
        params.put("areaId", activity.contextHelper.getPreferences().getCityCode());
        ApplicationController.getInstance().getRequestQueue().add(new CookieJsonRequest(701, this, this, params));
    }

    @Override
    public void onResponse(JSONObject response) {
        showChoices(response.optJSONArray(ParseData.Base.RP_DATA));
    }

    /** Without the places, the located address is the only choice. */
    @Override
    public void onErrorResponse(VolleyError error) {
        showChoices(null);
    }

    private void showChoices(JSONArray places) {
        if (activity.isFinishing()) {
            return;
        }
        ArrayList<CommonData> addresses = new ArrayList<CommonData>();
        addresses.add(new CommonData("", activity.contextHelper.getPreferences().getAddress()));
        for (int i = 0; places != null && i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            addresses.add(new CommonData(place.optString("locationID"), place.optString("name")));
        }
        Intent intent = new Intent(activity, SelectListDialogActivity.class);
        intent.putExtra("TITLE", "选择地址");
        intent.putParcelableArrayListExtra("CommonData", addresses);
        activity.startActivityForResult(intent, 10);
    }
}
