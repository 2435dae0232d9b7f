/*
 * Shows emoji codes in profile texts and comments as emoji images (through the chat library's
 * input parser); text without codes comes back unchanged.
 */
package com.alsania.utils;

import chat.Emoji.SJEmoji.util.EmojiInputParser;

public class EmojiParser {
	private static final EmojiParser sInstance = new EmojiParser();

	public static EmojiParser getInstance() {
		return sInstance;
	}

	public CharSequence convetToEmoji(String text) {
		return text == null ? "" : EmojiInputParser.replace(text);
	}
}
