/*
 * On a tap, opens ImagePagerActivity with a repair's image URLs and a description built from its
 * title, time and place.
 */
package com.cyvizo.runstar.runstar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;
import com.cyvizo.runstar.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;

class ImageOpenListener implements View.OnClickListener {
    final RepairListFragment.RepairAdapter host;
    final JSONArray imageUrls;
    final String title;
    final String time;
    final String place;

    ImageOpenListener(RepairListFragment.RepairAdapter host,final JSONArray imgUrls,final String title ,final String time, final String place) {
        this.host = host;
        this.imageUrls = imgUrls;
        this.title = title;
        this.time = time;
        this.place = place;

    }

    @Override
    public void onClick(View v) {
        // A null or empty URL array gives an empty list, so the pager always receives a non-null
        // list.
        ArrayList<String> imageUrls = null;
        if (this.imageUrls != null && this.imageUrls.length() != 0)
            imageUrls = JsonUtil.toStringList(this.imageUrls);
        else
            imageUrls = new ArrayList();
        Bundle imageBundle = new Bundle();
        imageBundle.putStringArrayList("IMAGES_URLS", imageUrls);
        // The three parts are joined with "<br>" separators, so title A, time B and place C become
        // "A<br>B<br>C".
        String title = this.title + "<br>"+this.time+"<br>"+this.place;
        imageBundle.putString("desc", title);
        Intent intent = new Intent();
        intent.putExtras(imageBundle);
        intent.setClass(this.host.context, ImagePagerActivity.class);
        this.host.context.startActivity(intent);
    }
}
