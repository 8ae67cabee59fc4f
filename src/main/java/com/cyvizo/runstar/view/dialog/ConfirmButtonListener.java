package com.cyvizo.runstar.view.dialog;

import android.view.View;

/**
 * The confirm button: hands the dialog to its ConfirmListener, or closes it when there is none.
 */
class ConfirmButtonListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmButtonListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onConfirm(dialog);
        } else {
            dialog.dismiss();
        }
    }
}
