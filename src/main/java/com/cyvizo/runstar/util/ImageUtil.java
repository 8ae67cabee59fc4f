/*
 * Image helpers. They resolve a Uri to a file path, save bitmaps as JPEG or PNG, and decode a
 * downscaled bitmap from a file. They also name image files by timestamp and build Universal Image
 * Loader display options. Failures are caught inside each method and show up as a null result, an
 * unchanged input or a printed stack trace, never as an exception to the caller.
 */
package com.cyvizo.runstar.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {
    /**
     * Returns the path for a null-scheme or file Uri directly, looks up the DATA column for a
     * content Uri, and returns null for a null Uri or any other scheme.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Only the first row is read; a missing column (index -1) or an empty cursor
                // leaves path null, and the cursor is closed in both cases.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * 保存图片在本地为jpg文件.
     *
     * @param bitmap 位图
     * @param newpath 路径
     */
    public static void saveBitmapAsJpeg(final Bitmap bitmap, final File newpath) {
        try {
            FileOutputStream out = new FileOutputStream(newpath);
            try {
                bitmap.compress(CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first decode reads only the image bounds. The second decodes pixels with a sample size
     * derived from the larger side's ratio to its limit. Any exception yields null.
     */
    public static Bitmap decodeSampledBitmap(String imagePath, int maxWidth, int maxHeight) {
        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int w = options.outWidth;

            int h = options.outHeight;
            double quality;
            // Downscaling happens only when both sides reach their limits; a 4000x500 image with
            // limits 1000x1000 keeps quality 0 and decodes at full size.
            if (w >= maxWidth && h >= maxHeight) {
                if (w > h) {
                    quality = (double) w / maxWidth;
                    h = (int) (h / quality);
                    w = maxWidth;
                } else {
                    quality = (double) h / maxHeight;
                    w = (int) (w / quality);
                    h = maxHeight;
                }
            } else {
                quality = 0.0;
            }
            options = new BitmapFactory.Options();
            // Example: 4000x3000 with limits 1000x1000 gives quality 4.0, so inSampleSize is 5;
            // with quality 0 it is 1, meaning no subsampling.
            options.inSampleSize = (int) quality + 1;
            options.inJustDecodeBounds = false;
            options.outHeight = h;
            options.outWidth = w;
            result = BitmapFactory.decodeFile(imagePath, options);
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Example: "a/b/c.jpg" with "/" gives "c.jpg". When the separator is absent, substring runs
     * past the end, the exception is swallowed and the input comes back unchanged.
     */
    public static String substringAfterLast(String str, String separator) {
        try {
            int index = str.lastIndexOf(separator);
            if (index == -1) {
                index = str.length();
            }
            str = str.substring(index + separator.length());
        } catch (Exception e) {
        }

        return str;
    }

    @SuppressLint("SimpleDateFormat")
    public static String createImageFileName() {
        // The quoted 'IMG' is literal text, so names look like IMG_ followed by date and time to
        // the second; two calls within the same second produce the same name.
        String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        return timeStamp + ".png";
    }

    /**
     * Shows resId while loading, decodes in 16-bit ARGB_4444 and caches on disk only, never in
     * memory.
     */
    public static DisplayImageOptions createLoadingOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true).cacheInMemory(false)
                .cacheOnDisc(true).build();
    }

    /**
     * 创建一个圆角图片显示选项
     *
     * @param defaultResId 默认资源
     * @param radius 圆角半径
     */
    public static DisplayImageOptions createRoundedOptions(int defaultResId, int radius) {
        // Later builder calls replace earlier ones for the same setting, so this ends with memory
        // caching off and the EXACTLY_STRETCHED scale type.
        return new DisplayImageOptions.Builder().showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .displayer(new RoundedBitmapDisplayer(radius))
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisc(true).considerExifParams(true).build();
    }

    /**
     * 创建一个圆角图片显示选项
     *
     * @param defaultResId 默认资源
     * @param radius 圆角半径
     */
    public static DisplayImageOptions createRoundedStretchOptions(int defaultResId, int radius) {
        // Like createRoundedOptions but without resetting the view before loading;
        // EXACTLY_STRETCHED again replaces the power-of-two scale type.
        return new DisplayImageOptions.Builder().showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .displayer(new RoundedBitmapDisplayer(radius)).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisc(true).considerExifParams(true).build();
    }

    public static DisplayImageOptions createRoundedCachedOptions(int defaultResId, int radius) {
        // Unlike the other builders, this one keeps full ARGB_8888 colour and caches in both
        // memory and disk.
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultResId).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .displayer(new RoundedBitmapDisplayer(radius))
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
    }

    /**
     * 保存图片到系统相机目录
     */
    @SuppressLint("SdCardPath")
    public static File saveBitmapToCamera(Context context, Bitmap bitmap) {
        File file = null;
        try {
            // AppUtils.getCacheDirectory chooses the base directory, and "/DCIM/Camera" is the
            // subfolder requested under it.
            String path = AppUtils.getCacheDirectory(context, "/DCIM/Camera");


            File dirFirstFolder = new File(path);
            if (!dirFirstFolder.exists()) {
                dirFirstFolder.mkdirs();
            }
            // The file gets a timestamp name with a .png extension, matching the PNG format used
            // by compress below.
            file = new File(dirFirstFolder.getAbsolutePath() + "/" + createImageFileName());

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.toString();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                bitmap.compress(CompressFormat.PNG, 100, out);
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            new ToastUtils(context).showToast("加载失败");
            file = null;
        }
        return file;
    }
}
