/*
 * Delete button for a repair entry: passes the captured repair id to the detail activity's
 * deleteRepair, which decides what happens next.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

class RepairDeleteClickListener implements View.OnClickListener {
    final RepairListDetailActivity.RepairDetailAdapter owner;
    final String repairId;
    RepairDeleteClickListener(RepairListDetailActivity.RepairDetailAdapter owner, String repairId){
        this.owner=owner;
        this.repairId=repairId;
    }
    @Override
    public void onClick(View v) {
        owner.activity.deleteRepair(repairId);
    }

}
