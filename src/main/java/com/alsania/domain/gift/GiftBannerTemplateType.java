/*
 * The parts of a gift banner template, named as the template JSON's keys: the sender icon, the
 * background and the upper and lower text lines. of() maps any other key to unknown.
 */
package com.alsania.domain.gift;

public enum GiftBannerTemplateType {
	icon, background, text_up, text_down, unknown;

	public static GiftBannerTemplateType of(String key) {
		for (GiftBannerTemplateType t : values()) {
			if (t.name().equals(key)) {
				return t;
			}
		}
		return unknown;
	}
}
