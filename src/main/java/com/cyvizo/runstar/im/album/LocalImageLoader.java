package com.cyvizo.runstar.im.album;

import android.content.Context;
import android.widget.ImageView;

import com.cyvizo.runstar.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 本地图片加载：shows a picture file of the device in an image view, decoded down to the given
 * size, with the stub image while it loads (through Universal Image Loader).
 */
public class LocalImageLoader {
	private static LocalImageLoader instance;

	public static synchronized LocalImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new LocalImageLoader();
		}
		return instance;
	}

	public void display(ImageView view, String path, int stubResId, int width, int height) {
		ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(view),
				ImageUtil.createLoadingOptions(stubResId), new ImageSize(width, height), null, null);
	}
}
