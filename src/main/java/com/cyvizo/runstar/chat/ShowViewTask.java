package com.cyvizo.runstar.chat;

import android.view.View;

/**
 * The Class ShowViewTask.
 */
class ShowViewTask implements Runnable {
    
    /**
     * Instantiates a new show view task.
     *
     * @param chatPannel the {@link ChatPannel2}
     */
    ShowViewTask(ChatPannel2 chatPannel) {
        this.pannel = chatPannel;
    }

    @Override
	public void run() {
    	// The hint is shown only while tooShort is false; HidePanelTask resets that flag.
    	if (!pannel.tooShort) {
    		pannel.voiceRecordingHint.setVisibility(View.VISIBLE);
    	}
    }

	/** The pannel. */
	private final ChatPannel2 pannel;
}
