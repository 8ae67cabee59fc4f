/*
 * Runs when DialogHelper's confirm dialog is cancelled: it reports 1 to the DialogListener, then
 * forwards the cancel to the caller's optional listener.
 */
package com.cyvizo.runstar.view;

import android.content.DialogInterface;

/**
 * Cancel of DialogHelper's dialog: answers 1, then calls the caller's cancel listener.
 */
class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final DialogInterface.OnCancelListener cancelListener;
    final DialogHelper.DialogListener listener;

    DeleteCancelListener(DialogInterface.OnCancelListener cancelListener, DialogHelper.DialogListener listener) {
        this.cancelListener = cancelListener;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // This listener is called without a null check, so it must be non-null, while the caller's
        // cancel listener may be null.
        listener.onDialogClick(1);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
