/*
 * Click on a selected-image thumbnail that undoes that selection. It turns off the grid toggle the
 * thumbnail came from and asks the album activity to remove the path.
 */
package com.cyvizo.runstar.activity;

import android.view.View;
import android.widget.ToggleButton;

class ThumbClickListener implements View.OnClickListener {
    final ToggleButton button;
    /**
     * Holds the image file path given by ImageSelectListener, which is the key used in
     * selectedViews and selectedPaths.
     */
    final String imageName;
    final ImageSelectListener outer;

    ThumbClickListener(ImageSelectListener listener, ToggleButton toggleButton, String imageName) {
        this.outer = listener;
        this.button = toggleButton;
        this.imageName = imageName;
    }

    public void onClick(View v) {
        this.button.setChecked(false);
        this.outer.activity.removeSelection(this.imageName);
    }
}
