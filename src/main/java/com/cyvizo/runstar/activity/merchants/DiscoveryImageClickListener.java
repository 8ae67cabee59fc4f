/*
 * Opens the image pager screen on a click and hands it the image URL list captured at construction
 * under the IMAGES_URLS extra.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;

import java.util.ArrayList;

class DiscoveryImageClickListener implements View.OnClickListener {
    final DiscoveryActivity.RepairListAdapter owner;
    final ArrayList images;
    DiscoveryImageClickListener(DiscoveryActivity.RepairListAdapter owner,ArrayList images){
        this.owner = owner;
        this.images=images;
    }
    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        //打开图片查看器
        extras.putStringArrayList("IMAGES_URLS", images);
        Intent intent = new Intent();
        intent.putExtras(extras);
        // The adapter's context both builds and starts the intent, so it must be a context able to
        // launch activities.
        intent.setClass(owner.context, ImagePagerActivity.class);
        owner.context.startActivity(intent);
    }
}
