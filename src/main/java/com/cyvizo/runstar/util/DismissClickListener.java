/*
 * Dialog click listener that only dismisses the dialog it was clicked in.
 */
package com.cyvizo.runstar.util;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
