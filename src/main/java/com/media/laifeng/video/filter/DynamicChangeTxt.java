/*
 * An overlay whose picture changes while it is shown: each setImageInfo replaces what the next frame draws.
 */
package com.media.laifeng.video.filter;

public class DynamicChangeTxt extends StaticImgTxt {
}
