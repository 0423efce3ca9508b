/*
 * Base for the SDK tests. Before each test it restores the SDK's static state and starts an
 * AdServer on a fresh copy of its data files, with AdConfig.serverUrl pointing at it. start() then
 * launches AppActivity the way a device would and waits for the SDK's init to finish. Subclasses
 * call config() before start() to change what the server returns for init. They then drive the app
 * through AdsHelper and check results with waitFor(), logged() and jsCall().
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.renvelix.sdk.entity.AdConfig;

import adserver.AdServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.AdsHelper;
import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the ad server stand-in on a copy of its data, and the app as it starts on a device.
 * Robolectric keeps static fields across tests, so each test begins from their first values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Keyed by Field. The values are recorded when the JVM's first test runs, and every later test
     * restores them.
     */
    private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected AdServer server;
    protected File data;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    protected ADManager m;

    @Before
    public void setUpServer() throws Exception {
        for (Class<?> c : new Class<?>[]{AdConfig.class, AdsHelper.class, ADManager.class, LogUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Final fields are skipped because reflection cannot reset them.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    if (FIRST_VALUES.containsKey(f)) {
                        f.set(null, FIRST_VALUES.get(f));
                    } else {
                        FIRST_VALUES.put(f, f.get(null));
                    }
                }
            }
        }
        // The data is copied per test, so when config() rewrites init_lbxxc.json it never changes
        // AdServer.DEFAULT_DATA.
        data = tmp.newFolder();
        for (File f : AdServer.DEFAULT_DATA.listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        server = new AdServer(0, data);
        AdConfig.serverUrl = server.url();
        // The download and save-file tests need external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // m is null if the test never called start(). The timer is cancelled so that no reload
        // keeps running into the next test.
        if (m != null && m.timer != null) {
            m.timer.cancel();
        }
        server.stop();
    }

    /** Launches AppActivity and waits for the SDK's init to end in initSuccess or initFail. */
    protected void start() throws InterruptedException {
        // setup() runs the activity through create, start and resume, so onCreate's SDK init has
        // begun.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        m = ADManager.getInstance(activity);
        waitFor(() -> logged("initSuccess") + logged("initFail") > 0);
    }

    /** Writes the server's init configuration; each ad is "adType,sdkType,adId,priority[,maxTimes]". */
    protected void config(int times, String... ads) throws IOException {
        StringBuilder json = new StringBuilder("{\"times\":" + times + ",\"ads\":[");
        for (int i = 0; i < ads.length; i++) {
            // The -1 limit keeps empty fields, so "1,5,,100" gives an empty adId.
            String[] a = ads[i].split(",", -1);
            // config(20, "1,3,gl-banner-1,100") writes
            // {"times":20,"ads":[{"adType":1,"sdkType":3,"adId":"gl-banner-1","priority":100,"maxTimes":20,"index":1,"cid":0}]}.
            // maxTimes defaults to 20, and cid is the ad's position in the list.
            json.append(i > 0 ? "," : "").append(String.format(
                    "{\"adType\":%s,\"sdkType\":%s,\"adId\":\"%s\",\"priority\":%s,\"maxTimes\":%s,\"index\":1,\"cid\":%d}",
                    a[0], a[1], a[2], a[3], a.length > 4 ? a[4] : "20", i));
        }
        json.append("]}");
        Files.write(new File(data, "init_lbxxc.json").toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs everything posted to the main looper, such as NetUtil callbacks, before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Short pause so that background threads, such as network requests, can make progress
            // between checks.
            Thread.sleep(20);
        }
    }

    /** How many log lines say exactly this. */
    protected static int logged(String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only exact matches count, so "showInterstitialAD onNoAD" does not match
            // "showInterstitialAD onNoAD:No fill".
            if (msg.equals(item.msg)) {
                n++;
            }
        }
        return n;
    }

    protected static String jsCall(String fun, String param) {
        // jsCall("onVideo","played") gives JavaCallJsManager.JavaCall("onVideo","played"), the
        // text expected to be logged for that call into JS.
        return String.format("JavaCallJsManager.JavaCall(\"%s\",\"%s\")", fun, param);
    }
}
