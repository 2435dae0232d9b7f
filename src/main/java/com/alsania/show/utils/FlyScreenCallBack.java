/*
 * Two callbacks, each receiving an int screen value from flying-screen code.
 */
package com.alsania.show.utils;

public interface FlyScreenCallBack {
	public void flyAnimationFinish(int screen);
	public void flyChannelCanUse(int screen);
}
