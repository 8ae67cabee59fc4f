/*
 * Runs off the main thread and reports back only through owner.handler messages, which are its
 * sole completion signal. Each path is size-checked, decoded down to about 600×600 and saved as a
 * JPEG under dir with the source's file name. The first failure ends the run, leaving imageFiles
 * with only the files finished before it.
 */
package com.cyvizo.runstar.activity.customer;

import android.graphics.Bitmap;

import com.cyvizo.runstar.util.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Off the main thread: compresses owner.imagePaths into dir as owner.imageFiles, then tells
 * owner.handler 5 (done), 6 (a file over 10 MB) or 7 (a file that could not be read).
 */
class CompressImagesTask implements Runnable {
    final ReportNew owner;
    final String dir;

    CompressImagesTask(ReportNew owner, String dir) {
        this.owner = owner;
        this.dir = dir;
    }

    @Override
    public void run() {
        // Reset at the start so a later run doesn't keep files from an earlier one. With no paths,
        // 5 is sent at once and the submit goes on without images.
        owner.imageFiles = new ArrayList<File>();
        if (owner.imagePaths == null || owner.imagePaths.isEmpty()) {
            owner.handler.sendEmptyMessage(5);
            return;
        }
        for (String path : owner.imagePaths) {
            File file = new File(path);
            try {
                FileInputStream in = new FileInputStream(file);
                long size = in.getChannel().size();
                in.close();
                // 10 * 1024 * 1024 is 10,485,760 bytes; the L keeps the product in long.
                if (size > 10 * 1024 * 1024L) {
                    owner.handler.sendEmptyMessage(6);
                    return;
                }
                Bitmap bitmap = ImageUtil.decodeSampledBitmap(path, 600, 600);
                File photoFile = new File(dir + "/" + file.getName());
                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                }
                ImageUtil.saveBitmapAsJpeg(bitmap, photoFile);
                owner.imageFiles.add(photoFile);
            } catch (IOException e) {
                owner.handler.sendEmptyMessage(7);
                return;
            }
        }
        owner.handler.sendEmptyMessage(5);
    }
}
