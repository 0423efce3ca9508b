/*
 * Singleton that runs several ad networks for a host activity, covering banner, interstitial and
 * reward video ads. init checks the network, stores the app and project ids in AdConfig, starts
 * Audience Network and requests remote init data through NetUtil. After that, preloadAllAds starts
 * the interstitial and reward loads. Each public show method checks the network and a per-kind
 * display cap, picks an AdInfo with PriorityUtil and passes it to showAd, which routes it by ad
 * type. The interstitial and reward dispatchers then walk their list through shared AdConfig index
 * counters and getAdLevelFirst until a ready ad is shown or the list runs out. Status events
 * gather in errorLog through recordAdError, and onStop saves the counters and init data and
 * uploads that log on a new thread.
 */
package com.renvelix.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;
import com.renvelix.sdk.entity.ErrInfo;
import com.renvelix.sdk.interfaces.BannerAdListener;
import com.renvelix.sdk.interfaces.InitListener;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.interfaces.RewardAdListener;
import com.renvelix.sdk.interfaces.SplashAdListener;
import com.renvelix.sdk.interfaces.VideoAdListener;
import com.renvelix.sdk.util.DensityUtil;
import com.renvelix.sdk.util.DownloadTask;
import com.renvelix.sdk.util.FileUtil;
import com.renvelix.sdk.util.NetUtil;
import com.renvelix.sdk.util.PriorityUtil;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理类
 */
public final class ADManager {
    /**
     * Shared by every caller. getInstance and each show method overwrite it, so UI posts,
     * permission checks and intents always use the activity passed most recently.
     */
    static Activity activity;
    // 运行时权限的请求码
    public static final int requestCode = 1010;
    private static ADManager instance;
    InitListener initListener;
    JSONObject initData;
    List<AdInfo> pendingAdList;
    List<AdInfo> fallbackAdList;
    List<AdInfo> initAdList;
    List<AdInfo> bannerAdList;
    /**
     * Read through size() with no null check in preloadAllAds, dispatchInterstitial and
     * onSelfInterstitialClosed, so it must be set before those run.
     */
    List<AdInfo> interstitialAdList;
    /**
     * Read through size() in preloadAllAds and dispatchRewardVideo with no null check. Only
     * showRewardVideoAD tests it for null first.
     */
    List<AdInfo> rewardAdList;

    /**
     * banner广告
     */
    BannerAdListener bannerListener;
    /**
     * Set on each showBannerAD call to the layout the caller passes in.
     */
    FrameLayout bannerContainer;
    AdView gmsBanner;
    com.facebook.ads.AdView fbBanner;
    /**
     * Built once, by FunuInterstitialAD. dispatchInterstitial and getAdLevelFirst treat a non-null
     * value as "self interstitial available".
     */
    LinearLayout interstitialLayout;
    /**
     * Loaded into webView at the end of every FunuInterstitialAD call.
     */
    String htmlUrl;
    private WebView webView;

    /**
     * 插屏广告
     */
    InteractionAdListener interactionListener;
    InterstitialAd gmsInterstitial;
    com.facebook.ads.InterstitialAd fbInterstitial;

    /**
     * 激励视频
     */
    RewardAdListener rewardListener;
    RewardedVideoAd gmsRewardVideo;
    /**
     * Reward instances keyed by AdInfo.getAdId(). The shown and loaded maps below use the same
     * key, and dispatchRewardVideo and getAdLevelFirst read all three together.
     */
    HashMap<String, RewardedVideoAd> gmsRewardAds;
    HashMap<String, Boolean> gmsRewardShown;
    HashMap<String, Boolean> gmsRewardLoaded;

    com.facebook.ads.RewardedVideoAd fbRewardVideo;
    /**
     * Keyed by ad id like the maps above. preloadAllAds replaces all six maps with empty ones, so
     * the load and dispatch paths that call put or get on them depend on it having run first.
     */
    HashMap<String, com.facebook.ads.RewardedVideoAd> fbRewardAds;
    HashMap<String, Boolean> fbRewardShown;
    HashMap<String, Boolean> fbRewardLoaded;

    private boolean firstRun = true;
    Timer timer;
    private int retryCount = 0;
    private long lastLoadTime = 0;
    private boolean adLoadEnabled = true;
    double priorityWeight = 3;

    /**
     * Delay of 15 000 ms used by reloadInitData for its one-shot timer task.
     */
    long reloadIntervalMs = 1000 * 15;
    boolean reloadEnabled = true;
    long reloadTime = 0;
    private FrameLayout cachedLayout;
    String appName;
    String adServerUrl;
    int adGroupId;
    /**
     * Holds one JSON string per recordAdError call. init replaces it with an empty array, and
     * onStop uploads it when it is not empty.
     */
    JSONArray errorLog;
    private boolean bannerLoadPending = true;
    private long bannerLoadTime = 0;
    private boolean interstitialLoadPending = true;
    private long interstitialLoadTime = 0;
    private boolean rewardLoadPending = true;
    private long rewardLoadTime = 0;
    /**
     * One-shot guard: initUnityAd clears it, so UnityInitRunnable is posted at most once for the
     * life of this singleton.
     */
    private boolean unityInitPending = true;
    boolean sdkReady = false;
    boolean networkChecked = true;
    private SplashAdListener sdkListener;
    private VideoAdListener videoListener;
    String placementId;

    /**
     * 获取单例
     *
     * @param newActivity act对象
     * @return funuADManager
     */

    public static synchronized ADManager getInstance(Activity newActivity) {
        // Replaced even when the instance already exists, so a later caller's activity takes over
        // for all shared work.
        activity = newActivity;
        if (instance == null) {
            // Lazy creation is protected by the synchronized modifier, so two threads cannot
            // create two managers.
            instance = new ADManager();
        }

        return instance;
    }

    private ADManager() {

    }

    public void init(String appId, String projectId, final InitListener initListener) {
        // With no network, init reports failure and returns before any AdConfig field, timer or
        // SDK is touched. initListener must be non-null here because initFail is called on it
        // directly.
        if (!NetUtil.isNetworkConnected(activity)) {
            LogUtil.warn("isNetworkConnected：" + NetUtil.isNetworkConnected(activity));
            showToast("没有网络！");
            initListener.initFail("no NetworkConnected");
            return;
        }

        // These are static AdConfig fields, so later code such as recordAdError reads them without
        // going through this instance.
        AdConfig.appId = appId;
        AdConfig.projectId = projectId;
        AdConfig.packageName = activity.getPackageName();
        logOrientation();

        // Every init call starts a fresh log, discarding entries not yet uploaded by onStop.
        errorLog = new JSONArray();

        // A single Timer is kept across init calls. All timeout and reload tasks run in order on
        // its one background thread.
        if (timer == null) {
            timer = new Timer();
        }
        AudienceNetworkAds.initialize(activity);
        // Second Audience Network start, this time with settings; FbInitListener gets the
        // completion callback with this manager.
        AudienceNetworkAds
                .buildInitSettings(activity)
                .withInitListener(new FbInitListener(this))
                .initialize();
        // The remote config request is the last step, so the ids and timer set above already exist
        // when InitDataCallback runs.
        requestInitConfig(initListener);
    }

    /**
     * 定时重新请求初始化数据
     */
    void reloadInitData() {
        LogUtil.info("reLoadInitData");
        // Runs once, reloadIntervalMs (15 s) from now, on the timer thread. Each call queues
        // another task, so repeated show requests queue repeated reloads.
        timer.schedule(new ReloadInitTask(this), reloadIntervalMs);
    }

    private void requestInitConfig(final InitListener initListener) {
        // Stored so that InitDataCallback, which only receives this manager, can report back to
        // the caller.
        this.initListener = initListener;
        NetUtil.requestInitData(new InitDataCallback(this));
    }

    /**
     * 预加载广告 preloadAllAds
     */
    void preloadAllAds() {

        // An interstitial entry with sdkType 10 means the self-served ad is present, and its data
        // is fetched by that entry's ad id.
        if (findAdByType(interstitialAdList, 10) != null) {
            initSelfInterstitialData(findAdByType(interstitialAdList, 10).getAdId());
        }
        // All six reward maps are replaced here, which drops any load or shown state recorded
        // before a reload.
        fbRewardAds = new HashMap<>();
        fbRewardShown = new HashMap<>();
        fbRewardLoaded = new HashMap<>();
        gmsRewardAds = new HashMap<>();
        gmsRewardShown = new HashMap<>();
        gmsRewardLoaded = new HashMap<>();

        // Fixed load order by sdkType: interstitial 5, reward 5, then interstitial 3, 6 and 1,
        // then the sdkType 2 entries with index 2 and index 1. A null from a lookup is ignored by
        // the load method, so absent types are skipped.
        loadInterstitialAd(findAdByType(interstitialAdList, 5));
        loadRewardVideoAd(findAdByType(rewardAdList, 5));
        loadInterstitialAd(findAdByType(interstitialAdList, 3));
        loadInterstitialAd(findAdByType(interstitialAdList, 6));
        loadInterstitialAd(findAdByType(interstitialAdList, 1));
        loadInterstitialAd(findAdByTypeAndIndex(interstitialAdList, 2, 2));
        loadInterstitialAd(findAdByTypeAndIndex(interstitialAdList, 2, 1));
        // Every reward entry is loaded in list order, including the sdkType 5 entry already passed
        // in above.
        for (AdInfo rvAdInfo : rewardAdList) {
            loadRewardVideoAd(rvAdInfo);
        }
    }

    //unity初始化
    private void initUnityAd(AdInfo info) {
        // Returns before the guard flag changes, so a later call with a real AdInfo can still run
        // the init.
        if (info == null) {
            LogUtil.warn("initUnityAd info = null");
            return;
        }

        if (unityInitPending) {
            unityInitPending = false;
            LogUtil.info("-- initUnityAd --");
            activity.runOnUiThread(new UnityInitRunnable(this));
        }

    }

    /**
     * 读取各类广告的次数数据
     */

    @SneakyThrows
    void applyAdTimeConfig(JSONObject adTimeConfig) {
        // getInt throws JSONException when a key is missing or is not a number. @SneakyThrows
        // rethrows it unchecked, so a bad key stops the method part way and leaves the fields
        // before it already updated. isSadTime and isBadTime are not read here.
        AdConfig.badTime = adTimeConfig.getInt("badtime");
        AdConfig.iadTime = adTimeConfig.getInt("iadtime");
        AdConfig.sadTime = adTimeConfig.getInt("sadtime");
        AdConfig.vadTime = adTimeConfig.getInt("vadtime");
        AdConfig.rvadTime = adTimeConfig.getInt("rvadtime");
        AdConfig.ttBadTime = adTimeConfig.getInt("ttbadtime");
        AdConfig.ttIadTime = adTimeConfig.getInt("ttiadtime");
        AdConfig.ttSadTime = adTimeConfig.getInt("ttsadtime");
        AdConfig.ttRvadTime = adTimeConfig.getInt("ttrvadtime");
        AdConfig.ttVadTime = adTimeConfig.getInt("ttvadtime");
        AdConfig.gdtBadTime = adTimeConfig.getInt("gdtbadtime");
        AdConfig.gdtIadTime = adTimeConfig.getInt("gdtiadtime");
        AdConfig.gdtSadTime = adTimeConfig.getInt("gdtsadtime");
        AdConfig.gdtRvadTime = adTimeConfig.getInt("gdtrvadtime");
        AdConfig.isIadTime = adTimeConfig.getInt("isiadtime");
        AdConfig.isRvadTime = adTimeConfig.getInt("isrvadtime");
        AdConfig.mtgIadTime = adTimeConfig.getInt("mtgiadtime");//mtg插屏
        AdConfig.mtgIvadTime = adTimeConfig.getInt("mtgivadtime");
        AdConfig.mtgRvadTime = adTimeConfig.getInt("mtgrvadtime");//mtgrv = mtgrewardvideo

        AdConfig.taBadTime = adTimeConfig.getInt("tabadtime");
        AdConfig.taSadTime = adTimeConfig.getInt("tasadtime");
        AdConfig.taIadTime = adTimeConfig.getInt("taiadtime");

        AdConfig.owIadTime = adTimeConfig.getInt("owiadtime");
        AdConfig.owIvadTime = adTimeConfig.getInt("owivadtime");
        AdConfig.owSadTime = adTimeConfig.getInt("owsadtime");
        AdConfig.owRvadTime = adTimeConfig.getInt("owrvadtime");
    }

    /**
     * Sets every per-network counter to zero, including isSadTime and isBadTime, which
     * applyAdTimeConfig leaves alone. maxTimes and selfIadTime are not changed.
     */
    void resetAdTimeData() {
        LogUtil.info("refresh AD time data");
        AdConfig.badTime = 0;
        AdConfig.iadTime = 0;
        AdConfig.sadTime = 0;
        AdConfig.vadTime = 0;
        AdConfig.rvadTime = 0;
        AdConfig.ttSadTime = 0;
        AdConfig.ttBadTime = 0;
        AdConfig.ttIadTime = 0;
        AdConfig.ttVadTime = 0;
        AdConfig.ttRvadTime = 0;
        AdConfig.gdtSadTime = 0;
        AdConfig.gdtBadTime = 0;
        AdConfig.gdtIadTime = 0;
        AdConfig.gdtRvadTime = 0;
        AdConfig.isSadTime = 0;
        AdConfig.isBadTime = 0;
        AdConfig.isIadTime = 0;
        AdConfig.isRvadTime = 0;
        AdConfig.mtgIadTime = 0;//mtg插屏
        AdConfig.mtgIvadTime = 0;
        AdConfig.mtgRvadTime = 0;

        AdConfig.taSadTime = 0;
        AdConfig.taBadTime = 0;
        AdConfig.taIadTime = 0;
        AdConfig.owSadTime = 0;
        AdConfig.owIadTime = 0;
        AdConfig.owIvadTime = 0;
        AdConfig.owRvadTime = 0;
    }

    /**
     * 数据管理
     */


    private void saveLocalData() {
        // Without init data there is nothing worth saving, so no file is written.
        if (initData == null) {
            LogUtil.warn("saveData is null");
            return;
        }

        try {
            JSONObject data = new JSONObject();
            // Same version string that recordAdError puts in each ErrInfo.
            data.put("sv", "1.0.2");
            data.put("times", AdConfig.maxTimes);
            // The save date is stored as separate fields. Calendar.MONTH counts from zero, hence
            // the +1 below: March gives 2 + 1 = 3.
            data.put("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            data.put("month", Calendar.getInstance().get(Calendar.MONTH) + 1);
            data.put("year", Calendar.getInstance().get(Calendar.YEAR));
            data.put("sadtime", AdConfig.sadTime);
            data.put("badtime", AdConfig.badTime);
            data.put("iadtime", AdConfig.iadTime);
            data.put("rvadtime", AdConfig.rvadTime);
            data.put("vadtime", AdConfig.vadTime);
            //FB
            data.put("ttvadtime", AdConfig.ttVadTime);
            data.put("ttrvadtime", AdConfig.ttRvadTime);
            data.put("ttsadtime", AdConfig.ttSadTime);
            data.put("ttiadtime", AdConfig.ttIadTime);
            data.put("ttbadtime", AdConfig.ttBadTime);
            //GM
            data.put("gdtrvadtime", AdConfig.gdtRvadTime);
            data.put("gdtsadtime", AdConfig.gdtSadTime);
            data.put("gdtiadtime", AdConfig.gdtIadTime);
            data.put("gdtbadtime", AdConfig.gdtBadTime);
            //IS
            data.put("isrvadtime", AdConfig.isRvadTime);
            data.put("isiadtime", AdConfig.isIadTime);
            data.put("owrvadtime", AdConfig.owRvadTime);
            data.put("owsadtime", AdConfig.owSadTime);
            data.put("owiadtime", AdConfig.owIadTime);
            data.put("owivadtime", AdConfig.owIvadTime);
            //mtg
            data.put("mtgiadtime", AdConfig.mtgIadTime);//mtg插屏
            data.put("mtgivadtime", AdConfig.mtgIvadTime);
            data.put("mtgrvadtime", AdConfig.mtgRvadTime);

            data.put("tasadtime", AdConfig.taSadTime);
            data.put("taiadtime", AdConfig.taIadTime);
            data.put("tabadtime", AdConfig.taBadTime);
            // The file holds two objects: "init" with the last init data and "save" with the
            // counters and date built above.
            JSONObject output = new JSONObject();
            output.put("init", initData);
            output.put("save", data);
            // Without storage permission the data is dropped silently; the JSON is still built.
            if (hasStoragePermission()) {
                FileUtil.saveData(output.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first entry with a matching sdkType, or null when none matches.
     * A null list throws.
     */
    AdInfo findAdByType(List<AdInfo> adList, int sdkType) {
        int size = adList.size();
        for (int i = 0; i < size; i++) {
            if (adList.get(i).getSdkType() == sdkType) {
                return adList.get(i);
            }
        }
        return null;
    }

    /**
     * Matches sdkType and getIndex() together. This lets preloadAllAds load two different sdkType
     * 2 entries, with index 2 and index 1.
     */
    private AdInfo findAdByTypeAndIndex(List<AdInfo> adList, int sdkType, int adIdx) {
        int size = adList.size();
        for (int i = 0; i < size; i++) {
            if (adList.get(i).getSdkType() == sdkType
                    && adList.get(i).getIndex() == adIdx) {
                return adList.get(i);
            }
        }
        return null;
    }

    /**
     * 针对给定的广告数据,展示一个广告（插屏/激励/横幅）
     *
     * @param adInfo 广告数据
     */
    void showAd(AdInfo adInfo) {
        if (adInfo == null) {
            LogUtil.warn("showAD adinfo = null");
            return;
        }
        // adType 1 goes to banner, 3 to interstitial and 5 to reward video. Any other adType is
        // ignored without a callback.
        switch (adInfo.getAdType()) {
            case 1:
                dispatchBanner(adInfo);
                break;
            case 3:
                dispatchInterstitial(adInfo);
                break;
            case 5:
                dispatchRewardVideo(adInfo);
                break;
        }
    }


    /**
     * 横幅
     */
    public void showBannerAD(Activity activity, FrameLayout layout, final BannerAdListener bannerListener) {
        LogUtil.info("showBannerAD request");
        // The check uses the previously stored activity, before the parameter replaces it a few
        // lines below.
        if (!NetUtil.isNetworkConnected(ADManager.activity)) {
            LogUtil.warn("isNetworkConnected：" + NetUtil.isNetworkConnected(ADManager.activity));
            bannerListener.onNoAD("没有广告");
            return;
        }
        // 检测次数上限
        if (AdConfig.badTime >= AdConfig.maxTimes) {
            bannerListener.onNoAD("没有广告");
            return;
        }
        bannerContainer = layout;
        ADManager.activity = activity;
        AdConfig.bannerRequested = true;
        this.bannerListener = bannerListener;

        // With a null or empty banner list nothing is shown and bannerListener gets no callback on
        // this path.
        if (bannerAdList != null && bannerAdList.size() > 0) {
            LogUtil.info("mBadADList:" + bannerAdList.toString());
            // Every banner request with a list also queues a config reload 15 s later.
            reloadInitData();
            AdInfo adInfo = PriorityUtil.pickAd(bannerAdList);
            this.showAd(adInfo);
        }
    }

    private void dispatchBanner(AdInfo bannerInfo) {
        if (bannerInfo == null) {
            LogUtil.warn("bannerAD adinfo = null");
            return;
        }
        // Routes by sdkType to the per-network method. sdkType 4 only shows a debug toast and a
        // log line, and starts no load.
        if (bannerInfo.getSdkType() == 5) {
            showFbBanner(bannerInfo);
        } else if (bannerInfo.getSdkType() == 3) {
            showGlBanner(bannerInfo);
        } else if (bannerInfo.getSdkType() == 6) {
            showIsBanner(bannerInfo);
        } else if (bannerInfo.getSdkType() == 4) {
            showDebugToast("Unity广告");
            LogUtil.info("UT  showBAD");
        }
    }

    // 展示facebook横幅广告
    private void showFbBanner(AdInfo bannerInfo) {
        LogUtil.info("FBBannerAD");
        // Strict comparison: with getMaxTimes() 3 and ttBadTime 3 the banner is refused and
        // recorded with status 0.
        if (bannerInfo.getMaxTimes() > AdConfig.ttBadTime) {
            activity
                    .runOnUiThread(new FbBannerRunnable(this, bannerInfo));

            // Queued right after the UI post. FbBannerTimeoutTask gets this AdInfo and runs on the
            // timer thread 5 s from now, whatever the load outcome.
            timer.schedule(new FbBannerTimeoutTask(this, bannerInfo),
                    new Date(System.currentTimeMillis() + 5000)); // 5秒后超时

        } else {
            LogUtil.warn("FBBannerAD  没有FB banner广告次数 ");
            recordAdError(0, bannerInfo, "没有FBbanner广告次数");
        }
    }

    // 展示Google横幅广告
    private void showGlBanner(AdInfo bAdInfo) {
        LogUtil.info("GLBannerAD");
        // Same cap and timeout pattern as showFbBanner, checked against gdtBadTime.
        if (bAdInfo.getMaxTimes() > AdConfig.gdtBadTime) {
            activity.runOnUiThread(new GlBannerRunnable(this, bAdInfo));
            timer.schedule(new GlBannerTimeoutTask(this, bAdInfo),
                    new Date(System.currentTimeMillis() + 5000)); // 5秒后超时
        } else {
            LogUtil.warn("GLBannerAD  没有GL banner广告次数 ");
            recordAdError(0, bAdInfo, "没有GL banner广告次数");
        }
    }

    //IronSource
    private void showIsBanner(AdInfo bAdInfo) {
        LogUtil.info("ISBannerAD");
        // Same pattern, checked against isBadTime. IsBannerRunnable is given only the manager, not
        // the AdInfo.
        if (bAdInfo.getMaxTimes() > AdConfig.isBadTime) {
            showDebugToast("IronSource广告");
            activity.runOnUiThread(new IsBannerRunnable(this));
            timer.schedule(new IsBannerTimeoutTask(this, bAdInfo),
                    new Date(System.currentTimeMillis() + 5000)); // 5秒后超时
        } else {
            LogUtil.warn("ISBannerAD  没有IronSource banner广告次数 ");
            recordAdError(0, bAdInfo, "没有IronSource banner广告次数");
        }
    }


    /**
     * 插屏
     */
    private void initSelfInterstitialData(String functionId) {
        LogUtil.info("-- initSelfIadData --");
        // The ad id of the sdkType 10 entry identifies which self-served data to fetch.
        // SelfIadDataCallback receives the result with this manager.
        NetUtil.requestSelfAdData(functionId, new SelfIadDataCallback(this));
    }

    /**
     * 加载插屏
     */
    void loadInterstitialAd(AdInfo iadinfo) {

        if (iadinfo == null) {
            LogUtil.warn("iadinfo == null");
            return;
        }
        // Routes by sdkType. For sdkType 2 the index decides the path: index 2 goes to
        // loadMtgInterstitialVideo and any other index to loadMtgInterstitial. The inner else-if
        // always holds when reached.
        if (iadinfo.getSdkType() == 5) {
            loadFbInterstitial(iadinfo);
        } else if (iadinfo.getSdkType() == 3) {
            loadGlInterstitial(iadinfo);
        } else if (iadinfo.getSdkType() == 6) {
            loadIsInterstitial(iadinfo);
        } else if (iadinfo.getSdkType() == 1) {
            loadVgInterstitial(iadinfo);
        } else if (iadinfo.getSdkType() == 2) {
            //mtg 自己的插屏
            if (iadinfo.getIndex() != 2) {
                loadMtgInterstitial(iadinfo);

                //mtg 自己的插屏视频
            } else if (iadinfo.getIndex() == 2) {
                loadMtgInterstitialVideo(iadinfo);
            }

        }
    }

    /**
     * 根据adinfo展示插屏
     *
     * @param adInfo AdInfo
     */
    private void dispatchInterstitial(AdInfo adInfo) {
        // A null entry can arrive from getAdLevelFirst when no ad is ready. The caller then gets
        // onNoAD, and iadIndex keeps its value.
        if (adInfo == null) {
            LogUtil.warn("interstitialAD adinfo = null");
            if (interactionListener != null) {
                interactionListener.onNoAD();
            }
            return;
        }
        LogUtil.info("interstitialAD : " + adInfo.toString());
        // Exhausted state: iadIndex has passed every entry. The index is reset, loads restart for
        // sdkTypes 5, 2, 4, 1, 3 and 6, then the self interstitial is tried; otherwise onNoAD
        // fires. Status 4 is recorded in both cases.
        if (AdConfig.iadIndex >= interstitialAdList.size()) {
            AdConfig.iadIndex = 0;
            loadInterstitialAd(findAdByType(interstitialAdList, 5));

            loadInterstitialAd(findAdByType(interstitialAdList, 2));

            loadInterstitialAd(findAdByType(interstitialAdList, 4));

            loadInterstitialAd(findAdByType(interstitialAdList, 1));

            loadInterstitialAd(findAdByType(interstitialAdList, 3));

            loadInterstitialAd(findAdByType(interstitialAdList, 6));
            if (findAdByType(interstitialAdList, 10) != null
                    && interstitialLayout != null && AdConfig.selfIadEnabled) {
                // Because iadIndex is now 0, this recursive call takes the sdkType 10 case and
                // calls showSelfInterstitial, as long as the list is not empty.
                dispatchInterstitial(findAdByType(interstitialAdList, 10));
            } else if (interactionListener != null) {
                interactionListener.onNoAD();
            }
            recordAdError(4, adInfo, "插屏广告显示失败");
            return;
        }
        // Each case checks readiness. When the ad is not ready, iadIndex moves on and the method
        // recurses with the first ready entry. Once the index reaches the list size it recurses
        // with the same entry, which then hits the exhausted branch. Example with 3 entries: index
        // 0 fails and becomes 1; if getAdLevelFirst finds nothing, the null branch fires onNoAD.
        switch (adInfo.getSdkType()) {
            case 3: // google插屏
                if (AdConfig.glIadLoading || gmsInterstitial == null
                        || !AdConfig.glIadEnabled || !gmsInterstitial.isLoaded()) {
                    AdConfig.iadIndex++;
                    if (AdConfig.iadIndex < interstitialAdList.size()) {
                        dispatchInterstitial(
                                getAdLevelFirst(interstitialAdList));
                    } else {
                        dispatchInterstitial(adInfo);
                    }
                    // The reload for this network starts only after the recursive dispatch above
                    // has returned.
                    loadInterstitialAd(findAdByType(interstitialAdList, 3));
                } else {
                    // The platform tag is set before the show runnable is posted, so
                    // ShowInterstitialRunnable can read which network to show.
                    AdConfig.iadPlatform = "GL";
                    showLoadedInterstitial();
                }
                break;
            case 5: // facebook插屏
                if (AdConfig.fbIadLoading || !AdConfig.fbIadEnabled
                        || fbInterstitial == null
                        || fbInterstitial.isAdInvalidated()) {
                    AdConfig.iadIndex++;
                    if (AdConfig.iadIndex < interstitialAdList.size()) {
                        dispatchInterstitial(
                                getAdLevelFirst(interstitialAdList));
                    } else {
                        dispatchInterstitial(adInfo);
                    }
                    loadInterstitialAd(findAdByType(interstitialAdList, 5));
                } else {

                    AdConfig.iadPlatform = "FB";
                    showLoadedInterstitial();
                }
                break;
            // 以下类型都尝试展示自有插屏
            case 1: //vg
            case 2: //insterstitial  mtg
            case 4:
            case 6: //is
            case 10: // 自有广告
                if (interstitialLayout == null || !AdConfig.selfIadEnabled) {
                    AdConfig.iadIndex++;
                    if (AdConfig.iadIndex < interstitialAdList.size()) {
                        dispatchInterstitial(
                                getAdLevelFirst(interstitialAdList));
                    } else {
                        dispatchInterstitial(adInfo);
                    }
                } else {
                    showSelfInterstitial();
                }
                break;
        }

    }

    private void loadFbInterstitial(AdInfo iadInfo) {
        LogUtil.info("FBInterstitialAD");
        if (iadInfo.getMaxTimes() > AdConfig.ttIadTime) {
            // The loading flag makes dispatchInterstitial and getAdLevelFirst skip this network
            // until some other code clears it.
            AdConfig.fbIadLoading = true;
            AdConfig.fbIadEnabled = true;
            activity
                    .runOnUiThread(new FbInterstitialLoadRunnable(this, iadInfo));
        } else {
            // Disabled, the FB interstitial is skipped by dispatchInterstitial and getAdLevelFirst
            // until a later load call passes the cap.
            AdConfig.fbIadEnabled = false;
            LogUtil.warn("FBInterstitialAD  没有FB插屏广告次数");
            recordAdError(0, iadInfo, "没有FB插屏广告次数");
        }
    }

    private void loadGlInterstitial(AdInfo iadInfo) {
        LogUtil.info("GLInterstitialAD");
        // Strict cap check against gdtIadTime, followed by a 5 s timeout task on the timer thread.
        if (iadInfo.getMaxTimes() > AdConfig.gdtIadTime) {
            AdConfig.glIadLoading = true;
            AdConfig.glIadEnabled = true;
            activity.runOnUiThread(new GlInterstitialLoadRunnable(this, iadInfo));
            timer.schedule(new GlInterstitialTimeoutTask(this, iadInfo),
                    new Date(System.currentTimeMillis() + 5000)); // 5秒后超时
        } else {
            AdConfig.glIadEnabled = false;
            recordAdError(0, iadInfo, "没有GL插屏广告次数");
        }
    }

    /**
     * Hides the overlay, requests fresh self-ad data, notifies the listener and records status 1.
     * This relies on interstitialAdList holding an sdkType 10 entry; without one, findAdByType
     * returns null and getAdId throws.
     */
    void onSelfInterstitialClosed() {
        activity.runOnUiThread(new SelfIadHideRunnable(this));
        initSelfInterstitialData(findAdByType(interstitialAdList, 10).getAdId());
        if (interactionListener != null) {
            interactionListener.onInteractionAdDismiss();
        }
        recordAdError(1, findAdByType(interstitialAdList, 10), "自有插屏广告关闭");
    }

    /**
     * The overlay must already exist. Both selfIadTime and the shared iadTime go up, so
     * showInterstitialAD's cap check counts this display.
     */
    private void showSelfInterstitial() {
        if (interstitialLayout != null) {
            LogUtil.info("showFunuInterstitialAD");
            showDebugToast("自有插屏");
            AdConfig.selfIadTime++;
            AdConfig.iadTime++;
            if (interactionListener != null) {
                interactionListener.onInteractionAdShow();
            }
            activity.runOnUiThread(new SelfIadShowRunnable(this));
            // Reports the show through NetUtil with the stored placement and group ids, then
            // records status 3.
            NetUtil.reportAdEvent(placementId, adGroupId, 3, 1);
            recordAdError(3, findAdByType(interstitialAdList, 10), "自有插屏广告显示成功");
        }
    }

    private void loadIsInterstitial(AdInfo adInfo) {
        LogUtil.info("ISInterstitialAD");
        // Strict cap check against isIadTime. IsInterstitialLoadRunnable receives only the
        // manager.
        if (adInfo.getMaxTimes() > AdConfig.isIadTime) {
            AdConfig.isIadEnabled = true;
            AdConfig.isIadLoading = true;
            activity.runOnUiThread(new IsInterstitialLoadRunnable(this));
        } else {
            AdConfig.isIadEnabled = false;
            recordAdError(0, adInfo, "没有IS插屏广告次数");
        }
    }

    private void loadVgInterstitial(AdInfo adInfo) {
        LogUtil.info("VGInterstitialImageAd ");
        // Inclusive check against owIadTime: getMaxTimes() 2 with owIadTime 2 still loads. The
        // fbIadLoading-style flag is not set on this path.
        if (adInfo.getMaxTimes() >= AdConfig.owIadTime) {

            AdConfig.vgIadEnabled = true;
            activity.runOnUiThread(new VgInterstitialLoadRunnable(this));
        } else {
            AdConfig.vgIadEnabled = false;
            recordAdError(0, adInfo, "没有Vungle插屏广告次数");
        }
    }

    private void loadMtgInterstitial(AdInfo adInfo) {
        LogUtil.info("MTGInterstitialImageAd");
        // Inclusive check against mtgIadTime. Sets both the enabled and loading flags before
        // posting the load.
        if (adInfo.getMaxTimes() >= AdConfig.mtgIadTime) {

            AdConfig.mtgIadEnabled = true;
            AdConfig.mtgIadLoading = true;
            activity.runOnUiThread(new MtgInterstitialLoadRunnable(this));
        } else {
            AdConfig.mtgIadEnabled = false;
            recordAdError(0, adInfo, "没有MTG插屏广告次数");
        }
    }

    /**
     * Builds the self-served overlay on the first call and only reloads htmlUrl on later calls. It
     * returns silently when the entry is null or when selfIadTime already exceeds the entry's cap,
     * for example maxTimes 2 with selfIadTime 3.
     */
    public void FunuInterstitialAD(final AdInfo interstitialInfo) {
        LogUtil.info("FunuInterstitialAD -- -");
        if (interstitialInfo == null || interstitialInfo.getMaxTimes() < AdConfig.selfIadTime) {

            return;
        }

        AdConfig.selfIadEnabled = true;

        if (interstitialLayout == null) {

            // These 480 px defaults remain only if an exception is thrown before either value is
            // assigned.
            int screenWidth = 480, screenHeight = 480;

            final DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
            final Display realSizeDisplay = activity.getWindowManager().getDefaultDisplay();
            try {
                // API 17 and up read the real display size. API 14 to 16 call the hidden
                // getRawWidth and getRawHeight by reflection. Older releases use DisplayMetrics,
                // which can leave out system bars.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    final Point outPoint = new Point();
                    realSizeDisplay.getRealSize(outPoint);
                    screenWidth = outPoint.x;
                    screenHeight = outPoint.y;

                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    final Method mGetRawH = Display.class.getMethod("getRawHeight");
                    final Method mGetRawW = Display.class.getMethod("getRawWidth");
                    screenWidth = (Integer) mGetRawW.invoke(realSizeDisplay);
                    screenHeight = (Integer) mGetRawH.invoke(realSizeDisplay);
                } else {
                    screenWidth = outMetrics.widthPixels;
                    screenHeight = outMetrics.heightPixels;
                }
            } catch (final Exception ee) {
                LogUtil.warn("loadTTRewardAd Exception = " + ee.toString());
            }

            // 以屏幕较短的一边计算广告边长和左边距
            final int adSide;
            final int freeSpace;

            // The square ad side is 9/10 of the shorter screen edge and the spare tenth is split
            // left and right. For 1080x1920 portrait: adSide = 1080*9/10 = 972, freeSpace = 108,
            // adLeft = 54. Integer division drops any remainder.
            if (screenWidth > screenHeight) {
                adSide = screenHeight * 9 / 10;
                freeSpace = screenHeight / 10;
            } else {
                adSide = screenWidth * 9 / 10;
                freeSpace = screenWidth / 10;
            }

            final int adLeft = freeSpace / 2;

            interstitialLayout = new LinearLayout(activity);
            // Starts hidden; showSelfInterstitial posts SelfIadShowRunnable when the ad is to be
            // displayed.
            interstitialLayout.setVisibility(View.GONE);
            // Semi-transparent black backdrop, alpha 100 of 255, behind the square ad.
            interstitialLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));

            interstitialLayout.setClickable(false);
            interstitialLayout.setFocusable(false);

            // The overlay's own touches go to SelfIadTouchListener, which is built with this
            // manager.
            interstitialLayout.setOnTouchListener(new SelfIadTouchListener(this));

            final RelativeLayout centerlayout = new RelativeLayout(activity);
            final LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
                    adSide, adSide);

            centerParams.gravity = Gravity.CENTER;

            centerlayout.setLayoutParams(centerParams);


            // The WebView is created once for the manager and shares the square's layout params,
            // so it fills the ad square.
            if (webView == null) {
                webView = new WebView(activity);
                webView.setLayoutParams(centerlayout.getLayoutParams());

                webView.setWebViewClient(new SelfIadWebViewClient(this));

                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);

                centerlayout.addView(webView);
            }

            // Transparent layer added after the WebView, so it lies on top and receives taps
            // inside the square for SelfIadClickListener.
            final LinearLayout clickLayout = new LinearLayout(activity);
            clickLayout.setLayoutParams(centerlayout.getLayoutParams());
            clickLayout.setBackgroundColor(Color.TRANSPARENT);

            clickLayout.setClickable(true);
            clickLayout.setOnClickListener(new SelfIadClickListener(this,
                    interstitialInfo));
            centerlayout.addView(clickLayout);

            // 50 dp transparent button pinned to the top-right corner of the square. Added last,
            // it sits above the click layer, so taps there close the ad instead of counting as a
            // click.
            final Button closeBtn = new Button(activity);
            final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(activity, 50),
                    DensityUtil.dp2px(activity, 50));
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            closeBtn.setLayoutParams(closeParams);
            closeBtn.setBackgroundColor(Color.TRANSPARENT);
            closeBtn.setTextSize(DensityUtil.sp2px(activity, 10.0F));
            closeBtn.setTextColor(Color.BLACK);
            closeBtn.setOnClickListener(new SelfIadCloseListener(this,
                    interstitialInfo));

            centerlayout.addView(closeBtn);
            interstitialLayout.addView(centerlayout);
            // The left padding places the square: 54 px + 972 px leaves 54 px on the right of a
            // 1080 px width.
            interstitialLayout.setPadding(adLeft, 0, 0, 0);

            final LinearLayout.LayoutParams overlayParams = new LinearLayout.LayoutParams(
                    screenWidth, screenHeight);

            // The overlay is sized to the full screen size measured above and added on top of the
            // current activity's content.
            activity.addContentView(interstitialLayout, overlayParams);
            // onInteractionAdLoad fires only on the call that builds the overlay, not on later
            // reloads.
            if (interactionListener != null) {
                interactionListener.onInteractionAdLoad();
            }

        }

        // Runs on every call that passes the guard, so the page is refreshed even when the overlay
        // already exists.
        webView.loadUrl(htmlUrl);


    }

    private void loadMtgInterstitialVideo(AdInfo adInfo) {
        LogUtil.info("MTGInterstitialVideoAd");
        // Refused only when the count exceeds the cap, so getMaxTimes() 3 with mtgIvadTime 3 still
        // proceeds. Only the flags change here.
        if (adInfo.getMaxTimes() < AdConfig.mtgIvadTime) {
            AdConfig.mtgIvadEnabled = false;
            recordAdError(0, adInfo, "没有MTG插屏广告次数");
            return;
        }
        AdConfig.mtgIvadLoading = true;
        AdConfig.mtgIvadEnabled = true;
    }

    /**
     * showInterstitialAD 展示插屏广告
     *
     * @param activity           activity
     * @param interactionAdListener InteractionAdListener
     */
    public void showInterstitialAD(final Activity activity,
                                   final InteractionAdListener interactionAdListener) {
        LogUtil.info("showInterstitialAD request");
        // The stored activity is checked before the parameter replaces it. The listener is called
        // without a null check on this path only.
        if (!NetUtil.isNetworkConnected(ADManager.activity)) {
            LogUtil.warn("isNetworkConnected：" + NetUtil.isNetworkConnected(ADManager.activity));
            interactionAdListener.onNoAD();
            return;
        }
        // 检测上限
        if (AdConfig.iadTime >= AdConfig.maxTimes) {
            if (interactionAdListener != null) {
                interactionAdListener.onNoAD();
            }
            return;
        }

        interactionListener = interactionAdListener;
        ADManager.activity = activity;
        // A missing list schedules a config reload 15 s later and reports no ad for this request.
        if (interstitialAdList == null) {
            LogUtil.warn("mIadADList is null");
            reloadInitData();
            if (interactionListener != null) {
                interactionListener.onNoAD();
            }
        } else {
            LogUtil.info("mIadADList = " + interstitialAdList);
            // PriorityUtil chooses the starting entry; dispatchInterstitial then takes over the
            // fallback walk.
            AdInfo adInfo = PriorityUtil.pickAd(interstitialAdList);
            this.showAd(adInfo);
        }
    }


    private void showLoadedInterstitial() {
        // Posted to the UI thread because dispatch can run from timer or callback threads.
        // ShowInterstitialRunnable reads iadPlatform, set just before.
        activity.runOnUiThread(new ShowInterstitialRunnable(this));
    }

    void loadRewardVideoAd(AdInfo rvadinfo) {
        if (rvadinfo == null) {
            LogUtil.info("rvadinfo = null");
            return;
        }
        // Routes by sdkType to the per-network reward load. sdkType 4 and unknown types are
        // ignored.
        if (rvadinfo.getSdkType() == 5) {
            loadFbRewardVideo(rvadinfo);
        } else if (rvadinfo.getSdkType() == 3) {
            loadGlRewardVideo(rvadinfo);
        } else if (rvadinfo.getSdkType() == 6) {
            loadIsRewardVideo(rvadinfo);
        } else if (rvadinfo.getSdkType() == 2) {
            loadMtgRewardVideo(rvadinfo);
        } else if (rvadinfo.getSdkType() == 1) {
            loadVgRewardVideo(rvadinfo);
        }
    }

    private void dispatchRewardVideo(AdInfo rvadinfo) {
        if (rvadinfo == null) {
            LogUtil.warn("rewardVideoAD adinfo = null");
            if (rewardListener != null) {
                rewardListener.onNoAD();
            }
            return;
        }
        // Exhausted state: loads restart for sdkTypes 3, 5, 6, 2 and 1, rvadIndex resets to 0, the
        // caller gets onNoAD, status 4 is recorded and a toast tells the user to retry.
        if (AdConfig.rvadIndex >= rewardAdList.size()) {
            loadRewardVideoAd(findAdByType(rewardAdList, 3));
            loadRewardVideoAd(findAdByType(rewardAdList, 5));
            loadRewardVideoAd(findAdByType(rewardAdList, 6));
            loadRewardVideoAd(findAdByType(rewardAdList, 2));
            loadRewardVideoAd(findAdByType(rewardAdList, 1));
            AdConfig.rvadIndex = 0;
            if (rewardListener != null) {
                rewardListener.onNoAD();
            }
            LogUtil.warn("所有的 RVAD 都没取到");
            recordAdError(4, rvadinfo, "激励视频广告显示失败");
            showVideoNotReady();
            return;
        }
        switch (rvadinfo.getSdkType()) {
            // sdkTypes 1, 2, 6 and 4 have no show path here. They always advance rvadIndex and
            // recurse, with the first ready entry or, at the end of the list, the same entry,
            // which then reaches the exhausted branch.
            case 1:
                LogUtil.info("SDKTYPE_VG");
                AdConfig.rvadIndex++;
                dispatchRewardVideo(AdConfig.rvadIndex < rewardAdList.size()
                        ? getAdLevelFirst(rewardAdList) : rvadinfo);
                break;
            case 3:
                LogUtil.info("SDKTYPE_GL");
                // && binds tighter than ||, so the ad is skipped if its shown flag is true, if its
                // loaded flag is missing or false, or if the instance is missing or not loaded.
                if (gmsRewardShown.get(rvadinfo.getAdId()) != null
                        && gmsRewardShown.get(rvadinfo.getAdId())
                        || gmsRewardLoaded.get(rvadinfo.getAdId()) == null
                        || !gmsRewardLoaded.get(rvadinfo.getAdId())
                        || gmsRewardAds.get(rvadinfo.getAdId()) == null
                        || !gmsRewardAds.get(rvadinfo.getAdId()).isLoaded()) {
                    AdConfig.rvadIndex++;
                    if (AdConfig.rvadIndex < rewardAdList.size()) {
                        dispatchRewardVideo(
                                getAdLevelFirst(rewardAdList));
                    } else {
                        dispatchRewardVideo(rvadinfo);
                    }
                    loadRewardVideoAd(findAdByType(rewardAdList, 3));
                } else {
                    AdConfig.rvadPlatform = "GL";
                    // The chosen instance becomes gmsRewardVideo, the one that onResume, onPause
                    // and onDestroy forward to.
                    gmsRewardVideo = gmsRewardAds.get(rvadinfo.getAdId());
                    showDebugToast("Google广告，激励视频，" + "优先级：" + rvadinfo.getPriority()
                            + ",广告id：" + rvadinfo.getAdId());
                    showLoadedRewardVideo();
                }
                break;
            case 5:
                LogUtil.info("SDKTYPE_FB");
                // Skipped when the instance is missing or invalidated, when its shown flag is
                // true, or when its loaded flag is false. The Boolean lookups are unboxed
                // directly.
                if (fbRewardAds.get(rvadinfo.getAdId()) == null
                        || fbRewardAds.get(rvadinfo.getAdId()) != null
                        && fbRewardAds.get(rvadinfo.getAdId()).isAdInvalidated()
                        || fbRewardShown.get(rvadinfo.getAdId())
                        || !fbRewardLoaded.get(rvadinfo.getAdId())) {
                    AdConfig.rvadIndex++;
                    if (AdConfig.rvadIndex < rewardAdList.size()) {
                        dispatchRewardVideo(
                                getAdLevelFirst(rewardAdList));
                    } else {
                        dispatchRewardVideo(rvadinfo);
                    }
                    loadRewardVideoAd(findAdByType(rewardAdList, 5));
                } else {
                    // The platform tag and the chosen instance are set before ShowRewardRunnable
                    // is posted, so it can find which ad to show.
                    AdConfig.rvadPlatform = "FB";
                    fbRewardVideo = fbRewardAds.get(rvadinfo.getAdId());
                    showDebugToast("facebook广告，激励视频，"
                            + "优先级：" + rvadinfo.getPriority() + ",广告id："
                            + rvadinfo.getAdId());
                    showLoadedRewardVideo();
                }
                break;
            case 2:
                LogUtil.info("SDKTYPE_MTG");
                AdConfig.rvadIndex++;
                dispatchRewardVideo(AdConfig.rvadIndex < rewardAdList.size()
                        ? getAdLevelFirst(rewardAdList) : rvadinfo);
                break;
            case 6:
                LogUtil.info("SDKTYPE_IS");
                AdConfig.rvadIndex++;
                dispatchRewardVideo(AdConfig.rvadIndex < rewardAdList.size()
                        ? getAdLevelFirst(rewardAdList) : rvadinfo);
                break;
            case 4:
                LogUtil.info("SDKTYPE_UT");
                AdConfig.rvadIndex++;
                dispatchRewardVideo(AdConfig.rvadIndex < rewardAdList.size()
                        ? getAdLevelFirst(rewardAdList) : rvadinfo);
                break;
            default:
                break;
        }

    }


    private void loadFbRewardVideo(AdInfo rvadinfo) {
        LogUtil.info("FBRewardVideoAD");
        // Inclusive cap check. Marking the id as shown makes dispatchRewardVideo skip it until
        // other code changes that entry; the 10 s timeout task goes on the timer thread.
        if (rvadinfo.getMaxTimes() >= AdConfig.ttRvadTime) {
            fbRewardShown.put(rvadinfo.getAdId(), true);
            fbRewardLoaded.put(rvadinfo.getAdId(), true);
            activity.runOnUiThread(new FbRewardLoadRunnable(this, rvadinfo));
            timer.schedule(new FbRewardTimeoutTask(this, rvadinfo),
                    new Date(System.currentTimeMillis() + 1000 * 10)); // 10秒后超时
        } else {
            // The id is marked not loaded, so a later dispatch skips it, and the user sees the
            // "try again later" toast.
            fbRewardLoaded.put(rvadinfo.getAdId(), false);
            recordAdError(0, rvadinfo, "没有FB激励视频广告次数");
            showVideoNotReady();
        }
    }

    private void loadGlRewardVideo(AdInfo rvadinfo) {
        LogUtil.info("GLRewardVideoAD");
        // Same shown and loaded marking and 10 s timeout as the FB path, using the GL maps and
        // gdtRvadTime.
        if (rvadinfo.getMaxTimes() >= AdConfig.gdtRvadTime) {
            gmsRewardShown.put(rvadinfo.getAdId(), true);
            gmsRewardLoaded.put(rvadinfo.getAdId(), true);
            activity.runOnUiThread(new GlRewardLoadRunnable(this, rvadinfo));
            timer.schedule(new GlRewardTimeoutTask(this, rvadinfo),
                    new Date(System.currentTimeMillis() + 1000 * 10)); // 10秒后超时
        } else {
            gmsRewardLoaded.put(rvadinfo.getAdId(), false);
            recordAdError(0, rvadinfo, "没有GL激励视频广告次数");
            showVideoNotReady();
        }
    }

    private void loadIsRewardVideo(AdInfo adInfo) {
        LogUtil.info("ISRewardVideoAD");
        // Strict cap check; on success only the AdConfig flags change.
        if (adInfo.getMaxTimes() > AdConfig.isRvadTime) {
            AdConfig.isRvadLoading = true;
            AdConfig.isRvadEnabled = true;
        } else {
            AdConfig.isRvadEnabled = false;
            recordAdError(0, adInfo, "没有IronSource激励视频广告次数");
            showVideoNotReady();
        }
    }

    private void loadMtgRewardVideo(AdInfo adInfo) {
        LogUtil.info("MTGRewardVideoAD");
        // Strict cap check against mtgRvadTime; failure disables the network, records status 0 and
        // shows the toast.
        if (adInfo.getMaxTimes() > AdConfig.mtgRvadTime) {
            AdConfig.mtgRvadLoading = true;
            AdConfig.mtgRvadEnabled = true;
        } else {
            AdConfig.mtgRvadEnabled = false;
            recordAdError(0, adInfo, "没有MTG激励视频广告次数");
            showVideoNotReady();
        }
    }

    private void loadVgRewardVideo(AdInfo adInfo) {
        LogUtil.info("VGRewardVideoAD");
        // Strict cap check against owRvadTime, with the same failure handling as the other reward
        // loads.
        if (adInfo.getMaxTimes() > AdConfig.owRvadTime) {
            AdConfig.vgRvadLoading = true;
            AdConfig.vgRvadEnabled = true;
        } else {
            AdConfig.vgRvadEnabled = false;
            recordAdError(0, adInfo, "没有VG激励视频广告次数");
            showVideoNotReady();
        }
    }

    // 展示激励视频广告
    public void showRewardVideoAD(Activity activity,
                                  final RewardAdListener rewardAdListener) {
        LogUtil.info("showRewardVideoAD");
        // The listener is called without a null check here, unlike in the cap branch below.
        if (!NetUtil.isNetworkConnected(ADManager.activity)) {
            LogUtil.warn("isNetworkConnected：" + NetUtil.isNetworkConnected(ADManager.activity));
            rewardAdListener.onNoAD();
            return;
        }
        // 检测上限
        if (AdConfig.rvadTime >= AdConfig.maxTimes) {
            LogUtil.warn("没有激励视频广告次数");
            if (rewardAdListener != null) {
                rewardAdListener.onNoAD();
            }
            return;
        }

        ADManager.activity = activity;
        this.rewardListener = rewardAdListener;

        // A missing list queues a config reload 15 s later and refuses this request. The retry is
        // up to the caller.
        if (rewardAdList == null) {
            LogUtil.warn("mRVADList is null");
            reloadInitData();
            if (rewardListener != null) {
                rewardListener.onNoAD();
            }
        } else {
            AdInfo adInfo = PriorityUtil.pickAd(rewardAdList);
            this.showAd(adInfo);
        }

    }

    private void showLoadedRewardVideo() {
        // Posted to the UI thread. ShowRewardRunnable runs after rvadPlatform and the chosen
        // instance have been set.
        activity.runOnUiThread(new ShowRewardRunnable(this));
    }

    /**
     * 记录广告状态信息
     *
     * @param adType  状态码
     * @param adInfo  广告数据
     * @param message 信息
     */
    void recordAdError(int adType, AdInfo adInfo, String message) {
        // Every double-quote character is removed from the message before it is stored.
        if (message.contains("\"")) {
            message = message.replace("\"", "");
        }

        ErrInfo errInfo = new ErrInfo();
        // adInfo must not be null, because its sdkType and cid are read. The status codes used in
        // this class are 0 (cap reached), 1 (self ad closed), 3 (self ad shown) and 4 (display
        // failed).
        errInfo.setStatus(adType)
                .setGameVer(AdConfig.gameVer)
                .setAdver(adInfo.getSdkType())
                .setCid(adInfo.getCid())
                .setAppid(AdConfig.appId)
                .setProjectid(AdConfig.projectId)
                .setSdkVer("1.0.2")
                .setInfo(message);
        // Each entry is stored as a JSON string built by Gson, not as a nested JSONObject.
        errorLog.put((new Gson()).toJson(errInfo));
    }

    /**
     * Returns true when the OS is older than M or both permissions are already granted. False
     * means a request was just started and the result comes back through
     * onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        LogUtil.info("请求权限 - android版本： " + Build.VERSION.SDK_INT
                + ",MODEL = " + Build.MODEL + ",SDK =" + Build.VERSION.SDK
                + ",RELEASE = " + Build.VERSION.RELEASE);
        LogUtil.warn("SDK_INT >= M ? " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.warn("into checkPermission ");
            return requestDevicePermissions();
        } else {
            return true;
        }
    }

    /* 是否有写入外部存储器权限 */
    boolean hasStoragePermission() {
        // Before M, permissions are granted at install time, so true is returned. saveLocalData
        // uses this check to decide whether to write the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    private boolean requestDevicePermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 缺少的权限
        List<String> mPermissionList = new ArrayList<>();
        // Only missing permissions are collected, so granting one earlier shrinks the request to
        // the other.
        if (activity.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            //读取设备信息的权限
            // 该权限没有获取
            LogUtil.warn("没有设备信息权限");

            mPermissionList
                    .add(Manifest.permission.READ_PHONE_STATE);
        } else {
            LogUtil.info("有设备信息权限");
        }

        if (activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 该权限没有获取
            LogUtil.warn("没有读写设备存储权限");

            mPermissionList
                    .add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            LogUtil.info("有读写设备存储权限");
        }
        // 如果这个List为空，则认为是权限都赋予了。
        if (mPermissionList.size() == 0) {
            LogUtil.warn("已获取到权限");
            return true;
        } else {
            //把list转为数组
            String[] permissionsList = new String[mPermissionList.size()];
            mPermissionList.toArray(permissionsList);
            //申请权限
            activity.requestPermissions(permissionsList, ADManager.requestCode);
            return false;
        }
    }


    /**
     * Acts on a link from ad content, chosen by openType. Empty arguments and unknown types do
     * nothing. "url" and "image" open JumpActicity with the value as an extra, and "browser" hands
     * the link to the system.
     */
    public void jumpFunc(String openType, String url) {
        LogUtil.warn("jswrapper", "opentype = " + openType + "  ,url = " + url);
        if (TextUtils.isEmpty(openType) || TextUtils.isEmpty(url)) {
            return;
        }
        switch (openType) {
            case "url":
                Intent urlIntent = new Intent(activity, JumpActicity.class);
                urlIntent.putExtra("url", url);
                activity.startActivity(urlIntent);
                break;
            case "file":
                // Only one download runs at a time, tracked by AdConfig.downloadUrl: a repeat of
                // the same url only gets a toast, and a different url is turned away.
                if (TextUtils.isEmpty(AdConfig.downloadUrl)) {
                    AdConfig.downloadUrl = url;
                    new DownloadTask(activity, null, new DownloadCallback(this))
                            .execute(url);
                    showToast("开始下载");
                } else if (AdConfig.downloadUrl.equals(url)) {
                    showToast("正在下载");
                } else {
                    showToast("正在下载其他游戏，请稍后再下载...");
                }
                break;
            case "browser":
                openInBrowser(activity, url);
                break;
            case "image":
                Intent imageIntent = new Intent(activity, JumpActicity.class);
                imageIntent.putExtra("image", url);
                activity.startActivity(imageIntent);
                break;
            default:
                break;
        }
    }


    /**
     * 通过浏览器打开页面
     *
     * @param context Context
     * @param url     要链接的url
     */
    private static void openInBrowser(final Context context, final String url) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context, not just an activity.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        context.startActivity(intent);
    }


    /**
     * 请求权限结果
     * Callback received when a permissions request has been completed.
     */
    public void onRequestPermissionsResult(int requestCodeFromSystem,
                                           String[] permissions, int[] grantResults) {
        LogUtil.warn("permissions:");
        LogUtil.warn(permissions);
        LogUtil.warn("grantResults:");
        LogUtil.warn(grantResults);

        // Any request code other than requestCode is handled like a denial: the user is told and
        // sent to this app's system settings page.
        if (requestCodeFromSystem != ADManager.requestCode
                || !hasAllPermissionsGranted(grantResults)) {
            // 提示用户去设置中打开权限
            Toast.makeText(activity,
                    "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();

            Intent mIntent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            mIntent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(mIntent);
        }
    }

    /**
     * 检查权限是否全部授权
     *
     * @param grantResults 权限授权结果
     * @return 授权情况
     */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
    /*
      如果有一个权限被没有授权, 返回 false
     */
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void onResume() {
        // Forwards the host lifecycle to the most recently chosen Google reward instance only; the
        // host must call these methods itself.
        if (gmsRewardVideo != null) {
            gmsRewardVideo.resume(activity);
        }
    }

    public void onPause() {
        if (gmsRewardVideo != null) {
            gmsRewardVideo.pause(activity);
        }
    }

    public void onDestroy() {
        if (gmsRewardVideo != null) {
            gmsRewardVideo.destroy(activity);
        }
    }

    public void onStop() {
        // The counters and init data are written first; the upload then runs on its own thread so
        // onStop does not block on the network.
        saveLocalData();
        if (errorLog == null || errorLog.length() <= 0) {
            return;
        }
        new Thread(new ErrorUploadRunnable(this)).start();
    }

    // 调试模式下的提示消息
    private void showDebugToast(String text) {
        // Debug-only toasts, used to name the network being shown.
        if (LogUtil.isDebug()) {
            showToast(text);
        }
    }

    // 在主线程显示提示消息
    private void showToast(String text) {
        // Posted to the UI thread so timer tasks and network callbacks can call it safely.
        activity.runOnUiThread(new ToastRunnable(this, text));
    }

    //竖屏1横屏2
    private void logOrientation() {
        // Stores the raw Configuration orientation value in AdConfig; values other than portrait
        // and landscape are logged as numbers.
        AdConfig.orientation = activity.getResources().getConfiguration().orientation;
        if (AdConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.info("getOrientation = 竖屏");
        } else if (AdConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.info("getOrientation = 横屏");
        } else {
            LogUtil.info("getOrientation = " + AdConfig.orientation);
        }
    }

    private void showVideoNotReady() {

        showToast("Video preparation, please try again later....");
    }

    /**
     * Static pass-throughs to LogUtil, so callers can log without an instance.
     */
    public static void Log() {
        LogUtil.log();
    }

    public static void Log(String s) {
        LogUtil.log(s);
    }


    /**
     * 优先级设置
     */


    private List<AdInfo> updatePriority(List<AdInfo> lists, int sdktype) {
        // Changes the list in place and returns the same list. Every entry with the given sdkType
        // gets priority 100 and all others 0, so a list with sdkTypes 3, 5, 3 and sdktype 3
        // becomes 100, 0, 100.
        LogUtil.warn("changePR !!! ");
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getSdkType() == sdktype) {
                lists.get(i).setPriority(100);
            } else {
                lists.get(i).setPriority(0);
            }
        }
        return lists;
    }

    /**
     * Like updatePriority, but only entries matching both sdkType and index get 100.
     */
    private List<AdInfo> updatePriorityByIndex(List<AdInfo> lists, int sdktype, int idx) {
        LogUtil.warn("changePR !!!! ");
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getSdkType() == sdktype
                    && idx == lists.get(i).getIndex()) {
                lists.get(i).setPriority(100);
            } else {
                lists.get(i).setPriority(0);
            }
        }
        return lists;
    }


    private void resetAdInfo(AdInfo ai) {


    }


    /**
     * 按列表顺序获取第一个已可展示的广告
     */
    AdInfo getAdLevelFirst(List<AdInfo> lists) {
        // Returns the first entry in list order that is ready to show, or null when none is.
        // Callers pass that null to the dispatcher, whose null branch reports no ad.
        LogUtil.info("getAdLeveFirst");
        for (int i = 0; i < lists.size(); i++) {
            AdInfo ai = lists.get(i);
            switch (ai.getAdType()) {

                case 5:
                    // For GL rewards the shown flag must be present and false, so an id that was
                    // never loaded, and so has no entry, is not chosen.
                    if (ai.getSdkType() == 3
                            && gmsRewardShown.get(ai.getAdId()) != null
                            && !gmsRewardShown.get(ai.getAdId())
                            && gmsRewardLoaded.get(ai.getAdId()) != null
                            && gmsRewardLoaded.get(ai.getAdId())
                            && gmsRewardAds.get(ai.getAdId()) != null &&
                            gmsRewardAds.get(ai.getAdId()).isLoaded()) {
                        LogUtil.info("优先级获取：RewardVideoAD = SDKTYPE_GL");
                        return ai;
                    } else if (ai.getSdkType() == 5
                            && (fbRewardAds.get(ai.getAdId()) != null
                            && !fbRewardAds.get(ai.getAdId()).isAdInvalidated())
                            && !fbRewardShown.get(ai.getAdId())
                            && fbRewardLoaded.get(ai.getAdId())) {
                        LogUtil.info("优先级获取：RewardVideoAD = SDKTYPE_FB");
                        return ai;
                    }
                    break;
                // adType 4 entries are never chosen.
                case 4:
                    break;
                case 3:
                    // Interstitial readiness mirrors dispatchInterstitial's checks for sdkTypes 5,
                    // 3 and 10.
                    if (ai.getSdkType() == 5
                            && !AdConfig.fbIadLoading
                            && fbInterstitial != null
                            && !fbInterstitial
                            .isAdInvalidated()
                            && AdConfig.fbIadEnabled) {
                        LogUtil.info("优先级获取：InterstitialAD = SDKTYPE_FB");
                        return ai;
                    } else if (ai.getSdkType() == 3
                            && !AdConfig.glIadLoading && gmsInterstitial != null
                            && AdConfig.glIadEnabled
                            && gmsInterstitial.isLoaded()) {
                        LogUtil.info("优先级获取： NativeInterstitialAD = SDKTYPE_GL");
                        return ai;
                    } else if (ai.getSdkType() == 10
                            && interstitialLayout != null && AdConfig.selfIadEnabled) {
                        LogUtil.info("优先级获取：InterstitialAD = SDKTYPE_SELF");
                        return ai;
                    }
                    break;
                case 1:
                    // A banner is chosen unless its network's AdConfig failure flag is set, so no
                    // load state is checked here.
                    if (ai.getSdkType() == 5 && !AdConfig.fbBannerFailed) {
                        LogUtil.info("优先级获取：BannerAD = SDKTYPE_FB");
                        return ai;
                    } else if (ai.getSdkType() == 3 && !AdConfig.glBannerFailed) {
                        LogUtil.info("优先级获取：BannerAD = SDKTYPE_GL");
                        return ai;
                    } else if (ai.getSdkType() == 6 && !AdConfig.isBannerFailed) {
                        LogUtil.info("优先级获取：BannerAD = SDKTYPE_IS");
                        return ai;
                    } else if (ai.getSdkType() == 4 && !AdConfig.utBannerFailed) {
                        LogUtil.info("优先级获取：BannerAD = SDKTYPE_UT");
                        return ai;
                    }
                    break;
            }
        }
        return null;
    }

}
