/*
 * Output video settings (size and fps) built with a Builder; defaults are 720x1280 at 15 fps.
 */
package com.media.laifeng.configuration;

/**
 * Every field is final and copied from the Builder in the constructor, so a built configuration
 * does not change when the same Builder is later changed and built again.
 */
public final class VideoConfiguration {
    public static final int DEFAULT_WIDTH = 720;
    public static final int DEFAULT_HEIGHT = 1280;
    public static final int DEFAULT_FPS = 15;

    public final int width;
    public final int height;
    public final int fps;

    private VideoConfiguration(Builder builder) {
        width = builder.width;
        height = builder.height;
        fps = builder.fps;
    }

    public static class Builder {
        private int width = DEFAULT_WIDTH;
        private int height = DEFAULT_HEIGHT;
        private int fps = DEFAULT_FPS;

        /**
         * No range check: zero, negative or odd sizes are stored exactly as given, and the Builder
         * starts from the 720x1280 defaults.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The frame rate is likewise stored unchecked, so zero or negative values pass through.
         */
        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
