/*
 * A GLES20 render pass into its own framebuffer: draws a 2D texture on a full quad (mirrored left-right when
 * asked) and returns the framebuffer's texture. The pass takes the size of the current viewport; with no
 * viewport the input texture is returned unchanged. The effects extend it, and its static helpers compile
 * programs and draw quads for the renderers.
 */
package com.media.laifeng.video;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Each instance owns one program, one framebuffer and that framebuffer's texture; all its GL calls
 * need the context current on the calling thread.
 */
public class RenderFBOMirror {
    public static final String VERTEX_SHADER = "uniform mat4 uMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /**
     * These are two floats per vertex, in triangle-strip order (bottom-left, bottom-right,
     * top-left, top-right), covering clip space -1..1; TEX_COORDS maps the same corners to 0..1,
     * so the whole texture fills the quad.
     */
    private static final FloatBuffer VERTICES = floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer TEX_COORDS = floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    /**
     * This is a shared mutable array: writing into it would change every draw that passes it.
     */
    public static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    protected int mProgram;
    protected int mFrameBuffer;
    protected int mFrameTexture;
    protected int mWidth, mHeight;
    protected final float[] mMatrix = new float[16];

    public RenderFBOMirror(boolean mirror) {
        Matrix.setIdentityM(mMatrix, 0);
        // Scaling x by -1 moves vertex (-1,-1) to (1,-1), so the texture's left edge lands on the
        // right; without mirroring, draw is a plain copy.
        if (mirror) Matrix.scaleM(mMatrix, 0, -1, 1, 1);
    }

    /**
     * Must run with a GL context before draw; until then, or if linking fails, mProgram is 0,
     * bindFrameBuffer returns false and draw returns its input.
     */
    public void prepareFboMirrorRender() {
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public int draw(int textureId) {
        int[] viewport = new int[4];
        // The caller's viewport both sizes the output (viewport 0,0,720,1280 gives a 720x1280
        // texture) and is restored afterwards.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        if (!bindFrameBuffer(viewport[2], viewport[3])) return textureId;
        drawQuad(mProgram, GLES20.GL_TEXTURE_2D, textureId, mMatrix, IDENTITY);
        unbindFrameBuffer(viewport);
        // This texture belongs to the pass: the next draw overwrites it, and a size change or
        // release deletes it.
        return mFrameTexture;
    }

    /**
     * Binds this pass's framebuffer, (re)made at the given size; false when there is nothing to draw into.
     */
    protected boolean bindFrameBuffer(int width, int height) {
        if (mProgram == 0 || width <= 0 || height <= 0) return false;
        // The framebuffer is rebuilt only on first use or when the size changes, so frames of a
        // steady size allocate nothing.
        if (mFrameBuffer == 0 || width != mWidth || height != mHeight) {
            releaseFrameBuffer();
            mWidth = width;
            mHeight = height;
            mFrameTexture = createTexture(GLES20.GL_TEXTURE_2D);
            // Null data allocates storage without uploading pixels; createTexture left the texture
            // bound to GL_TEXTURE_2D.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            mFrameBuffer = fb[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFrameTexture, 0);
        }
        // The bind is repeated because the rebuild branch is skipped on reuse; the viewport is set
        // so the quad fills the target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glViewport(0, 0, width, height);
        return true;
    }

    protected static void unbindFrameBuffer(int[] viewport) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The array must be the viewport read before binding, or the caller's viewport is lost.
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    private void releaseFrameBuffer() {
        if (mFrameBuffer != 0) GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
        if (mFrameTexture != 0) GLES20.glDeleteTextures(1, new int[]{mFrameTexture}, 0);
        // The ids are zeroed so the next bind rebuilds the framebuffer and a second release
        // deletes nothing.
        mFrameBuffer = mFrameTexture = 0;
    }

    public void release() {
        releaseFrameBuffer();
        // After release, draw returns its input until prepareFboMirrorRender is called again.
        if (mProgram != 0) GLES20.glDeleteProgram(mProgram);
        mProgram = 0;
    }

    public static int createTexture(int target) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        // Linear filtering with no mipmaps and clamp-to-edge wrapping is what GLES 2 needs for
        // non-power-of-two sizes such as 720x1280.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The texture is left bound to target, which the glTexImage2D in bindFrameBuffer relies
        // on.
        return tex[0];
    }

    public static int createProgram(String vertex, String fragment) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        int program = GLES20.glCreateProgram();
        // On a failed link the program is deleted and 0 is returned; callers treat 0 as no
        // program. Shader compile errors show up only as that failed link.
        if (program == 0) return 0;
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Draws the texture on the quad with the program (which uses uMatrix, uTexMatrix, aPosition, aTexCoord
     * and a sampler on unit 0).
     */
    public static void drawQuad(int program, int target, int textureId, float[] matrix, float[] texMatrix) {
        GLES20.glUseProgram(program);
        // Locations are looked up by name on each call, so any program that uses these names can
        // be drawn.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // matrix moves the positions (for example the mirror), while texMatrix moves the texture
        // coordinates (for example the SurfaceTexture transform).
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, VERTICES);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // The four strip vertices form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Unbinding keeps later texture calls from touching this texture.
        GLES20.glBindTexture(target, 0);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // The buffer is direct, in native order with 4 bytes per float, because GL reads it as
        // client memory; its position is reset to 0 so reading starts at the first value.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
