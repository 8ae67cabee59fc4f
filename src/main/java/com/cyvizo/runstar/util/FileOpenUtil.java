/*
 * Builds a view intent for a file path, typed from its lowercase extension, and grants the
 * receiving app read access to a content URI for the file. A toast appears when no app takes the
 * intent.
 */
package com.cyvizo.runstar.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file with an app that shows its type; the file is handed over through the
 * app's FileProvider.
 */
public class FileOpenUtil {

	public static void openFile(Context context, String path) {
		File file = new File(path);
		String name = file.getName();
		String extension = name.lastIndexOf('.') == -1 ? ""
				: name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context start the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, type == null ? "*/*" : type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "缺少打开该文件的程序!", Toast.LENGTH_SHORT).show();
		}
	}
}
