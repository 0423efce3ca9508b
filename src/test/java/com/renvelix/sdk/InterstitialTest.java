/*
 * Checks interstitials from a network and the SDK's own interstitial, and the no-ad path. Ads are
 * set with config(), and the tests wait on the ADManager fields that show load state.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvelix.sdk.entity.AdConfig;

import org.cocos2dx.javascript.AdsHelper;
import org.junit.Test;

public class InterstitialTest extends AppTestBase {

    @Test
    public void aLoadedNetworkInterstitialShowsForInterstitialAndFullVideo() throws Exception {
        config(20, "3,3,gl-interstitial-1,100", "3,5,fb-interstitial-1,0");
        start();
        // Interstitials load ahead of time, so the test waits until the network one is ready
        // before showing it.
        waitFor(() -> m.gmsInterstitial != null && m.gmsInterstitial.isLoaded());
        AdsHelper.showInterstitialAD("");
        waitFor(() -> logged("showInterstitialAD onInteractionAdDismiss") == 1);
        assertEquals(1, logged("showInterstitialAD onInteractionAdShow"));
        // The per-network count and the overall iadTime count both go up on each show.
        assertEquals(1, AdConfig.gdtIadTime);
        // The shown interstitial is loaded again before the next show.
        waitFor(() -> m.gmsInterstitial.isLoaded());
        // Full-screen video uses the interstitial path too, so the shared iadTime reaches 2.
        AdsHelper.showFullVideoAD();
        waitFor(() -> logged("showInterstitialAD onInteractionAdDismiss") == 2);
        assertEquals(2, AdConfig.iadTime);
    }

    @Test
    public void theOwnInterstitialShowsItsPageReportsClicksAndCloses() throws Exception {
        config(20, "3,10,own-1,100");
        start();
        waitFor(() -> m.interstitialLayout != null);
        // The own ad's centre group holds the page WebView at index 0, the click area at 1 and the
        // close button at 2.
        ViewGroup center = (ViewGroup) m.interstitialLayout.getChildAt(0);
        WebView page = (WebView) center.getChildAt(0);
        // The page is served by the local server under /files.
        assertEquals(server.url() + "/files/own-ad.html", shadowOf(page).getLastLoadedUrl());
        AdsHelper.showInterstitialAD("");
        waitFor(() -> m.interstitialLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, AdConfig.iadTime);

        center.getChildAt(1).performClick();
        // The click report goes out on a background thread, so the test waits for the server to
        // record event=2 (a click).
        waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("event=2")));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Clicking also opens the game's apk link in a view intent.
        assertEquals(Uri.parse(server.url() + "/files/sample-game.apk"), open.getData());

        center.getChildAt(2).performClick();
        waitFor(() -> m.interstitialLayout.getVisibility() == View.GONE);
        assertEquals(1, logged("showInterstitialAD onInteractionAdDismiss"));
    }

    @Test
    public void noInterstitialReadyGivesNoAd() throws Exception {
        config(20, "3,3,,50", "3,5,,50");
        start();
        // Both networks fail because their ids are empty. The show only happens after both loading
        // flags have cleared.
        waitFor(() -> !AdConfig.glIadLoading && !AdConfig.fbIadLoading);
        AdsHelper.showInterstitialAD("");
        waitFor(() -> logged("showInterstitialAD onNoAD") > 0);
        assertEquals(0, AdConfig.iadTime);
        AdsHelper.showInterstitialAD("");
        // No waitFor is needed here, because onNoAD is logged in the same call when nothing is
        // ready.
        assertEquals(2, logged("showInterstitialAD onNoAD"));
    }

    @Test
    public void whenEveryNetworkFailedTheOwnInterstitialShowsWithoutNoAd() throws Exception {
        // The own ad, at priority 0, is still used after the only network fails.
        config(20, "3,3,,100", "3,10,own-1,0");
        start();
        waitFor(() -> m.interstitialLayout != null && !AdConfig.glIadLoading);
        ViewGroup center = (ViewGroup) m.interstitialLayout.getChildAt(0);
        for (int shown = 1; shown <= 2; shown++) {
            AdsHelper.showInterstitialAD("");
            // The show is counted before the call returns, with no looper run in between.
            assertEquals(shown, logged("showInterstitialAD onInteractionAdShow"));
            center.getChildAt(2).performClick();
            waitFor(() -> m.interstitialLayout.getVisibility() == View.GONE);
        }
        assertEquals(0, logged("showInterstitialAD onNoAD"));
    }
}
