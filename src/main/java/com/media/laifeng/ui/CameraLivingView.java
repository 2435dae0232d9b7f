/*
 * Extends the camera preview view with live publishing. Rendering, beauty, filter and sticker
 * calls go to the inherited renderer. Publishing, co-host RTC, voice link, game streaming and
 * audio capture go to a ZegoRtcManager built around that renderer, with this view as its callback.
 * startRTC without a layout list dereferences publishParams, and getFaceDots yields null without
 * it, so setPublishConfig must come first. publishStart and the camera listener call the callback
 * without a null check, so setLivingStartListener must come first as well.
 */
package com.media.laifeng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.media.beauty.entity.Effect;
import com.media.bytedeffect.other.model.ComposerNode;
import com.media.laifeng.PublishParams;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.camera.CameraListener;
import com.media.laifeng.configuration.CameraConfiguration;
import com.media.laifeng.configuration.VideoConfiguration;
import com.media.laifeng.video.filter.ImgTxtBase;
import com.media.zego.kit.ZegoRtcManager;
import com.media.zego.publish.PublishStreamInfo;
import com.utils.MediaScreenUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class CameraLivingView extends CameraView implements ZegoRtcManager.ZegoCallBack {
    /**
     * Installed on the renderer only in setPublishConfig, so camera-open events reach the callback
     * only after that call.
     */
    private final CameraListener mCameraOpenListener = new MyCameraListener();
    private ZegoRtcManager mZegoRtcManager;
    private CameraLivingCallback callback;
    private JSONArray dotList;
    private PublishParams publishParams;
    private BefFaceInfo.FacePoint[] facePoints;
    /**
     * Game-space height that face y coordinates are scaled to in getFaceDots.
     */
    private final float gameScreenHeight = 480.0f;

    public CameraLivingView(Context context) {
        this(context, null);
    }

    public CameraLivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraLivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // mRenderer is already set here, because CameraView's constructor runs first and fetches
        // it from the surface view.
        mZegoRtcManager = new ZegoRtcManager(mRenderer, this);
    }

    public void setPublishConfig(PublishParams publishParams, TextureView mixTextureView) {
        this.publishParams = publishParams;
        // Output size and frame rate from the publish parameters become the renderer's video
        // configuration.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setSize(publishParams.getOutputWidth(), publishParams.getOutputHeight()).setFps(publishParams.getFps()).build();
        mRenderer.setVideoConfiguration(videoConfiguration);
        mRenderer.setCameraOpenListener(mCameraOpenListener);
        mZegoRtcManager.setPublishConfig(publishParams, mixTextureView);
    }

    public void updateBeautyParam(ComposerNode node) {
        mRenderer.updateBeautyParam(node);
    }

    public void reSetParams() {
        mRenderer.reSetParams();
    }

    public void setFilterName(String name) {
        mRenderer.setFilterName(name);
    }

    /**
     * 修改滤镜的程度值
     * @param value
     */
    public void changeFilterProgress(float value) {
        mRenderer.changeFilterProgress(value);
    }

    public void startPublishSelf(String roomId, String streamUrl) {
        mZegoRtcManager.startPublishSelf(roomId, streamUrl, true);
    }

    public void startRTC(String roomId, String userName, String otherRoomId, String mixUrl) {
        // Builds two side-by-side layouts, each half the output width wide and half the output
        // height tall, starting topMarginPercent down. The local stream takes the left half and
        // the other stream the right half.
        ArrayList<PublishStreamInfo> infoList = new ArrayList<>();
        PublishStreamInfo info = new PublishStreamInfo();
        info.publishWidth = publishParams.getOutputWidth();
        info.publishHeight = publishParams.getOutputHeight();

        info.right = publishParams.getOutputWidth() / 2;
        // Example: for a 720x1280 output with a topMarginPercent of 0.15, top is 192 and bottom is
        // 832. The first rectangle spans x 0..360 and the second spans x 360..720.
        info.top = (int) (MediaScreenUtil.topMarginPercent * publishParams.getOutputHeight());
        info.left = 0;
        info.bottom = info.top + publishParams.getOutputHeight()/2;
        infoList.add(info);

        PublishStreamInfo infoOther = new PublishStreamInfo();
        infoOther.publishWidth = publishParams.getOutputWidth();
        infoOther.publishHeight = publishParams.getOutputHeight();

        infoOther.right = publishParams.getOutputWidth();
        infoOther.top = (int) (MediaScreenUtil.topMarginPercent * publishParams.getOutputHeight());
        infoOther.left = publishParams.getOutputWidth() / 2;
        infoOther.bottom = infoOther.top + publishParams.getOutputHeight()/2;
        infoList.add(infoOther);

        mZegoRtcManager.startRTC(roomId, userName, otherRoomId, mixUrl, true, infoList);
    }

    /**
     * The caller supplies the layouts, so publishParams is not read here.
     */
    public void startRTC(String roomId, String userName, String otherRoomId, String mixUrl, ArrayList<PublishStreamInfo> infoList) {
        mZegoRtcManager.startRTC(roomId, userName, otherRoomId, mixUrl, true, infoList);
    }

    public void startVoiceLinkRTC(String roomId, String userName, String anchorVoiceStreamId, String userVoiceStreamId) {
        mZegoRtcManager.startVoiceLinkRTC(roomId, userName, anchorVoiceStreamId, userVoiceStreamId, true);
    }

    public void stopVoiceLinkRtc() {
        mZegoRtcManager.stopVoiceLinkRtc(false);
    }

    public void startMultiRTC(String roomId, String userName, String appId, String mixUrl, FrameLayout multiImageContainer) {
        mZegoRtcManager.startMultiRTC(roomId, userName, appId, mixUrl, this, multiImageContainer, true);
    }

    public void startGameRTC(String roomId, String gameRoomId, String mixUrl) {
        mZegoRtcManager.startGameRTC(roomId, mixUrl, gameRoomId, true);
    }

    public void onGetGameByteBuffer(byte[] data, int width, int height, int angle) {
        // Only the data, height and angle reach the renderer; width is not passed on.
        mRenderer.addGameData(data, height, angle);
    }

    public void startAudioRecord() {
        mZegoRtcManager.startAudioRecord();
    }

    public byte[] getAudioData() {
        return mZegoRtcManager.getAudioData();
    }

    public void stopAudioRecord() {
        mZegoRtcManager.stopAudioRecord();
    }

    public String getSoundLevelData(int arrCount) {
        return mZegoRtcManager.getSoundLevelData(arrCount);
    }

    public void stopPublishGame() {
        mZegoRtcManager.stopPublishGame(false);
    }

    /**
     * Returns two entries, x then y, per index in indexArray, mapped from the renderer's current
     * face points into game coordinates. Returns null without publish parameters or face points.
     * An index outside the points array throws, as do JSON read errors.
     */
    public JSONArray getFaceDots(JSONArray indexArray) throws Exception {
        if (publishParams == null) return null;
        // A new array replaces the field on each call, so a previously returned result is not
        // modified.
        dotList = new JSONArray();
        facePoints = mRenderer.getFacePoints();
        if (facePoints != null && facePoints.length != 0) {
            for (int i = 0; i < indexArray.length(); i++) {
                int index = indexArray.getInt(i);
                BefFaceInfo.FacePoint point = facePoints[index];
                boolean isFrontCameraMirror = mRenderer.isFrontCameraMirrored();
                int cameraWidth = publishParams.getOutputWidth();
                // Frame height is assumed 16:9 from the width in integer arithmetic, e.g. 720
                // gives 1280.
                int cameraHeight = publishParams.getOutputWidth() * 16 / 9;

                // The point's y gives screen x, flipped against width unless the front camera is
                // mirrored, then scaled to 320 (640/2). Example: width 720 with y 0 gives 320
                // unmirrored and 0 mirrored.
                float x = (isFrontCameraMirror ? point.getY() : cameraWidth - point.getY()) / cameraWidth * 640.0f / 2;

                // The point's x, flipped against frame height, gives screen y. A band of 3/2 width
                // is centred vertically and the rest trimmed, then the band is scaled to 480.
                // Example: width 720 with x 640 gives 640, band 1080 and trim 100, so
                // (640-100)/1080*480 = 240.
                float y = cameraHeight - point.getX();
                float pointHeight = cameraWidth * 3 / 2;
                float remainHeight = cameraHeight - pointHeight;
                remainHeight /= 2;
                y -= remainHeight;
                y = y / pointHeight * gameScreenHeight;
                dotList.put(x);
                dotList.put(y);
            }
        } else {
            return null;
        }
        return dotList;
    }

    public void setRemoteVolume(int remoteVolume) {
        mZegoRtcManager.setRemoteVolume(remoteVolume);
    }

    public void stopRTC() {
        mZegoRtcManager.stopRTC(false);
    }

    public void stopMultiRTC() {
        mZegoRtcManager.stopMultiRTC(false);
    }

    public void mute(boolean mute) {
        mZegoRtcManager.muteLocalAudioRecord(mute);
    }

    public void changeStreamUrl(String publishStreamUrl) {
        mZegoRtcManager.changeStreamUrl(publishStreamUrl);
    }

    public void resumeModule() {
        mZegoRtcManager.resumeModule();
    }

    public void removeImageTxt(String key) {
        mRenderer.removeImageTxt(key);
    }

    public void pauseModule() {
        mZegoRtcManager.pauseModule();
    }

    public void onDestroy() {
        mZegoRtcManager.onDestroy();
        mRenderer.onDestroy();
    }

    /**
     * A code of 0 reports success; any other code is passed to startError unchanged.
     */
    @Override
    public void publishStart(int code) {
        if (code == 0) {
            callback.startSuccess();
        } else {
            callback.startError(code);
        }
    }

    public void resetImageTxt(ImgTxtBase base) {
        mRenderer.resetImageTxt(base);
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        mRenderer.switchCamera();
    }

    /**
     * 恢复
     */
    public void onResume() {
        mRenderer.onResume();
    }

    /**
     * 暂停
     */
    public void onPause() {
        mRenderer.onPause();
    }

    /**
     * 设置前置摄像头是否为镜像
     * @param mirrored
     */
    public void setFrontCameraMirror(boolean mirrored) {
        mRenderer.setFrontCameraMirror(mirrored);
    }

    /**
     * 开关闪光灯
     */
    public void switchTorch() {
        // The torch is toggled on the shared CameraHolder instance, not through the renderer.
        CameraHolder.instance().switchLight();
    }

    public void useFaceunityProp(Effect effect) {
        mRenderer.useFaceunityProp(effect);
    }

    public void eraseFaceunityProp(String[] items) {
        mRenderer.eraseFaceunityProp(items);
    }

    /**
     * 释放相机，释放各种资源
     */
    public void release() {
        // The camera is released before the holder's own release.
        CameraHolder.instance().releaseCamera();
        CameraHolder.instance().release();
    }



    /**
     * Sets only portrait orientation and the front-facing camera on the shared holder; other
     * settings keep the builder defaults.
     */
    public void initCameraConfiguration() {
        CameraConfiguration.Builder builder = new CameraConfiguration.Builder();
        builder.setOrientation(CameraConfiguration.Orientation.PORTRAIT)
                .setFacing(CameraConfiguration.Facing.FRONT);
        CameraConfiguration cameraConfiguration = builder.build();
        CameraHolder.instance().setConfiguration(cameraConfiguration);
    }

    public void setLivingStartListener(CameraLivingCallback callback) {
        this.callback = callback;
    }

    private class MyCameraListener implements CameraListener {

        @Override
        public void onOpenSuccess() {
            // Not null-checked, so a camera opening before setLivingStartListener throws here.
            callback.onOpenCameraSuccess();
        }

        @Override
        public void onOpenFail(int error) {

        }

        @Override
        public void onCameraChange() {

        }
    }

    /**
     * startError and startSuccess come from publishStart; onOpenCameraSuccess comes from the
     * camera listener.
     */
    public interface CameraLivingCallback{
        void startError(int error);
        void startSuccess();
        void onOpenCameraSuccess();
    }
}
