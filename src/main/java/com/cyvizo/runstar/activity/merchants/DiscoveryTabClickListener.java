/*
 * On a click, records the row's position on the adapter and then hands the row id to the
 * activity's handleItemClick; the position is set first so it is already current when the activity
 * reacts.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

class DiscoveryTabClickListener implements View.OnClickListener {
    final DiscoveryActivity.RepairListAdapter owner;
    final int position;
    final String id;
    DiscoveryTabClickListener(DiscoveryActivity.RepairListAdapter owner,int position,String id){
        this.owner = owner;
        this.position = position;
        this.id = id;
    }
    @Override
    public void onClick(View v) {
        owner.position = position;
        owner.activity.handleItemClick(id);
    }
}
