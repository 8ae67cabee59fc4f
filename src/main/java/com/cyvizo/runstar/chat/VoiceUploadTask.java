/*
 * Runs off the UI thread to upload one recorded voice file and report the result to the panel's
 * messageHandler. Code 6 means the file is too large, code 7 means a read or upload error, and
 * code 3 carries the upload result with arg1 set to the view mode.
 */
package com.cyvizo.runstar.chat;

import android.os.Message;

import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The Class VoiceUploadTask.
 */
class VoiceUploadTask implements Runnable {

	/**
	 * Instantiates a new voice upload task.
	 * 
	 * @param chatPannel2
	 *            the {@link ChatPannel2}
	 * @param localPath
	 *            语音文件路径
	 */
	VoiceUploadTask(ChatPannel2 chatPannel2, String localPath, int msgViewType,
			String from, String chatid) {
		this.pannel = chatPannel2;
		this.filePath = localPath;
		this.mode = msgViewType;
		this.sender = from;
		this.receiver = chatid;
	}

	@Override
	public void run() {
		try {
			ApiClient api = new ApiClient(pannel);
			ArrayList<File> files = new ArrayList<File>();
			File voiceFile = new File(filePath);
			try {
				FileInputStream fis = new FileInputStream(voiceFile);
				// available() is taken as the file length; anything over 10 × 1024 × 1024 =
				// 10,485,760 bytes is rejected before upload.
				int len = fis.available();
				fis.close();
				LogUtil.logException("fileLen", len
						+ "-----------------------", null);
				// 文件过大
				if (len > 1024 * 1024 * 10) {
					pannel.messageHandler
							.sendEmptyMessage(6);
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				pannel.messageHandler
						.sendEmptyMessage(7);
				return;
			}
			// Both modes put the same single file in the upload list.
			if (mode == 1) {
				files.add(voiceFile);
			} else {
				files.add(voiceFile);
			}
			// Sends the sender, receiver and file to the endpoint that ApiUrls.getUrl(401)
			// returns; the result object goes to the handler as it is.
			Object result = api.uploadFiles(ApiUrls.getUrl(401),
					sender, receiver, files);
			Message message = pannel.messageHandler.obtainMessage(
					3, result);
			message.arg1 = mode;
			pannel.messageHandler.sendMessage(message);
		} catch (Exception e) {
			// Any other failure during the upload also ends in code 7.
			LogUtil.logError(ChatPannel2.TAG, "--------------------voice:"
					+ e.getLocalizedMessage());
			pannel.messageHandler
					.sendEmptyMessage(7);
		}
	}

	/** The pannel. */
	private final ChatPannel2 pannel;

	/** 文件路径 */
	private final String filePath;

	private final String sender;

	private final String receiver;

	private final int mode;
}
