/*
 * Handles a toggle in the album grid and keeps the activity's selectedPaths, selectedViews,
 * thumbnail strip in selectedLayout and OK button count in step. Checking a new path inflates a
 * thumbnail, loads the local file into it and records the path in both collections. Unchecking
 * goes through removeSelection. Each thumbnail gets a ThumbClickListener to undo its selection and
 * a delayed ScrollToEndRunnable to bring it into view.
 */
package com.cyvizo.runstar.activity;

import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyvizo.runstar.R;

class ImageSelectListener implements ImageAblumActivity.ToggleListener {
    final ImageAblumActivity activity;

    ImageSelectListener(ImageAblumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(ToggleButton toggleButton, int position, String path, boolean isChecked) {
        // Once the limit is reached, the button is forced off whichever way it was toggled. The
        // limit toast appears only when removeSelection returns false for this path.
        if (this.activity.selectedPaths.size() >= this.activity.maxSelect) {
            toggleButton.setChecked(false);
            if (!this.activity.removeSelection(path)) {
                Toast.makeText(this.activity, "只能选择" + this.activity.maxSelect + "张图片", 200).show();
                return;
            }
            return;
        }
        if (isChecked) {
            // The containsKey check skips a path that already has a thumbnail, so no duplicate
            // view or list entry is added.
            if (!this.activity.selectedViews.containsKey(path)) {
                ImageView iv = (ImageView) this.activity.inflater.inflate(R.layout.choose_imageview, this.activity.selectedLayout, false);
                this.activity.selectedLayout.addView(iv);
                // Posted 100 ms later so the scroll runs after the new thumbnail has had a chance
                // to be measured into the strip's width.
                iv.postDelayed(new ScrollToEndRunnable(this), 100);
                this.activity.selectedViews.put(path, iv);
                this.activity.selectedPaths.add(path);
                this.activity.imageLoader.displayImage("file://" + path, iv);
                iv.setOnClickListener(new ThumbClickListener(this, toggleButton, path));
                // The label shows the count against the limit, for example "完成(3/9)" with three
                // chosen and a maximum of nine.
                this.activity.okButton.setText("完成(" + this.activity.selectedPaths.size() + "/" + this.activity.maxSelect + ")");
            }
        } else {
            this.activity.removeSelection(path);
        }
    }
}
