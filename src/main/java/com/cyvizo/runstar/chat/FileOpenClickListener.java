/*
 * Opens a file attachment on tap. With a known local path the file is opened at once. Otherwise
 * adapter.downloadInBackground is given the stored file name and the name held in fileInfos.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

import com.cyvizo.runstar.im.entity.FileInfos;
import com.cyvizo.runstar.util.FileOpenUtil;
import com.cyvizo.runstar.util.ToastUtils;

class FileOpenClickListener implements View.OnClickListener {
    final ChatMsgAdapter adapter;
    final String localPath;
    final String fileName;
    final FileInfos fileInfos;

    FileOpenClickListener(ChatMsgAdapter adapter, String localPath, String fileName, FileInfos fileInfos) {
        this.adapter = adapter;
        this.localPath = localPath;
        this.fileName = fileName;
        this.fileInfos = fileInfos;
    }

    @Override
    public void onClick(View v) {
        if (localPath != null) {
            // Any exception while opening is caught and shown as a toast, so a file that cannot be
            // opened does not end the click handling with an error.
            try {
                FileOpenUtil.openFile(adapter.context, localPath);
            } catch (Exception e) {
                ToastUtils toast = new ToastUtils(adapter.context);
                toast.showToast("打开文件失败！");
            }
        } else {
            // fileInfos must be non-null whenever localPath is null, since its name is read on
            // this branch.
            adapter.downloadInBackground(fileName, fileInfos.getFileName());
        }
    }
}
