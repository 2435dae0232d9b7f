/*
 * A face prop (sticker) for the renderer: its name, the bundle paths (also where it was downloaded from),
 * the number of faces it applies to and its type (0 = none).
 */
package com.media.beauty.entity;

public class Effect {

    private final String name;
    private final String[] bundlePath;
    private final int maxFace;
    private final int type;

    public Effect(String name, String[] bundlePath, int maxFace, int type) {
        this.name = name;
        this.bundlePath = bundlePath;
        this.maxFace = maxFace;
        this.type = type;
    }

    public String getName() {
        return name;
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
