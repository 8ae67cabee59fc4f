/*
 * Opens SportListDetailActivity for one place from SchoolNearMapView's info window, then hides
 * that info window.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.runstar.activity.sportsplace.SportListDetailActivity;

import org.json.JSONObject;

/**
 * The info window's detail link opens the place of its marker.
 */
class DetailClickListener implements View.OnClickListener {
    final SchoolNearMapView owner;
    final JSONObject place;
    final Context context;

    DetailClickListener(SchoolNearMapView owner, JSONObject place, Context context) {
        this.owner = owner;
        this.place = place;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, SportListDetailActivity.class);
        intent.putExtra("TB", new TitleBarEntity("场地详情", "", -1));
        // The place is passed as its JSON string, so the detail screen must parse it back; a title
        // bar with a fixed title travels as TB.
        intent.putExtra("jsonObject", place.toString());
        context.startActivity(intent);
        // Hidden after startActivity, so the info window is already gone when the user comes back
        // to the map.
        owner.baiduMap.hideInfoWindow();
    }
}
