/*
 * Worker that rescales the picked images of the new repair screen before upload: each path is
 * size-checked, decoded at about 600 by 600, written as JPEG into dir under its original file name
 * and collected in owner.photoFiles. It reports only through owner.handler: 5 when every image is
 * done or none were picked, 6 when a file is over 10 MB and 7 on an I/O error, the last two ending
 * the loop early.
 */
package com.cyvizo.runstar.activity.merchants;

import android.graphics.Bitmap;

import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

class ImageCompressTask implements Runnable {
    final String dir;
    final RepairNew owner;
    ImageCompressTask(RepairNew owner,String dir){
        this.owner=owner;
        this.dir=dir;
    }
    @Override
    public void run() {

        // Reset first so a rerun starts empty; after message 6 or 7 it holds only the images
        // handled before the stop.
        owner.photoFiles=new ArrayList<>();
        if (owner.imagePaths==null||owner.imagePaths.size()<=0) {
            owner.handler.sendEmptyMessage(5);
            return;
        }

        int count = owner.imagePaths.size();
        for (int i = 0; i < count; i++) {
            String path = owner.imagePaths.get(i);
            File file = new File(path);

            try {
                FileInputStream fiss = new FileInputStream(file);
                long fileSize;
                try {
                    fileSize = fiss.getChannel().size();
                } finally {
                    fiss.close();
                }
                LogUtil.logError(RepairNew.TAG, "file size:" + fileSize);
                // 单个文件限10M
                if (fileSize > 10 * 1024 * 1024L) {
                    owner.handler.sendEmptyMessage(6);
                    return;
                }

                // The 600 by 600 target shrinks large photos before they are saved for upload.
                Bitmap bp = ImageUtil.decodeSampledBitmap(path, 600, 600);
                File photoFile = new File(dir + "/" + file.getName());
                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                }
                ImageUtil.saveBitmapAsJpeg(bp, photoFile);
                owner.photoFiles.add(photoFile);
            } catch (IOException e) {
                e.printStackTrace();
                // Any read or write failure ends the batch instead of skipping the file.
                owner.handler.sendEmptyMessage(7);
                return;
            }
        }
        owner.handler.sendEmptyMessage(5);
    }
}
