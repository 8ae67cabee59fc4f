/*
 * Receives the outcome of a file download on this handler's thread. A non-null path in msg.obj is
 * opened with FileOpenUtil. A null value is taken as a failed download and reported with a short
 * toast.
 */
package com.cyvizo.runstar.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvizo.runstar.util.FileOpenUtil;

class FileDownloadHandler extends Handler {
    final ChatMsgAdapter adapter;

    FileDownloadHandler(ChatMsgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        String path = (String) msg.obj;
        if (path != null) {
            FileOpenUtil.openFile(adapter.context, path);
        } else {
            Toast.makeText(adapter.context, "文件下载失败", Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }
}
