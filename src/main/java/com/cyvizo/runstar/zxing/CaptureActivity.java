/*
 * Scans QR codes with the camera. onResume opens the camera once the CAMERA permission is held,
 * asking for it at most once per activity instance, and onPause releases it. The preview needs
 * both the camera and the surface, so openCamera and PreviewSurfaceCallback.surfaceCreated each
 * call startPreview, and the later of the two succeeds. startPreview registers a one-shot
 * PreviewFrameCallback, which re-registers itself until decode reads a code.
 */
package com.cyvizo.runstar.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：reads QR codes from the camera's preview frames and shows the text it read.
 */
public class CaptureActivity extends Activity {

	/**
	 * Non-null only between openCamera and closeCamera, and the callbacks in this package read it
	 * and hasSurface directly.
	 */
	Camera camera;
	SurfaceHolder surfaceHolder;
	boolean hasSurface;
	TextView resultText;
	/**
	 * Stops onResume from asking again after a denial, because the permission dialog itself pauses
	 * and resumes the activity.
	 */
	boolean permissionRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		resultText = (TextView) findViewById(R.id.capture_result);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(new PreviewSurfaceCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else if (!permissionRequested) {
			permissionRequested = true;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as from a cancelled request, counts as a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			resultText.setText(R.string.capture_no_camera);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			// Camera.open() returns null when there is no back-facing camera and throws when the
			// camera can't be opened, and both cases end at the message below.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			resultText.setText(R.string.capture_no_camera);
			return;
		}
		// Rotates only what is shown for a portrait screen; the frame bytes handed to the callback
		// keep the sensor's orientation.
		camera.setDisplayOrientation(90);
		if (hasSurface) {
			startPreview();
		}
	}

	/** Shows the preview on the surface and asks for one frame to decode. */
	void startPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			resultText.setText(R.string.capture_no_camera);
			return;
		}
		camera.startPreview();
		camera.setOneShotPreviewCallback(new PreviewFrameCallback(this));
	}

	void closeCamera() {
		if (camera != null) {
			// Clearing the callback first leaves no one-shot callback registered on a camera that
			// is being released.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** The text of a QR code in the luminance (Y) plane of a YUV preview frame, or null when none reads. */
	static String decode(byte[] frame, int width, int height) {
		// The crop covers the whole frame, and the first width*height bytes are read as luminance.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
