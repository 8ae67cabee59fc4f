package com.cyvizo.runstar.im.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.FileInfos;
import com.cyvizo.runstar.im.entity.Pager;
import com.cyvizo.runstar.im.net.HttpUtil;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

/**
 * Helpers of the chat part: user names and JIDs, message texts, file messages, folders and the
 * soft keyboard.
 */
public class ImUtils {
	/** Prefix of a file message; the rest is "path size name". */
	private static final String FILE_URI = "content:FileUri/";
	private static final Random random = new Random();

	/**
	 * The user part of a JID: "13800000000@host/ios" gives "13800000000". Null stays null.
	 */
	public static String parseName(String jid) {
		if (jid == null) {
			return null;
		}
		return substringBefore(substringBefore(jid, "/"), "@").trim();
	}

	/**
	 * The account (mobile number, maybe as a JID) as the mobile number the server knows.
	 */
	public static String toMobile(String account) {
		return parseName(account);
	}

	/**
	 * A user id as the "mobile" extra of the user info screen.
	 */
	public static String normalizeMobile(String user) {
		return parseName(user);
	}

	/**
	 * A nickname that may be a JID, shown as its user part.
	 */
	public static String getDisplayName(String nick) {
		if (nick != null && nick.contains("@")) {
			return parseName(nick);
		}
		return nick;
	}

	/**
	 * Text before the first separator; the whole text when it has none.
	 */
	public static String substringBefore(String str, String separator) {
		if (str == null || separator == null) {
			return str;
		}
		int index = str.indexOf(separator);
		return index == -1 ? str : str.substring(0, index);
	}

	/**
	 * Text after the first separator; "" when it has none.
	 */
	public static String substringAfter(String str, String separator) {
		if (str == null || separator == null) {
			return str;
		}
		int index = str.indexOf(separator);
		return index == -1 ? "" : str.substring(index + separator.length());
	}

	/**
	 * Drops the text from the last separator on: "zq.png" gives "zq".
	 */
	public static String removeSuffix(String str, String separator) {
		if (str == null || separator == null) {
			return str;
		}
		int index = str.lastIndexOf(separator);
		return index == -1 ? str : str.substring(0, index);
	}

	/**
	 * Avatar image of a user, served by the user service.
	 */
	public static String toImageUrl(String user) {
		String name = parseName(user);
		try {
			name = URLEncoder.encode(name == null ? "" : name, "UTF-8");
		} catch (IOException e) {
		}
		return HttpUtil.userUrl + "?act=getPhoto&username=" + name;
	}

	/**
	 * Whether a presence type means online.
	 */
	public static boolean isOnline(String presence) {
		return "available".equals(presence);
	}

	/**
	 * A new, unused chat room name.
	 */
	public static String generateRoomName() {
		return "room" + Long.toString(System.currentTimeMillis(), 36)
				+ Integer.toString(random.nextInt(36 * 36), 36);
	}

	/**
	 * Whether a groupchat message is shown: a message with a body from a member (the room's own
	 * notices carry no nick), not a replay of the room history (delayed delivery).
	 */
	public static boolean isGroupMessage(Message msg) {
		if (msg == null || msg.getBody() == null || msg.getFrom() == null
				|| !msg.getFrom().contains("/")) {
			return false;
		}
		for (PacketExtension ext : msg.getExtensions()) {
			if ("jabber:x:delay".equals(ext.getNamespace())
					|| "urn:xmpp:delay".equals(ext.getNamespace())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The text a message shows in a list or a notification: attachments by their kind, emoticon
	 * codes as [表情].
	 */
	public static String parseContent(String text) {
		if (text == null) {
			return "";
		}
		if (text.startsWith("content:VoiceUri/")) {
			return "[语音]";
		}
		if (text.startsWith("content:PicUri/")) {
			return "[图片]";
		}
		if (text.startsWith("content:VedioUri/")) {
			return "[视频]";
		}
		if (text.startsWith(FILE_URI)) {
			return "[文件]" + parseFileInfo(text).getFileName();
		}
		return EmoticonUtils.replaceEmoticons(text, "[表情]");
	}

	/**
	 * The text of a message in a conversation list: the same as in a notification.
	 */
	public static CharSequence parseEmotion(String text) {
		return parseContent(text);
	}

	/**
	 * Null-safe text of a value.
	 */
	public static String objectToString(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Query of the update check: the app's version flag and the time.
	 */
	public static String getQueryString() {
		return "platform=android&t=" + System.currentTimeMillis();
	}

	/**
	 * A six-digit code the booker shows at the venue.
	 */
	public static String getValidNumber() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	/**
	 * The text of a chat item as its menu shows it.
	 */
	public static String getChatPath(String content) {
		return content == null ? "" : content.trim();
	}

	/**
	 * A file message: "content:FileUri/" + path + " " + size + " " + name.
	 */
	public static String buildFileUri(FileInfos info) {
		return FILE_URI + info.getFilePath() + " " + info.getFileSize() + " "
				+ info.getFileName();
	}

	/**
	 * The file of a file message; its path keeps the "content:FileUri/" prefix.
	 */
	public static FileInfos parseFileInfo(String content) {
		FileInfos info = new FileInfos();
		if (content == null) {
			return info;
		}
		String[] parts = content.trim().split(" ", 3);
		info.setFilePath(parts[0]);
		if (parts.length == 3) {
			try {
				info.setFileSize(Long.parseLong(parts[1]));
			} catch (NumberFormatException e) {
			}
			info.setFileName(parts[2]);
		} else {
			info.setFileName(substringAfterLastSlash(parts[0]));
		}
		return info;
	}

	private static String substringAfterLastSlash(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Extension of a file name, lower case, without the dot; "" when it has none.
	 */
	public static String getExtension(String name) {
		if (name == null || name.lastIndexOf('.') == -1) {
			return "";
		}
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
	}

	/**
	 * Icon of a file type: the drawable "file_<extension>" when there is one, else the plain
	 * file icon.
	 */
	public static int getIconResource(Context context, String extension) {
		int id = 0;
		if (extension != null && extension.length() > 0) {
			id = context.getResources().getIdentifier("file_" + extension, "drawable",
					context.getPackageName());
		}
		return id != 0 ? id : R.drawable.file_explorer_file;
	}

	/**
	 * File size as text: bytes, KB or MB.
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		}
		return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0));
	}

	/**
	 * A folder of the app's own storage (external when mounted), made when missing.
	 */
	public static String getDirectoryPath(Context context, String sub) {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.getExternalFilesDir(sub) != null) {
			dir = context.getExternalFilesDir(sub);
		} else {
			dir = new File(context.getFilesDir(), sub);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Folder of the user's avatar photos.
	 */
	public static String getPhotoDirectory(Context context) {
		return getDirectoryPath(context, "photo");
	}

	/**
	 * Local copy of a received file, or null when it was not downloaded.
	 */
	public static String getLocalFile(Context context, String name) {
		if (name == null) {
			return null;
		}
		File file = new File(getDirectoryPath(context, "file"), name);
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * Downloads a received file into the file folder; its local path, or null when it failed.
	 */
	public static String downloadFile(Context context, String url, String name) {
		File file = new File(getDirectoryPath(context, "file"), name);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * All bytes of a file.
	 */
	public static byte[] readFileBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Shows the soft keyboard for the focused view.
	 */
	public static void showSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * A chat history page with the defaults (first row, 15 rows) where it is missing.
	 */
	public static Pager normalizePager(Pager pager) {
		if (pager == null) {
			return new Pager(0, 15);
		}
		if (pager.getCurPage() < 0) {
			pager.setCurPage(0);
		}
		if (pager.getPageSize() <= 0) {
			return new Pager(pager.getCurPage(), 15);
		}
		return pager;
	}
}
