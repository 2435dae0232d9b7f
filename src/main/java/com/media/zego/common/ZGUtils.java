/*
 * A process-wide flag that ZGManager sets when hardware H265 push is available.
 */
package com.media.zego.common;

public class ZGUtils {
    public static boolean canH265Push = false;
}
