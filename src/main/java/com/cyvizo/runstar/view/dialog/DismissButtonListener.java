/*
 * Cancels rather than dismisses, so any OnCancelListener set on the dialog runs before the dialog
 * closes.
 */
package com.cyvizo.runstar.view.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * A cancel button: closes its dialog.
 */
class DismissButtonListener implements View.OnClickListener {
    final Dialog dialog;

    DismissButtonListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
