/*
 * Stand-in for the VAP player (com.tencent.qgame.animplayer; not served): an image or text
 * that the animation file asks the app for, named by its tag.
 */
package com.tencent.qgame.animplayer.mix;

public class Resource {
    /** "img" or "txt". */
    public final String type;
    public final String tag;
    /** The text colour, as #rrggbb; null for white. */
    public final String color;

    public Resource(String type, String tag, String color) {
        this.type = type;
        this.tag = tag;
        this.color = color;
    }

    public String getTag() {
        return tag;
    }
}
