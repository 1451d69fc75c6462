/*
 * Starts the stubbed backend as a child Java process and lets tests talk to it over HTTP on
 * loopback. start() first probes the port with isUp(), so a server that already answers is reused
 * and a second call does nothing. When none answers, it launches the jar and polls until the port
 * opens. post() is the only HTTP path and sends JSON bodies to test-only routes.
 */
package com.BririVik;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Starts the backend replacement (stubs/backend) once per test JVM, on the port that R.string.ws_url names. */
public final class Backend {
    /**
     * URI.getPort() returns -1 when ws_url carries no explicit port, so that string must name one.
     */
    public static final int PORT = java.net.URI.create(
            org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.ws_url)).getPort();
    /**
     * Loopback plus the same port, so post() reaches the process that start() launched or found.
     */
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static Process process;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        // Whatever already listens on PORT counts as the backend, including a server left from an
        // earlier run.
        if (isUp()) {
            return;
        }
        File jar = new File("stubs/backend/target/backend.jar");
        if (!jar.isFile()) {
            throw new IllegalStateException("build it first: mvn -f stubs/backend/pom.xml package");
        }
        process = new ProcessBuilder("java", "-jar", jar.getPath(), String.valueOf(PORT))
                .inheritIO().start();
        // The hook destroys the child when the test JVM exits; inheritIO above sends the child's
        // output to the test console.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        // At most 100 polls of 100 ms each, so startup gets about ten seconds.
        for (int i = 0; i < 100 && !isUp(); i++) {
            Thread.sleep(100);
        }
        if (!isUp()) {
            throw new IllegalStateException("backend did not start on port " + PORT);
        }
    }

    /**
     * Any failure to connect, such as a refused connection, reads as down.
     */
    private static boolean isUp() {
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** POSTs a JSON text to the backend (test-only routes such as test/set_flag) and returns the answer. */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For codes of 400 and above, the body comes from the error stream, so the failure text is
        // returned instead of getInputStream throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The "\\A" delimiter makes the whole stream one token; an empty body returns "".
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
