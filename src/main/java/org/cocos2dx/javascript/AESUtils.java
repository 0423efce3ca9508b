/*
 * Symmetric encryption helpers plus conversion between bytes and lowercase hex text. The String
 * encode/decode pair uses DES in CBC mode with the class's fixed key and IV and carries the
 * ciphertext as hex. The byte-array pairs use AES in ECB mode: one pair takes the caller's key as
 * is and pads with zeros, the other derives the key from the first 16 bytes of a SHA-256 digest
 * and uses PKCS5 padding. All four byte-array methods swallow exceptions and return null on
 * failure.
 */
package org.cocos2dx.javascript;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES加密的工具类
 *
 */
public class AESUtils {

    /**
     * Its raw bytes from getBytes form the DES key, and DES requires exactly 8 of them.
     */
    private static String keyStr = "myswords";

    private static byte[] iv = {1,2,3,4,5,6,7,8};


    /**
     * Masking with 0xFF maps negative bytes into 0..255, and single digits get a leading zero. For
     * example, byte -1 becomes "ff" and byte 10 becomes "0a".
     */
    public static String byte2HexString(byte byteArrays[])
    {

        StringBuffer result = new StringBuffer();
        for(int i = 0; i < byteArrays.length; i++){
            String temp = Integer.toHexString(byteArrays[i]&0xFF);
            if (temp.length()==1){
                result.append("0"+temp);
            }else{
                result.append(temp);
            }
        }
        return result.toString();
    }

    /**
     * Odd-length input returns null. Each pair is parsed as an int and narrowed by byteValue, so
     * "ff" gives 255 and then -1. A non-hex character throws NumberFormatException.
     */
    public static byte[] String2Byte(String hexString)
    {
        if (hexString.length()%2==1){
            return null;
        }else {
            byte[] bts = new byte[hexString.length()/2];
            for (int i=0;i<bts.length;i++){
                bts[i]=Integer.decode("0x"+hexString.substring(2*i,2*i+2)).byteValue();
            }
            return bts;
        }
    }

    /**
     * Uses the platform default charset. PKCS5 padding rounds the output up to a multiple of 8
     * bytes, and hex doubles the length.
     */
    public static String encode(String str) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(keyStr.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        byte[] encryptedData = cipher.doFinal(str.getBytes());

        return byte2HexString(encryptedData);

    }

    /**
     * A non-hex character makes String2Byte throw outside the try, so that exception reaches the
     * caller. Cipher errors inside the try are caught and replaced by a fixed byte string, so the
     * result is never null.
     */
    public static String decode(String str)  {
        byte[] encrypted=String2Byte(str) ;
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(keyStr.getBytes(), "DES");
        byte[] data=null;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            data = cipher.doFinal(encrypted);

        } catch (Exception x) {
            data="fallback.example".getBytes();
            x.printStackTrace();
        }

        return new String(data);


    }

    public static byte[] encode(byte[] cleartext, byte[] key) {
        byte[] result = null;
        try {
            //不够16的倍数，补齐
            int x = cleartext.length % 16;
            byte[] textarr = new byte[cleartext.length + 16 - x];
            System.arraycopy(cleartext, 0, textarr, 0, cleartext.length);
            SecretKeySpec myKey = new SecretKeySpec(key, "AES");
            // NoPadding accepts only whole 16-byte blocks, hence the manual padding. A key that is
            // not 16, 24 or 32 bytes makes init throw, and the method returns null.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, myKey);
            result = cipher.doFinal(textarr);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The zero padding added by encode is not removed, so callers get a length rounded up to 16.
     */
    public static byte[] decode(byte[] encrypted, byte[] key) {
        byte[] result = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            result = cipher.doFinal(encrypted);
        } catch (Exception e) {
        }

        return result;
    }

    //--------------------------------------------------AES---------------------------------------------------------
    public static byte[] encodeGenerator(byte[] cleartext, byte[] encryptionKey) {
        byte[] result = null;
        try {
            //生成Key
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(encryptionKey), 16);
            SecretKeySpec myKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, myKey);
            result = cipher.doFinal(cleartext);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Needs the same encryptionKey used by encodeGenerator. A wrong key normally fails the padding
     * check and returns null.
     */
    public static byte[] decodeGenerator(byte[] encrypted, byte[] encryptionKey) {
        byte[] result = null;
        try {
            //生成Key
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(encryptionKey), 16);


            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            result = cipher.doFinal(encrypted);
        } catch (Exception e) {
        }

        return result;
    }
}
