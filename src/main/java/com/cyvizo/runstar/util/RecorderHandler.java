/*
 * Turns status codes from the recorder inside AudioController into actions on a VoiceRecorder.
 * VoiceRecorder.startRecording installs this handler, and the handler reads and updates that
 * recorder's package-level fields. Code 2 means the recording has finished; codes -1 to -7 stop
 * recording and show an error toast.
 */
package com.cyvizo.runstar.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class RecorderHandler extends Handler {

	final VoiceRecorder recorder;

	RecorderHandler(VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// whenFinished is set to null after sending because a Message must not be sent twice,
			// so only the first code 2 delivers it.
			if (recorder.whenFinished != null) {
				recorder.whenFinished.sendToTarget();
				recorder.whenFinished = null;
			}
			if (recorder.recordingActive) {
				recorder.recordingActive = false;
				// When discardOnStop is set, the file that was just written is deleted and the
				// "recording too short" toast is shown instead of keeping the file.
				if (recorder.discardOnStop) {
					if (recorder.encoder.getPath() != null) {
						new File(recorder.encoder.getPath()).delete();
					}
					Toast.makeText(recorder.context, "录音时间太短", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case -1:
			recorder.stopRecording();
			Toast.makeText(recorder.context, "采样率手机不支持",
					Toast.LENGTH_SHORT).show();
			break;
		case -2:
			recorder.stopRecording();
			Toast.makeText(recorder.context, "创建音频文件出错", Toast.LENGTH_SHORT)
					.show();
			break;
		case -3:
			recorder.stopRecording();
			Toast.makeText(recorder.context, "初始化录音器出错", Toast.LENGTH_SHORT)
					.show();
			break;
		case -4:
			recorder.stopRecording();
			Toast.makeText(recorder.context, "录音的时候出错", Toast.LENGTH_SHORT)
					.show();
			break;
		case -5:
			recorder.stopRecording();
			Toast.makeText(recorder.context, "编码出错", Toast.LENGTH_SHORT)
					.show();
			break;
		case -6:
			recorder.stopRecording();
			Toast.makeText(recorder.context, "文件写入出错", Toast.LENGTH_SHORT)
					.show();
			break;
		case -7:
			recorder.stopRecording();
			Toast.makeText(recorder.context, "文件流关闭出错", Toast.LENGTH_SHORT)
					.show();
			break;

		}
	}
}
