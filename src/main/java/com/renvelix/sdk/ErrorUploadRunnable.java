/*
 * Sends the whole accumulated status log as one JSON string, and replaces it with an empty array
 * only when NetUtil.uploadErrorLog returns true.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.util.NetUtil;

import org.json.JSONArray;

/**
 * 上传广告状态记录，服务器接收后清空
 */
class ErrorUploadRunnable implements Runnable {
    private final ADManager m;

    ErrorUploadRunnable(ADManager m) {
        this.m = m;
    }

    @Override
    public void run() {
        // On a false return the array is left as it is, so its entries go out again on the next
        // run.
        if (NetUtil.uploadErrorLog(m.errorLog.toString())) {
            m.errorLog = new JSONArray();
        }
    }
}
