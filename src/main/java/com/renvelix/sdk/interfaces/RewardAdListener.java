/*
 * Rewarded-video callbacks. On each load, the load runnables call onRewardVideoAdLoad and then
 * onRewardVideoCached.
 */
package com.renvelix.sdk.interfaces;

public interface RewardAdListener {
    void onRewardVerify(boolean b);

    void onClosed();

    void onRewardVideoCached();

    void onRewardVideoAdLoad();

    void onError(int code, String errorInfo);

    void onNoAD();
}
