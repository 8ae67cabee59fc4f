package com.example.androidlamemp3;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

class RecordTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	RecordTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A recording is under way (its thread is set until it ends), so the press is consumed
			// and no second recording starts.
			if (activity.recordThread != null) {
				return true;
			}
			activity.recordThread = new Thread(new RecordingRunnable(this));
			activity.recordThread.start();
			activity.recording = true;
			// Cleared by the first countdown tick one second later. Recordings shorter than that
			// are discarded.
			activity.tooShort = true;
			activity.countdownTask = new CountdownTask(this);

			activity.audio.startRecording();
			activity.timer = new Timer(true);
			// First tick after one second, then one per second. The daemon timer does not keep the
			// process alive.
			activity.timer.schedule(activity.countdownTask, 1000, 1000);
			activity.recorderLayout.setVisibility(View.VISIBLE);
		} else if ((event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
				&& activity.recording) {
			activity.resetRecording();
		}
		// Returning false lets the button's click listener also see the release.
		return false;
	}
}
