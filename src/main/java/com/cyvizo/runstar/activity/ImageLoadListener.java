/*
 * Image-loader listener for one pager page: it shows the page's progress bar while loading, hides
 * it when loading ends, and on failure shows a toast tagged with the failure type.
 */
package com.cyvizo.runstar.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	final ImagePagerActivity.ImagePagerAdapter adapter;
	final ProgressBar progressBar;

	ImageLoadListener(ImagePagerActivity.ImagePagerAdapter imagePagerAdapter,
			ProgressBar progressBar) {
		adapter = imagePagerAdapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {

		String message = null;
		// Every failure type maps to the same image-loading error text with a two-letter tag, so
		// an out-of-memory failure shows the MW variant.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "加载图片错误(IO)";
			break;
		case DECODING_ERROR:
			message = "加载图片错误(DC)";
			break;
		case NETWORK_DENIED:
			message = "加载图片错误(ND)";
			break;
		case OUT_OF_MEMORY:
			message = "加载图片错误(MW)";
			break;
		case UNKNOWN:
			message = "加载图片错误(UN)";
			break;
		}

		Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
		// GONE rather than INVISIBLE, so the bar takes no layout space once loading stops.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
