/*
 * Builds a URL from a configurable base and makes one request. Before returning, it hands the
 * callback either the whole body, decoded as UTF-8, or an error. The connection is always
 * disconnected afterwards.
 */
package com.garrebex.okbyestatus.startmodule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP call to the store feed's server, made on the caller's thread. The server's base
 * URL is the system property okbye.store, which runs and tests point at a server on this machine.
 */
public class RemoteRequest {
    public interface ResponseCallback {
        void onResponse(int code, String resp);

        void onFailure(int errorCode, String error);
    }

    /**
     * GETs (or POSTs) base URL + endpoint, with params as the query when there are any. A status
     * of 400 or more, or no answer at all, reaches onFailure.
     */
    public static void request(String params, String endpoint, boolean post, ResponseCallback callback) {
        String baseUrl = System.getProperty("okbye.store", "http://127.0.0.1:8000/");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + endpoint
                    + (params.isEmpty() ? "" : "?" + params)).openConnection();
            connection.setRequestMethod(post ? "POST" : "GET");
            // Connecting and reading each wait at most 15 seconds; a timeout is an IOException and
            // ends in onFailure(-1, ...).
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // An error status skips the body entirely, and only the status line's message is
            // passed on.
            if (code >= 400) {
                callback.onFailure(code, connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks until the end of the stream, so the whole body is held in
            // memory before the callback runs.
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            callback.onResponse(code, body.toString("UTF-8"));
        } catch (IOException e) {
            // -1 stands for "no HTTP status", as when the host refuses the connection.
            callback.onFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
