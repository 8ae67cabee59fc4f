/*
 * Starts CaptureActivity with the camera permission granted and tells its preview surface
 * callbacks by hand that the surface exists. It then feeds synthetic NV21 frames to the preview
 * callback of the activity's camera through Robolectric's shadow. A blank frame must leave the
 * hint text, and a frame carrying a QR code must show the decoded text.
 */
package com.cyvizo.runstar.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvizo.runstar.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A 640x480 NV21 preview frame: grey, with the QR code of text (if any) dark on light in its middle. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds one luma byte per pixel and half as many chroma bytes again: 640*480*3/2 =
        // 460800.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // The value 128 makes the luma mid-grey and the chroma neutral.
        Arrays.fill(frame, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    // The offsets centre the 300x300 code: (640-300)/2 = 170 and (480-300)/2 = 90.
                    // The largest index, 389*640+469, stays inside the 307200-byte luma plane, so
                    // the chroma bytes are never touched.
                    frame[(y + 90) * 640 + x + 170] = (byte) (code.get(x, y) ? 20 : 235);
                }
            }
        }
        return frame;
    }

    @Test
    public void readsQrCodeFromPreviewFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        // Robolectric's fake holder never creates a surface itself, so each callback registered on
        // it is told by hand that it exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // A frame with no code leaves the hint and waits for the next frame.
        shadowOf(activity.camera).invokePreviewCallback(frame(null));
        assertEquals(app.getString(R.string.capture_hint), activity.resultText.getText().toString());
        // This frame goes to the same camera after the blank one, so the hint from the blank frame
        // is what gets replaced.
        shadowOf(activity.camera).invokePreviewCallback(frame("http://127.0.0.1/user?id=42"));
        assertEquals("http://127.0.0.1/user?id=42", activity.resultText.getText().toString());
    }
}
