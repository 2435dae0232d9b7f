/*
 * One resource to preload in the background (an animation or game zip), from the user's settings
 * or the resource list "preloads"; lists of them sort by priority, the highest first.
 */
package com.alsania.show.utils.download.bean;

public class PreLoadResourceInfo implements Comparable<PreLoadResourceInfo> {

    public int id;
    public String url;
    public String code;
    public int version;
    public int category;
    /**
     * DownloadManager.SOURCE_TYPE_ANIMATION or SOURCE_TYPE_GAME.
     */
    public int sourceType;
    public int priority;

    @Override
    public int compareTo(PreLoadResourceInfo o) {
        return Integer.compare(o.priority, priority);
    }
}
