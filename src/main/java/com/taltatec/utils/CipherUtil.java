/*
 * Encrypts or decrypts a string with a DESPlus built afresh from seed on each call; any exception
 * it throws goes to the caller.
 */
package com.taltatec.utils;

public class CipherUtil
{

    public static String encryptData(String data, String seed) throws Exception {
        DESPlus des = new DESPlus(seed);
        return des.encrypt(data);
    }

    public static String decryptData(String data, String seed) throws Exception {
        DESPlus des = new DESPlus(seed);
        return des.decrypt(data);
    }
}
