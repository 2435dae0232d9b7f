/*
 * Implements every room callback as an empty method, so a subclass overrides only the events it
 * needs and every other notification is ignored.
 */
package com.media.zego.callbacks;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * ZegoRoomCallback 简略实现
 */
public class ZegoRoomCallbackCompact implements IZegoRoomCallback {

    @Override
    public void onDisconnect(int errorCode, String roomId) {

    }

    @Override
    public void onKickOut(int i, String s, String s1) {

    }

    @Override
    public void onNetworkQuality(String s, int i, int i1) {

    }

    @Override
    public void onReconnect(int errorCode, String roomId) {

    }

    @Override
    public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

    }

    /**
     * Left empty, so stream additions and removals have no effect unless a subclass overrides it.
     */
    @Override
    public void onStreamUpdated(int type, ZegoStreamInfo[] streamInfos, String roomId) {

    }

    @Override
    public void onTempBroken(int i, String s) {

    }

    @Override
    public void onTokenWillExpired(String s, int i) {

    }
}
