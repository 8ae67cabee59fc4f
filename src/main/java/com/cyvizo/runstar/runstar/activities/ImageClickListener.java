/*
 * Opens the image pager for one repair record's report images when its images button is tapped,
 * passing the URL list as the IMAGES_URLS extra.
 */
package com.cyvizo.runstar.runstar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final RepairListFragment.RepairAdapter adapter;
    final ArrayList imageUrls;

    ImageClickListener(RepairListFragment.RepairAdapter adapter, ArrayList imageUrls) {
        this.adapter = adapter;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putStringArrayList("IMAGES_URLS", this.imageUrls);

        Intent intent = new Intent();
        intent.putExtras(data);
        // The adapter's context is the activity RepairListFragment passes in, which allows the
        // Activity cast below.
        intent.setClass(this.adapter.context, ImagePagerActivity.class);
        ((Activity) this.adapter.context).startActivity(intent);
    }
}
