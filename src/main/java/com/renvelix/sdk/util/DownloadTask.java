/*
 * Downloads an APK on a background thread into the root of external storage, then hands the saved
 * file to the system package installer. doInBackground takes the file name from the last URL path
 * segment and reuses an existing file when its size reaches the server's reported length;
 * otherwise it fetches the file again, sending the cookie when one is given. onPostExecute then
 * clears the in-progress flag, notifies the listener and starts installation only for a non-empty
 * path.
 */
package com.renvelix.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Void, String> {

    /**
     * Cleared by installAPK once the install intent has been started.
     */
    private Context mContext;
    private String cookieStr;
    private DownLoadListener mDownLoadListener;
    /**
     * True from construction until onPostExecute runs; isDownload reports it.
     */
    private boolean isDown = true;

    public DownloadTask(Context mContext, String cookie) {
        // With no listener, onPostExecute skips the callback.
        this(mContext, cookie, null);
    }

    public DownloadTask(Context mContext, String cookie, DownLoadListener listener) {
        this.mContext = mContext;
        this.cookieStr = cookie;
        this.mDownLoadListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        URL url = null;
        HttpURLConnection connection = null;
        // Only the first parameter is read. An empty URL returns null, which onPostExecute treats
        // as nothing to install.
        String mUrl = params[0];
        if (TextUtils.isEmpty(mUrl)) return null;
        String[] split = mUrl.split("/");
        String path = null;
        if (split.length > 0) {
            path = split[split.length - 1];
        }
        // Returning "" instead of null has the same effect, since onPostExecute skips installation
        // for both.
        if (TextUtils.isEmpty(path) || !path.endsWith(".apk")) {
            return "";
        }
        File parentFileDir = Environment.getExternalStorageDirectory();
        File file = new File(parentFileDir, path);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return null;
        // The connection is used only for its Content-Length; getContentLength makes the request
        // in order to read that header.
        if (file.exists()) {
            try {
                url = new URL(mUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            try {
                connection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            int length = connection.getContentLength();
            connection.disconnect();
            // 长度未知时无法确认文件完整，重新下载
            if (length < 0 || file.length() < length) {
                file.delete();
            } else {
                return file.getAbsolutePath();
            }
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
            // The Cookie header is added only when a non-empty cookie string was passed in.
            if (!TextUtils.isEmpty(cookieStr)) {
                conn.addRequestProperty("Cookie", cookieStr);
            }
            conn.setDoInput(true);
            conn.connect();
            // The output path resolves to the same file as above, and FileOutputStream truncates
            // it. Both streams close before the finally block disconnects.
            try (InputStream is = conn.getInputStream();
                 FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path)) {
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Runs on the main thread. The listener is notified before the result is checked, so it also
     * hears about failed downloads.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        isDown = false;
        if (mDownLoadListener != null) {
            mDownLoadListener.downloadFinish();
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        installAPK(result);
    }

    public boolean isDownload() {
        return isDown;
    }

    private void installAPK(String path) {
        File apkFile = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
        mContext = null;
    }

    public interface DownLoadListener {
        void downloadFinish();
    }
}
