/*
 * Stand-in for the Weibo SDK 4.x API (com.sina.weibo.sdk; the served 11.x has another API): the text part of a post.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
