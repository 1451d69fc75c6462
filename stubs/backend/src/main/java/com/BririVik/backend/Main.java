/*
 * Stand-in for the app's own backend server (the host that R.string.ws_url names).
 * A loopback-only HTTP server with an in-memory store: /ibn/<endpoint> (the app's web services),
 * GET /ibn/getHelpIconPageonWS.html, /files/... (uploaded files), /qb/<call> (the chat SDK's
 * server) and /test/... (test-only switches).
 */
package com.BririVik.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;

public class Main {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		Store store = new Store(port);
		Router router = new Router(store);
		for (Class<?> c : domainClasses()) {
			Method m = c.getMethod("register", Router.class, Store.class);
			m.invoke(null, router, store);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.createContext("/ibn/", router::serveIbn);
		server.createContext("/qb/", router::serveQb);
		server.createContext("/test/", router::serveTest);
		server.createContext("/files/", router::serveFile);
		server.createContext("/qr/", QrCode::serve);
		server.start();
		System.out.println("backend listening on " + port);
	}

	/** Every class of this package whose name ends in "Api" and that has a static register(Router, Store). */
	static List<Class<?>> domainClasses() throws Exception {
		String pkg = Main.class.getPackage().getName().replace('.', '/') + "/";
		List<String> names = new ArrayList<>();
		URI where = Main.class.getProtectionDomain().getCodeSource().getLocation().toURI();
		File f = new File(where);
		if (f.isDirectory()) {
			Path dir = Paths.get(f.getPath(), pkg);
			try (var s = Files.list(dir)) {
				s.forEach(p -> names.add(pkg + p.getFileName()));
			}
		} else {
			try (JarFile jar = new JarFile(f)) {
				jar.stream().forEach(e -> names.add(e.getName()));
			}
		}
		Collections.sort(names);
		List<Class<?>> out = new ArrayList<>();
		for (String n : names) {
			if (!n.startsWith(pkg) || !n.endsWith("Api.class") || n.substring(pkg.length()).contains("/") || n.contains("$")) {
				continue;
			}
			Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'));
			try {
				c.getMethod("register", Router.class, Store.class);
				out.add(c);
			} catch (NoSuchMethodException e) {
				// not a domain
			}
		}
		return out;
	}
}
