/*
 * Process-wide static state shared by the ad runnables, listeners and timer tasks. It holds
 * identifiers, the daily limit, per-day impression counters, and per-platform loading, enabled and
 * failure flags. The fields are plain statics that callers read and write directly, with no
 * accessors.
 */
package com.renvelix.sdk.entity;

/**
 * SDK运行时配置与当日广告次数
 */
public class AdConfig {
    // 广告服务器地址
    public static String serverUrl = "http://localhost:8080";

    public static String appId;
    public static String projectId;
    public static String packageName;
    /**
     * InitDataCallback fills this with the versionName from the app's PackageInfo.
     */
    public static String gameVer;
    public static int orientation;
    // 每日次数上限，收到配置前为0
    public static int maxTimes = 0;

    /**
     * These are the totals across platforms. A display callback adds one here and one to the
     * matching platform counter; for example, a Google interstitial opening raises both iadTime
     * and gdtIadTime by 1.
     */
    public static int badTime;
    public static int iadTime;
    public static int sadTime;
    public static int vadTime;
    public static int rvadTime;
    public static int selfIadTime;
    // FB
    public static int ttBadTime;
    public static int ttIadTime;
    public static int ttSadTime;
    public static int ttRvadTime;
    public static int ttVadTime;
    // Google
    public static int gdtBadTime;
    public static int gdtIadTime;
    public static int gdtSadTime;
    public static int gdtRvadTime;
    // IronSource
    public static int isSadTime;
    public static int isBadTime;
    public static int isIadTime;
    public static int isRvadTime;
    // MTG
    public static int mtgIadTime;
    public static int mtgIvadTime;
    public static int mtgRvadTime;
    public static int taBadTime;
    public static int taSadTime;
    public static int taIadTime;
    public static int owIadTime;
    public static int owIvadTime;
    public static int owSadTime;
    public static int owRvadTime;

    /**
     * Per-platform banner failure flags. The banner runnables set them on error or when the
     * platform is absent, and each timeout task's failed() polls one of them.
     */
    public static boolean bannerRequested;
    public static boolean fbBannerFailed;
    public static boolean glBannerFailed;
    public static boolean isBannerFailed;
    public static boolean utBannerFailed;

    public static int iadIndex;
    /**
     * ShowInterstitialRunnable compares this with "GL" and "FB"; any other value shows nothing.
     */
    public static String iadPlatform;
    /**
     * Loading flags are cleared by load results or by a timeout. A false Enabled flag marks that
     * platform's interstitial as having failed.
     */
    public static boolean glIadLoading;
    public static boolean glIadEnabled;
    public static boolean fbIadLoading;
    public static boolean fbIadEnabled;
    public static boolean selfIadEnabled;
    public static boolean isIadLoading;
    public static boolean isIadEnabled;
    public static boolean vgIadEnabled;
    public static boolean mtgIadLoading;
    public static boolean mtgIadEnabled;
    public static boolean mtgIvadLoading;
    public static boolean mtgIvadEnabled;

    public static int rvadIndex;
    /**
     * ShowRewardRunnable reads this the same way that ShowInterstitialRunnable reads iadPlatform.
     */
    public static String rvadPlatform;
    public static boolean isRvadLoading;
    public static boolean isRvadEnabled;
    public static boolean mtgRvadLoading;
    public static boolean mtgRvadEnabled;
    public static boolean vgRvadLoading;
    public static boolean vgRvadEnabled;

    /**
     * DownloadCallback sets this to null when a download finishes.
     */
    public static String downloadUrl;
}
