/*
 * Reward as its callers fill and read it: bitmap, category, icon_url, isClicked, reward_Id, type and more.
 */
package com.alsania.domain;

import android.graphics.Bitmap;
import java.io.Serializable;

public class Reward implements Serializable {
	private static final long serialVersionUID = 1L;

	public Bitmap bitmap;
	public int category;
	public String icon_url;
	public boolean isClicked;
	public int reward_Id;
	private String type = "";
	public int vlaue;

	public String getType() {
		return type;
	}
}
