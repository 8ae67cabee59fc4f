/*
 * Click handler for one history row's contact. On click it passes the stored name and value to the
 * adapter's showConfirmDialog, which decides what happens next.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final RepairHistoryListActivity.HistoryAdapter owner;
    final String name;
    final String value;

    ActionClickListener(RepairHistoryListActivity.HistoryAdapter owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        owner.showConfirmDialog(name, value);
    }
}
