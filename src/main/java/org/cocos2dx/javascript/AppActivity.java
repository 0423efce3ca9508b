/*
 * The game's main activity, which starts the ad SDK when it is created and forwards its lifecycle
 * and permission results to the ADManager singleton. It also replaces the back key with an exit
 * dialog.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvelix.sdk.ADManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AdsHelper gets this activity first, before the permission checks and initAds() that
        // follow use it.
        AdsHelper.init(this);
        AdsHelper.checkPermission(this);
        ADManager.getInstance(this).checkPermission();
        AdsHelper.initAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook calls super first and then hands the event to ADManager.
        ADManager.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADManager.getInstance(this).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ADManager.getInstance(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ADManager.getInstance(this).onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ADManager.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the activity does not finish. The dialog decides
            // whether to leave.
            AdsHelper.showBackAlert();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
