/*
 * Row click handler for the venue list. It reads the row's JSON from the clicked view's
 * list_item_data tag and opens SportListDetailActivity. The JSON goes as a string extra under
 * jsonObject, with a title bar entity under TB.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import org.json.JSONObject;

class SportsPlaceItemClickListener implements ZrcListView.OnItemClickListener {
    final SportsPlaceListActivity activity;

    SportsPlaceItemClickListener(SportsPlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {

        // The tag must hold a JSONObject. A missing tag throws NullPointerException at toString,
        // and a tag of another type throws ClassCastException.
        JSONObject jsonInfo = (JSONObject) view.getTag(R.id.list_item_data);
        Intent intent = new Intent();
        intent.putExtra("TB", new TitleBarEntity("场馆详情", "", -1));
        intent.putExtra("jsonObject", jsonInfo.toString());
        intent.setClass(activity, SportListDetailActivity.class);
        activity.startActivity(intent);
    }
}
