package com.cyvizo.runstar.chat;

import android.view.View;

/**
 * The Class HidePanelTask.
 */
class HidePanelTask implements Runnable {
    
    /**
     * Instantiates a new hide panel task.
     *
     * @param chatPannel the {@link ChatPannel2}
     */
    HidePanelTask(ChatPannel2 chatPannel) {
        this.pannel = chatPannel;
    }

    @Override
	public void run() {
		// Hides the short-voice hint and the recording popup, then clears the flag that
		// ShowViewTask checks.
		pannel.voiceTooShortHint.setVisibility(View.GONE);
		pannel.recordPopupLayout.setVisibility(View.GONE);
		pannel.tooShort = false;
	}

	/** The pannel. */
	private final ChatPannel2 pannel;
}
