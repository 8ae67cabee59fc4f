package com.cyvizo.runstar.activity.customer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvizo.runstar.activity.SelectListDialogActivity;
import com.cyvizo.runstar.bean.CommonData;

import java.util.ArrayList;

/**
 * Lets the user pick the report address from the stored location's addresses; the pick comes back
 * to ReportNew as request 10 with the "Data" CommonData (key = place key, value = address).
 */
class SearchAddressClickListener implements View.OnClickListener {
    final ReportNew activity;

    SearchAddressClickListener(ReportNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<CommonData> addresses = new ArrayList<CommonData>();
        String address = activity.contextHelper.getPreferences().getAddress();
        String street = activity.contextHelper.getPreferences().getStreet();
        if (!TextUtils.isEmpty(address))
            addresses.add(new CommonData("", address));
        if (!TextUtils.isEmpty(street) && !street.equals(address))
            addresses.add(new CommonData("", street));
        if (addresses.isEmpty()) {
            activity.contextHelper.sendMessage("无法获取到您的位置信息", 3);
            return;
        }
        Intent intent = new Intent(activity, SelectListDialogActivity.class);
        intent.putExtra("TITLE", "选择地址");
        intent.putParcelableArrayListExtra("CommonData", addresses);
        activity.startActivityForResult(intent, 10);
    }
}
