package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;

import org.json.JSONObject;

/**
 * The clicked view must carry a JSONObject under list_item_data, a CommonData under
 * list_item_data2, and an Integer default tag for showOpMenu.
 */
class AttBlogItemClickListener implements View.OnClickListener {

    final MyAttBlogListActivity.BlogListAdapter adapter;
    final String likeId; // my like of this post, "" when there is none

    AttBlogItemClickListener(MyAttBlogListActivity.BlogListAdapter adapter, String likeId) {
        this.adapter = adapter;
        this.likeId = likeId;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the activity has created its comment popup.
        if (adapter.activity.commentPopup == null) return;
        JSONObject obj = (JSONObject) v.getTag(R.id.list_item_data);
        CommonData commonData = (CommonData) v.getTag(R.id.list_item_data2);
        adapter.activity.commentPopup.setReplyId(adapter.activity.replyId);
        adapter.activity.commentPopup.buildReplyInfo(obj, commonData);
        // The menu offers to take back my like of this post, which submitLike then sends.
        adapter.activity.pendingLikeId = likeId;
        adapter.activity.commentPopup.setLikeId(likeId);
        adapter.activity.commentPopup.showOpMenu(v);
    }
}
