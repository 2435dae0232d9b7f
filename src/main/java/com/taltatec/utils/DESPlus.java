/*
 * DES (ECB, PKCS5 padding) over UTF-8 text with hex-coded cipher text; the key is the first 8
 * bytes of the seed, zero-padded. Encrypts request bodies and decrypts replies.
 */
package com.taltatec.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESPlus {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final SecretKeySpec key;

    /**
     * Only the first 8 UTF-8 bytes of seed count, so seeds that agree there give the same key; a
     * null seed throws.
     */
    public DESPlus(String seed) {
        byte[] k = new byte[8];
        byte[] s = seed.getBytes(UTF8);
        System.arraycopy(s, 0, k, 0, Math.min(8, s.length));
        key = new SecretKeySpec(k, "DES");
    }

    public String encrypt(String text) throws Exception {
        // A new Cipher on each call keeps one Cipher's per-call state from being shared between
        // threads.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS5 pads to whole 8-byte blocks: 5 bytes of text give 8 bytes (16 hex chars), and
        // exactly 8 bytes give 16 (32 chars).
        byte[] out = cipher.doFinal(text.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        // Two lower-case hex digits per byte, high nibble first; the & 0xf masks off the sign bits
        // a negative byte carries into the shift.
        for (byte b : out) sb.append(Character.forDigit(b >>> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        return sb.toString();
    }

    public String decrypt(String hex) throws Exception {
        hex = hex.trim();
        // An odd-length string drops its last digit. A non-hex pair throws NumberFormatException,
        // and a wrong key or damaged text fails in doFinal.
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(in), UTF8);
    }
}
