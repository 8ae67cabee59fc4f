/*
 * Plays recorded audio from a path or URI through one lazily created MediaPlayer held by a
 * singleton. play prepares the source synchronously. The prepared callback plays a start cue
 * through SoundPlayer and then starts playback. The completion callback plays an end cue and
 * releases the player, so the next play builds a new one.
 */
package com.cyvizo.runstar.im.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;

// 录音的声音播放
public class RecordSoundPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	public MediaPlayer mediaPlayer; // 媒体播放器
	private Timer timer = new Timer();
	private Context context;

	private static RecordSoundPlayer instance;

	private RecordSoundPlayer(Context context) {
		this.context = context;
	}

	public static RecordSoundPlayer getInstance(Context context) {
		if (null == instance) {
			// Holds the application context so the singleton does not keep an activity alive.
			instance = new RecordSoundPlayer(context.getApplicationContext());
		}

		return instance;
	}

	private void initPlayer() {
		try {
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	public void release() {

		if (null != mediaPlayer) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// Nulling the field makes the next play call initPlayer instead of reusing a released
			// player.
			mediaPlayer = null;
		}
	}

	/**
	 * 媒体准备监听方法
	 */
	@Override
	public void onPrepared(MediaPlayer player) {

		try {
			SoundPlayer.getInstance().playAsset(this.context, "sound/record_start.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The cue runs on SoundPlayer's separate player, so it may overlap the start of the
		// recording.
		player.start();
	}

	/**
	 * 媒体播放完成监听方法
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		try {
			SoundPlayer.getInstance().playAsset(this.context, "sound/record_end.mp3");
			release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缓冲变化监听方法
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer player, int precent) {
		AppLog.log("-----------------", precent + "% buffer" + ",mediaPlayer=" + mediaPlayer.getCurrentPosition(), null);
	}

	/**
	 * 播放指定路径的音频
	 */
	public void play(String origin) {
		
		try {
			
			if (null == mediaPlayer) {
				initPlayer();
			} else {
				// Stopping first lets a new clip interrupt one still playing. reset then returns
				// the player to the idle state that setDataSource requires.
				mediaPlayer.stop();// 播放之前停止并重置
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(origin);
			// prepare blocks the calling thread until the source is ready. Failures are printed,
			// and playback is not started.
			mediaPlayer.prepare();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
