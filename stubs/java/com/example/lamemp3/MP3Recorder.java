// Stand-in for the native LAME MP3 recorder, which cannot be had here (README, "Stand-ins" / "Servers").
package com.example.lamemp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the lamemp3 MP3Recorder (microphone recording through the native LAME MP3 encoder).
 * No MP3 encoder can be had here: it records 16-bit mono PCM with AudioRecord on its own thread
 * and writes it to the given file as a WAV file (which MediaPlayer plays whatever the file's
 * name). It posts to the handler the status codes the callers handle: 2 once recording has
 * stopped and the file is closed, or an error code (-1 sample rate unsupported, -2 file not
 * created, -3 recorder not initialised, -4 read failed, -6 write failed, -7 close failed; -5, an
 * encoding error, cannot happen since nothing is encoded).
 */
public class MP3Recorder {

	private static final int SAMPLE_RATE = 8000;
	private static final int HEADER_SIZE = 44;

	private final String filePath;
	private Handler handler;
	private volatile boolean recording;
	private volatile int volume;

	public MP3Recorder(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Root mean square of the last samples read, 0 to 32767; 0 when not recording. */
	public int getVolume() {
		return volume;
	}

	/** Returns at once; recording runs on its own thread until stop(). Ignored while recording. */
	public void start() {
		if (recording) {
			return;
		}
		recording = true;
		new Thread("MP3Recorder") {
			@Override
			public void run() {
				record();
			}
		}.start();
	}

	public void stop() {
		recording = false;
	}

	private void record() {
		int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (minBuffer <= 0) {
			finish(-1);
			return;
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(filePath);
			out.write(new byte[HEADER_SIZE]);
		} catch (IOException e) {
			finish(-2);
			return;
		}
		AudioRecord audioRecord = null;
		int status = 2;
		long dataSize = 0;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2);
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				status = -3;
			} else {
				audioRecord.startRecording();
			}
		} catch (RuntimeException e) {
			// IllegalArgumentException, IllegalStateException or SecurityException (no permission)
			status = -3;
		}
		short[] samples = new short[minBuffer];
		byte[] bytes = new byte[minBuffer * 2];
		while (status == 2 && recording) {
			int read = audioRecord.read(samples, 0, samples.length);
			if (read < 0) {
				status = -4;
				break;
			}
			long sum = 0;
			for (int i = 0; i < read; i++) {
				sum += samples[i] * samples[i];
				bytes[2 * i] = (byte) samples[i];
				bytes[2 * i + 1] = (byte) (samples[i] >> 8);
			}
			volume = read == 0 ? 0 : (int) Math.sqrt(sum / (double) read);
			try {
				out.write(bytes, 0, read * 2);
				dataSize += read * 2;
			} catch (IOException e) {
				status = -6;
			}
		}
		if (audioRecord != null) {
			try {
				audioRecord.stop();
			} catch (IllegalStateException e) {
				// was never started
			}
			audioRecord.release();
		}
		try {
			out.close();
			writeHeader(dataSize);
		} catch (IOException e) {
			if (status == 2) {
				status = -7;
			}
		}
		finish(status);
	}

	/** RIFF/WAVE header for 16-bit mono PCM at SAMPLE_RATE with dataSize bytes of samples. */
	private void writeHeader(long dataSize) throws IOException {
		RandomAccessFile file = new RandomAccessFile(filePath, "rw");
		try {
			byte[] header = new byte[HEADER_SIZE];
			putText(header, 0, "RIFF");
			putInt(header, 4, (int) (dataSize + HEADER_SIZE - 8));
			putText(header, 8, "WAVEfmt ");
			putInt(header, 16, 16);
			putShort(header, 20, 1);
			putShort(header, 22, 1);
			putInt(header, 24, SAMPLE_RATE);
			putInt(header, 28, SAMPLE_RATE * 2);
			putShort(header, 32, 2);
			putShort(header, 34, 16);
			putText(header, 36, "data");
			putInt(header, 40, (int) dataSize);
			file.write(header);
		} finally {
			file.close();
		}
	}

	private static void putText(byte[] b, int at, String text) {
		for (int i = 0; i < text.length(); i++) {
			b[at + i] = (byte) text.charAt(i);
		}
	}

	private static void putInt(byte[] b, int at, int v) {
		putShort(b, at, v);
		putShort(b, at + 2, v >> 16);
	}

	private static void putShort(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >> 8);
	}

	private void finish(int what) {
		recording = false;
		volume = 0;
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
