/*
 * Represents a single room chat message together with sender, location and timing data. Instances
 * come either from jsonToRoomMessageInfo, which reads a JSON string with defaults for missing
 * keys, or from the full constructor. The parser fills state, id and isOfficial, but the
 * constructor does not. Neither one sets the public isShow and isProgress flags.
 */
package com.alsania.domain;

import org.json.JSONObject;

public class RoomMessageInfo {
    //用户ID
    private int uid;
    //用户名字
    private String username;
    //语音播放地址
    private String url;
    //音频长度
    private int duration;
    //图片缩略图
    private String thumburl;
    //消息
    private String message;
    //消息类型
    private int type;
    //头像地址
    private String avatar;
    /**
     * Read from the state key; the constructor leaves it 0.
     */
    private int state;
    //系统时间
    private long dateline;
    //系统秒
    private long sysdateline;
    //当前的用户ID
    private int loginuserid;
    //家族ID
    private int familyid;
    //经度
    private double longitude;
    //纬度
    private double latitude;
    //ID
    private String id;
    /**
     * Kept as the raw isOfficial string; nothing here converts it to a boolean.
     */
    private String isOfficial;
    // 是否显示
    public boolean isShow;
    /**
     * Public and set by neither the parser nor the constructor, so it starts false and is changed
     * by whatever holds the message.
     */
    public boolean isProgress;

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    /**
     * Never returns null. Null or empty input, malformed JSON, or any exception while reading all
     * produce a RoomMessageInfo with default fields.
     */
    public static RoomMessageInfo jsonToRoomMessageInfo(String json){
        RoomMessageInfo roomMessageInfo = new RoomMessageInfo();
        // The null check comes first so a null string never reaches equals.
        if (null != json && !json.equals("")){
            try {
                // The opt accessors below do not throw on missing keys, so in this block
                // exceptions come from the JSONObject constructor on malformed text.
                JSONObject josnJsonObject = new JSONObject(json);
                roomMessageInfo.setUsername(josnJsonObject.optString("username"));
                roomMessageInfo.setUrl(josnJsonObject.optString("url"));
                roomMessageInfo.setUid(josnJsonObject.optInt("uid"));
                roomMessageInfo.setType(josnJsonObject.optInt("type"));
                roomMessageInfo.setState(josnJsonObject.optInt("state"));
                // dateline and sysdateline are read as longs; a missing key gives 0.
                roomMessageInfo.setDateline(josnJsonObject.optLong("dateline"));
                roomMessageInfo.setLoginuserid(josnJsonObject.optInt("loginuserid"));
                roomMessageInfo.setThumburl(josnJsonObject.optString("thumburl"));
                roomMessageInfo.setFamilyid(josnJsonObject.optInt("familyid"));
                roomMessageInfo.setAvatar(josnJsonObject.optString("avatar"));
                roomMessageInfo.setMessage(josnJsonObject.optString("message"));
                roomMessageInfo.setDuration(josnJsonObject.optInt("duration"));
                // The message id comes from the _seq key, not from an id key.
                roomMessageInfo.setId(josnJsonObject.optString("_seq"));
                // The explicit 0 default means a message without coordinates reads as 0,0. Without
                // it, optDouble would return NaN.
                roomMessageInfo.setLongitude(josnJsonObject.optDouble("longitude", 0));
                roomMessageInfo.setLatitude(josnJsonObject.optDouble("latitude", 0));
                roomMessageInfo.setSysdateline(josnJsonObject.optLong("sysdateline"));
                roomMessageInfo.setIsOfficial(josnJsonObject.optString("isOfficial"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return roomMessageInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumburl() {
        return thumburl;
    }

    public int getLoginuserid() {
        return loginuserid;
    }

    public void setLoginuserid(int loginuserid) {
        this.loginuserid = loginuserid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFamilyid() {
        return familyid;
    }

    public void setFamilyid(int familyid) {
        this.familyid = familyid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * No-argument constructor used by the parser; all fields start at their defaults.
     */
    public RoomMessageInfo() {
    }

    public long getSysdateline() {
        return sysdateline;
    }

    public void setSysdateline(long sysdateline) {
        this.sysdateline = sysdateline;
    }

    /**
     * Sets every field except state, id, isOfficial and the two flags. In the argument order,
     * latitude comes before longitude. Both are doubles, so swapping them still compiles.
     */
    public RoomMessageInfo(int loginuserid, int familyid, String message, int type, long dateline, int uid, String url, double latitude, double longitude, String avatar, int duration, String thumburl, String username, long sysdateline) {
        this.loginuserid = loginuserid;
        this.familyid = familyid;
        this.message = message;
        this.type = type;
        this.dateline = dateline;
        this.uid = uid;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.avatar = avatar;
        this.duration = duration;
        this.thumburl = thumburl;
        this.username = username;
        this.sysdateline = sysdateline;
    }

}
