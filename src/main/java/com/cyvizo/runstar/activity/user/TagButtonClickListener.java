/*
 * Toggles a speciality tag button and keeps the adapter's selectedItems in step with it. Selecting
 * adds the value and shows the ic_selected icon on the right; deselecting removes both.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;
import android.widget.Button;

import com.cyvizo.runstar.R;

 class TagButtonClickListener implements View.OnClickListener {
    private final MyInfoEditActivity.SpecialityAdapter parent;
    private final String value;

    TagButtonClickListener(MyInfoEditActivity.SpecialityAdapter parent, String value) {
        this.parent = parent;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        // The state read before toggling decides the branch, so true here means this tap
        // unselects; the view is cast to Button, so the listener must sit on a Button.
        boolean isSelected = ((Button) view).isSelected();
        ((Button) view).setSelected(!isSelected);
        if (isSelected) {
            ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Removal is skipped when selectedItems is empty.
            if (!parent.selectedItems.isEmpty()) {
                parent.selectedItems.remove(value);
            }
        } else {
            ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
            parent.selectedItems.add(value);
        }
    }
}
