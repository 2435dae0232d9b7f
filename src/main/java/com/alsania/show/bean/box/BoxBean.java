/*
 * Box bean as its callers fill and read it: icon, iconPath, state, text.
 */
package com.alsania.show.bean.box;

import java.io.Serializable;

public class BoxBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String icon;
	public String iconPath;
	public int state;
	public String text;
}
