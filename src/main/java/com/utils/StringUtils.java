/*
 * Treats null and the empty string as empty, while whitespace counts as content.
 */
package com.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        if (null == str || str.equals("")) {
            return true;
        }
        return false;
    }
}
