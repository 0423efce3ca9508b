/*
 * Checks what start() leaves behind: manifest meta-data and app info, the init data sorted by ad
 * type, an init failure when the product's config file is missing, and the settings screen opened
 * when a permission is denied.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.renvelix.sdk.entity.AdInfo;

import java.io.File;
import java.util.List;

import org.cocos2dx.javascript.AdsHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTestBase {

    @Test
    public void startReadsMetaDataInitialisesFromServerAndLoadsTheFirstBanner() throws Exception {
        start();
        // These values come from the manifest's meta-data.
        assertEquals("10002", AdsHelper.getProjectID());
        assertEquals("lbxxc", AdsHelper.getProductID());
        assertEquals("3", AdsHelper.getChannel());
        assertEquals("3", AdsHelper.getHomeType());
        // sdkInit 1 and sdkReady both mark a successful init.
        assertEquals(1, AdsHelper.sdkInit);
        assertTrue(m.sdkReady);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container sits above the first content child instead of replacing it.
        assertTrue(content.indexOfChild(m.bannerContainer) > 0);
        waitFor(() -> logged("showBannerAD onBannerAdLoad") == 1);
        assertEquals(1, m.bannerContainer.getChildCount());
        // The first banner comes from either network in the default data.
        assertTrue(m.bannerContainer.getChildAt(0) == m.fbBanner || m.bannerContainer.getChildAt(0) == m.gmsBanner);
    }

    @Test
    public void initDataIsSortedByAdType() throws Exception {
        start();
        // Each row gives a list, the adType its items must all have, and its size. The default
        // data has 2 banners (type 1), 3 interstitials (type 3) and 2 rewards (type 5).
        for (Object[] expect : new Object[][]{{m.bannerAdList, 1, 2}, {m.interstitialAdList, 3, 3}, {m.rewardAdList, 5, 2}}) {
            List<?> list = (List<?>) expect[0];
            assertEquals(expect[2], list.size());
            for (Object ad : list) {
                assertEquals(expect[1], ((AdInfo) ad).getAdType());
            }
        }
    }

    @Test
    public void unknownProductIdFailsInit() throws Exception {
        // The server finds the init file by product id, so deleting it leaves the "lbxxc" product
        // unknown.
        assertTrue(new File(data, "init_lbxxc.json").delete());
        start();
        // start() still returns, because its wait also ends on initFail.
        assertEquals(1, logged("initFail"));
        assertEquals(0, AdsHelper.sdkInit);
    }

    @Test
    public void appInfoComesFromTheManifest() throws Exception {
        start();
        assertEquals("1.0.2", AdsHelper.getVersionName());
        assertEquals("com.quanonix.lbxxc.gp", AdsHelper.getPakageName());
    }

    @Test
    public void deniedPermissionOpensTheAppSettings() throws Exception {
        start();
        ShadowActivity shadow = shadowOf(activity);
        // Drops the activities opened during start.
        while (shadow.getNextStartedActivity() != null) {
            // drop what the start opened
        }
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(ADManager.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result opens nothing.
        assertNull(shadow.getNextStartedActivity());
        activity.onRequestPermissionsResult(ADManager.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result opens this app's details page in system settings.
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.quanonix.lbxxc.gp"), settings.getData());
    }
}
