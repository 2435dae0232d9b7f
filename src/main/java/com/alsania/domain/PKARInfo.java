/*
 * Pkarinfo as its callers fill and read it: giftid, name, url.
 */
package com.alsania.domain;

import java.io.Serializable;

public class PKARInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int giftid;
	private String name;
	private String url;

	public int getGiftid() {
		return giftid;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
