/*
 * Buffers a whole multipart/form-data body in memory: each addPart writes a boundary line, the
 * headers, the content and a CRLF, and the part flagged isLast appends the closing boundary.
 * Content length, getContent and writeTo all read the same buffer, so the body can be sent or
 * reread any number of times.
 */
package com.cyvizo.runstar.util;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The multipart/form-data body that MultipartRequestParams builds: text and file parts, closed
 * after the part marked last.
 */
class DeleteFriendCancelListener extends AbstractHttpEntity {

	/**
	 * The random boundary is unlikely to occur inside part content, and the constructor also
	 * writes it into the content type.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	/**
	 * Set once the closing boundary is written, so that boundary is written at most once.
	 */
	private boolean closed;

	DeleteFriendCancelListener() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String key, String value, boolean isLast) {
		try {
			writeHeader("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
			body.write(value.getBytes("UTF-8"));
			finishPart(isLast);
		} catch (IOException e) {
			LogUtil.logThrowable("DeleteFriendCancelListener", key, e);
		}
	}

	public void addPart(String key, String fileName, InputStream in, boolean isLast) {
		addPart(key, fileName, in, "application/octet-stream", isLast);
	}

	public void addPart(String key, String fileName, InputStream in, String contentType, boolean isLast) {
		try {
			// The stream is read fully before the header is written, so a read failure leaves no
			// half-written part header.
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			writeHeader("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: " + contentType + "\r\nContent-Transfer-Encoding: binary\r\n\r\n");
			data.writeTo(body);
			finishPart(isLast);
		} catch (IOException e) {
			LogUtil.logThrowable("DeleteFriendCancelListener", fileName, e);
			// When this was meant to be the last part, the body is still closed after a failure.
			if (isLast && !closed) {
				byte[] end = ("--" + boundary + "--\r\n").getBytes();
				body.write(end, 0, end.length);
				closed = true;
			}
		} finally {
			try {
				// The input stream is closed here in every case, so callers hand over its
				// ownership.
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private void writeHeader(String header) throws IOException {
		body.write(("--" + boundary + "\r\n" + header).getBytes("UTF-8"));
	}

	private void finishPart(boolean isLast) throws IOException {
		body.write("\r\n".getBytes("UTF-8"));
		if (isLast && !closed) {
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			closed = true;
		}
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return body.size();
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(body.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		body.writeTo(out);
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
