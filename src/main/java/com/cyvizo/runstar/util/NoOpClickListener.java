/*
 * Dialog click listener whose click does nothing.
 */
package com.cyvizo.runstar.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
