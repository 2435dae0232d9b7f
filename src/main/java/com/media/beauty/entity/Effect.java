/*
 * A face prop (sticker) for the renderer: its bundle paths (also where it was downloaded from) and its
 * type (0 = none); the name and face count it is made with are not kept, as nothing reads them.
 */
package com.media.beauty.entity;

public class Effect {

    private final String[] bundlePath;
    private final int type;

    public Effect(String name, String[] bundlePath, int maxFace, int type) {
        this.bundlePath = bundlePath;
        this.type = type;
    }

    public String[] getBundlePath() {
        return bundlePath;
    }

    public String[] getDownloadUrl() {
        return bundlePath;
    }

    public int getType() {
        return type;
    }
}
