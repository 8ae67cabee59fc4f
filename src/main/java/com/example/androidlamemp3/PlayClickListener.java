/*
 * Play button handler: it plays the file the recorder writes to, or stops it if it is already
 * playing.
 */
package com.example.androidlamemp3;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

	final MainActivity activity;

	PlayClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.audio.play(activity.audio.getPath());
	}
}
