/*
 * On a tap, opens a style-3 confirmation dialog for cancelling a repair. It keeps the adapter, row
 * position, repair id and reason for CancelConfirmCallback to use once the user confirms.
 */
package com.cyvizo.runstar.runstar.activities;

import android.view.View;

import com.cyvizo.runstar.view.dialog.ConfirmDialog;

class CancelRepairListener implements View.OnClickListener {

    final RepairListFragment.RepairAdapter host;
    final int position;
    final String repairId;
    final String repairReason;

    CancelRepairListener(RepairListFragment.RepairAdapter host, int position, String repairId, String repairReason) {
        this.host = host;
        this.position = position;
        this.repairId = repairId;
        this.repairReason = repairReason;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this.host.context, 3);
        confirmDialog.setMessageText("您确定要取消报修吗？").setPositiveText("取消").setConfirmListener(new CancelConfirmCallback(this));
        confirmDialog.show();
    }

}
