/*
 * Opens the comment input to reply on a post when a reply row is tapped, preparing the shared
 * comment popup with the row's reply id, its hint and the reply data tagged on the tapped view.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.JsonUtil;

import org.json.JSONObject;

class AttBlogReplyClickListener implements View.OnClickListener {

    final MyAttBlogListActivity.BlogListAdapter adapter;

    final LinearLayout layout;
    final JSONObject replyObject;
    final String hint;


    AttBlogReplyClickListener(MyAttBlogListActivity.BlogListAdapter adapter, LinearLayout layout, JSONObject replyObject, String hint) {
        this.adapter = adapter;
        this.layout = layout;
        this.replyObject = replyObject;
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        int itemIndex = (Integer) layout.getTag();
        String nickName = JsonUtil.getStringOrEmpty(replyObject, "nickName");
        // The layout's Integer tag becomes the reply id. It has to be set before buildReplyInfo,
        // which copies the row's "id" as the reply target only when the popup's reply id is not
        // -1.
        adapter.activity.commentPopup.setReplyId(itemIndex);
        adapter.activity.commentPopup.setHint(hint);
        JSONObject obj = (JSONObject) v.getTag(R.id.list_item_data);
        CommonData commonData = (CommonData) v.getTag(R.id.list_item_data2);
        adapter.activity.commentPopup.buildReplyInfo(obj, commonData);
        adapter.activity.commentPopup.showInput();
    }
}
