/*
 * Talks to the ad server at AdConfig.serverUrl over HTTP, with every request carrying the app's
 * identifiers as query parameters. Init and own-ad requests run on a new thread, and their
 * Callback is posted back to the main looper. Event reports are sent on a new thread and nothing
 * is returned to the caller. Error-log uploads block the calling thread and return whether they
 * succeeded. All four go through request(), which sends a GET, or a POST when a body is given, and
 * returns the reply body only for HTTP 200.
 */
package com.renvelix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.renvelix.sdk.LogUtil;
import com.renvelix.sdk.entity.AdConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 与广告服务器（AdConfig.serverUrl）通信
 */
public class NetUtil {

    /**
     * 请求结果，在主线程回调
     */
    public interface Callback {
        /**
         * Receives the whole reply body decoded as UTF-8, and only after an HTTP 200 reply.
         */
        void onSuccess(String json);

        /**
         * Receives e.toString() of the failure, for example text ending in "HTTP 404
         * /init?appId=..." when the server answers with something other than 200.
         */
        void onError(String err);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 初始化配置
    public static void requestInitData(Callback callback) {
        get("/init?" + appQuery(), callback);
    }

    // 自有广告数据
    public static void requestSelfAdData(String functionId, Callback callback) {
        get("/selfad?functionId=" + encode(functionId) + "&" + appQuery(), callback);
    }

    /**
     * 上报广告事件
     *
     * @param event 1 展示, 2 点击
     */
    public static void reportAdEvent(String placementId, int adGroupId, int adType, int event) {
        // Only placementId is URL-encoded; the three ints go into the query as their decimal text.
        final String path = "/report?placementId=" + encode(placementId) + "&adGroupId=" + adGroupId
                + "&adType=" + adType + "&event=" + event + "&" + appQuery();
        // Fire-and-forget: the caller does not wait, and a failure is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    request(path, null);
                } catch (IOException e) {
                    LogUtil.warn("reportAdEvent " + e);
                }
            }
        }).start();
    }

    /**
     * 上传错误日志（在调用线程上执行）
     *
     * @return 服务器是否已接收
     */
    public static boolean uploadErrorLog(String json) {
        try {
            // A non-null body makes this a POST, and the whole exchange runs on the caller's
            // thread.
            request("/errlog?" + appQuery(), json);
            return true;
        } catch (IOException e) {
            LogUtil.warn("uploadErrorLog " + e);
            return false;
        }
    }

    private static void get(final String path, final Callback callback) {
        // Bound to the main looper, so both callbacks run on the main thread whichever thread
        // called get().
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                String err = null;
                try {
                    json = request(path, null);
                } catch (IOException e) {
                    // The failure text is kept and handed to onError on the main thread instead of
                    // being thrown from the worker.
                    err = e.toString();
                }
                // Copied into final locals so that the posted Runnable can capture them.
                final String result = json;
                final String error = err;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        }).start();
    }

    // body不为null时POST
    private static String request(String path, String body) throws IOException {
        // The path is appended to serverUrl exactly as given. serverUrl is read on each call, so
        // changing it affects the next request.
        HttpURLConnection conn = (HttpURLConnection) new URL(AdConfig.serverUrl + path).openConnection();
        // The connect and read phases each have their own 10-second limit.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (body != null) {
                // With output enabled, HttpURLConnection sends the request as a POST.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The stream is closed before getResponseCode() reads the reply, so the whole body
                // has been written first.
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 204, is treated as a
            // failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + path);
            }
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                // Reads 1024-byte chunks until read() returns -1 at the end of the stream.
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                return bos.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, so each request releases its connection.
            conn.disconnect();
        }
    }

    private static String appQuery() {
        // Reads the three AdConfig values at call time, so each request uses the identifiers
        // current at that moment.
        return "appId=" + encode(AdConfig.appId) + "&projectId=" + encode(AdConfig.projectId)
                + "&packageName=" + encode(AdConfig.packageName);
    }

    private static String encode(String value) {
        try {
            // A null value becomes "", so an unset appId gives "appId=" rather than "appId=null".
            // URLEncoder turns "a b&c" into "a+b%26c".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            // Only reachable if UTF-8 were unsupported, and every Java platform must support that
            // charset.
            return "";
        }
    }
}
