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
	 * Access order is set to true, so each lookup moves its key to the end. The oldest-used key
	 * comes first. Compound steps lock on this map.
	 */
	private final Map<String, String> entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75F, true));

	private BitmapDiskCache(File paramFile, long paramLong) {
		directory = paramFile;
		maxSize = paramLong;
	}

	public static BitmapDiskCache open(Context context, File paramFile, long paramLong) {
		if (!paramFile.exists())
			paramFile.mkdir();
		// mkdir creates only one level. null is returned when the path is not a writable
		// directory.
		if ((!paramFile.isDirectory()) || (!paramFile.canWrite()))
			return null;
		return new BitmapDiskCache(paramFile, paramLong);
	}

	private void putEntry(String paramString1, String paramString2) {
		this.entries.put(paramString1, paramString2);
		this.entryCount = this.entries.size();
		// The file's length is added to the running total as an int.
		this.cacheSize = ((int) (this.cacheSize + new File(paramString2).length()));
	}

	public Bitmap get(String paramString) {
		synchronized (this.entries) {
			try {
				// A known key is decoded straight away. Otherwise the file named by pathFor is
				// looked up and registered. An OutOfMemoryError while decoding yields null.
				String str = this.entries.get(paramString);
				if (str != null) {
					return BitmapFactory.decodeFile(str);
				}
				str = pathFor(this.directory, paramString);
				if (!new File(str).exists()) {
					return null;
				}
				putEntry(paramString, str);
				return BitmapFactory.decodeFile(str);
			} catch (OutOfMemoryError localOutOfMemoryError) {
			}
		}
		return null;
	}

	public static File fileFor(Context paramContext, String paramString) {
		String str = paramContext.getCacheDir().getPath();
		return new File(str + File.separator + paramString);
	}

	public static String pathFor(File paramFile, String paramString) {
		String str = null;
		try {
			// The key loses any "*", is URL-encoded and gets the "cache_" prefix; "a b*" becomes
			// "cache_a+b". The result is null if encoding throws.
			str = paramFile.getAbsolutePath() + File.separator + "cache_" + URLEncoder.encode(paramString.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
		}
		return str;
	}

}
