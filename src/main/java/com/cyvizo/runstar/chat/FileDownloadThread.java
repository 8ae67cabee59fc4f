/*
 * Runs ImUtils.downloadFile off the calling thread. Whatever it returns, a path or null, is sent
 * in msg.obj to adapter.handler, which FileDownloadHandler reads as the local file path.
 */
package com.cyvizo.runstar.chat;

import android.os.Message;

import com.cyvizo.runstar.im.helper.ImUtils;

class FileDownloadThread extends Thread {
    final ChatMsgAdapter adapter;
    final String url;
    final String fileName;

    FileDownloadThread(ChatMsgAdapter adapter, String url, String fileName) {
        this.adapter = adapter;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        String result = ImUtils.downloadFile(adapter.context, url, fileName);
        Message msg = new Message();
        msg.obj = result;
        adapter.handler.sendMessage(msg);
    }
}
