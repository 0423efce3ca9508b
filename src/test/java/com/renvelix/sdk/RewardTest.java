/*
 * Checks reward videos, the splash callback and the back-key dialog. Results are seen through
 * logged() lines, the JS call text, and the AdConfig counters.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renvelix.sdk.entity.AdConfig;

import org.cocos2dx.javascript.AdsHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RewardTest extends AppTestBase {

    @Test
    public void aWatchedRewardVideoCallsJsBackWithPlayed() throws Exception {
        start();
        // Waits until both ADManager maps hold false for the default reward ids, after which a
        // video can play.
        waitFor(() -> Boolean.FALSE.equals(m.gmsRewardShown.get("gl-reward-1"))
                && Boolean.FALSE.equals(m.fbRewardShown.get("fb-reward-1")));
        AdsHelper.playVideoAd("onVideo", 1);
        // The reward reaches the game as a JavaCall with "played".
        waitFor(() -> logged(jsCall("onVideo", "played")) == 1);
        assertEquals(1, AdConfig.rvadTime);
    }

    @Test
    public void noRewardVideoReadyMakesNoJsCall() throws Exception {
        config(20, "5,3,,50", "5,5,,50");
        start();
        // With empty ids, both loaded maps end up holding false under the "" key.
        waitFor(() -> Boolean.FALSE.equals(m.gmsRewardLoaded.get(""))
                && Boolean.FALSE.equals(m.fbRewardLoaded.get("")));
        AdsHelper.playVideoAd("onVideo", 1);
        waitFor(() -> logged("showRewardVideoAD onNoAD") == 1);
        assertEquals(0, logged(jsCall("onVideo", "played")));
        AdsHelper.playVideoAd("onVideo", 1);
        // The second refusal is logged at once, with no looper run.
        assertEquals(2, logged("showRewardVideoAD onNoAD"));
    }

    @Test
    public void aRewardVideoOfANetworkNotInTheAppGivesNoAd() throws Exception {
        // The test expects no ad, logged at once, for sdkType 6.
        config(20, "5,6,is-reward-1,100");
        start();
        AdsHelper.playVideoAd("onVideo", 1);
        assertEquals(1, logged("showRewardVideoAD onNoAD"));
    }

    @Test
    public void pastTheDaysLimitNoRewardVideoShows() throws Exception {
        // With times 0, no reward video is allowed at all, and rvadTime stays 0.
        config(0, "5,3,gl-reward-1,100");
        start();
        AdsHelper.playVideoAd("onVideo", 1);
        waitFor(() -> logged("showRewardVideoAD onNoAD") == 1);
        assertEquals(0, AdConfig.rvadTime);
    }

    @Test
    public void splashGoesToTheMainScene() throws Exception {
        start();
        AdsHelper.showSplashAD("");
        waitFor(() -> logged(jsCall("showSplashAD", "goToMainScene")) == 1);
    }

    @Test
    public void theBackKeyAsksBeforeLeaving() throws Exception {
        start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(activity.isFinishing());
        AdsHelper.showBackAlert();
        // The positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }
}
