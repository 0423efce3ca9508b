/*
 * Stand-in for the Cocos2d-x JS engine bridge: logs each script it is handed, so a run
 * can read which JS call was made.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 1;
    }
}
