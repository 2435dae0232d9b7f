/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer; served only by jitpack): told how an
 * SVGAImageView's playback goes.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
