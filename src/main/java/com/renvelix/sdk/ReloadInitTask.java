/*
 * On each timer tick, requests the init data again only when reloading is enabled and at least
 * reloadIntervalMs has passed since reloadTime.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.util.NetUtil;

import java.util.TimerTask;

/**
 * 间隔reloadIntervalMs重新请求初始化数据
 */
class ReloadInitTask extends TimerTask {
    private final ADManager m;

    ReloadInitTask(ADManager m) {
        this.m = m;
    }

    @Override
    public void run() {
        if (m.reloadEnabled && System.currentTimeMillis() - m.reloadTime >= m.reloadIntervalMs) {
            // The time is stamped before the request is sent, so the interval counts from when
            // that request went out.
            m.reloadTime = System.currentTimeMillis();
            NetUtil.requestInitData(new InitDataCallback(m));
        }
    }
}
