package com.cyvizo.runstar.chat;

/**
 * The Class ProgressUpdateTask.
 */
class ProgressUpdateTask implements Runnable {
    
    /**
     * Instantiates a new progress update task.
     *
     * @param chatPannel the {@link ChatPannel2}
     */
    ProgressUpdateTask(ChatPannel2 chatPannel) {
        this.pannel = chatPannel;
    }

    @Override
	public void run() {
        double amp = pannel.voiceRecorder.getVolume();
        pannel.updateVolumeLevel(amp);
        // Reposts itself every 100 ms (0x64) to poll the amplitude, until stopVoiceRecording removes
        // it from the panel's handler.
        pannel.handler.postDelayed(pannel.progressTask, 0x64);
    }

	/** The pannel. */
	private final ChatPannel2 pannel;
}
