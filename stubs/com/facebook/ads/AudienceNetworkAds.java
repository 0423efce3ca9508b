/*
 * Stand-in for Facebook Audience Network's start-up: initialising succeeds at once and
 * tells the listener so.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }

    /**
     * Does nothing in this stub, unlike Audience Network, which starts initialising the SDK.
     */
    public static void initialize(Context context) {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            if (listener != null) {
                listener.onInitialized(new InitResult() {
                    public String getMessage() {
                        return "Audience Network stand-in initialized";
                    }
                });
            }
        }
    }
}
