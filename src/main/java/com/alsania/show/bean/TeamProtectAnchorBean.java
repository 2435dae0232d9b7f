/*
 * Holds one anchor entry as plain fields with paired accessors and no logic, so unset fields read
 * 0 or null. Its field set overlaps the keys TeamProtectMemberBean parses, but nothing in this
 * class reads JSON, so its builder must call the setters.
 */
package com.alsania.show.bean;

public class TeamProtectAnchorBean {
    private String nickName;
    private String levelUrl;
    private String avatar;
    /**
     * sn is stored as given, with no ordering or uniqueness check across entries.
     */
    private int sn;
    private int liveStatus;
    private int occupyStatus;
    /**
     * The field and its accessors are spelled toltalContribution, so any name-based mapping must
     * use that exact spelling. It is an int, so totals past 2147483647 wrap around.
     */
    private int toltalContribution;
    private int roomId; //roomId
    private int uid;//用户ID
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getOccupyStatus() {
        return occupyStatus;
    }

    public void setOccupyStatus(int occupyStatus) {
        this.occupyStatus = occupyStatus;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getToltalContribution() {
        return toltalContribution;
    }

    public void setToltalContribution(int toltalContribution) {
        this.toltalContribution = toltalContribution;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
