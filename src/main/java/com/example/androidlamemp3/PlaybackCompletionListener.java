/*
 * Forwards MediaPlayer completion to the controller's callback field, which is read at completion
 * time so a later replacement takes effect.
 */
package com.example.androidlamemp3;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioController audio;

	PlaybackCompletionListener(AudioController audio) {
		this.audio = audio;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		audio.callback.onFinish();
	}
}
