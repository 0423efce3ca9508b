/*
 * Interstitial callbacks. The load runnables forward load, show, click and dismiss events, each
 * after a null check.
 */
package com.renvelix.sdk.interfaces;

public interface InteractionAdListener {
    void onError(int code, String errInfo);

    void onInteractionAdLoad();

    void onInteractionAdClick();

    void onInteractionAdDismiss();

    void onInteractionAdShow();

    void onNoAD();
}
