package com.cyvizo.runstar.chat;

/**
 * The Class RefreshTask.
 */
class RefreshTask implements Runnable {
    
    /**
     * Instantiates a new refresh task.
     *
     * @param chatPannel the {@link ChatPannel2}
     */
    RefreshTask(ChatPannel2 chatPannel) {
        this.pannel = chatPannel;
    }

    @Override
	public void run() {
        // Wraps stopVoiceRecording so that it can be posted to a handler.
        pannel.stopVoiceRecording();
    }

	/** The pannel. */
	private final ChatPannel2 pannel;
}
