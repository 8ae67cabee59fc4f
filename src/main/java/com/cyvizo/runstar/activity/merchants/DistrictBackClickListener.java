/*
 * Back button of one district level: lowers the host's back-stack counter by one, then either
 * finishes the activity at the first level or pops one fragment.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

class DistrictBackClickListener implements View.OnClickListener {
    final DistrictSelectFragment owner;
    DistrictBackClickListener(DistrictSelectFragment fragment){
        this.owner=fragment;
    }
    @Override
    public void onClick(View v) {
        // Read before popBackStack, so the count still includes the level being left.
        int stackCount = owner.getActivity().getSupportFragmentManager().getBackStackEntryCount();
        int backCount = ((SelectedDistrict) owner.getActivity()).getBackStackCount();
        ((SelectedDistrict) owner.getActivity()).setBackStackCount(backCount - 1);
        //如果是第二层则要显示关闭按钮
        if (stackCount == 2) {
            // With two entries, popping returns to the first level, where the close button reads
            // as give up.
            owner.closeView.setText("放弃");
        }
        //是否退出activity
        if (stackCount == 1) {
            // Only one level remains, so leaving it closes the whole picker.
            owner.getActivity().finish();
        } else {
            owner.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
