/*
 * Checks the banner container: its placement, falling over to the next network, the days limit,
 * and the init reload it triggers.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.renvelix.sdk.entity.AdConfig;

import org.cocos2dx.javascript.AdsHelper;
import org.junit.Test;

public class BannerTest extends AppTestBase {

    @Test
    public void showBannerLaysOutTheContainerWithALoadedBanner() throws Exception {
        start();
        // Judging by the asserts below, the first argument is a callback name and the next two are
        // fractions of screen height.
        AdsHelper.showBannerAD("cb", 0.2f, 0.05f);
        waitFor(() -> logged("showBannerAD onBannerAdLoad") == 1);
        assertEquals(View.VISIBLE, m.bannerContainer.getVisibility());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m.bannerContainer.getLayoutParams();
        // The height is the gap between the two fractions and the bottom margin is the second
        // fraction. A 1000-pixel-tall screen gives a height of 150 and a margin of 50.
        assertEquals((int) (size.y * (0.2f - 0.05f)), params.height);
        assertEquals((int) (size.y * 0.05f), params.bottomMargin);
        // Only one banner has been counted, even though start() had already loaded one.
        assertEquals(1, AdConfig.badTime);
        assertEquals(1, m.bannerContainer.getChildCount());
    }

    @Test
    public void anEmptyAdIdFallsOverToTheNextNetwork() throws Exception {
        config(20, "1,5,,100", "1,3,gl-banner-1,0");
        start();
        // The priority-100 ad has an empty id and fails first. The priority-0 ad is then still
        // used as a fallback.
        waitFor(() -> logged("showBannerAD onNoAD:No fill") == 1);
        waitFor(() -> logged("showBannerAD onBannerAdLoad") == 1);
        assertSame(m.gmsBanner, m.bannerContainer.getChildAt(0));
        assertEquals(1, AdConfig.gdtBadTime);
    }

    @Test
    public void pastTheDaysLimitNoBannerLoads() throws Exception {
        // With times 1, one banner is allowed: the one loaded at start.
        config(1, "1,3,gl-banner-1,100");
        start();
        waitFor(() -> logged("showBannerAD onBannerAdLoad") == 1);
        AdsHelper.showBannerAD("cb", 0.2f, 0.05f);
        AdsHelper.showBannerAD("cb", 0.2f, 0.05f);
        // Both extra calls are refused, yet the message is logged once, and the count stays at 1.
        waitFor(() -> logged("showBannerAD onNoAD:没有广告") == 1);
        assertEquals(1, AdConfig.badTime);
    }

    @Test
    public void aShownBannerRequestsTheInitDataAgainAfterTheInterval() throws Exception {
        start();
        // Shortened from its default so that the reload happens within waitFor's 15 seconds.
        m.reloadIntervalMs = 100;
        AdsHelper.createBanner();
        waitFor(() -> logged("initSuccess") >= 2);
    }
}
