/*
 * Detail button handler for a venue row on the second list screen. It opens
 * SportListDetailActivity with a title bar entity under TB and the row's JSON, as a string, under
 * jsonObject.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.bean.TitleBarEntity;

import org.json.JSONObject;

class SportsPlaceDetailClickListener implements View.OnClickListener {
    final SportsPlaceListActivity2.PlaceAdapter2 adapter;
    final JSONObject detailJson;

    SportsPlaceDetailClickListener(SportsPlaceListActivity2.PlaceAdapter2 adapter, JSONObject detailJson) {
        this.adapter = adapter;
        this.detailJson = detailJson;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("TB", new TitleBarEntity("场地详情", "", -1));
        // detailJson must not be null, or toString throws NullPointerException.
        intent.putExtra("jsonObject", detailJson.toString());
        intent.setClass(adapter.activity, SportListDetailActivity.class);
        adapter.activity.startActivity(intent);
    }
}
