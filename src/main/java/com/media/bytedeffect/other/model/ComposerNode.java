/*
 * One beauty adjustment sent to the renderer: the parameter's key (as BeautyModel.getBeautyParams names it)
 * and its strength from 0 to 1.
 */
package com.media.bytedeffect.other.model;

public class ComposerNode {

    private final String key;
    private final float value;

    public ComposerNode(String key, float value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public float getValue() {
        return value;
    }
}
