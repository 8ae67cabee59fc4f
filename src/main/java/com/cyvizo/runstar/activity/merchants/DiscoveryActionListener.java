/*
 * Forwards a click on a row's action view to the adapter's showCallConfirm, passing the key and
 * value that were fixed when the listener was built for that row.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

class DiscoveryActionListener implements View.OnClickListener {
    final DiscoveryActivity.RepairListAdapter owner;
    final String key;
    final String value;
    DiscoveryActionListener(DiscoveryActivity.RepairListAdapter owner,String key,String value){
        this.owner = owner;
        this.key = key;
        this.value = value;
    }
    @Override
    public void onClick(View v) {
        owner.showCallConfirm(key,value);
    }
}
