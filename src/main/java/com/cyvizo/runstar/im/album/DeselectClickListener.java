/*
 * Handles a tap on a strip thumbnail added by ImageToggleListener: it unchecks the grid toggle
 * that added it, then removes the path through deselectPath.
 */
package com.cyvizo.runstar.im.album;

import android.view.View;
import android.widget.ToggleButton;

//取消选中
class DeselectClickListener implements View.OnClickListener {
	final String path;
	final ImageToggleListener outer;
	final ToggleButton toggle;

	DeselectClickListener(ImageToggleListener imageToggleListener, ToggleButton button, String path) {
		outer = imageToggleListener;
		toggle = button;
		this.path = path;
	}

	public void onClick(View paramView) {
		toggle.setChecked(false);
		outer.albumActivity.deselectPath(path);
	}
}
