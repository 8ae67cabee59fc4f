/*
 * Opens the detail screen for a tapped activity, passing its activityID and a title bar entity. It
 * does this only when the fragment's location button has text.
 */
package com.cyvizo.runstar.runstar.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.runstar.activity.act.ActivityDetail;

import org.json.JSONObject;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListFragment fragment;

    ItemClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty button text means no location is shown, so the tap only shows a message with
        // type 3.
        if(TextUtils.isEmpty(fragment.locationView.getText().toString())){
            fragment.contextHelper.sendMessage("无法获取到您的位置信息",3);
        }else{
            // getItemAtPosition returns the adapter's JSON object for the row, and activityID is
            // read from it.
            String activityID = ((JSONObject) fragment.gridView.getItemAtPosition(position)).optString("activityID");
            Intent intent = new Intent();
            intent.putExtra("TB", new TitleBarEntity("活动详情", "", -1));
            intent.putExtra("activityID", activityID);
            intent.setClass(fragment.getActivity(), ActivityDetail.class);
            fragment.startActivity(intent);
        }

    }
}
