/*
 * Keeps CaptureActivity.hasSurface in step with the preview surface and starts the preview when
 * the surface appears. Without a camera, startPreview returns early and openCamera starts the
 * preview later.
 */
package com.cyvizo.runstar.zxing;

import android.view.SurfaceHolder;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	final CaptureActivity activity;

	PreviewSurfaceCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.hasSurface = true;
		activity.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.hasSurface = false;
	}
}
