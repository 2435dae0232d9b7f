/*
 * Static helpers that build a new DESPlus from the key on each call and hand the data to its
 * encrypt or decrypt, passing any exception up.
 */
package com.alsania.encrypt;

public class CipherUtil {
    public static String encryptData(String data, String key) throws Exception {
        DESPlus into = new DESPlus(key);
        return into.encrypt(data);
    }

    public static String decryptData(String data, String key) throws Exception {
        DESPlus into = new DESPlus(key);
        return into.decrypt(data);
    }
}
