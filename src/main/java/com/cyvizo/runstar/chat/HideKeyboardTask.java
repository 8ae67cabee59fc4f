package com.cyvizo.runstar.chat;

import android.app.Activity;

import com.cyvizo.runstar.util.AppUtils;

/**
 * The Class HideKeyboardTask.
 */
class HideKeyboardTask implements Runnable {

	final KeyboardHideTouchListener listener;
	
    /**
     * Instantiates a new hide keyboard task.
     *
     * @param keyboardHideTouchListener the {@link KeyboardHideTouchListener}
     */
    HideKeyboardTask(KeyboardHideTouchListener keyboardHideTouchListener) {
		this.listener = keyboardHideTouchListener;
	}

	@Override
	public void run() {
		// The panel's context must be an Activity for this cast. After the keyboard hides, the
		// emotion panel is toggled with true.
		AppUtils.hideKeyboard((Activity) listener.pannel.context);
		listener.pannel.toggleEmotionPanel(true);
	}
}
