/*
 * Stand-in for the Weibo SDK 4.x API (com.sina.weibo.sdk; the served 11.x has another API): a post made of text and a picture.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
