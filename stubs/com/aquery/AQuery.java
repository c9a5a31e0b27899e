package com.aquery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the AQuery library, which is not served here (see README): only the ajax calls the
 * app makes. The request runs off the main thread; the body (or null and the error) comes back
 * on the main thread.
 */
public class AQuery {
    private final Activity activity;

    public AQuery(Activity activity) {
        this.activity = activity;
    }

    public Ajax ajax(String url) {
        return new Ajax(activity, url);
    }

    public interface Callback {
        void response(String body, Exception error);
    }

    public static class Ajax {
        private final Activity activity;
        private final String url;
        private String form;
        private boolean showLoading;

        Ajax(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        public Ajax get() {
            form = null;
            return this;
        }

        /** POSTs the values URL-encoded as a form. */
        public Ajax postForm(Map<String, String> params) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
            }
            form = body.toString();
            return this;
        }

        /** Shows a progress dialog while the request runs. */
        public Ajax showLoading() {
            showLoading = true;
            return this;
        }

        public void response(Callback callback) {
            ProgressDialog dialog = showLoading ? ProgressDialog.show(activity, null, "Loading") : null;
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String body = null;
                Exception error = null;
                try {
                    body = fetch();
                } catch (IOException e) {
                    error = e;
                }
                String result = body;
                Exception failure = error;
                main.post(() -> {
                    if (dialog != null) dialog.dismiss();
                    callback.response(result, failure);
                });
            }).start();
        }

        private String fetch() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (form != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
