/*
 * Gives access to a bundled city SQLite database kept in the app cache directory. The first open
 * copies the raw resource into that directory, and later opens reuse the file. Callers call open,
 * then use getDatabase, then call close.
 */
package com.cyvizo.runstar.util.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDatabase {
	private Context context;

	/**
	 * This field is static and each constructor overwrites it, so all instances share the last
	 * directory set.
	 */
	public static String dbDir = "";

	private final int bufferSize = 1024;

	private SQLiteDatabase database;

	private final static String TAG = CityDatabase.class.getName();

	CityDatabase(Context context) {
		dbDir = AppUtils.getCacheDirectory(context, "db");
		this.context = context;
	}

	public void open() {
		this.database = openOrCopy(dbDir + "/city_cn.s3db");
	}
	
	public SQLiteDatabase getDatabase() {
		return database;
	}

	// 数据库文件不存在时先从 raw 资源复制，再打开
	private SQLiteDatabase openOrCopy(String database) {
		try {
			LogUtil.logError(TAG, database);
			File databaseFile = new File(database);
			if (!databaseFile.exists()) {
				databaseFile.createNewFile();
				InputStream in = context.getResources().openRawResource(R.raw.city);
				FileOutputStream fileOutput = null;
				boolean copied = false;
				try {
					fileOutput = new FileOutputStream(database);
					byte[] buffer = new byte[bufferSize];
					int length;
					// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
					// loop.
					while ((length = in.read(buffer)) > 0) {
						fileOutput.write(buffer, 0, length);
						System.out.println(buffer);
						fileOutput.flush();
					}
					fileOutput.close();
					copied = true;
				} finally {
					if (fileOutput != null) {
						try {
							fileOutput.close();
						} catch (IOException ignored) {
						}
					}
					// Deleting a half-copied file makes the next open retry the copy instead of
					// opening a broken database.
					if (!copied) {
						databaseFile.delete();
					}
					in.close();
				}
			}

			this.database = SQLiteDatabase.openOrCreateDatabase(database, null);
			return this.database;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every caught failure ends here, so open stores null and getDatabase returns null until a
		// later open succeeds.
		return null;

	}

	public void close() {
		if (this.database != null)
			this.database.close();
	}
}
