package com.altevel.sahana;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request to the back end and reads its answer as text. When the system property
 * {@code backend.url} is set (e.g. {@code http://127.0.0.1:8080}) it replaces the scheme and host
 * of every URL; the path stays.
 */
public class HttpRequest {

    public enum Method {
        POST
    }

    private final HttpURLConnection connection;
    private byte[] body = new byte[0];

    public HttpRequest(String url) throws IOException {
        String backend = System.getProperty("backend.url");
        if (backend != null) {
            url = backend + new URL(url).getFile();
        }
        connection = (HttpURLConnection) new URL(url).openConnection();
    }

    public HttpRequest prepare(Method method) throws IOException {
        connection.setRequestMethod(method.name());
        return this;
    }

    /** Form-encodes the map as the request body; a null value is sent as an empty field. */
    public HttpRequest withData(Map<String, String> data) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        body = form.toString().getBytes("UTF-8");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return this;
    }

    public String sendAndReadString() throws IOException {
        try {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
                return answer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
