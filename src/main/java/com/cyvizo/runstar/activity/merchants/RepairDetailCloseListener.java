/*
 * Dialog button handler that finishes the repair detail activity, whichever button was pressed.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.DialogInterface;

class RepairDetailCloseListener implements DialogInterface.OnClickListener {
    final RepairListDetailActivity activity;
    RepairDetailCloseListener(RepairListDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
