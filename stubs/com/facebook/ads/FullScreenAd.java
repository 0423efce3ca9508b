/*
 * Stand-in part shared by Facebook Audience Network's full-screen ads: an ad loads at once
 * on the main thread, an empty placement id fails with an error instead, and an ad that
 * has been shown is spent (invalidated) until it loads again.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class FullScreenAd implements Ad {
    private final String placementId;
    AdListener listener;
    private boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(FullScreenAd.this, new AdError("No fill"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(FullScreenAd.this);
            }
        });
    }

    public boolean isAdInvalidated() {
        return !loaded;
    }

    /** Marks the ad spent; false when there was no loaded ad to show. */
    boolean spend() {
        boolean wasLoaded = loaded;
        loaded = false;
        return wasLoaded;
    }
}
