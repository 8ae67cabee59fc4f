/*
 * Decodes each requested preview frame at the size the camera reports and shows the first text
 * read. Otherwise it registers itself again as the one-shot callback, so frames are scanned one at
 * a time until a code reads.
 */
package com.cyvizo.runstar.zxing;

import android.hardware.Camera;

class PreviewFrameCallback implements Camera.PreviewCallback {
	final CaptureActivity activity;

	PreviewFrameCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = CaptureActivity.decode(data, size.width, size.height);
		if (text != null) {
			activity.resultText.setText(text);
		} else {
			// Nothing read in this frame: ask for the next one.
			camera.setOneShotPreviewCallback(this);
		}
	}
}
