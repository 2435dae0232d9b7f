/*
 * MD5 of a string as 32 lower-case hex digits; the emoji cache names its files this way.
 */
package chat.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SJChatMd5Encrypt {

    public static String md5(String string) {
        if (string == null) {
            string = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
