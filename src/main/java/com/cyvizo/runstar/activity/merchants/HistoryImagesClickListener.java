/*
 * Click handler for a history row's images: it hands the row's JSONArray to the adapter's
 * showImages with an empty caption, where RemarkClickListener passes a caption.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

import org.json.JSONArray;

class HistoryImagesClickListener implements View.OnClickListener {
    final RepairHistoryListActivity.HistoryAdapter owner;
    final JSONArray items;

    HistoryImagesClickListener(RepairHistoryListActivity.HistoryAdapter owner, JSONArray array) {
        this.owner = owner;
        items = array;
    }

    @Override
    public void onClick(View v) {
        owner.showImages(items,"");
    }
}
