/*
 * Shows a camera preview and passes each rendered main-frame texture to an SJUserGameManager,
 * which handles real-time publishing and playback into a supplied TextureView. initDefaultConfig
 * sets portrait front-camera settings on the shared CameraHolder and size and fps on the renderer.
 * It also wires the frame listener and initializes the manager, and only then should startRTC run.
 * The isRtc flag ties the camera to the host lifecycle: while it is true, onPause closes the
 * camera and onResume reopens it. Publish and camera-open results go to a
 * UserLivingView.CameraLivingCallback registered through setLivingStartListener.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.media.laifeng.PublishParams;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.camera.CameraListener;
import com.media.laifeng.configuration.CameraConfiguration;
import com.media.laifeng.configuration.VideoConfiguration;
import com.media.laifeng.user.render.UserRenderer2;
import com.media.laifeng.video.MyRenderer;
import com.media.zego.kit.ZegoRtcManager;
import com.media.zego.user.gamepk.SJUserGameManager;

public class UserLivingView2 extends UserRenderSurfaceView2 implements ZegoRtcManager.ZegoCallBack {



  private   SJUserGameManager userPushManager;
    private UserLivingView.CameraLivingCallback callback;

    public UserLivingView2(Context context) {
        this(context, null);
    }
    public UserLivingView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass keeps this renderer private, so this field is a second reference to the
        // same instance. It must be set before anything else touches mRenderer.
        mRenderer = getRenderer();
        userPushManager = new SJUserGameManager( this);
    }
    public void initDefaultConfig(PublishParams publishParams) {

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
        mRenderer.setCameraOpenListener(mCameraOpenListener);


        // Only main-frame textures are forwarded to the manager, and sub-frame notifications are
        // dropped.
        mRenderer.setOnFrameAvailableHandler(new MyRenderer.OnFrameAvailableListener() {
            @Override
            public void onSubFrameAvailable(int textureId) {

            }

            @Override
            public void onMainFrameAvailable(int textureId) {
                userPushManager.onDrawFrame(textureId);
            }
        });

        // The manager is initialized last, after the renderer already has its configuration and
        // frame listener.
        userPushManager.init(publishParams);

    }
    @Override
    public void publishStart(int state) {
        // 0 signals a successful start, and any other value is forwarded as the error code.
        // callback must already be set, because it is dereferenced without a check.
        if(state==0){
            callback.startSuccess();
        }else{
            callback.startError(state);
        }
    }

    /**
     * Package-private flag that is true while the camera should follow onPause and onResume.
     */
    boolean  isRtc=false;

    public void startRTC(String roomId, String publishId, TextureView rtcPlayIncallView) {
        userPushManager.startRTC(roomId,publishId,rtcPlayIncallView);
        // The flag is set only after the manager call returns. If startRTC throws, the lifecycle
        // hooks keep leaving the camera alone.
        isRtc=true;
    }

    /**
     * isend becomes the new flag value. stopRTC(false) ends lifecycle camera handling, while
     * stopRTC(true) keeps the camera closing and reopening on pause and resume after the session
     * stops.
     */
    public void stopRTC(boolean isend) {
        isRtc=isend;
        userPushManager.stopRTC();
    }

    public void setMute(boolean ismute) {

        userPushManager.setMute(ismute);

    }

    private final CameraListener mCameraOpenListener = new MyCameraListener();

    protected UserRenderer2 mRenderer;


    public void setRenderCallBack(UserRenderer2.RenderCallBack renderCallBack) {
        mRenderer.setRenderCallBack(renderCallBack);
    }

    /**
     * Does not call GLSurfaceView's onResume. The render thread is left as it is, and only the
     * camera is reopened while a session is active.
     */
    @Override
    public void onResume() {
        if(isRtc){
            openCamera();
        }

    }

    /**
     * Likewise skips GLSurfaceView's onPause, so only the camera is closed and the GL thread keeps
     * running.
     */
    @Override
    public void onPause() {
        if(isRtc){
            closeCamera();
        }
    }

    public void onDestroy() {
        mRenderer.onDestroy();
    }



    public void openCamera(){
        mRenderer.openCamera();
    }

     public void closeCamera(){
         mRenderer.closeCamera();
     }



    public void setLivingStartListener(UserLivingView.CameraLivingCallback callback) {
        this.callback=callback;
    }


    private class MyCameraListener implements CameraListener {

        @Override
        public void onOpenSuccess() {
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
