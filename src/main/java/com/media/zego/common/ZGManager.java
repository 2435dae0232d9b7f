/*
 * Holds the single shared ZegoLiveRoom engine and sets it up. init stores the app credentials,
 * installs the SDK context and global configuration, and then starts asynchronous SDK
 * initialization. The completion callback enables hardware encoding and decoding and records in
 * ZGUtils.canH265Push whether a matching hardware codec exists. api hands out the engine, building
 * it from the stored credentials when it is missing. unInitSDK tears the engine down so the next
 * api call builds a fresh one.
 */
package com.media.zego.common;

import android.app.Application;

import com.MediaEngine;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.entity.ZegoCodecCapabilityInfo;

public class ZGManager {

    /**
     * Public and mutable, so assigning it directly bypasses the lock in sharedInstance.
     */
    public static ZGManager zgManager;
    private ZegoLiveRoom zegoliveRoom;
    /**
     * Written only by the initSDK completion callback, so it stays false until the SDK reports
     * success.
     */
    private boolean isZegoInit = false;
    private long appID;
    private byte[] appSign;

    public static ZGManager sharedInstance() {
        synchronized (ZGManager.class) {
            if (zgManager == null) {
                zgManager = new ZGManager();
            }
        }
        return zgManager;
    }

    /**
     * 初始化SDK
     *
     * @param appId
     * @param signKey32Bytes
     */
    public void init(long appId, byte[] signKey32Bytes) {
        this.appID = appId;
        this.appSign = signKey32Bytes;

        // Skips setup only when an engine exists and its initialization succeeded, so after a
        // failed init another call builds a new engine. The credentials are stored first either
        // way, which lets api reuse them.
        if (zegoliveRoom != null && isZegoInit) return;

        zegoliveRoom = new ZegoLiveRoom();
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            //获取LOG路径
            @Override
            public String getLogPath() {
                return null;
            }

            //获取log文件大小
            @Override
            public long getLogFileSize() {
                // 10 * 1024 * 1024 = 10,485,760 bytes.
                return 10 * 1024 * 1024;
            }

            //获取.so文件完整路径
            @Override
            public String getSoFullPath() {
                return null;
            }

            //获取子log路径
            @Override
            public String getSubLogFolder() {
                return null;
            }

            //获取applicationContext
            @Override
            public Application getAppContext() {
                return MediaEngine.getInstance().getApplicationContext();
            }

            @Override
            public IZegoLogHookCallback getLogHookCallback() {
                return null;
            }
        });
        //设置正式环境
        ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.setAudioDeviceMode(3);
        ZegoLiveRoom.setBusinessType(0);

        ZegoLiveRoom.setConfig("room_retry_time=3600");
        ZegoLiveRoom.setConfig("play_buffer_level_ms_for_cdn_stream=3000");//CDN流的拉流缓冲区，单位ms

        ZegoExternalAudioDevice.setAudioSource(1, 0);
        zegoliveRoom.initSDK(appID, appSign, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Runs after init has returned; an errorCode of 0 counts as success.
                isZegoInit = (errorCode == 0);
                if (errorCode == 0) {
                    //开启硬编与硬解
                    ZegoLiveRoom.requireHardwareEncoder(true);
                    ZegoLiveRoom.requireHardwareDecoder(true);

                    ZegoCodecCapabilityInfo[] codecArray = zegoliveRoom.getVideoCodecCapabilityList();
                    // Stops at the first entry with codecId 3 and isHardware 1. This method only
                    // ever sets the flag to true.
                    for (ZegoCodecCapabilityInfo codecInfo : codecArray) {
                        if (codecInfo.codecId == 3
                                && codecInfo.isHardware == 1) {
                            ZGUtils.canH265Push = true;
                            break;
                        }
                    }

                    // 支持硬编 H265 时设置视频编码
                    if (ZGUtils.canH265Push) {
                        zegoliveRoom.setVideoCodecId(0, 0);
                    }
                }
            }
        });
    }

    public ZegoLiveRoom api() {
        if (zegoliveRoom == null) {
            // After unInitSDK has cleared the engine, this reruns init with the credentials from
            // the last init call.
            init(appID, appSign);
        }
        return zegoliveRoom;
    }

    /**
     * 销毁ZEGO实例
     */
    public void unInitSDK() {
        if (zegoliveRoom != null) {
            zegoliveRoom.unInitSDK();
            // Clearing the reference makes the next api call rebuild the engine.
            zegoliveRoom = null;
        }
    }
}
