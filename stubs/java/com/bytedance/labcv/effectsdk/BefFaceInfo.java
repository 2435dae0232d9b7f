/* Stand-in for the ByteDance effect SDK (not served): the face result type; with the licence refused no face is found. */
package com.bytedance.labcv.effectsdk;

public class BefFaceInfo {

    public static class FacePoint {
        private final float x;
        private final float y;

        public FacePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
