/*
 * Turns Chinese text into its pinyin in lower case without tones or spaces ("中国" gives
 * "zhongguo"); other characters stay as they are. Uses the platform's ICU transliteration.
 */
package com.alsania.view;

import android.icu.text.Transliterator;

public class CharacterParser {
    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            // 系统没有拼音转换时原样返回
        }
    }

    /**
     * 汉字转拼音
     */
    public String getSelling(String chs) {
        if (chs == null || transliterator == null) {
            return chs;
        }
        return transliterator.transliterate(chs).replace(" ", "").toLowerCase();
    }
}
