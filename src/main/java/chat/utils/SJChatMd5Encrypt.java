/*
 * MD5 of a string as 32 lower-case hex digits; the emoji cache names its files this way.
 */
package chat.utils;

public class SJChatMd5Encrypt {

    /** SJChatUtils.MD5, with a null url hashed as "" so the emoji cache never names a file "null". */
    public static String md5(String string) {
        return SJChatUtils.MD5(string == null ? "" : string);
    }
}
