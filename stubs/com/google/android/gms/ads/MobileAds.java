/*
 * Stand-in for Google Mobile Ads' entry point: hands out rewarded video ads that load at
 * once on the main thread (an empty ad unit id fails instead); show() reports the ad
 * opened, the reward, then closed, and spends it.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    private static final class StandInRewardedVideoAd extends Loading implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        public void loadAd(String adUnitId, AdRequest request) {
            start(adUnitId);
        }

        protected void loaded() {
            listener.onRewardedVideoAdLoaded();
        }

        protected void failed(int errorCode) {
            listener.onRewardedVideoAdFailedToLoad(errorCode);
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void show() {
            if (spend()) {
                listener.onRewardedVideoAdOpened();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        }

        public void resume(Context context) {
        }

        public void pause(Context context) {
        }

        public void destroy(Context context) {
        }
    }
}
