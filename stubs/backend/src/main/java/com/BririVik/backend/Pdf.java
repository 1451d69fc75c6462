/* Part of the stand-in backend (see Main): a plain text PDF writer for the reports the app downloads. */
package com.BririVik.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Pdf {
	private Pdf() {
	}

	static final int LINES_PER_PAGE = 48;

	/** A PDF of a title and lines of text (Helvetica, A4, as many pages as needed). */
	public static byte[] text(String title, List<String> lines) {
		List<List<String>> pages = new ArrayList<>();
		List<String> all = new ArrayList<>();
		all.add(title);
		all.add("");
		all.addAll(lines);
		for (int i = 0; i < all.size(); i += LINES_PER_PAGE) {
			pages.add(all.subList(i, Math.min(all.size(), i + LINES_PER_PAGE)));
		}
		List<String> objs = new ArrayList<>();
		objs.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder kids = new StringBuilder();
		for (int p = 0; p < pages.size(); p++) {
			kids.append(4 + p * 2).append(" 0 R ");
		}
		objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
		objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		for (int p = 0; p < pages.size(); p++) {
			StringBuilder c = new StringBuilder("BT /F1 11 Tf 50 800 Td 15 TL\n");
			for (String l : pages.get(p)) {
				c.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7E]", "?")).append(") '\n");
			}
			c.append("ET");
			objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + p * 2) + " 0 R >>");
			objs.add("<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Integer> offsets = new ArrayList<>();
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objs.size(); i++) {
			offsets.add(out.size());
			write(out, (i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n");
		}
		int xref = out.size();
		StringBuilder x = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
		for (int o : offsets) {
			x.append(String.format("%010d 00000 n \n", o));
		}
		x.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		write(out, x.toString());
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		out.write(b, 0, b.length);
	}
}
