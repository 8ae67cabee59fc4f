/*
 * Checks that FileOpenUtil.openFile, given the absolute path of a file named report.pdf in the
 * app's files directory, starts a view activity whose intent carries a content URI and the PDF
 * MIME type.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileOpenUtilTest {

	@Test
	public void aDownloadedFileIsHandedOverByContentUriWithItsType() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getFilesDir(), "report.pdf");
		// The file is created with no bytes, so only its existence and its name are set up for the
		// call.
		new FileOutputStream(file).close();

		FileOpenUtil.openFile(app, file.getAbsolutePath());

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// A content scheme is expected here, not a file scheme.
		assertEquals("content", opened.getData().getScheme());
		assertEquals("application/pdf", opened.getType());
	}
}
