/* Part of the stand-in backend (see Main): endpoint handlers by name, the response envelope, file serving. */
package com.BririVik.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Router {

	/** A web-service endpoint: returns the response object; the envelope is added when absent. */
	public interface Handler {
		JSONObject handle(Req q) throws Exception;
	}

	/** A GET page under /ibn/: gets the query parameters, returns HTML. */
	public interface Page {
		String handle(Map<String, String> query) throws Exception;
	}

	private final Store store;
	private final Map<String, Handler> ibn = new HashMap<>();
	private final Map<String, Handler> qb = new HashMap<>();
	private final Map<String, Handler> test = new HashMap<>();
	private final Map<String, Page> pages = new HashMap<>();

	public Router(Store store) {
		this.store = store;
	}

	/** POST /ibn/{name} */
	public void on(String name, Handler h) {
		ibn.put(name, h);
	}

	/** POST /qb/{name}: JSON in and out, errors as {"error": "..."} with a 4xx status (Fail.code). */
	public void qb(String name, Handler h) {
		qb.put(name, h);
	}

	/** POST /test/{name}: test-only switches. */
	public void test(String name, Handler h) {
		test.put(name, h);
	}

	/** GET /ibn/{name} */
	public void page(String name, Page p) {
		pages.put(name, p);
	}

	void serveIbn(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/ibn/".length());
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				Page p = pages.get(name);
				if (p == null) {
					send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				String html;
				try {
					synchronized (store) {
						html = p.handle(query(ex.getRequestURI().getRawQuery()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
					return;
				}
				send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Handler h = ibn.get(name);
			if (h == null) {
				send(ex, 404, "application/json", envelope(2, "Unknown service " + name, null).toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject out;
			try {
				Req q = Req.read(ex, store);
				synchronized (store) {
					out = h.handle(q);
				}
				if (out == null) {
					out = new JSONObject();
				}
				if (!out.has("error_code")) {
					out.put("error_code", 1);
				}
				if (!out.has("errormessage")) {
					out.put("errormessage", "Success");
				}
				out.put("errorCode", out.getInt("error_code"));
			} catch (Fail f) {
				out = envelope(f.code, f.getMessage(), f.extra);
			} catch (Exception e) {
				e.printStackTrace();
				out = envelope(2, "Server error: " + e, null);
			}
			send(ex, 200, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static JSONObject envelope(int code, String message, JSONObject extra) {
		JSONObject o = extra == null ? new JSONObject() : new JSONObject(extra.toString());
		o.put("error_code", code);
		o.put("errorCode", code);
		o.put("errormessage", message == null ? "" : message);
		return o;
	}

	void serveQb(HttpExchange ex) throws IOException {
		serveJson(ex, qb, ex.getRequestURI().getPath().substring("/qb/".length()));
	}

	void serveTest(HttpExchange ex) throws IOException {
		serveJson(ex, test, ex.getRequestURI().getPath().substring("/test/".length()));
	}

	private void serveJson(HttpExchange ex, Map<String, Handler> map, String name) throws IOException {
		try {
			int status = 200;
			JSONObject out;
			Handler h = map.get(name);
			if (h == null) {
				status = 404;
				out = new JSONObject().put("error", "unknown call " + name);
			} else {
				try {
					Req q = Req.read(ex, store);
					synchronized (store) {
						out = h.handle(q);
					}
					if (out == null) {
						out = new JSONObject();
					}
				} catch (Fail f) {
					status = f.code >= 400 ? f.code : 400;
					out = new JSONObject().put("error", f.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					status = 500;
					out = new JSONObject().put("error", String.valueOf(e));
				}
			}
			send(ex, status, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	void serveFile(HttpExchange ex) throws IOException {
		try {
			// the app asks for thumbnails as /files/thumb_small/<name> (also thumb_medium, medium): the same file
			String name = ex.getRequestURI().getPath().substring("/files/".length()).replaceFirst("^(thumb_small|thumb_medium|medium)/", "");
			File f = new File(store.filesDir, name);
			if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String type = URLConnection.guessContentTypeFromName(name);
			send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) {
			return m;
		}
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}
}
