package com.cyvizo.runstar.activity.merchants;

import android.view.View;

import org.json.JSONArray;

class RemarkClickListener implements View.OnClickListener {

    final RepairHistoryListActivity.HistoryAdapter owner;
    final JSONArray items;
    final String title;
    final String remark;

    RemarkClickListener(RepairHistoryListActivity.HistoryAdapter a_, JSONArray array, String s, String s1) {
        owner = a_;
        items = array;
        title = s;
        remark = s1;
    }

    @Override
    public void onClick(View v) {
        // The caption is the title, a <br/> tag, then the labelled remark. A null remark appears
        // as the text "null".
        owner.showImages(items, title + "<br/>上报情况备注：" + remark);
    }
}
