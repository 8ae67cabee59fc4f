/*
 * A tap on an image opens ImagePagerActivity with the adapter's full URL list and the URL of the
 * tapped image.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;

class ImageClickListener implements View.OnClickListener {

    final BlogDetailActivity.BlogImageAdapter viewHolder;

    ImageClickListener(BlogDetailActivity.BlogImageAdapter viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("IMAGES_URLS", viewHolder.images);
        // The view's tag must be an Integer index into images; a tag of 2 selects the third URL,
        // which is sent as a string, not as an index.
        bundle.putString("IMAGES_POSITION", viewHolder.images.get((Integer) v.getTag()));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(viewHolder.activity, ImagePagerActivity.class);
        viewHolder.activity.startActivity(intent);
    }
}
