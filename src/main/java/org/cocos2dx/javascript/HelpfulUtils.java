/*
 * Keeps a login record in a file under a fixed hidden directory on external storage, with one file
 * per product ID. Each public entry point first calls getLoginPath, which rechecks the mount
 * state, creates the directory if needed and rewrites the shared static loginPath. saveLoginInfo
 * encodes the JSON through AESUtils and writes it, getLoginInfo reads the file back and decodes
 * it, and getHasLoginFile reports whether the file exists.
 */
package org.cocos2dx.javascript;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelpfulUtils {
    /**
     * This is appended to the external storage root, and the trailing slash lets a file name be
     * concatenated directly.
     */
    private static final String loginDir = "/.code/";

    private static String loginPath = "";

    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses mkdir, so only the last directory level is created. Returns true if anything already
     * exists at the path.
     */
    public static boolean createPath(String str) {
        File folder = new File(str);
        if (!folder.exists()) {
            if (folder.mkdir()) {
                Log.d("jswrapper", "create dir " + str + " succ!");
                return true;
            } else {
                Log.d("jswrapper", "create dir " + str + " error!");
                return false;
            }
        } else {
            return true;
        }
    }

    public static String getLoginPath() {
        if (hasSdcard()) {
            // Recomputed on every call. Null means storage is not mounted or the directory could
            // not be made.
            loginPath = Environment.getExternalStorageDirectory().getAbsolutePath() + loginDir;
            if(!createPath(loginPath)){
                loginPath = null;
            }
        } else {
            loginPath = null;
        }
        return loginPath;
    }

    public static void saveLoginInfo(String json) {
        String fileName;
        // A null path or an encoding failure ends the save silently, leaving any existing file
        // unchanged.
        String path = getLoginPath();
        if(path==null){
            return;
        }
        String encode;
        try {
            encode=AESUtils.encode(json);
        }catch (Exception x){
            x.printStackTrace();
            return;
        }

        byte[] bytes=encode.getBytes();
        try {
            // For a product ID of "7" the name is data_7.bin. The reader and the existence check
            // build the same name.
            fileName=String.format("data_%s.bin",AdsHelper.getProductID());
            File codeFile=new File(path+fileName);
            // The stream opens without append, so each save replaces the previous record.
            try (FileOutputStream fos = new FileOutputStream(codeFile)) {

                fos.write(bytes);

            }
        } catch (FileNotFoundException e) {
             e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getLoginInfo() {
        String result="";
        String path = getLoginPath();
        String fileName;
        try {
            fileName=String.format("data_%s.bin",AdsHelper.getProductID());
            File codeFile=new File(path+fileName);
            //创建一个字节数组输出流
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the file in 1024-byte chunks until read returns -1 at end of file.
            try (FileInputStream fis = new FileInputStream(codeFile)) {
                //声明一个缓冲区，即一个字节数组
                byte[] buf = new byte[1024];
                //用于临时存储每次读取的字节数
                int len = 0;

                //每次读1024个字节到buf中，读取的字节数量赋值给len
                while ((len = fis.read(buf)) != -1) {
                    //将buf中len个字节写入到字节数组输出流
                    bos.write(buf, 0, len);
                }
            }
            //关闭流
            bos.close();
            result=AESUtils.decode(bos.toString());
        } catch (IOException e) {
        }
        return result;
    }

    public static int getHasLoginFile() {
        String path = getLoginPath();
        String fileName;
        fileName=String.format("data_%s.bin",AdsHelper.getProductID());
        if(new File(path+fileName).exists())
        {
            // The flag is an int: 1 when the file exists, 0 otherwise.
            return 1;
        }
        return 0;
    }
}
