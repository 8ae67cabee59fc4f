/*
 * When the user confirms, dismisses the dialog and asks the repair fragment to delete the repair
 * captured by the owning CancelRepairListener.
 */
package com.cyvizo.runstar.runstar.activities;

import com.cyvizo.runstar.view.dialog.ConfirmDialog;

class CancelConfirmCallback implements ConfirmDialog.ConfirmListener {

    final CancelRepairListener parent;

    CancelConfirmCallback(CancelRepairListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        // The row position is stored in the fragment's requestCode field before deleteRepair is
        // called, so that field holds the position when the delete starts.
        this.parent.host.fragment.requestCode = this.parent.position;
        this.parent.host.fragment.deleteRepair(this.parent.repairId, this.parent.repairReason);
    }

}
