/* Stand-in for Google Mobile Ads' RewardedVideoAdListener. */
package com.google.android.gms.ads.reward;

/**
 * Unlike Google Mobile Ads, this has no onRewardedVideoStarted or
 * onRewardedVideoAdLeftApplication.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
