/*
 * Finish step posted when the countdown reaches zero. On the UI thread it shows a "recording
 * ended" toast, stops the timer, hides the recording panel, resets the label and state, and stops
 * the recorder.
 */
package com.example.androidlamemp3;

import android.view.View;
import android.widget.Toast;

class RecordFinishRunnable implements Runnable {

	final CountdownTask task;

	RecordFinishRunnable(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.listener.activity.getApplicationContext(), "录音结束",
				Toast.LENGTH_SHORT).show();
		task.listener.activity.timer.cancel();
		task.listener.activity.countdownTask.cancel();
		task.listener.activity.recorderLayout.setVisibility(View.GONE);
		task.listener.activity.timeText.setText("0\"");
		task.listener.activity.recording = false;
		task.listener.activity.recordThread = null;
		task.listener.activity.audio.stopRecording();
	}
}
