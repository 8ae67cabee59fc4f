/*
 * Handles the update dialog's cancel button: it cancels the dialog, then hands UpdateChecker's
 * stored updateDialog to the callback's onDialogReady when a callback is set.
 */
package com.cyvizo.runstar.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    CancelClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (this.owner.callback != null) {
            this.owner.callback.onDialogReady(this.owner.updateDialog);
        }
    }
}
