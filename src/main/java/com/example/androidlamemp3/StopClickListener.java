/*
 * Flags a manual stop; the recorder message handler later reads and clears the flag.
 */
package com.example.androidlamemp3;

import android.view.View;

class StopClickListener implements View.OnClickListener {

	final MainActivity activity;

	StopClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopRequested = true;
	}
}
