/*
 * Counts down from 30 once per second while recording, drives the recording screen through the
 * activity's handler, and ends the recording when the count reaches zero.
 */
package com.example.androidlamemp3;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final RecordTouchListener listener;

	int secondsLeft = 30;

	CountdownTask(RecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Any tick means a second has passed, so the recording no longer counts as too short.
		listener.activity.tooShort = false;
		secondsLeft--;
		listener.activity.handler.post(new CountdownTickRunnable(this));
		if (secondsLeft == 0) {
			listener.activity.stopRequested = true;
			listener.activity.handler.post(new RecordFinishRunnable(this));
		}
		if (secondsLeft < 0) {
			listener.activity.timer.cancel();
			listener.activity.countdownTask.cancel();
		}
	}
}
