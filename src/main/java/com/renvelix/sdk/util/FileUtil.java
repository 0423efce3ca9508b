/*
 * Stores SDK data as one UTF-8 file in the root of external storage. The file name is a leading
 * dot, then AdConfig.packageName, then ".adsdk". saveData overwrites the whole file. readData
 * returns the full text, or null when the file is absent or unreadable, and InitDataCallback
 * treats null as having no saved day. IOExceptions are printed, not thrown.
 */
package com.renvelix.sdk.util;

import android.os.Environment;

import com.renvelix.sdk.entity.AdConfig;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * SDK数据（初始化配置与当日广告次数）保存在外部存储
 */
public class FileUtil {

    private static File dataFile() {
        // The leading dot hides the file from normal listings. AdConfig.packageName must be set
        // before any call, otherwise the name contains "null".
        return new File(Environment.getExternalStorageDirectory(), "." + AdConfig.packageName + ".adsdk");
    }

    public static void saveData(String json) {
        try (FileOutputStream fos = new FileOutputStream(dataFile())) {
            fos.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 保存的数据，没有时返回null
     */
    public static String readData() {
        File file = dataFile();
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized from file.length() and filled with readFully, which throws
            // EOFException if fewer bytes arrive; that exception is caught as an IOException and
            // null is returned.
            byte[] bytes = new byte[(int) file.length()];
            new DataInputStream(fis).readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
