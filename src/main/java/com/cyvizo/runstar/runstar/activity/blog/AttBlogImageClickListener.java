package com.cyvizo.runstar.runstar.activity.blog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;

class AttBlogImageClickListener implements View.OnClickListener {

    final MyAttBlogListActivity.BlogListAdapter.PhotoGridAdapter adapter;

    AttBlogImageClickListener(MyAttBlogListActivity.BlogListAdapter.PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The view's tag must be an Integer index into photos. The full URL list is passed along,
     * with the tapped URL itself, not its index, under "IMAGES_POSITION". The view's context
     * must be an Activity.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("IMAGES_URLS", adapter.photos);
        bundle.putString("IMAGES_POSITION", adapter.photos.get((Integer) view.getTag()));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(view.getContext(), ImagePagerActivity.class);
        ((Activity) view.getContext()).startActivity(intent);
    }
}
