/*
 * String checks for the network library, the same as com.utils.StringUtils under this package.
 */
package com.taltatec.utils;

public class StringUtils extends com.utils.StringUtils {
}
