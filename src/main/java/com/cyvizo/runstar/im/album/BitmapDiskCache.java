/*
 * Keeps bitmaps as files named "cache_" plus the URL-encoded key inside one folder and decodes
 * them on request. open checks or creates the folder. get first looks the key up in an
 * access-ordered map, then falls back to the file path built by pathFor, and records found files
 * through putEntry. The entries map is also the lock that get holds during a lookup.
 */
package com.cyvizo.runstar.im.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapDiskCache {

	private final File directory;
	private final int maxCount = 64;
	private long maxSize = 5242880;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private int quality = 70;
	private final int maxDimension = 4096;
	private int entryCount = 0;
	private int cacheSize = 0;
	private static final FilenameFilter cacheFileFilter = new CacheFileFilter();
	/**
	 * The third constructor argument true orders the map by access, so each lookup moves its key
	 * to the end. The map is wrapped to synchronize its calls.
	 */
	private final Map<String, String> entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75F, true));

	private BitmapDiskCache(File dir, long maxBytes) {
		directory = dir;
		maxSize = maxBytes;
	}

	/**
	 * mkdir creates only the last folder level. The method returns null when the result is not a
	 * writable folder, so callers must check for null.
	 */
	public static BitmapDiskCache open(Context context, File dir, long maxBytes) {
		if (!dir.exists())
			dir.mkdir();
		if ((!dir.isDirectory()) || (!dir.canWrite()))
			return null;
		return new BitmapDiskCache(dir, maxBytes);
	}

	private void putEntry(String key, String path) {
		this.entries.put(key, path);
		this.entryCount = this.entries.size();
		// Adds the file's length in bytes. For example, a 3 MB file adds 3145728.
		this.cacheSize = ((int) (this.cacheSize + new File(path).length()));
	}

	/**
	 * Returns null on a miss, when decoding fails, or when decoding runs out of memory.
	 */
	public Bitmap get(String key) {
		synchronized (this.entries) {
			try {
				String path = this.entries.get(key);
				if (path != null) {
					return BitmapFactory.decodeFile(path);
				}
				path = pathFor(this.directory, key);
				if (!new File(path).exists()) {
					return null;
				}
				putEntry(key, path);
				return BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError e) {
			}
		}
		return null;
	}

	/**
	 * Places the key as a raw file name in the app cache folder, with no prefix and no encoding.
	 */
	public static File fileFor(Context context, String key) {
		String cacheDir = context.getCacheDir().getPath();
		return new File(cacheDir + File.separator + key);
	}

	public static String pathFor(File dir, String key) {
		String path = null;
		try {
			// "*" is removed before encoding. For example, the key "a b*" becomes "cache_a+b".
			path = dir.getAbsolutePath() + File.separator + "cache_" + URLEncoder.encode(key.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return path;
	}

}
