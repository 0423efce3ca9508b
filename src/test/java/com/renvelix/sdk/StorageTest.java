/*
 * Checks the files the SDK writes: the login info, and the daily count file saved when the
 * activity stops. It also checks that error logs are uploaded to the server and then cleared.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.util.FileUtil;

import org.cocos2dx.javascript.AdsHelper;
import org.cocos2dx.javascript.HelpfulUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StorageTest extends AppTestBase {

    @Test
    public void loginInfoRoundTripsThroughItsFile() throws Exception {
        start();
        assertEquals(0, HelpfulUtils.getHasLoginFile());
        // With no login file yet, getHasLoginFile gives 0 and getLoginInfo gives an empty string.
        assertEquals("", HelpfulUtils.getLoginInfo());
        String login = "{\"user\":\"player1\",\"token\":\"a1b2\"}";
        HelpfulUtils.saveLoginInfo(login);
        assertEquals(1, HelpfulUtils.getHasLoginFile());
        assertEquals(login, HelpfulUtils.getLoginInfo());
    }

    @Test
    public void countsAreKeptForTheDayAndErrorsReachTheServer() throws Exception {
        // The interstitial has maxTimes 0, which produces one error-log entry.
        config(20, "1,3,gl-banner-1,100", "3,5,fb-interstitial-1,100,0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        waitFor(() -> logged("showBannerAD onBannerAdLoad") == 1);
        assertEquals(1, m.errorLog.length());
        // Stopping the activity writes the counts and the init data to the save file and uploads
        // the error log.
        controller.pause().stop();
        JSONObject saved = new JSONObject(FileUtil.readData());
        assertEquals(1, saved.getJSONObject("save").getInt("badtime"));
        assertEquals(20, saved.getJSONObject("init").getInt("times"));
        // The log is emptied only after the server has received it.
        waitFor(() -> m.errorLog.length() == 0);
        assertEquals(1, server.errorLogs.size());
        assertTrue(server.errorLogs.get(0).contains("没有FB插屏广告次数"));

        AdConfig.badTime = 0;
        // The banner count is reloaded from the saved file, so it goes from the saved 1 to 2 and
        // not from 0 to 1.
        AdsHelper.initAds();
        waitFor(() -> logged("showBannerAD onBannerAdLoad") == 2);
        assertEquals(2, AdConfig.badTime);

        // A save from an earlier year counts as another day, so the count restarts at 1.
        saved.getJSONObject("save").put("year", 2000);
        FileUtil.saveData(saved.toString());
        AdsHelper.initAds();
        waitFor(() -> logged("showBannerAD onBannerAdLoad") == 3);
        assertEquals(1, AdConfig.badTime);
    }
}
