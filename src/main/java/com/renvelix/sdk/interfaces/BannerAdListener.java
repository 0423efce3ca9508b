/*
 * The banner runnables use these callbacks to report a load, a failure with its text, and a click.
 */
package com.renvelix.sdk.interfaces;

public interface BannerAdListener {
    void onBannerAdLoad();

    void onNoAD(String errInfo);

    void onClick();
}
