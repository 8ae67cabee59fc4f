/*
 * Forwards a click to the detail adapter's showCallDialog with the key and value captured for that
 * row when the listener was created.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

class RepairActionClickListener implements View.OnClickListener {
    final RepairListDetailActivity.RepairDetailAdapter owner;
    final String key;
    final String value;

    RepairActionClickListener(RepairListDetailActivity.RepairDetailAdapter owner,String key,String value){
        this.owner=owner;
        this.key=key;
        this.value=value;
    }
    @Override
    public void onClick(View v) {
        owner.showCallDialog(key, value);
    }
}
