/*
 * Handles a tap on a district row: below the third level it opens the next level for the tapped
 * entry, and at the last level it marks that entry as the selection.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;

class DistrictItemClickListener implements View.OnClickListener {
    final DistrictSelectFragment.DistrictAdapter owner;
    DistrictItemClickListener(DistrictSelectFragment.DistrictAdapter owner){
        this.owner=owner;
    }
    @Override
    public void onClick(View v) {
        // The host's counter tells how deep the picker is; a value of 3 or more is treated as the
        // last level.
        int backCount = ((SelectedDistrict) owner.fragment.getActivity())
                .getBackStackCount();

        // The tag was set in getView with this row's district id and name.
        CommonData tag= (CommonData) v.getTag(R.id.list_item);
        TextView cView= (TextView) v.findViewById(R.id.txtLabel);

        //只要还有下一阶菜单，就先级续，没有则显示完成按钮
        if (backCount < 3) {
            ((SelectedDistrict) owner.fragment.getActivity())
                    .showDistrictFragment(tag);
            owner.fragment.closeView.setText("放弃");

            // The check mark is cleared while drilling down, since no final choice is made yet.
            cView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            cView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_more_menu_selected, 0);
            // At the last level the close button switches to done and the pick is stored on the
            // host, the fragment and the adapter.
            owner.fragment.closeView.setText("完成");
            ((SelectedDistrict) owner.fragment.getActivity())
                    .setSelected(tag);
            owner.fragment.selected=tag;
            owner.selectedId = owner.fragment.selected.getStrKey();
            // Redrawing moves the check mark, because getView compares each row with the new
            // selectedId.
            owner.notifyDataSetChanged();
        }
    }
}
