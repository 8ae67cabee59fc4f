/*
 * Receives recorder messages on the UI thread. Each negative code resets the recording and shows
 * an error toast naming the failing stage: file creation, recorder init, recording, encoding,
 * writing, stream closing, or an unsupported sample rate. Message 2 matters only after a stop was
 * requested: it clears that flag and, if no countdown tick has come yet, deletes the recorded file
 * and shows a too-short toast.
 */
package com.example.androidlamemp3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class RecordHandler extends Handler {

	final MainActivity activity;

	RecordHandler(MainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		case -2:
			activity.resetRecording();
			Toast.makeText(activity.getApplicationContext(), "创建音频文件出错",
					Toast.LENGTH_SHORT).show();
			break;
		case -3:
			activity.resetRecording();
			Toast.makeText(activity.getApplicationContext(), "初始化录音器出错",
					Toast.LENGTH_SHORT).show();
			break;
		case -4:
			activity.resetRecording();
			Toast.makeText(activity.getApplicationContext(), "录音的时候出错",
					Toast.LENGTH_SHORT).show();
			break;
		case -5:
			activity.resetRecording();
			Toast.makeText(activity.getApplicationContext(), "编码出错",
					Toast.LENGTH_SHORT).show();
			break;
		case -7:
			activity.resetRecording();
			Toast.makeText(activity.getApplicationContext(), "文件流关闭出错",
					Toast.LENGTH_SHORT).show();
			break;
		case -6:
			activity.resetRecording();
			Toast.makeText(activity.getApplicationContext(), "文件写入出错",
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
			activity.resetRecording();
			Toast.makeText(activity.getApplicationContext(), "采样率手机不支持",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			if (activity.stopRequested) {
				activity.stopRequested = false;
				// tooShort stays true until the first one-second tick, so a stop within that first
				// second discards the file.
				if (activity.tooShort) {
					if (activity.audio.getPath() != null) {
						File file = new File(activity.audio.getPath());
						file.delete();
					}
					Toast.makeText(activity.getApplicationContext(), "录音时间太短",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
