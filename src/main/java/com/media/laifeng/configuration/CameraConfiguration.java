/*
 * Camera settings (facing, orientation) built with a Builder; the default is a portrait front camera. Size and fps come from the video configuration.
 */
package com.media.laifeng.configuration;

public final class CameraConfiguration {
    public enum Facing {FRONT, BACK}

    public enum Orientation {LANDSCAPE, PORTRAIT}

    public final Facing facing;
    public final Orientation orientation;

    private CameraConfiguration(Builder builder) {
        facing = builder.facing;
        orientation = builder.orientation;
    }

    public static class Builder {
        private Facing facing = Facing.FRONT;
        private Orientation orientation = Orientation.PORTRAIT;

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
