/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed, and
 * does nothing else.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.DialogInterface;

class DiscoveryDismissListener implements DialogInterface.OnClickListener {
    final DiscoveryActivity.RepairListAdapter owner;
    DiscoveryDismissListener(DiscoveryActivity.RepairListAdapter owner){
        this.owner=owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
