/*
 * Camera settings (preview size, fps, facing, orientation, focus mode) built with a Builder; defaults are a
 * 1280x720 portrait front camera at 15 fps with automatic focus.
 */
package com.media.laifeng.configuration;

public final class CameraConfiguration {
    public static final int DEFAULT_HEIGHT = 1280;
    public static final int DEFAULT_WIDTH = 720;
    public static final int DEFAULT_FPS = 15;

    public enum Facing {FRONT, BACK}

    public enum Orientation {LANDSCAPE, PORTRAIT}

    public enum FocusMode {AUTO, TOUCH}

    public final int height;
    public final int width;
    public final int fps;
    public final Facing facing;
    public final Orientation orientation;
    public final FocusMode focusMode;

    private CameraConfiguration(Builder builder) {
        height = builder.height;
        width = builder.width;
        facing = builder.facing;
        fps = builder.fps;
        orientation = builder.orientation;
        focusMode = builder.focusMode;
    }

    public static class Builder {
        private int height = DEFAULT_HEIGHT;
        private int width = DEFAULT_WIDTH;
        private int fps = DEFAULT_FPS;
        private Facing facing = Facing.FRONT;
        private Orientation orientation = Orientation.PORTRAIT;
        private FocusMode focusMode = FocusMode.AUTO;

        public Builder setFacing(Facing facing) {
            this.facing = facing;
            return this;
        }

        public Builder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration(this);
        }
    }
}
