/*
 * Clears the shared AdConfig.downloadUrl once a DownloadTask reports that its download has
 * finished; the constructor argument is not kept.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.util.DownloadTask;

class DownloadCallback implements DownloadTask.DownLoadListener {

    DownloadCallback(ADManager m) {
    }

    @Override
    public void downloadFinish() {
        AdConfig.downloadUrl = null;
    }
}
