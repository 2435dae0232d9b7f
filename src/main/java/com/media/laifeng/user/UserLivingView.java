/*
 * Hosts a GL camera preview that also mixes in game frames, and hands its renderer to a
 * ZegoUserGameManager for publishing. A caller first registers a CameraLivingCallback, then calls
 * initDefaultConfig, and only after that starts and stops publishing with startGameRTC and
 * stopPublishGame. initDefaultConfig pushes portrait front-camera settings into the shared
 * CameraHolder and pushes output size and fps into the renderer. Publish results arrive through
 * publishStart and camera-open results through the inner listener, and both are relayed to the
 * registered callback.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.util.AttributeSet;

import com.media.laifeng.PublishParams;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.camera.CameraListener;
import com.media.laifeng.configuration.CameraConfiguration;
import com.media.laifeng.configuration.VideoConfiguration;
import com.media.laifeng.user.render.UserRenderer;
import com.media.zego.kit.ZegoRtcManager;
import com.media.zego.user.gamepk.ZegoUserGameManager;

public class UserLivingView extends UserRenderSurfaceView implements ZegoRtcManager.ZegoCallBack {


    private ZegoUserGameManager userPushManager;
    private PublishParams publishParams;
    private CameraLivingCallback callback;

    public UserLivingView(Context context) {
        this(context, null);
    }

    public UserLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass keeps its renderer private, so this class holds a second reference to the
        // same instance. It must be assigned before the manager is built, because the manager
        // receives it.
        mRenderer = getRenderer();
        userPushManager = new ZegoUserGameManager(mRenderer, this);
    }


    /**
     * Must run before startGameRTC so that the renderer and manager already hold the output size
     * and fps. Camera settings go to the process-wide CameraHolder singleton, so they affect every
     * view that uses it.
     */
    public void initDefaultConfig(PublishParams publishParams) {

        this.publishParams = publishParams;

        CameraConfiguration.Builder cameraBuilder = new CameraConfiguration.Builder();

        cameraBuilder.setOrientation(CameraConfiguration.Orientation.PORTRAIT)
                .setFacing(CameraConfiguration.Facing.FRONT);

        CameraConfiguration config = cameraBuilder.build();
        CameraHolder.instance().setConfiguration(config);

        VideoConfiguration.Builder videoBuilder = new VideoConfiguration.Builder();
        videoBuilder.setSize(publishParams.getOutputWidth(), publishParams.getOutputHeight())
                .setFps(publishParams.getFps());

        VideoConfiguration videoConfig = videoBuilder.build();

        mRenderer.setVideoConfiguration(videoConfig);
        // The listener is a field created by its initializer after the superclass constructor, so
        // it already exists by the time this runs.
        mRenderer.setCameraOpenListener(mCameraOpenListener);


        userPushManager.setPublishConfig(publishParams);

    }

    public void startGameRTC(String roomId, String publishId) {
        userPushManager.startGameRTC( roomId,  publishId);
    }

    public void stopPublishGame() {
        userPushManager.stopPublishGame();
    }

    /**
     * bufferId is ignored. Only the raw bytes and their width and height reach the renderer.
     */
    public void onGetGameByteBuffer(byte[] buffer, int bufferId, int width, int height) {
        mRenderer.addGameData(buffer, width, height);
    }

    @Override
    public void publishStart(int state) {
        // State 0 means publishing started, and any other value is passed on unchanged as the
        // error code. setLivingStartListener must have been called first, because callback is used
        // without a null check.
        if (state == 0) {
            callback.startSuccess();
        } else {
            callback.startError(state);
        }
    }

    /**
     * Overrides GLSurfaceView's hook without calling super, so the GL render thread is not paused
     * here.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    private final CameraListener mCameraOpenListener = new MyCameraListener();

    public void setRenderCallBack(UserRenderer.RenderCallBack renderCallBack) {
        mRenderer.setRenderCallBack(renderCallBack);
    }

    public void onDestroy() {
        mRenderer.onDestroy();
    }

    /**
     * Releases the camera device first, then tears down the holder itself.
     */
    public void release() {
        CameraHolder.instance().releaseCamera();
        CameraHolder.instance().release();
    }

    protected UserRenderer mRenderer;

    public void setLivingStartListener(CameraLivingCallback callback) {
        this.callback = callback;
    }

    public void pauseModule(){

    }
    public void resumeModule(){

    }


    private class MyCameraListener implements CameraListener {

        @Override
        public void onOpenSuccess() {
            // Relays a successful camera open to the registered callback, so that callback must
            // already be set. Open failures and camera switches are not reported.
            callback.onOpenCameraSuccess();
        }

        @Override
        public void onOpenFail(int error) {

        }

        @Override
        public void onCameraChange() {

        }
    }


    public interface CameraLivingCallback {

        void startSuccess();

        void startError(int error);

        void onOpenCameraSuccess();
    }
}
