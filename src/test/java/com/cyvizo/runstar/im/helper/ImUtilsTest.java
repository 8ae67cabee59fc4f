/*
 * Pins ImUtils' string helpers: reducing a JID to its user part, cutting around a separator, and
 * the file-message round trip. That round trip goes from FileInfos to a message string via
 * buildFileUri, then back via parseFileInfo and parseContent.
 */
package com.cyvizo.runstar.im.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvizo.runstar.im.entity.FileInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImUtilsTest {

	@Test
	public void aJidAndItsUserPartNameTheSameUser() {
		// parseName keeps the part before "@", with or without a resource after "/", leaves a bare
		// number unchanged, and maps null to null.
		assertEquals("13800000001", ImUtils.parseName("13800000001@localhost/ios"));
		assertEquals("13800000001", ImUtils.parseName("13800000001@localhost"));
		assertEquals("13800000001", ImUtils.parseName("13800000001"));
		assertNull(ImUtils.parseName(null));
		assertEquals("13800000001", ImUtils.toMobile("13800000001@localhost"));
		assertEquals("13800000001@localhost", ImUtils.substringBefore("13800000001@localhost/ios", "/"));
		assertEquals("小明", ImUtils.substringAfter("13800000001:小明", ":"));
		// notifications posted for a sender are cancelled by its JID
		assertEquals(JidParser.toNotificationId("13800000001"),
				JidParser.toNotificationId("13800000001@localhost/ios"));
	}

	@Test
	public void aFileMessageGivesBackItsFile() {
		FileInfos file = new FileInfos();
		file.setFilePath("http://127.0.0.1:8080/files/a1?id=5");
		// The name has a space and non-ASCII characters, so the message format must carry both
		// unchanged.
		file.setFileName("年度 报告.pdf");
		file.setFileSize(2048);

		// Name and size come back as they went in. The path comes back with a "content:FileUri/"
		// prefix and possibly whitespace, which are stripped before comparing.
		String message = ImUtils.buildFileUri(file);
		FileInfos back = ImUtils.parseFileInfo(message);

		assertEquals("[文件]年度 报告.pdf", ImUtils.parseContent(message));
		assertEquals("年度 报告.pdf", back.getFileName());
		assertEquals(2048, back.getFileSize());
		assertEquals(file.getFilePath(), back.getFilePath().replace("content:FileUri/", "").trim());
		assertEquals("pdf", ImUtils.getExtension(back.getFileName()));
		// 2048 bytes / 1024 = 2.0, shown with one decimal place and "KB".
		assertEquals("2.0KB", ImUtils.formatFileSize(back.getFileSize()));
	}
}
