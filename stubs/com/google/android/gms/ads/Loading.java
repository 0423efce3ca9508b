/*
 * Stand-in part shared by the Google Mobile Ads stand-ins: an ad loads at once on the
 * main thread; an empty ad unit id fails with "no fill" instead. A full-screen ad that has
 * been shown is spent until it loads again.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class Loading implements Runnable {
    private static final int ERROR_CODE_NO_FILL = 3;
    private String adUnitId;
    boolean loaded;

    protected abstract void loaded();

    protected abstract void failed(int errorCode);

    void start(String adUnitId) {
        this.adUnitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(this);
    }

    public void run() {
        if (TextUtils.isEmpty(adUnitId)) {
            failed(ERROR_CODE_NO_FILL);
        } else {
            loaded = true;
            loaded();
        }
    }

    /** Marks the ad spent; false when there was no loaded ad to show. */
    boolean spend() {
        boolean wasLoaded = loaded;
        loaded = false;
        return wasLoaded;
    }
}
