/*
 * Serializable record of one PK result seen from two sides: nickname, avatar, showId, roomId and
 * pkPower each have a to-prefixed counterpart, while win, pkId and time are shared. It holds
 * accessors only, with no comparison or winner logic, so win must be set explicitly rather than
 * inferred from the two power values.
 */
package com.alsania.domain.pk;

import java.io.Serializable;

public class PKRankRecord implements Serializable {
    private String toNickname;
    private String avatar;
    private String nickname;
    private String toAvatar;
    /**
     * win is an int rather than a boolean and stays 0 until set.
     */
    private int win;
    private int pkId;
    /**
     * time is a long, unlike the int fields around it.
     */
    private long time;
    private int pkPower;
    private int toPkPower;
    private int showId;
    private int roomId;
    private int toShowId;
    private int toRoomId;

    public int getPkPower() {
        return pkPower;
    }

    public void setPkPower(int pkPower) {
        this.pkPower = pkPower;
    }

    public int getToPkPower() {
        return toPkPower;
    }

    /**
     * The parameter is named toRecordsPower, but the setter writes toPkPower, the same field
     * getToPkPower reads, so mapping by setter and getter name stays consistent.
     */
    public void setToPkPower(int toRecordsPower) {
        this.toPkPower = toRecordsPower;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getToRoomId() {
        return toRoomId;
    }

    public void setToRoomId(int toRoomId) {
        this.toRoomId = toRoomId;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public int getToShowId() {
        return toShowId;
    }

    public void setToShowId(int toShowId) {
        this.toShowId = toShowId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }
}
