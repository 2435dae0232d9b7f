/*
 * A render pass that turns the picture by a set angle (in degrees, counter-clockwise) when asked to.
 */
package com.media.laifeng.video.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.media.laifeng.video.RenderFBOMirror;

public class RotateEffect extends RenderFBOMirror {

    public RotateEffect() {
        super(false);
    }

    public void setRotateAngle(int angle) {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.rotateM(mMatrix, 0, angle, 0, 0, 1);
    }

    public void prepare() {
        prepareFboMirrorRender();
    }

    /**
     * With rotate false the texture passes unchanged.
     */
    public int draw(int textureId, boolean rotate) {
        if (!rotate) return textureId;
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        if (!bindFrameBuffer(viewport[2], viewport[3])) return textureId;
        drawQuad(mProgram, GLES20.GL_TEXTURE_2D, textureId, mMatrix, IDENTITY);
        unbindFrameBuffer(viewport);
        return mFrameTexture;
    }
}
