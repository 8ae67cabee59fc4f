/*
 * Opens the place search screen for a result, passing the current title bar text as the keyword
 * and the activity's city.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.view.View;

class SearchPlaceClickListener implements View.OnClickListener {

    final BdMapWebPoiSearchActivity activity;

    SearchPlaceClickListener(BdMapWebPoiSearchActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("keyword", activity.contextHelper.titleBar.getTitleString());
        intent.putExtra("city", activity.city);
        intent.setClass(activity, BdMapSearchPlaceActivity.class);
        // Request code 2 identifies this launch when its result returns to the activity.
        activity.startActivityForResult(intent, 2);
    }

}
