/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer; served only by jitpack): a decoded SVGA
 * movie, its canvas size, frame rate and frame count, its images by key, and its sprites, each an
 * image key with one placement (alpha, layout box, transform) per frame. Vector shapes and audio
 * are not read.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {
    float viewBoxWidth;
    float viewBoxHeight;
    int fps = 20;
    int frames;
    final Map<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    static class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    static class Frame {
        float alpha;
        float x, y, width, height;
        /** a, b, c, d, tx, ty; null for no transform. */
        float[] transform;
    }
}
