/*
 * String checks for the network library: null and "" are empty, whitespace counts as content.
 */
package com.taltatec.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }
}
