/* Part of the stand-in backend (see Main): QR code images, served at /qr/<text>.png. */
package com.BririVik.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class QrCode {

	/** The URL of the QR image that encodes the text (e.g. "U#12", "Q#device#token"). */
	public static String url(Store st, String text) {
		return st.baseUrl + "qr/" + URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20") + ".png";
	}

	static void serve(HttpExchange ex) throws IOException {
		try {
			String raw = ex.getRequestURI().getRawPath().substring("/qr/".length());
			if (raw.endsWith(".png")) {
				raw = raw.substring(0, raw.length() - 4);
			}
			String text = URLDecoder.decode(raw, StandardCharsets.UTF_8);
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			Router.send(ex, 200, "image/png", out.toByteArray());
		} catch (Exception e) {
			Router.send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}
}
