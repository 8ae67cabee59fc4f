/*
 * Opens the repair detail screen for the stored repair id with request code 1, then closes the
 * map's info window.
 */
package com.cyvizo.runstar.activity.merchants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class NearMapDetailClickListener implements View.OnClickListener {
    final NearMapView owner;
    final String repairId;
    final Context context;

    NearMapDetailClickListener(NearMapView owner,String repairId,Context context){
       this.owner = owner;
        this.repairId = repairId;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.putExtra("repairID", repairId);
        intent.setClass(context,RepairListDetailActivity.class);
        ((Activity)context).startActivityForResult(intent,1);
        owner.baiduMap.hideInfoWindow();
    }
}
