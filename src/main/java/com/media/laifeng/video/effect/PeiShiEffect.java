/*
 * The overlay (watermark) pass: copies the picture into a framebuffer of the target size and draws each
 * overlay's bitmap at its top-right margins over it. In PK mode the own picture fills the left half, so the
 * overlays keep to that half.
 */
package com.media.laifeng.video.effect;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.media.laifeng.video.RenderFBOMirror;
import com.media.laifeng.video.filter.ImageInfo;
import com.media.laifeng.video.filter.ImgTxtBase;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Draws overlays into this pass's framebuffer only when there is something to draw. Otherwise the
 * caller gets its own texture id back, so the returned id must always be used as the next input.
 */
public class PeiShiEffect extends RenderFBOMirror {
    /**
     * Texture-coordinate matrix that maps (s, t) to (s, 1 − t), turning the uploaded bitmap
     * upright on the quad.
     */
    private static final float[] FLIP_Y = new float[16];

    static {
        Matrix.setIdentityM(FLIP_Y, 0);
        Matrix.translateM(FLIP_Y, 0, 0, 1, 0);
        Matrix.scaleM(FLIP_Y, 0, 1, -1, 1);
    }

    /**
     * Volatile because setTxts may run on another thread; draw reads it once, so a frame uses one
     * list from start to end.
     */
    private volatile List<ImgTxtBase> mTxts = new ArrayList<>();
    // one texture per picture, made on the GL thread when the picture is first drawn
    private final Map<ImageInfo, Integer> mTextures = new IdentityHashMap<>();
    /**
     * Scratch matrix rewritten for each overlay, so draw must not run on two threads at once.
     */
    private final float[] mRect = new float[16];

    public PeiShiEffect() {
        super(false);
    }

    public void prepare() {
        prepareFboMirrorRender();
    }

    public void setTxts(List<ImgTxtBase> txts) {
        mTxts = txts;
    }

    public int draw(int targetWidth, int targetHeight, int textureId, boolean isPk) {
        List<ImgTxtBase> txts = mTxts;
        if (txts == null || txts.isEmpty()) return textureId;
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        // If the framebuffer cannot be bound, the source texture passes through unchanged and the
        // viewport has not been touched yet.
        if (!bindFrameBuffer(targetWidth, targetHeight)) return textureId;
        drawQuad(mProgram, GLES20.GL_TEXTURE_2D, textureId, IDENTITY, IDENTITY);
        // Blending starts only after the copy, so the copy replaces the framebuffer contents and
        // only the overlays mix by their alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // In PK mode a 720-wide target gives a 360-wide area, so right margins are measured from
        // the middle of the frame.
        int areaWidth = isPk ? targetWidth / 2 : targetWidth;
        Map<ImageInfo, Integer> used = new IdentityHashMap<>();
        for (ImgTxtBase txt : txts) {
            ImageInfo info = txt.getImageInfo();
            if (info == null || info.bitmap == null || info.bitmap.isRecycled()) continue;
            Integer tex = mTextures.get(info);
            if (tex == null) {
                tex = createTexture(GLES20.GL_TEXTURE_2D);
                // Each ImageInfo is uploaded once; its bitmap field is final, so a new picture
                // needs a new ImageInfo, which gets its own texture.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, info.bitmap, 0);
                mTextures.put(info, tex);
            }
            used.put(info, tex);
            // pixel rectangle (top-left origin) to the quad's -1..1 space
            float left = areaWidth - info.marginRight - info.width;
            float top = info.marginTop;
            Matrix.setIdentityM(mRect, 0);
            // Example with a 720×1280 target, a 200×80 picture, marginRight 20 and marginTop 30:
            // left = 500, x = 1200/720 − 1 ≈ 0.667, y = 1 − 140/1280 ≈ 0.891, and the scale is
            // 0.278 × 0.0625.
            Matrix.translateM(mRect, 0, (2 * left + info.width) / targetWidth - 1, 1 - (2 * top + info.height) / targetHeight, 0);
            Matrix.scaleM(mRect, 0, (float) info.width / targetWidth, (float) info.height / targetHeight, 1);
            drawQuad(mProgram, GLES20.GL_TEXTURE_2D, tex, mRect, FLIP_Y);
        }
        // Textures of pictures not drawn this frame (replaced, removed, null or recycled) are
        // deleted here; a picture that comes back is uploaded again.
        Iterator<Map.Entry<ImageInfo, Integer>> it = mTextures.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ImageInfo, Integer> e = it.next();
            if (!used.containsKey(e.getKey())) {
                GLES20.glDeleteTextures(1, new int[]{e.getValue()}, 0);
                it.remove();
            }
        }
        // Blending is turned off again so later passes draw opaque.
        GLES20.glDisable(GLES20.GL_BLEND);
        unbindFrameBuffer(viewport);
        return mFrameTexture;
    }

    @Override
    public void release() {
        // Overlay textures are deleted before super frees the framebuffer, which needs this
        // thread's GL context current.
        for (int tex : mTextures.values()) GLES20.glDeleteTextures(1, new int[]{tex}, 0);
        mTextures.clear();
        super.release();
    }
}
