/*
 * Starts SoundPlayer's player when asynchronous preparation ends, but only if that player is still
 * the one SoundPlayer holds.
 */
package com.cyvizo.runstar.im.helper;

import android.media.MediaPlayer;

class SoundPreparedListener implements MediaPlayer.OnPreparedListener {

	final SoundPlayer soundPlayer;
	
	SoundPreparedListener(SoundPlayer soundPlayer){
		this.soundPlayer=soundPlayer;
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		if(player==this.soundPlayer.mediaPlayer){
			this.soundPlayer.mediaPlayer.start();
		}
	}

	
}
