/*
 * send builds the query once and then, on the shared worker, calls request for each URL until one
 * returns text. request does the whole HTTP exchange and returns null only when it throws.
 */
package com.mellerel.framework;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.framework.util.MelleRelLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends form requests on one background thread, in the order they were asked, and hands the
 * answer's JSON to the callback on the main thread. The URLs are tried in turn until one answers;
 * no answer, or an answer that is not JSON, gives an empty JSONObject.
 */
public class MelleRelHttpApi {
    private static final String TAG = "MelleRelHttpApi";
    /**
     * Static, so every instance shares this one thread and all requests run one at a time.
     */
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();

    public enum MelleRelHttpMethod {
        GET, POST
    }

    public void send(MelleRelHttpMethod method, String url, Map<String, String> params, IHttpRequestJsonCallBack callBack) {
        send(method, new String[]{url}, params, callBack);
    }

    public void send(final MelleRelHttpMethod method, final String[] urls, final Map<String, String> params,
                     final IHttpRequestJsonCallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                // params must not be null, since encode iterates it.
                String query = encode(params);
                for (String url : urls) {
                    String answer = request(method, url, query);
                    // Any text, even an error body or "", stops the loop; only a thrown exception
                    // moves on to the next URL.
                    if (answer != null) {
                        try {
                            // "" or text that is not JSON throws here, which leaves the empty
                            // object in place.
                            json = new JSONObject(answer);
                        } catch (Exception e) {
                            MelleRelLog.e(TAG, url + " answered no JSON: " + answer);
                        }
                        break;
                    }
                }
                final JSONObject result = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callBack is allowed; the request still runs.
                        if (callBack != null) {
                            callBack.callBack(result);
                        }
                    }
                });
            }
        });
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Example: {a: "1 2", b: null} gives "a=1+2&b=", in the map's own order.
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static String request(MelleRelHttpMethod method, String url, String query) {
        HttpURLConnection conn = null;
        try {
            boolean post = method == MelleRelHttpMethod.POST;
            // For GET the query is joined with & when the URL already has ?, so "/v?x=1" with
            // "a=1" becomes "/v?x=1&a=1"; an empty query still adds the separator.
            conn = (HttpURLConnection) new URL(post ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
            // Each URL can take up to 10 s to connect and 15 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Codes of 400 and above read the error stream, so the server's error body is returned
            // as the answer.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                // getErrorStream gives null when there is no body; "" still counts as an answer.
                return "";
            }
            try (InputStream stream = in) {
                return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            MelleRelLog.e(TAG, url + " did not answer: " + e);
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, both after a body was read and after an
                // exception.
                conn.disconnect();
            }
        }
    }
}
