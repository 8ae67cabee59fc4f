/*
 * Hides the keyboard on any touch by posting a HideKeyboardTask to a new Handler on the touching
 * thread.
 */
package com.cyvizo.runstar.chat;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class KeyboardHideTouchListener implements View.OnTouchListener {
	KeyboardHideTouchListener(ChatPannel2 chatPannel) {
		this.pannel = chatPannel;
	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		Handler handler = new Handler();
		handler.post(new HideKeyboardTask(this));
		// Returning false lets the touched view handle the event as usual.
		return false;
	}

	final ChatPannel2 pannel;
}
