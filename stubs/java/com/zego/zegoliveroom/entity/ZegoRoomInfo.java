/* Stand-in for the Zego LiveRoom SDK (not served): no video or audio, calls report to the registered callbacks. */
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
    public String roomID;
    public String streamID;
}
