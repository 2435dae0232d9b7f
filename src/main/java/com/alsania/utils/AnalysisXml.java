/*
 * Parses the gift.xml asset into lists of GiftBean grouped by category, with categories kept in
 * document order. getInputstream opens the asset, hands the stream to getAllwhite and closes it in
 * finally. getAllwhite walks the pull-parser events: it starts a list at each tag element and a
 * bean at each gift element, fills the bean from its child elements, and stores the list when tag
 * closes. Any I/O or parse failure gives null instead of a map.
 */
package com.alsania.utils;

import android.app.Activity;

import com.alsania.show.bean.GiftBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AnalysisXml {

    /**
     * Created eagerly, so the null check in getInstance finds it already set.
     */
    private static AnalysisXml anXml = new AnalysisXml();
    /**
     * Held only during a getInputstream call; it is closed and nulled in finally so that the next
     * call starts fresh.
     */
    private InputStream xml;// 这是一个输入流

    private AnalysisXml() {
    }

    public static AnalysisXml getInstance() {
        if (anXml == null) {
            anXml = new AnalysisXml();
        }
        return anXml;
    }

    public LinkedHashMap<String, List<GiftBean>> getInputstream(Activity activity) {
        // Stays null when opening or parsing throws, and that null is what callers receive.
        LinkedHashMap<String, List<GiftBean>> map = null;
        try {
            xml = activity.getAssets().open("gift.xml");
            map = getAllwhite(xml);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xml != null) {
                try {
                    xml.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                xml = null;
            }
        }

        return map;
    }

    /**
     * For <tag a="hot"><gift><id>1</id></gift><gift><id>2</id></gift></tag> the result is {"hot":
     * [gift 1, gift 2]}.
     */
    private static LinkedHashMap<String, List<GiftBean>> getAllwhite(InputStream input) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(input, "utf-8");
        LinkedHashMap<String, List<GiftBean>> linkedHashMap = new LinkedHashMap<String, List<GiftBean>>();
        List<GiftBean> listGift = null;
        GiftBean gift = null;
        String name = "";
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("tag".equals(parser.getName())) {
                        listGift = new ArrayList<GiftBean>();
                        // The map key is the first attribute by position, whatever that attribute
                        // is called.
                        name = parser.getAttributeValue(0);
                        System.out.println("name = " + name);
                    }
                    if ("gift".equals(parser.getName())) {
                        gift = new GiftBean();
                    }
                    if ("id".equals(parser.getName())) {
                        // nextText leaves the parser on this element's END_TAG, so none of the
                        // later name checks match it and the switch below never sees that end tag;
                        // only gift and tag end tags matter there.
                        String id = parser.nextText();
                        System.out.println(id);
                        // Values found outside any gift element are read and then discarded.
                        if (gift != null) {
                            gift.setId(id);
                        }
                    }
                    if ("price".equals(parser.getName())) {
                        String price = parser.nextText();
                        System.out.println(price);
                        if (gift != null) {
                            gift.setPrice(price);
                        }
                    }
                    // This name element belongs to a gift; the category name comes from the tag
                    // attribute instead.
                    if ("name".equals(parser.getName())) {
                        String giftname = parser.nextText();
                        System.out.println(giftname);
                        if (gift != null) {
                            gift.setName(giftname);
                        }
                    }
                    if ("animType".equals(parser.getName())) {
                        String animType = parser.nextText();
                        System.out.println(animType);
                        if (gift != null) {
                            gift.setAnimType(animType);
                        }
                    }
                    if ("picName".equals(parser.getName())) {

                        String pngName = parser.nextText();
                        System.out.println(pngName);
                        if (gift != null) {
                            gift.setPicName(pngName);
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("gift".equals(parser.getName())) {
                        listGift.add(gift);
                    }
                    if ("tag".equals(parser.getName())) {
                        // A repeated category name replaces the earlier list, but LinkedHashMap
                        // keeps the key at its first position.
                        linkedHashMap.put(name, listGift);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return linkedHashMap;
    }
}
