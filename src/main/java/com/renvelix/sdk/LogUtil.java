/*
 * Static logging helpers under one tag. The warn overloads and log(String) always write. info
 * writes only after log() has turned on the process-wide debug flag. The array overloads print
 * their contents through Arrays.toString.
 */
package com.renvelix.sdk;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志工具，调试模式下输出info日志并显示调试提示
 */
public class LogUtil {
    private static final String TAG = "ADManager";
    /**
     * Only log() sets this, and it only ever sets it to true, so debug output stays on for the
     * life of the process.
     */
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    // 打开调试日志
    public static void log() {
        debug = true;
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String[] msgs) {
        Log.w(TAG, Arrays.toString(msgs));
    }

    public static void warn(int[] values) {
        Log.w(TAG, Arrays.toString(values));
    }
}
