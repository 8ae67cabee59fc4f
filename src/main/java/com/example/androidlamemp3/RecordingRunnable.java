package com.example.androidlamemp3;

/**
 * The press's recording thread. The recorder runs on a thread of its own (MP3Recorder.start), so
 * this one has nothing left to do; MainActivity.recordThread marks a recording under way until it
 * ends.
 */
class RecordingRunnable implements Runnable {
	final RecordTouchListener listener;

	RecordingRunnable(RecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
	}
}
