// Stand-in for the app's HTTP backend, which cannot be had here (README, "Stand-ins" / "Servers").
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (not part of the app): the fields and files of one request, read from the query
 * string and from a url-encoded or multipart/form-data body.
 */
final class Form {
	/** One uploaded part with a file name. */
	static final class Part {
		final String field;
		final String fileName;
		final byte[] bytes;

		Part(String field, String fileName, byte[] bytes) {
			this.field = field;
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	private final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
	final List<Part> files = new ArrayList<Part>();

	static Form read(String query, String contentType, InputStream body) throws IOException {
		Form form = new Form();
		form.addEncoded(query);
		byte[] bytes = readAll(body);
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			form.addMultipart(bytes, boundary(contentType));
		} else if (bytes.length > 0) {
			form.addEncoded(new String(bytes, charset(contentType)));
		}
		return form;
	}

	/** The first value of a field, or "" when it is missing. */
	String get(String name) {
		List<String> values = fields.get(name);
		return values == null || values.isEmpty() ? "" : values.get(0);
	}

	boolean has(String name) {
		return fields.containsKey(name);
	}

	int getInt(String name, int fallback) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private void add(String name, String value) {
		List<String> values = fields.get(name);
		if (values == null) {
			values = new ArrayList<String>();
			fields.put(name, values);
		}
		values.add(value);
	}

	private void addEncoded(String text) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private void addMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int dataStart = headerEnd + 4;
			int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
			byte[] data = new byte[dataEnd - dataStart];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String name = param(headers, "name");
			String fileName = param(headers, "filename");
			if (name != null) {
				if (fileName != null) {
					files.add(new Part(name, fileName, data));
				} else {
					add(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	/** A quoted parameter of the Content-Disposition header, e.g. name="file". */
	private static String param(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String piece : line.split(";")) {
				String p = piece.trim();
				if (p.startsWith(key + "=")) {
					String v = p.substring(key.length() + 1);
					return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
				}
			}
		}
		return null;
	}

	private static String boundary(String contentType) {
		for (String piece : contentType.split(";")) {
			String p = piece.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String b = p.substring(9);
				return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		return "";
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String piece : contentType.split(";")) {
				String p = piece.trim();
				if (p.toLowerCase().startsWith("charset=")) {
					return p.substring(8);
				}
			}
		}
		return "UTF-8";
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
