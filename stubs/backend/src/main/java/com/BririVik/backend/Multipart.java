/* Part of the stand-in backend (see Main): a multipart/form-data parser. */
package com.BririVik.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multipart {

	public static class Part {
		public String name;
		/** null for a text part */
		public String fileName;
		public byte[] data;
	}

	private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("(?i)\\bfilename=\"([^\"]*)\"");

	public static List<Part> parse(String contentType, byte[] body) {
		List<Part> parts = new ArrayList<>();
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				boundary = p.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return parts;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLine(body, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) {
				break;
			}
			String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int next = indexOf(body, delim, dataStart);
			if (next < 0) {
				break;
			}
			int dataEnd = next;
			if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
				dataEnd -= 2;
			}
			Part part = new Part();
			for (String h : headers.split("\r\n")) {
				if (h.toLowerCase().startsWith("content-disposition")) {
					Matcher m = NAME.matcher(h);
					if (m.find()) {
						part.name = m.group(1);
					}
					Matcher f = FILE.matcher(h);
					if (f.find()) {
						part.fileName = f.group(1);
					}
				}
			}
			part.data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
			if (part.name != null) {
				parts.add(part);
			}
			pos = next;
		}
		return parts;
	}

	private static int skipLine(byte[] b, int i) {
		while (i < b.length && b[i] != '\n') {
			i++;
		}
		return i + 1;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int k = 0; k < needle.length; k++) {
				if (hay[i + k] != needle[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
