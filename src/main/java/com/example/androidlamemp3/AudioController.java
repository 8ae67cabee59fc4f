/*
 * Wraps one MP3 recorder bound to a fixed file path and one MediaPlayer for playback. play()
 * toggles: if the given path is the one currently playing, it stops; any other call releases the
 * old player and starts a fresh one. Each new player's completion listener calls the shared
 * callback field, which does nothing by default.
 */
package com.example.androidlamemp3;

import android.media.MediaPlayer;

import com.example.lamemp3.MP3Recorder;

import java.io.IOException;

public class AudioController {

	/**
	 * 播放状态回调
	 */
	public interface OnFinishCallback {
		/**
		 * 播放完成
		 */
		void onFinish();
	}

	/**
	 * Called when a player finishes; assign another implementation to react to the end of
	 * playback.
	 */
	OnFinishCallback callback = new EmptyFinishCallback(this);

	private MediaPlayer player = null;
	private String currentPath = null;

	private MP3Recorder recorder = null;// 创建录音器

	/**
	 * Constructor
	 */
	public AudioController(String filePath) {
		this.player = new MediaPlayer();
		this.recorder = new MP3Recorder(filePath);
	}

	public void startRecording() {
		this.recorder.start();
	}

	public void stopRecording() {
		this.recorder.stop();
	}

	/**
	 * 播放一个Audio文件
	 * 
	 * @param path
	 *            播放的文件
	 */
	public void play(String path) {
		if (path == null) {
			return;
		}
		// The same file is still playing, so this press stops it; clearing currentPath lets the
		// next press start it again.
		if (currentPath != null && currentPath.equals(path) && player != null
				&& player.isPlaying()) {
			this.stopPlayback();
			currentPath = null;
			return;
		}
		currentPath = path;
		// The previous player is stopped and released before being replaced, so two never play at once.
		this.stopPlayback();
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止播放
	 */
	public void stopPlayback() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public String getPath() {
		return recorder.getFilePath();
	}

	public MP3Recorder getRecorder() {
		return recorder;
	}

}
