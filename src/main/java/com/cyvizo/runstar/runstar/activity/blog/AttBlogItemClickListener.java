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

    AttBlogItemClickListener(MyAttBlogListActivity.BlogListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the activity has created its comment popup.
        if (adapter.activity.commentPopup == null) return;
        JSONObject obj = (JSONObject) v.getTag(R.id.list_item_data);
        CommonData commonData = (CommonData) v.getTag(R.id.list_item_data2);
        adapter.activity.commentPopup.setReplyId(adapter.activity.replyId);
        adapter.activity.commentPopup.buildReplyInfo(obj, commonData);
        adapter.activity.commentPopup.showOpMenu(v);
    }
}
