/*
 * Common banner as its callers fill and read it: bannerImg, bannerUrl.
 */
package com.alsania.domain.gift;

import java.io.Serializable;

public class CommonBanner implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bannerImg;
	private String bannerUrl;

	public String getBannerImg() {
		return bannerImg;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}
}
