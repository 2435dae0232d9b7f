/*
 * Serializable record of one anchor's PK data: ids for the pk, the user and the rooms, grade and
 * power figures, display strings, a status, an on-PK flag and a win count. It has accessors only
 * and derives nothing, so every value, including the grade icons that accompany pkGrade, must be
 * set by whoever builds it. Numeric fields default to 0 and onPK to false.
 */
package com.alsania.domain.pk;

import java.io.Serializable;

public class PKAnchorInfoBean implements Serializable {
    private int cmId;
    /**
     * time is the only long field, while the other numeric fields are int; this class does not fix
     * its unit.
     */
    private long time;
    private int pkType;
    private int pkGrade;//等级
    private int pkPower;//贡献
    /**
     * toRoomIds is a single int, so it holds one value, not a collection, and it is stored apart
     * from roomId.
     */
    private int toRoomIds;
    private int pkId;
    private int uid;
    private int showid;
    private String nickname;
    private String avatar;
    /**
     * gradeIcon, gradeName and gradeBigIcon are independent strings; nothing keeps them consistent
     * with pkGrade, so changing the grade means setting these too.
     */
    private String gradeIcon;
    private String gradeName;
    private int status;
    /**
     * level is a String while pkGrade is an int; the two are stored and set separately.
     */
    private String level;
    private String gradeBigIcon;
    /**
     * The boolean is read through isOnPK, the getter form that bean-style mappers pair with
     * setOnPK to form an onPK property.
     */
    private boolean onPK;
    /**
     * winTimes is a plain counter field; nothing here increments it.
     */
    private int winTimes;
    private int roomId;

    public String getGradeBigIcon() {
        return gradeBigIcon;
    }

    public void setGradeBigIcon(String gradeBigIcon) {
        this.gradeBigIcon = gradeBigIcon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCmId() {
        return cmId;
    }

    public void setCmId(int cmId) {
        this.cmId = cmId;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public int getToRoomIds() {
        return toRoomIds;
    }

    public void setToRoomIds(int toRoomIds) {
        this.toRoomIds = toRoomIds;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getShowid() {
        return showid;
    }

    public void setShowid(int showid) {
        this.showid = showid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public int getPkGrade() {
        return pkGrade;
    }

    public void setPkGrade(int pkGrade) {
        this.pkGrade = pkGrade;
    }

    public int getPkPower() {
        return pkPower;
    }

    public void setPkPower(int pkPower) {
        this.pkPower = pkPower;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isOnPK() {
        return onPK;
    }

    public void setOnPK(boolean onPK) {
        this.onPK = onPK;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
