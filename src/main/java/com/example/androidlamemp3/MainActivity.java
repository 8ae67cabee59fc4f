/*
 * Screen for recording and playing back one MP3 file in the app's files directory. Its
 * package-visible fields are state shared by the listener, handler, timer and runnable classes.
 * The touch listener starts a recording and the countdown, the click listener flags a manual stop,
 * and resetRecording() or the countdown's finish step tears everything down.
 */
package com.example.androidlamemp3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	LinearLayout recorderLayout = null;
	TextView timeText = null;

	boolean recording = false;
	boolean tooShort = false;
	// 手动停止
	boolean stopRequested = false;

	AudioController audio = null;

	TimerTask countdownTask = null;
	Timer timer = null;
	Thread recordThread = null;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recmp3);

		recorderLayout = (LinearLayout) findViewById(R.id.recorder_layout);
		timeText = (TextView) findViewById(R.id.show_time_tv);
		timeText.setText("0\"");

		// 创建音频控制器类
		audio = new AudioController(getFilesDir() + "/record.mp3");
		// 设置录音回调
		audio.getRecorder().setHandler(new RecordHandler(this));

		// 播放
		Button playButton = (Button) findViewById(R.id.play_bt);
		playButton.setOnClickListener(new PlayClickListener(this));

		Button recordButton = (Button) findViewById(R.id.recorder_bt);
		recordButton.setOnTouchListener(new RecordTouchListener(this));
		// 手动停止
		recordButton.setOnClickListener(new StopClickListener(this));
	}

	/**
	 * Shared teardown for finger release and recorder errors. It expects timer and countdownTask
	 * to be set by an earlier touch-down, and it clears recordThread so the next press can start
	 * again.
	 */
	final void resetRecording() {
		timer.cancel();
		countdownTask.cancel();
		audio.stopRecording();
		recorderLayout.setVisibility(View.GONE);
		timeText.setText("0\"");
		recording = false;
		recordThread = null;
	}
}
