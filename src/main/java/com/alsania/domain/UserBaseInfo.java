/*
 * User profile record mapped by Gson: each @SerializedName pins the JSON key, so Java names such
 * as thumbAvatar, bigAvatar, expUrl, refereeShowid and isAnchor can differ from the keys
 * thumb_avatar, big_avatar, exp_url, referee_showid and is_anchor. Gson reads and writes the
 * private fields directly, so the getters and setters serve only application code.
 */
package com.alsania.domain;

import com.google.gson.annotations.SerializedName;

public class UserBaseInfo {

    /**
     * Renaming a field is harmless while its annotation stays; changing the annotation string
     * changes which JSON key fills it.
     */
    @SerializedName("uid")
    private int uid;

    @SerializedName("roomid")
    private int roomid;

    /**
     * Keys missing from the JSON leave numeric fields at 0 and strings at null, so a 0 here may
     * mean absent rather than zero.
     */
    @SerializedName("followers")
    private int followers;

    @SerializedName("followings")
    private int followings;

    @SerializedName("photonum")
    private int photonum;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("grade")
    private int grade;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("thumb_avatar")
    private String thumbAvatar;

    @SerializedName("big_avatar")
    private String bigAvatar;

    @SerializedName("gender")
    private int gender;

    @SerializedName("intro")
    private String intro;

    /**
     * online, relation and gender are plain ints with no mapping to named states in this class, so
     * whatever values the server sends are kept as they are.
     */
    @SerializedName("online")
    private int online;

    @SerializedName("exp_url")
    private String expUrl;

    @SerializedName("relation")
    private int relation;

    /**
     * spendmoney is the only long field; the other counts are int, so JSON values beyond the int
     * range make Gson throw when filling them.
     */
    @SerializedName("spendmoney")
    private long spendmoney;//在他/她家消费

    @SerializedName("referee_showid")
    private int refereeShowid; // 推荐人靓号

    /**
     * is_anchor is held as an int, so a JSON true or false would not map onto it; the server must
     * send a number.
     */
    @SerializedName("is_anchor")
    private int isAnchor;

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getSpendmoney() {
        return spendmoney;
    }

    public void setSpendmoney(long spendmoney) {
        this.spendmoney = spendmoney;
    }

    public int getRefereeShowid() {
        return refereeShowid;
    }

    public void setRefereeShowid(int refereeShowid) {
        this.refereeShowid = refereeShowid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public void setBigAvatar(String bigAvatar) {
        this.bigAvatar = bigAvatar;
    }

    public String getThumbAvatar() {
        return thumbAvatar;
    }

    public void setThumbAvatar(String thumbAvatar) {
        this.thumbAvatar = thumbAvatar;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowings() {
        return followings;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPhotonum() {
        return photonum;
    }

    public void setPhotonum(int photonum) {
        this.photonum = photonum;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getExpUrl() {
        return expUrl;
    }

    public void setExpUrl(String expUrl) {
        this.expUrl = expUrl;
    }
}
