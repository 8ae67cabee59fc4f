/*
 * Toggles one speciality button in a MultiSelectAdapter grid, flipping its selected state and
 * checkmark and keeping the adapter's selected list in step.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;
import android.widget.Button;

import com.cyvizo.runstar.R;

class SpecialityToggleListener implements View.OnClickListener {

    SpecialityToggleListener(UserInfoDetailActivity.MultiSelectAdapter parent, String item) {
        adapter = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        boolean selected = ((Button) v).isSelected();
        ((Button) v).setSelected(!selected);
        // selected holds the state before the flip. A selected button loses its checkmark and its
        // item is removed; an unselected one gains both.
        if (selected) {
            ((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!adapter.selected.isEmpty()) {
                adapter.selected.remove(item);
            }
        } else {
            ((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
            adapter.selected.add(item);
        }
    }

    final UserInfoDetailActivity.MultiSelectAdapter adapter;
    final String item;
}
