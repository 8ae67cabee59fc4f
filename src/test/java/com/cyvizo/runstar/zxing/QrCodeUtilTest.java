/*
 * Checks that createQrCodeWithLogo puts the logo at the centre of the code and that ZXing still
 * decodes the whole bitmap to the same text. It also checks that empty text gives null.
 */
package com.cyvizo.runstar.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes the Bitmap hold real pixels, which getPixel, getPixels and the
 * decoder all read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeUtilTest {

    @Test
    public void codeWithLogoInTheMiddleStillReads() throws Exception {
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        // The text has non-ASCII characters, so it must survive the round trip through encoding
        // and decoding.
        Bitmap code = QrCodeUtil.createQrCodeWithLogo("http://127.0.0.1/share?u=跑步", 300, 300, logo);

        // On this 300x300 code, (150, 150) is the centre, where the 40x40 red logo must sit.
        assertEquals(Color.RED, code.getPixel(150, 150));
        int[] pixels = new int[300 * 300];
        code.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // The ARGB pixels are turned into luminance and binarised, then decoded as a QR code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals("http://127.0.0.1/share?u=跑步", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void emptyTextGivesNoBitmap() {
        assertNull(QrCodeUtil.createQrCodeWithLogo("", 100, 100, null));
    }
}
