/*
 * Collects the parts of a multipart request in two concurrent maps, text values keyed by name and
 * file streams keyed by name, and then writes them all into a DeleteFriendCancelListener entity in
 * toHttpEntity. addFile and addStream both go through addStreamWithType, and that method ignores
 * null keys or streams. Replacing a stream under an existing key closes the old stream.
 * toHttpEntity adds the text parts first and the file parts after them, and flags only the final
 * part written as last.
 */
package com.cyvizo.runstar.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

public class MultipartRequestParams {
	private final static String logTag = null;

	/**
	 * 文件参数对象
	 */
	private static class FilePart {
		/**
		 * Describes one file part. The stream stays open until the entity reads it. A null
		 * contentType makes toHttpEntity use the addPart overload that takes no type.
		 */
		public InputStream stream;
		public String fileName;
		public String contentType;

		public FilePart(InputStream stream, String name, String contentType) {
			super();
			this.stream = stream;
			this.fileName = name;
			this.contentType = contentType;
		}

		public String getFileName() {
			return fileName != null ? fileName : "nofilename";
		}
	};

	protected ConcurrentHashMap<String, String> textParams;
	protected ConcurrentHashMap<String, FilePart> fileParams;

	public MultipartRequestParams() {
		super();
		initParams();
	}

	/**
	 * 参数初始化操作
	 */
	private void initParams() {
		this.textParams = new ConcurrentHashMap<String, String>();
		this.fileParams = new ConcurrentHashMap<String, FilePart>();
	}

	/**
	 * 添加文本参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		// Null keys or values are dropped without notice, and a repeated key overwrites the
		// earlier value.
		if (key != null && value != null) {
			textParams.put(key, value);
		}
	}

	/**
	 * 添加文件参数
	 * 
	 * @param key
	 * @param file
	 */
	public void addFile(String key, File file) {
		if (file != null) {
			try {
				// The opened stream is kept until the entity is built; this class closes it only if its key is replaced.
				addStream(key, new FileInputStream(file), file.getName());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				LogUtil.logDebug(logTag, "MultipartRequestParams file not found!!!");
			}
		}
	}

	/**
	 * 添加文件流参数
	 * 
	 * @param key
	 * @param stream
	 * @param name
	 */
	public void addStream(String key, InputStream stream, String name) {
		addStreamWithType(key, stream, name, null);
	}

	/**
	 * 添加带MIME类型的文件流参数
	 * 
	 * @param key
	 * @param stream
	 * @param name
	 * @param contentType
	 */
	public void addStreamWithType(String key, InputStream stream, String name,
			String contentType) {
		if (key != null && stream != null) {
			// put returns the part that was stored under this key before. Its stream is closed
			// unless it is the same stream being added now, because closing that one would break
			// the new part.
			FilePart old = fileParams.put(key, new FilePart(stream, name, contentType));
			if (old != null && old.stream != null && old.stream != stream) {
				try {
					old.stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 转换对象为httpEntity
	 * 
	 * @return
	 */
	public HttpEntity toHttpEntity() {
		// isLast marks the final part written overall, so a text part is last only when no file
		// parts follow. For example, with two texts and one file, both texts get false and the
		// file gets true (index 0 of size 1). With two texts and no files, the second text gets
		// true. When both maps are empty, no part is added.
		int i = 0;
		DeleteFriendCancelListener entity = new DeleteFriendCancelListener();
		// 文本参数
		for (Map.Entry<String, String> entry : textParams.entrySet()) {
			boolean isLast = (i == textParams.entrySet().size() - 1)
					&& fileParams.isEmpty();
			entity.addPart(entry.getKey(), entry.getValue(), isLast);
			i++;
		}
		// 文件参数
		if (!fileParams.isEmpty()) {
			i = 0;
			for (Map.Entry<String, FilePart> entry : fileParams.entrySet()) {
				FilePart fpart = entry.getValue();
				if (fpart.stream != null) {
					boolean isLast = i == fileParams.entrySet().size() - 1;
					if (fpart.contentType != null) {
						entity.addPart(entry.getKey(), fpart.getFileName(),
								fpart.stream, fpart.contentType, isLast);
					} else {
						entity.addPart(entry.getKey(), fpart.getFileName(),
								fpart.stream, isLast);
					}
				}
				i++;
			}
		}
		return entity;
	}
}
