/*
 * Gives each tool icon visual feedback while pressed and launches its tool on release. ACTION_DOWN
 * tints the icon and returns true so the rest of the gesture reaches this listener. UP or CANCEL
 * clears the tint, and only UP dispatches on the item's id: 0 opens the camera, 1 the image
 * selector and 2 FileBrowserActivity for a result.
 */
package com.cyvizo.runstar.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvizo.runstar.util.ActivityNavigator;

import java.util.HashMap;

class ToolTouchListener implements View.OnTouchListener {
	final ChatToolsPanel.ToolsAdapter owner;
	final HashMap tool;

	ToolTouchListener(ChatToolsPanel.ToolsAdapter tis, HashMap t) {
		this.owner = tis;
		this.tool = t;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// CANCEL clears the tint too, so a drag off the icon leaves it untinted without launching
		// anything.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			((ImageView) view).clearColorFilter();

			if (event.getAction() == MotionEvent.ACTION_UP) {
				int type = (Integer) tool.get("id");
				switch (type) {
				case 0:// 照相
					owner.getPanel().openCamera();
					break;
				case 1:// 相册
					ActivityNavigator.openImageSelector((Activity) owner.getPanel().context, 1111);
					break;
				case 2:// 文件
					// Request code 1112 is what the host activity's result handling must match to
					// receive the chosen file.
					Intent intent = new Intent(owner.getPanel().context, FileBrowserActivity.class);
					((Activity) owner.getPanel().context).startActivityForResult(intent, 1112);
					break;
				default:
					break;
				}

			}

		}

		// Consuming DOWN is required; without it the UP event would never arrive here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((ImageView) view).setColorFilter(Color.parseColor("#ff999999"), PorterDuff.Mode.MULTIPLY);
			return true;
		}

		return false;
	}
}
