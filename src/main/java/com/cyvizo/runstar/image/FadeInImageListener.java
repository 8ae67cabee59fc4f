/*
 * Fades an image in over 500 ms the first time its URI finishes loading in this process; later
 * loads of the same URI show it without animation.
 */
package com.cyvizo.runstar.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载渐变效果实现类
 */
public class FadeInImageListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so every listener instance shares one record of the URIs already
     * animated.
     */
    static final List<String> loadedUrls =
            Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;

            boolean shouldAnim = !loadedUrls.contains(imageUri);

            if (shouldAnim) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUrls.add(imageUri);
            }
        }
    }
}
