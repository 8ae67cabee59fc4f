package com.cyvizo.runstar.chat;

import android.view.MotionEvent;
import android.view.View;

class PannelTouchListener implements View.OnTouchListener {
    
    /**
     * Instantiates a new panel touch listener.
     *
     * @param chatPannel the {@link ChatPannel2}
     */
    PannelTouchListener(ChatPannel2 chatPannel) {
        this.pannel = chatPannel;
    }

    @Override
	public boolean onTouch(View view, MotionEvent motionevent) {
    	// Any touch hides the panels; returning false leaves the event for further handling.
    	pannel.hideInputPanels();
        return false;
    }

	/** The pannel. */
	private final ChatPannel2 pannel;
}
