/*
 * Click wrapper for a dialog's cancel button. It calls the given listener, if any, with the dialog
 * and BUTTON_NEGATIVE, then dismisses the dialog itself.
 */
package com.cyvizo.runstar.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {

    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    NegativeButtonListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if(listener != null)
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
