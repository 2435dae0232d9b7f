/*
 * Stand-in for the VAP player (com.tencent.qgame.animplayer; not served): the animation's
 * size, frame rate and frame count, read from the file's vapc box (or its video track), and where
 * each of its resources shows in each frame.
 */
package com.tencent.qgame.animplayer;

import android.graphics.RectF;
import android.util.SparseArray;

import com.tencent.qgame.animplayer.mix.Resource;

import java.util.ArrayList;
import java.util.List;

public class AnimConfig {
    int width;
    int height;
    int fps = 20;
    int totalFrames;
    final List<Resource> resources = new ArrayList<>();
    /** For each frame index, the resources shown in it and their boxes in animation pixels. */
    final SparseArray<List<Placement>> frames = new SparseArray<>();

    static class Placement {
        Resource resource;
        RectF frame;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
