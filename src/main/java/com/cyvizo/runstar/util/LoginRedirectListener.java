/*
 * Dialog click listener that opens login for result; the stored context must be an Activity
 * because it is cast on click.
 */
package com.cyvizo.runstar.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class LoginRedirectListener implements DialogInterface.OnClickListener {

    final Context context;

    LoginRedirectListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityNavigator.openLogin((Activity)context);
    }
}
