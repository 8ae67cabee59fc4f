/*
 * Runs on the UI thread for each countdown tick. It shows elapsed seconds as 30 minus the seconds
 * left, so 29 left shows 1", and it shows a remaining-time toast at 10, 8, 6, 4 and 2 seconds
 * left.
 */
package com.example.androidlamemp3;

import android.widget.Toast;

class CountdownTickRunnable implements Runnable {

	final CountdownTask task;

	CountdownTickRunnable(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.activity.timeText
				.setText(30 - task.secondsLeft + "\"");
		if (task.secondsLeft < 11 && task.secondsLeft != 0
				&& task.secondsLeft % 2 == 0) {
			String str = "还剩" + task.secondsLeft + "秒录音结束";
			Toast.makeText(task.listener.activity.getApplicationContext(), str,
					Toast.LENGTH_SHORT).show();
		}
	}
}
