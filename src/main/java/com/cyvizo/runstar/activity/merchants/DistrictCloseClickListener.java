package com.cyvizo.runstar.activity.merchants;

import android.view.View;

/**
 * Close button of the district picker: finishes the host activity at once, leaving every pushed
 * district level together.
 */
class DistrictCloseClickListener implements View.OnClickListener {
    final DistrictSelectFragment owner;
    DistrictCloseClickListener(DistrictSelectFragment fragment){
        this.owner=fragment;
    }
    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
