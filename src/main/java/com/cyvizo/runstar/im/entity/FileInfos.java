package com.cyvizo.runstar.im.entity;

import java.io.Serializable;

/**
 * A file: its name, path (local path or server URL) and size in bytes. Also the reply of a file
 * upload.
 */
public class FileInfos implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileName;
	private String filePath;
	private long fileSize;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
