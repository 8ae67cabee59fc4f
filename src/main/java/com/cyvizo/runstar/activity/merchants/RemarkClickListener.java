/*
 * Click handler that opens a history row's images with a caption. showImages gets the array plus
 * the title and the remark, joined by an HTML line break and a fixed "report remark" label.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

import org.json.JSONArray;

class RemarkClickListener implements View.OnClickListener {

    final RepairHistoryListActivity.HistoryAdapter owner;
    final JSONArray items;
    final String title;
    final String remark;

    RemarkClickListener(RepairHistoryListActivity.HistoryAdapter owner, JSONArray array, String title, String remark) {
        this.owner = owner;
        items = array;
        this.title = title;
        this.remark = remark;
    }

    @Override
    public void onClick(View v) {
        owner.showImages(items, title + "<br/>上报情况备注：" + remark);
    }
}
