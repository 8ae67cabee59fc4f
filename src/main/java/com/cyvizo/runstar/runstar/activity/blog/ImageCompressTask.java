package com.cyvizo.runstar.runstar.activity.blog;

import android.graphics.Bitmap;

import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Compresses the activity's selected images into destDir, filling imageFiles (what submit uploads)
 * and reporting back through the activity's handler. Each run starts a new imageFiles list.
 */
class ImageCompressTask implements Runnable {
    final String destDir;
    final BlogNewActivity activity;

    ImageCompressTask(BlogNewActivity activity, String destDir) {
        this.activity = activity;
        this.destDir = destDir;
    }

    @Override
    public void run() {
        activity.imageFiles = new ArrayList<>();
        if (activity.imagePaths != null && activity.imagePaths.size() > 0) {
            int count = activity.imagePaths.size();
            for (int i = 0; i < count; i++) {
                String path = activity.imagePaths.get(i);
                File file = new File(path);
                Bitmap bm;
                try {
                    FileInputStream input = new FileInputStream(file);
                    long size;
                    try {
                        // The stream is opened only to read the file size, and it is closed in
                        // finally even if that read throws.
                        size = input.getChannel().size();
                    } finally {
                        input.close();
                    }
                    LogUtil.logError("paraseImage", "file size:" + size);
                    // The limit is 10 MB, as the toast tells.
                    if (size > 10 * 1024 * 1024) {
                        activity.handler.sendEmptyMessage(BlogNewHandler.MSG_FILE_TOO_BIG);
                        // Returning here ends the whole batch. Files already compressed stay in
                        // imageFiles, and MSG_COMPRESS_FINISH is not sent.
                        return;
                    }
                    bm = ImageUtil.decodeSampledBitmap(path, 600, 600);
                    // The output keeps the source file name, so two sources with the same name end
                    // up in one destination file.
                    File destFile = new File(destDir + "/" + file.getName());
                    if (!destFile.exists())
                        destFile.createNewFile();
                    ImageUtil.saveBitmapAsJpeg(bm, destFile);
                    activity.imageFiles.add(destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    activity.handler.sendEmptyMessage(BlogNewHandler.MSG_READ_FAIL);
                }
            }
            activity.handler.sendEmptyMessage(BlogNewHandler.MSG_COMPRESS_FINISH);
        } else {
            activity.handler.sendEmptyMessage(BlogNewHandler.MSG_COMPRESS_FINISH);
        }
    }
}
