/*
 * Encrypts and decrypts strings with AES under a 16-character key read from the app's stored
 * system info. Encrypt Base64-encodes the text, encrypts it and returns uppercase hex; Decrypt
 * reverses those steps in the opposite order. A missing key, or one that is not 16 characters
 * long, makes either method return null.
 */
package com.alsania.utils;

import com.alsania.ui.ShowSelfApp;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @desc 加密工具类
 */
public class AEDUtils {
    static String sKey= SharePrenceUtil.getSystemInfo(
            ShowSelfApp.getInstance().getApplicationContext()).getsKeyString();

    public static String Encrypt(String sSrc) throws Exception {
        // read on each call: a login replaces the stored key
        sKey = SharePrenceUtil.getSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyString();

        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }

        // AES takes 16-, 24- or 32-byte keys; only 16 characters pass this check, which give a
        // 128-bit key when each character encodes to one byte.
        if (sKey.length() != 16) {
            return null;
        }

        // What gets encrypted is the Base64 text, not the raw input, so Decrypt must Base64-decode
        // after decrypting to get the original bytes back.
        String sSrc1 = BASE64Utils.encode(sSrc.getBytes());
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc1.getBytes("utf-8"));
        // 密文转为十六进制字符串
        return parseByte2HexStr(encrypted);
    }

    public static String Decrypt(String sSrc) throws Exception {
        try {
            sKey = SharePrenceUtil.getSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyString();
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }

            // 判断Key是否为16位
            if (sKey.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }

            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // An empty sSrc gives null here; from this point, any exception ends in null rather
            // than reaching the caller.
            byte[] encrypted1 = parseHexStr2Byte(sSrc);

            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(Base64.decode(original, Base64.DEFAULT));
                return originalString;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Each byte is masked to 0-255 and written as two uppercase hex digits, e.g. -1 gives FF and
     * 10 gives 0A after padding, so the output is twice the input length.
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Two hex digits make each byte, e.g. "0AFF" gives {10, -1} because 15*16+15 = 255 casts to
     * -1; an odd last digit is dropped, a non-hex digit throws NumberFormatException and an empty
     * string returns null.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
