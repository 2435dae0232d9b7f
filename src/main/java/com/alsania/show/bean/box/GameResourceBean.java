/*
 * Game resource bean as its callers fill and read it: au, code, gameName, gameVersion.
 */
package com.alsania.show.bean.box;

import java.io.Serializable;

public class GameResourceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String au;
	public String code;
	public String gameName;
	public int gameVersion;
}
