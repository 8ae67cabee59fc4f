/*
 * Drives a voice recording. startRecording creates an AudioController that writes to a file under
 * the app's voice directory and attaches a RecorderHandler; that handler reads this object's
 * package-level fields and calls stopRecording on errors. stopRecording and stopEncoding call the
 * encoder directly, so startRecording must have run first. deleteVoice resolves names against the
 * same voice directory.
 */
package com.cyvizo.runstar.util;

import android.content.Context;
import android.os.Message;

import com.example.androidlamemp3.AudioController;
import com.cyvizo.runstar.im.helper.ImUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecorder {
	private double smoothedVolume = 0;
	Context context;
	private boolean isRecording = false;
	boolean discardOnStop = false;
	boolean recordingActive = false;
	AudioController encoder = null;
	private TimerTask timerTask = null;
	private Timer timer = null;
	private Thread encodeThread = null;
	/**
	 * Sent by RecorderHandler once the recorder reports the file finished (status 2); a recording
	 * that fails drops it.
	 */
	public Message whenFinished;

	public VoiceRecorder(Context context) {
		this.context = context;
	}

	/**
	 * 获取语音存放路径
	 * 
	 * @return
	 */
	public String getVoicePath(String fileName) {
		return ImUtils.getDirectoryPath(context, "voice") + "/" + fileName;
	}

	final void stopRecording() {
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		encoder.stopRecording();
		isRecording = false;
	}

	/**
	 * 开始录音
	 * 
	 * @param filename
	 * @param codeRunner
	 */
	public void startRecording(String filename, Runnable codeRunner) {

		// Cleared first so that a message set for an earlier recording is not sent when this one
		// finishes.
		whenFinished = null;
		encoder = new AudioController(ImUtils.getDirectoryPath(context, "voice") + "/"
				+ filename);
		encoder.getRecorder().setHandler(new RecorderHandler(this));
		encoder.startRecording();
		// codeRunner runs on the calling thread right after recording starts.
		codeRunner.run();
	}

	public void stopEncoding() {
		encoder.stopRecording();
	}

	/**
	 * 删除语音文件
	 * 
	 * @param filePath
	 */
	public void deleteVoice(String filePath, boolean delSubs) {
		try {
			File file = new File(getVoicePath(filePath));
			if (!file.exists()) {
				return;
			}
			// A plain file is deleted directly. A directory is emptied recursively only when
			// delSubs is true. Any exception ends the call without notice.
			if (file.isFile()) {
				file.delete();
			} else if (delSubs && file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteVoice(filePath + "/" + files[i].getName(), true);
				}
			}
			file.delete();
		} catch (Exception exp) {
		}
	}

	/**
	 * 获取当前音量
	 * 
	 * @return
	 */
	public double getVolume() {
		// Returns 0 when there is no encoder or recorder, and otherwise the recorder's volume plus
		// 0.4 times smoothedVolume.
		return encoder == null || encoder.getRecorder() == null ? 0
				: encoder.getRecorder().getVolume() + 0.4 * smoothedVolume;
	}

}
