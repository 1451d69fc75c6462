// Part of the stand-in for the QuickBlox SDK (not served by any registry): the HTTP transport of
// this replacement, which talks JSON to the chat backend replacement instead of the QuickBlox cloud.
package com.quickblox.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.exception.QBResponseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Every request is a POST of a JSON object to apiEndpoint + method; the answer is a JSON object,
 * or {"error": "..."} with a 4xx status. Requests run one after another on a background thread;
 * results reach the callbacks on the main looper.
 */
public final class QBHttp {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "quickblox-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Session token and user id from the last successful "session" call.
     */
    private static volatile String token;
    private static volatile Integer userId;

    private QBHttp() {
    }

    public interface Request<T> {
        T run() throws QBResponseException;
    }

    public static String getToken() {
        return token;
    }

    public static Integer getUserId() {
        return userId;
    }

    public static void setSession(String sessionToken, Integer sessionUserId) {
        token = sessionToken;
        userId = sessionUserId;
    }

    /**
     * A new handler each time, so it always posts to the current main looper's queue.
     */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the request off the main thread and hands its result or error to the callback on the
     * main looper.
     */
    public static <T> void call(final Request<T> request, final QBEntityCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                QBResponseException error = null;
                try {
                    result = request.run();
                } catch (QBResponseException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new QBResponseException(String.valueOf(e.getMessage()), e);
                }
                if (callback == null) {
                    return;
                }
                final T finalResult = result;
                final QBResponseException finalError = error;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            callback.onError(finalError);
                        } else {
                            callback.onSuccess(finalResult, new Bundle());
                        }
                    }
                });
            }
        });
    }

    /**
     * A JSON body with the session token, for the calls that need one.
     */
    public static JSONObject withToken() throws QBResponseException {
        if (token == null) {
            throw new QBResponseException("No session: QBAuth.createSession has not succeeded");
        }
        try {
            return new JSONObject().put("token", token);
        } catch (JSONException e) {
            throw new QBResponseException(e.getMessage(), e);
        }
    }

    /**
     * Blocking POST; callers run it on a background thread.
     */
    public static JSONObject post(String method, JSONObject body) throws QBResponseException {
        String endpoint = QBSettings.getInstance().getApiEndpoint();
        if (endpoint == null || endpoint.isEmpty()) {
            throw new QBResponseException("QBSettings.setEndpoints has not been called");
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(endpoint.endsWith("/") ? endpoint + method : endpoint + "/" + method);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] payload = body.toString().getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(payload.length);
            OutputStream out = connection.getOutputStream();
            out.write(payload);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in);
            JSONObject answer = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            if (status >= 400) {
                throw new QBResponseException(answer.optString("error", "HTTP " + status));
            }
            return answer;
        } catch (IOException e) {
            throw new QBResponseException(method + ": " + e.getMessage(), e);
        } catch (JSONException e) {
            throw new QBResponseException(method + ": bad answer: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
