/*
 * Click wrapper for a dialog's confirm button. It calls the given listener, if any, with the
 * dialog and BUTTON_POSITIVE, then dismisses the dialog, so listeners need not dismiss it
 * themselves.
 */
package com.cyvizo.runstar.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
        final DialogInterface.OnClickListener listener;
        final Dialog dialog;

        PositiveButtonListener(DialogInterface.OnClickListener listener, Dialog dialog) {
            this.listener = listener;
            this.dialog = dialog;
        }

        public void onClick(View v) {
            if(listener != null)
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
        }
    }
