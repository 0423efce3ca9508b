/*
 * Static bridge between the Cocos2d-x JavaScript layer and the ADManager ad SDK, plus helpers for
 * link handling, APK downloads, an exit dialog and permission requests. init must run first: it
 * stores the activity, reads ids from manifest meta-data and adds three overlay FrameLayouts on
 * the UI thread. initAds then starts the SDK and sets sdkInit, which the banner, interstitial and
 * full-video methods check before doing anything. Results go back to script through
 * JavaCallJsBack, which evaluates a JavaCallJsManager.JavaCall statement on the GL thread. All
 * state lives in static fields shared by every caller.
 */
package org.cocos2dx.javascript;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renvelix.sdk.ADManager;
import com.renvelix.sdk.JumpActicity;
import com.renvelix.sdk.interfaces.BannerAdListener;
import com.renvelix.sdk.interfaces.InitListener;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.interfaces.RewardAdListener;
import com.renvelix.sdk.util.DownloadTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdsHelper {
    private static final int ELSKLX = 1;
    private static final int KLXXX = 2;
    private static final int LBX = 3;
    private static final int SZXC = 4;
    private static final int TXAXC = 5;
    /**
     * These defaults remain only when initADSID cannot read the manifest meta-data.
     */
    private static String ProjectID = "10002";
    private static String ProductID = "YOUR_PRODUCT_ID";
    private static String GoogleID = "YOUR_ADMOB_APP_ID";
    private static String TITLETYPE = "0";//标题样式
    public static String GameType = "test";
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * While this list is empty, checkAndRequestPermission returns true without asking for
     * anything.
     */
    private static List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Set by init or checkPermission. Almost every other method dereferences it, so one of those
     * two must run first.
     */
    private static AppActivity content;
    private static AlertDialog alertDialog;
    private static FrameLayout splashContainer;
    private static FrameLayout bannerContainer;
    private static FrameLayout container;
    /**
     * The first showBannerAD relies on the banner created by initAds' success callback. Every
     * later call requests a new banner into the same container.
     */
    private static boolean isFirstCreateBAD = true;
    private static boolean isShowAlert = true;
    private static int bannerShow;
    private static int splashAdShow;
    private static int videoLoaded;

    public static String downLoadURL;
    public static final String OPENTYPE_FILE = "file";
    public static final String OPENTYPE_IMAGE = "image";
    public static final String OPENTYPE_BROWSER = "browser";
    public static final String OPENTYPE_URL = "url";

    private static final String BANNER_POS_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String REWARD_VIDEO_POS_ID = "YOUR_REWARD_VIDEO_AD_UNIT_ID";

    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static boolean isShowFullVideoAD = false;
    public static boolean isReturnReward = false;
    /**
     * 1 means the SDK is ready or still starting, because initAds sets it before the callback
     * arrives. initFail sets it back to 0.
     */
    public static int sdkInit = 0;

    public static void init(Activity activity) {
        // Throws ClassCastException for any activity that is not an AppActivity.
        content = (AppActivity) activity;
        initADSID();
        createAdsContainer();
    }

    public static void initAds() {
        // Set before the SDK answers, so gated calls made during initialisation are not blocked.
        sdkInit = 1;
        ADManager.getInstance(content).init(ProductID, getProjectID(), new InitListener() {
            @Override
            public void initSuccess() {
                sdkInit = 1;
                Log.d(TAG, "initSuccess");
                // Loads the banner into the still-hidden bannerContainer. showBannerAD later sizes
                // the container and makes it visible.
                createBanner(); //初始化创建banner
            }

            @Override
            public void initFail(String err) {
                Log.e(TAG, "initFail");
                sdkInit = 0;
            }
        });
    }

    public static String getChannel() {
        return GameType;
    }

    public static String getHomeType() {
        return GameType;
    }

    private static void initSdk() {
        Log.d(TAG, "google play init sdk begin");
    }

    /**
     * A missing int key reads as 0, giving "0". A missing PRODUCT becomes the text "null" through
     * concatenation, while GoogleID becomes null. If metaData itself is null, the exception is
     * caught and all fields keep their defaults.
     */
    private static void initADSID() {
        try {
            ApplicationInfo app = content.getPackageManager().getApplicationInfo(content.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = app.metaData;

            ProjectID = "" + metaData.getInt("CHANNEL");
            ProductID = "" + metaData.getString("PRODUCT");
            GameType = "" + metaData.getInt("GAMETYPE");
            TITLETYPE = "" + metaData.getInt("TITLETYPE");
            GoogleID = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            initSdk();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views added later are drawn above earlier ones, so splashContainer sits over container,
     * which sits over the banner. The banner starts out GONE until showBannerAD reveals it.
     */
    public static void createAdsContainer() {
        content.runOnUiThread(new Runnable() {
            public void run() {
                bannerContainer = new FrameLayout(content);
                splashContainer = new FrameLayout(content);
                container = new FrameLayout(content);
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                bannerContainer.setVisibility(View.GONE);
                content.addContentView(bannerContainer, bannerParams);
                content.addContentView(container, containerParams);
                content.addContentView(splashContainer, splashParams);
            }
        });
    }

    /**
     * Nothing is displayed. Script is told immediately, under the name showSplashAD, to go to the
     * main scene.
     */
    public static void showSplashAD(String jsCallBack) {
        Log.d("showSplashAD test", "OPPO showSplashAD 111");
        JavaCallJsBack("showSplashAD", "goToMainScene");
    }

    public static boolean getSplashScreen() {
        return false;
    }

    /**
     * pos and scale are fractions of the physical screen height. The container height is (pos -
     * scale) × height and the bottom margin is scale × height. With a height of 2400, pos 0.15 and
     * scale 0.05, the banner area is 240 px tall and sits 120 px above the bottom edge.
     */
    public static void showBannerAD(final String callBack, final float pos, final float scale) {
        Log.e(TAG, "google play showBannerAD begin");
        if (bannerContainer == null) {
            return;
        }
        Log.e(TAG, "sdkInit = " + sdkInit);
        if (sdkInit != 1) {
            return;
        }
        // Checked and cleared on the calling thread, independent of when the posted layout change
        // runs.
        if (!isFirstCreateBAD) {
            createBanner();
        }

        content.runOnUiThread(new Runnable() {
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                DisplayMetrics dm = content.getResources().getDisplayMetrics();
                int screenWidth = 0, screenHeight = 0;
                Display display = content.getWindowManager().getDefaultDisplay();
                try {
                    // API 17+ getRealSize includes the system bars. API 14–16 reach the raw size
                    // through reflection. Older versions fall back to DisplayMetrics. If any of
                    // these throws, width and height stay 0, which gives a zero height and margin.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Point size = new Point();
                        display.getRealSize(size);
                        screenWidth = size.x;
                        screenHeight = size.y;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        Method mGetRawH = Display.class.getMethod("getRawHeight");
                        Method mGetRawW = Display.class.getMethod("getRawWidth");
                        screenWidth = (Integer) mGetRawW.invoke(display);
                        screenHeight = (Integer) mGetRawH.invoke(display);
                    } else {
                        screenWidth = dm.widthPixels;
                        screenHeight = dm.heightPixels;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception = " + e.toString());
                }

                Log.e(TAG, "curP is " + scale + " wm w " + screenWidth + " wh h " + screenHeight + " endP " + pos);

                params.height = (int) (screenHeight * (pos - scale));
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = (int) (screenHeight * scale);

                bannerContainer.setLayoutParams(params);
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
        isFirstCreateBAD = false;

        Log.e(TAG, "google play showBannerAD end");
    }

    public static void createBanner() {
        Log.e(TAG, "google play createBanner begin");
        if (sdkInit != 1) {
            return;
        }
        // The listener only logs, so load failures never reach script.
        ADManager.getInstance(content).showBannerAD(content, bannerContainer, new BannerAdListener() {
            @Override
            public void onBannerAdLoad() {
                Log.d(TAG, "showBannerAD onBannerAdLoad");
            }

            @Override
            public void onNoAD(String errInfo) {
                Log.d(TAG, "showBannerAD onNoAD:" + errInfo);
            }

            @Override
            public void onClick() {

            }
        });
        Log.e(TAG, "google play createBanner end");
    }

    // 直接展示插屏
    public static void showInterstitialAD(String jsCallBack) {
        Log.d(TAG, "google play showInterstitialAD begin");
        if (sdkInit != 1) {
            return;
        }
        // Clears the flag that showFullVideoAD set just before calling this method.
        isShowFullVideoAD = false;
        isReturnReward = false;
        ADManager.getInstance(content).showInterstitialAD(content, new InteractionAdListener() {
            @Override
            public void onError(int code, String errInfo) {
                Log.d(TAG, "showInterstitialAD onError:" + errInfo);
            }

            @Override
            public void onInteractionAdLoad() {
                Log.d(TAG, "showInterstitialAD onInteractionAdLoad");
            }

            @Override
            public void onInteractionAdClick() {
                Log.d(TAG, "showInterstitialAD onInteractionAdClick");
            }

            @Override
            public void onInteractionAdDismiss() {
                Log.d(TAG, "showInterstitialAD onInteractionAdDismiss");
            }

            @Override
            public void onInteractionAdShow() {
                Log.d(TAG, "showInterstitialAD onInteractionAdShow");
            }

            @Override
            public void onNoAD() {
                Log.d(TAG, "showInterstitialAD onNoAD");
            }
        });
        Log.d(TAG, "google play showInterstitialAD end");
    }

    /**
     * Unlike the other ad calls, this one does not check sdkInit. Script hears "played" through
     * jscallback only when onRewardVerify fired before onClosed. Errors and no-fill cases send
     * nothing back.
     */
    public static void playVideoAd(final String jscallback, final int type) {
        Log.d(TAG, "google play playVideoAd begin");
        isReturnReward = false;
        ADManager.getInstance(content).showRewardVideoAD(content, new RewardAdListener() {
            @Override
            public void onRewardVerify(boolean b) {
                Log.d(TAG, "showRewardVideoAD onRewardVerify =" + b);
                // Set whatever the boolean argument is.
                isReturnReward = true;
            }

            @Override
            public void onClosed() {
                if (isReturnReward) {
                    JavaCallJsBack(jscallback, "played");
                }
                // Reset so that a later close without a verified reward does not report "played".
                isReturnReward = false;
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "showRewardVideoAD onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad() {
                Log.d(TAG, "showRewardVideoAD onRewardVideoAdLoad");
            }

            @Override
            public void onError(int code, String errorInfo) {
                Log.d(TAG, "showRewardVideoAD onError");
            }

            @Override
            public void onNoAD() {
                Log.d(TAG, "showRewardVideoAD onNoAD");
            }
        });
    }

    //全屏视频通过插屏广告调用
    public static void showFullVideoAD() {
        if (sdkInit != 1) {
            return;
        }
        isShowFullVideoAD = true;
        showInterstitialAD("");
    }

    /**
     * The dialog is built once and reused. The isShowing check stops repeated back presses from
     * reopening it while it is visible. The cancel button has no action of its own, and
     * AlertDialog dismisses itself on any button.
     */
    public synchronized static void showBackAlert() {
        content.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(content)
                            .setMessage("退出游戏？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    content.finish();
                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                }
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Any opentype other than the four constants is ignored, as is an empty argument.
     */
    public static void jumpFunc(String opentype, String url) {
        Log.e("jswrapper", "opentype = " + opentype + "  ,url = " + url);
        if (TextUtils.isEmpty(opentype) || TextUtils.isEmpty(url)) {
            return;
        }
        switch (opentype) {
            case OPENTYPE_URL: {
                Intent innerIntent = new Intent(content, JumpActicity.class);
                innerIntent.putExtra("url", url);
                content.startActivity(innerIntent);
            }
            break;
            case OPENTYPE_FILE: {
                // downLoadURL acts as a one-download-at-a-time lock. It is set before the task
                // starts and cleared by the listener in onPostExecute, which runs after both
                // success and failure. Asking again for the same URL shows a "downloading" toast;
                // asking for a different one shows a "please wait" toast.
                if (TextUtils.isEmpty(downLoadURL)) {
                    downLoadURL = url;
                    DownloadTask downloadTask = new DownloadTask(content, null, new DownloadTask.DownLoadListener() {
                        @Override
                        public void downloadFinish() {
                            downLoadURL = null;
                        }
                    });
                    downloadTask.execute(url);
                    toast("开始下载");
                } else if (downLoadURL.equals(url)) {
                    toast("正在下载");
                } else {
                    toast("正在下载其他游戏，请稍后再下载...");
                }
            }
            break;
            case OPENTYPE_BROWSER: {
                // Hands the URL to whatever app handles ACTION_VIEW; NEW_TASK lets a non-Activity
                // context start it.
                downloadByBrowser(content, url);
            }
            break;
            case OPENTYPE_IMAGE: {
                Intent innerIntent = new Intent(content, JumpActicity.class);
                innerIntent.putExtra("image", url);
                content.startActivity(innerIntent);
            }
            break;
            default:
                break;
        }
    }

    private static void downloadByBrowser(Context context, final String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Posting to the UI thread lets this be called from any thread.
     */
    private static void toast(final String msg) {
        content.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(content, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For example, fun "showSplashAD" with param "goToMainScene" evaluates
     * JavaCallJsManager.JavaCall("showSplashAD","goToMainScene") on the GL thread via
     * runOnGLThread.
     */
    public static void JavaCallJsBack(final String fun, final String param) {
        content.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("JavaCallJsManager.JavaCall(\"%s\",\"%s\")", fun, param));
            }
        });
    }

    public static String getProjectID() {
        return ProjectID;
    }

    public static String getProductID() {
        return ProductID;
    }

    /**
     * Falls back to "1.0.0" when the package lookup fails.
     */
    public static String getVersionName() {
        String versionName = null;
        try {
            versionName = content.getPackageManager().getPackageInfo(content.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        return versionName;
    }

    /**
     * Returns "" if getPackageName throws.
     */
    public static String getPakageName() {
        String pkName = null;
        try {
            pkName = content.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            pkName = "";
        }
        return pkName;
    }

    /**
     * Also stores the activity, so it may run before init. Below Android M, permissions are
     * granted at install time and true is returned.
     */
    public static boolean checkPermission(AppActivity activity) {
        content = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("jswrapper", "请求权限 - " + Build.VERSION.SDK_INT);
            return checkAndRequestPermission();
        }
        return true;
    }

    /**
     * Returning false means a request was sent. The answer arrives in the activity's
     * permission-result callback with REQUEST_PERMISSIONS_CODE.
     */
    private static boolean checkAndRequestPermission() {
        if (mNeedRequestPMSList.size() == 0) {
            return true;
        }
        String[] permissions = new String[mNeedRequestPMSList.size()];
        mNeedRequestPMSList.toArray(permissions);
        ActivityCompat.requestPermissions(content, permissions, REQUEST_PERMISSIONS_CODE);
        return false;
    }
}
