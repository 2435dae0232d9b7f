/*
 * Declares an empty public class AA that holds no fields or methods.
 */
package com.media.zego.user.gamepk;

public class AA {
}
