/*
 * Returning true consumes every touch event, including the initial down event, so no view
 * underneath receives it.
 */
package com.renvelix.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * 自有插屏遮罩拦截触摸，不传给下面的游戏
 */
class SelfIadTouchListener implements View.OnTouchListener {

    SelfIadTouchListener(ADManager m) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
