package com.cyvizo.runstar.runstar.activity.blog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;

class AttBlogImageClickListener implements View.OnClickListener {

    final MyAttBlogListActivity.BlogListAdapter.PhotoGridAdapter holder;

    AttBlogImageClickListener(MyAttBlogListActivity.BlogListAdapter.PhotoGridAdapter holder) {
        this.holder = holder;
    }

    /**
     * The view's tag must be an Integer index into imageUrls. The full URL list is passed along,
     * with the tapped URL itself, not its index, under "IMAGES_POSITION". The adapter's context
     * must be an Activity.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("IMAGES_URLS", holder.imageUrls);
        bundle.putString("IMAGES_POSITION", holder.imageUrls.get((Integer) view.getTag()));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(holder.adapter.context, ImagePagerActivity.class);
        ((Activity) holder.adapter.context).startActivity(intent);
    }
}
