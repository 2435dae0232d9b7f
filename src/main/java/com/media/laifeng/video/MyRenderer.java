/*
 * The anchor's GL renderer: opens the camera (CameraModel) on a SurfaceTexture when the surface is made,
 * and for each camera frame draws it with the beauty settings into a framebuffer, runs the mirror, rotation
 * and overlay passes (RenderEffectModel), hands the texture to the frame listener (the publish capture),
 * hands game frames as sub frames, and shows the result. The effect SDK's licence check runs when the surface
 * is made, its result only logged; beauty is the renderer's own skin smoothing and whitening in its camera
 * shader, and filters, props and face points are not drawn.
 */
package com.media.laifeng.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.MediaEngine;
import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.media.beauty.entity.Effect;
import com.media.bytedeffect.other.model.ComposerNode;
import com.media.laifeng.camera.CameraData;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.camera.CameraListener;
import com.media.laifeng.configuration.VideoConfiguration;
import com.media.laifeng.utils.SopCastLog;
import com.media.laifeng.video.filter.ImgTxtBase;
import com.media.zego.VideoRenderer;
import com.media.zego.videocapture.game.GameDataRender;
import com.model.BeautyModel;
import com.model.CameraModel;
import com.model.RenderEffectModel;
import com.zego.zegoavkit2.entities.VideoFrame;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "MyRenderer";
    private static final String CAMERA_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "uniform vec2 uStep;\n"
            + "uniform float uSmooth;\n"
            + "uniform float uWhite;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(uTexture, vTexCoord);\n"
            + "  vec4 b = (texture2D(uTexture, vTexCoord + vec2(uStep.x, 0.0)) + texture2D(uTexture, vTexCoord - vec2(uStep.x, 0.0))\n"
            + "      + texture2D(uTexture, vTexCoord + vec2(0.0, uStep.y)) + texture2D(uTexture, vTexCoord - vec2(0.0, uStep.y))) * 0.25;\n"
            + "  vec3 s = mix(c.rgb, b.rgb, uSmooth);\n"
            + "  gl_FragColor = vec4(s + (1.0 - s) * s * uWhite, c.a);\n"
            + "}\n";

    public interface OnFrameAvailableListener {
        void onMainFrameAvailable(int id);

        void onSubFrameAvailable(int id);
    }

    protected final GLSurfaceView mView;
    protected final Context mContext;
    protected final CameraModel mCameraModel = new CameraModel();
    private final RenderEffectModel mEffectModel = new RenderEffectModel();
    private final GameDataRender mGameDataRender = new GameDataRender();
    private final RenderManager mRenderManager = new RenderManager();
    private final CameraPass mCameraPass = new CameraPass();
    private final float[] mTexMatrix = new float[16];
    // beauty values by the keys of BeautyModel.getBeautyParams (0..1)
    private final Map<String, Float> mBeautyParams = new HashMap<>();
    private volatile OnFrameAvailableListener mFrameListener;
    private VideoConfiguration mVideoConfiguration = new VideoConfiguration.Builder().build();
    private VideoRenderer mExternalRenderer;
    private SurfaceTexture mSurfaceTexture;
    private int mCameraTexture, mGameTexture, mScreenProgram;
    private int mSurfaceWidth, mSurfaceHeight;
    private volatile int mPkType;
    private boolean mFrontCameraMirror = true;

    public MyRenderer(GLSurfaceView view) {
        mView = view;
        mContext = view.getContext();
        reSetParams();
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
        mVideoConfiguration = configuration;
        mCameraModel.setVideoConfiguration(configuration);
    }

    public void setCameraOpenListener(CameraListener listener) {
        mCameraModel.setCameraOpenListener(listener);
    }

    public void setOnFrameAvailableHandler(OnFrameAvailableListener listener) {
        mFrameListener = listener;
    }

    /**
     * 0: own stream, 1: PK (the own picture takes the left half of the mix), 2: game PK.
     */
    public void setPKType(int pkType) {
        mPkType = pkType;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // the effect SDK checks the licence stored by MediaEngine; a refusal is only logged
        int ret = mRenderManager.init(mContext, mContext.getFilesDir().getAbsolutePath(), MediaEngine.LICENSE_PATH);
        if (ret != RenderManager.BEF_RESULT_SUC) SopCastLog.d(TAG, "effect sdk refused (" + ret + "), own beauty path");
        mCameraTexture = RenderFBOMirror.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        mGameTexture = RenderFBOMirror.createTexture(GLES20.GL_TEXTURE_2D);
        mScreenProgram = RenderFBOMirror.createProgram(RenderFBOMirror.VERTEX_SHADER, RenderFBOMirror.FRAGMENT_SHADER);
        mCameraPass.prepareFboMirrorRender();
        mEffectModel.prepare(true);
        mSurfaceTexture = new SurfaceTexture(mCameraTexture);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mCameraModel.startCameraPreview(mContext, mSurfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mView.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mSurfaceTexture == null) return;
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        int w = mVideoConfiguration.width, h = mVideoConfiguration.height;
        // the camera frame is landscape: drawn at h x w, then the rotation pass makes it w x h
        int texture = mCameraPass.drawCamera(mCameraTexture, mTexMatrix, h, w, mBeautyParams);
        GLES20.glViewport(0, 0, w, h);
        texture = mEffectModel.drawFrame(texture, false, w, h, mPkType);
        if (mFrontCameraMirror && isFrontCamera()) {
            texture = mEffectModel.mirror(texture);
        }
        OnFrameAvailableListener listener = mFrameListener;
        if (listener != null) {
            listener.onMainFrameAvailable(texture);
            int sub = uploadSubFrame();
            if (sub != 0) listener.onSubFrameAvailable(sub);
        }
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        RenderFBOMirror.drawQuad(mScreenProgram, GLES20.GL_TEXTURE_2D, texture, RenderFBOMirror.IDENTITY, RenderFBOMirror.IDENTITY);
        onFrameDrawn(texture);
    }

    /**
     * Called on the GL thread after each frame is shown.
     */
    protected void onFrameDrawn(int textureId) {
    }

    // the game frame (or, without one, the remote frame of the external renderer) as a texture
    private int uploadSubFrame() {
        VideoFrame frame = mGameDataRender.getGameData();
        if (frame == null && mExternalRenderer != null) frame = mExternalRenderer.getVideoFrame();
        if (frame == null || frame.byteBuffers[0] == null || frame.width <= 0 || frame.height <= 0) return 0;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mGameTexture);
        frame.byteBuffers[0].position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frame.width, frame.height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, frame.byteBuffers[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return mGameTexture;
    }

    private static boolean isFrontCamera() {
        return CameraHolder.instance().getCameraData() != null
                && CameraHolder.instance().getCameraData().cameraFacing == CameraData.FACING_FRONT;
    }

    /**
     * Focuses and meters at a screen point; focusSize is the indicator's size, the camera area has its own.
     */
    public void handleFocusMetering(float x, float y, int focusSize) {
        CameraData data = CameraHolder.instance().getCameraData();
        mCameraModel.handleFocusMetering(x, y, mSurfaceWidth, mSurfaceHeight, data != null ? data.orientation : 90);
    }

    public void addGameData(byte[] data, int width, int height) {
        mGameDataRender.addGameData(data, width, height);
    }

    public void startGameRTC() {
        mGameDataRender.startGameRTC();
    }

    public void stopPublishGame() {
        mGameDataRender.stopPublishGame();
        mExternalRenderer = null;
    }

    public void setExternalVideoRenderer(VideoRenderer renderer) {
        mExternalRenderer = renderer;
    }

    public void updateBeautyParam(ComposerNode node) {
        mBeautyParams.put(node.getKey(), node.getValue());
    }

    /**
     * Takes every beauty value from BeautySettingManager again (after a reset).
     */
    public void reSetParams() {
        for (Map.Entry<String, Object> e : new BeautyModel().getBeautyParams().entrySet()) {
            if (e.getValue() instanceof Number) mBeautyParams.put(e.getKey(), ((Number) e.getValue()).floatValue());
        }
    }

    /**
     * Filters and props are effect SDK resources, which this renderer does not draw: these take nothing.
     */
    public void setFilterName(String name) {
    }

    public void changeFilterProgress(float value) {
    }

    public void useFaceunityProp(Effect effect) {
    }

    public void eraseFaceunityProp(String[] items) {
    }

    /**
     * Always null: face points come from the effect SDK's face detection, which is not run.
     */
    public BefFaceInfo.FacePoint[] getFacePoints() {
        return null;
    }

    public boolean isFrontCameraMirrored() {
        return mFrontCameraMirror;
    }

    public void setFrontCameraMirror(boolean mirrored) {
        mFrontCameraMirror = mirrored;
    }

    public void resetImageTxt(ImgTxtBase base) {
        mEffectModel.resetImageTxt(base, true);
    }

    public void removeImageTxt(String name) {
        mEffectModel.removeImageTxt(name);
    }

    public void switchCamera() {
        mView.queueEvent(() -> mCameraModel.switchCamera(mSurfaceTexture));
    }

    /**
     * Reopens the camera that onPause closed.
     */
    public void onResume() {
        mView.queueEvent(() -> {
            if (mSurfaceTexture != null) mCameraModel.startCameraPreview(mContext, mSurfaceTexture);
        });
    }

    public void onPause() {
        CameraHolder.instance().stopPreview();
        CameraHolder.instance().releaseCamera();
    }

    public void onDestroy() {
        onPause();
        mFrameListener = null;
        mView.queueEvent(() -> {
            mEffectModel.releaseEGlProgram();
            mCameraPass.release();
            if (mSurfaceTexture != null) mSurfaceTexture.release();
            mSurfaceTexture = null;
        });
    }

    // the camera's external texture drawn with the own beauty (smoothing and whitening) into a framebuffer
    private static class CameraPass extends RenderFBOMirror {
        CameraPass() {
            super(false);
        }

        @Override
        public void prepareFboMirrorRender() {
            mProgram = createProgram(VERTEX_SHADER, CAMERA_FRAGMENT_SHADER);
        }

        int drawCamera(int cameraTexture, float[] texMatrix, int width, int height, Map<String, Float> beauty) {
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            if (!bindFrameBuffer(width, height)) return cameraTexture;
            GLES20.glUseProgram(mProgram);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "uStep"), 2f / width, 2f / height);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uSmooth"), value(beauty, "mFaceBeautyBlurLevel"));
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uWhite"), value(beauty, "mFaceBeautyColorLevel"));
            drawQuad(mProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture, IDENTITY, texMatrix);
            unbindFrameBuffer(viewport);
            return mFrameTexture;
        }

        private static float value(Map<String, Float> beauty, String key) {
            Float v = beauty.get(key);
            return v == null ? 0 : v;
        }
    }
}
