/*
 * Default finish callback for AudioController; it ignores playback completion and never uses its
 * stored controller.
 */
package com.example.androidlamemp3;

class EmptyFinishCallback implements AudioController.OnFinishCallback {

	final AudioController audio;

	EmptyFinishCallback(AudioController audio) {
		this.audio = audio;
	}

	@Override
	public void onFinish() {
	}
}
