/*
 * Serializable holder for one PK participant's profile, PK type and score state, filled and read
 * only through its setters and getters. It has no parsing or logic of its own, so every field is 0
 * or null until a caller sets it.
 */
package com.alsania.domain;

import java.io.Serializable;

public class PKInfoBean implements Serializable {
    /**
     * Fixed at 1L. Changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String nickname;
    private String avatar;
    private String levelDef;
    private int roomid;

    private int pkType;//PK类型
    private int globalPk;
    private int quota;

    private int time;
    private int dateline;

    /**
     * The money, win and dangerousLine values are stored exactly as given. Nothing here checks
     * their ranges or relates them to one another.
     */
    private int selfMoney;
    private int toMoney;
    private int tubeMoney;
    private int win;
    private int toWin;
    private int dangerousLine;

    public int getDangerousLine() {
        return dangerousLine;
    }

    public void setDangerousLine(int dangerousLine) {
        this.dangerousLine = dangerousLine;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getToWin() {
        return toWin;
    }

    public void setToWin(int toWin) {
        this.toWin = toWin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLevelDef() {
        return levelDef;
    }

    public void setLevelDef(String levelDef) {
        this.levelDef = levelDef;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public int getGlobalPk() {
        return globalPk;
    }

    public void setGlobalPk(int globalPk) {
        this.globalPk = globalPk;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getSelfMoney() {
        return selfMoney;
    }

    public void setSelfMoney(int selfMoney) {
        this.selfMoney = selfMoney;
    }

    public int getToMoney() {
        return toMoney;
    }

    public void setToMoney(int toMoney) {
        this.toMoney = toMoney;
    }

    public int getTubeMoney() {
        return tubeMoney;
    }

    public void setTubeMoney(int tubeMoney) {
        this.tubeMoney = tubeMoney;
    }

    /**
     * Static accessor for the serialization id. It returns 1 whatever the instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
