/*
 * Flying info as its callers fill and read it: flyBgNew, text, time, weight.
 */
package com.alsania.domain.flying;

public class FlyingInfo {

	public String flyBgNew;
	public CharSequence text;
	public long time;
	public int weight;
}
