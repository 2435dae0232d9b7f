/*
 * One super fly-screen message waiting to run: its text, background frames, the page its tap opens
 * (refer), the sender avatar and the templates passed on with the tap.
 */
package com.alsania.domain.flying;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import java.util.ArrayList;

public class SuperFlyingInfo {

	public String avatar;
	public ArrayList<Bitmap> bgList = new ArrayList<>();
	public String refer;
	public SpannableStringBuilder spannableString;
	public Object templates;
}
