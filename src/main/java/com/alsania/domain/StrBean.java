/*
 * Str bean as its callers fill and read it: str.
 */
package com.alsania.domain;

import java.io.Serializable;

public class StrBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String str;

	public String getStr() {
		return str;
	}
}
