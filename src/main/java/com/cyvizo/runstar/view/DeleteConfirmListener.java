/*
 * Handles the confirm button of DialogHelper's dialog.
 */
package com.cyvizo.runstar.view;

import com.cyvizo.runstar.view.dialog.ConfirmDialog;

/**
 * Confirm button of DialogHelper's dialog: answers 0 and closes it.
 */
class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    final DialogHelper.DialogListener listener;

    DeleteConfirmListener(DialogHelper.DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        // The dialog is closed before the listener hears 0, so anything the listener starts runs
        // with this dialog already gone.
        dialog.dismiss();
        listener.onDialogClick(0);
    }
}
