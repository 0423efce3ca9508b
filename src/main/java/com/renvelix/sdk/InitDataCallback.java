/*
 * Handles the init-config response. It stores the parsed JSON on m, reads the daily limit into
 * AdConfig.maxTimes and the app's version name into gameVer, then splits the "ads" array into
 * banner, interstitial and reward lists by adType. After restoring or resetting the day's
 * counters, it marks the SDK ready, preloads ads and reports initSuccess. A JSON or package-lookup
 * failure goes to onError, which logs it and reports initFail, and all the later steps are
 * skipped.
 */
package com.renvelix.sdk;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;
import com.renvelix.sdk.util.FileUtil;
import com.renvelix.sdk.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 初始化配置回调：按广告类型分组，恢复当日次数，预加载广告
 */
class InitDataCallback implements NetUtil.Callback {
    private final ADManager m;

    InitDataCallback(ADManager m) {
        this.m = m;
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject data = new JSONObject(json);
            m.initData = data;
            AdConfig.maxTimes = data.getInt("times");
            AdConfig.gameVer = ADManager.activity.getPackageManager()
                    .getPackageInfo(ADManager.activity.getPackageName(), 0).versionName;
            List<AdInfo> ads = new Gson().fromJson(data.getJSONArray("ads").toString(),
                    new TypeToken<List<AdInfo>>() {
                    }.getType());
            // New lists are built for every response, so a reload started by ReloadInitTask
            // replaces the previous groups instead of adding to them.
            m.bannerAdList = new ArrayList<>();
            m.interstitialAdList = new ArrayList<>();
            m.rewardAdList = new ArrayList<>();
            // Ads with an adType other than 1, 3 or 5 are silently dropped.
            for (AdInfo ad : ads) {
                if (ad.getAdType() == 1) {
                    m.bannerAdList.add(ad);
                } else if (ad.getAdType() == 3) {
                    m.interstitialAdList.add(ad);
                } else if (ad.getAdType() == 5) {
                    m.rewardAdList.add(ad);
                }
            }
            restoreAdTimes();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            onError(e.toString());
            return;
        }
        m.sdkReady = true;
        m.preloadAllAds();
        m.initListener.initSuccess();
    }

    // 同一天恢复保存的次数，否则重置
    private void restoreAdTimes() throws JSONException {
        String saved = FileUtil.readData();
        // A missing file, or a file without a "save" object, gives null, and null leads to a
        // reset.
        JSONObject save = saved == null ? null : new JSONObject(saved).optJSONObject("save");
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: a save stamped with month 3 matches only
        // when MONTH is 2.
        if (save != null && save.getInt("year") == today.get(Calendar.YEAR)
                && save.getInt("month") == today.get(Calendar.MONTH) + 1
                && save.getInt("day") == today.get(Calendar.DAY_OF_MONTH)) {
            m.applyAdTimeConfig(save);
        } else {
            m.resetAdTimeData();
        }
    }

    @Override
    public void onError(String err) {
        LogUtil.warn("requestInitData " + err);
        m.initListener.initFail(err);
    }
}
