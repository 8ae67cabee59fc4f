/*
 * Keeps one process-wide copy of avatar bytes. getInstance lazily creates the single holder, and
 * put drains a stream into it, replacing any earlier bytes.
 */
package com.cyvizo.runstar.im.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the bytes of the user's own avatar last saved to the vCard.
 */
public class AvatarCache {
	private static AvatarCache instance;
	private byte[] avatar;

	private AvatarCache() {
	}

	public static synchronized AvatarCache getInstance() {
		if (instance == null) {
			instance = new AvatarCache();
		}
		return instance;
	}

	public synchronized void put(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Reads until the end of the stream; the caller still owns and closes the stream.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		avatar = out.toByteArray();
	}
}
