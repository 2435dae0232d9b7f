/*
 * Immutable event carrying a Type plus, at most, a url or an arbitrary object; the constructor
 * used decides which one is filled, and the other stays null.
 */
package com.alsania.event;

public class NewsClickEvent {

    private Type type;

    /**
     * url
     */
    private String url;
    private Object obj;

    /**
     * Sets only type and url; obj stays null.
     */
    public NewsClickEvent(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    /**
     * Java picks the most specific overload, so a String argument, or a literal null, goes to the
     * url constructor; this one is reached only with a non-String object.
     */
    public NewsClickEvent(Type type, Object object) {
        this.type = type;
        this.obj = object;
    }

    /**
     * Both url and obj stay null.
     */
    public NewsClickEvent(Type type){
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Object getObj() {
        return obj;
    }

    /**
     * 消息类型
     */
    public enum Type{
        PULL_UP_POSTER,
        PULL_UP_GIFT,
        PULL_UP_GIFT_NORMAL,
        REFRESH_CONTRIBUTION,
        REFRESH_CONTRIBUTION_DATA,
        PULL_UP_GIFT_KNAPSACK,
        PULL_UP_GAME,
        PULL_UP_GIFT_BY_TAB_ID,
        MUTE,
        PARSE_URL,
        PARSE_HOMELAND_URL,
    }
}
