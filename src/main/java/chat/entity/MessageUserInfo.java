/*
 * One row of the conversation list (T_newuser): the peer, the last message with its type, state
 * and time, and the unread count. uid is the logged-in user who owns the row, fuid the peer.
 */
package chat.entity;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization of a row needs nothing more; a
 * field of a non-serializable type would make writing the object throw NotSerializableException.
 * No serialVersionUID is declared, so the default one is computed from the class shape and changes
 * when fields are added or removed, which stops rows serialized before that change from reading
 * back.
 */
public class MessageUserInfo implements Serializable {

    private String id;
    private int from;
    private int to;
    private String message;
    private int type;
    private int state;
    private long dateline;
    private int uid;
    private String avatar;
    private int gender;
    private String nickname;
    private int relation;
    private int fuid;
    /**
     * Neither constructor touches this, so a new row starts at 0 unread until setNotReadNum runs.
     */
    private int notReadNum;
    private int money;
    private int is_vip;
    private String isOfficial;
    private String messageKey;
    private String redirectUrl;
    private String memeSize;
    private String anchorLevelUrl;
    private String userLevelUrl;
    private boolean anchor;
    private int liveStatus;
    private int timeFlag;

    /**
     * Leaves every field at its Java default (null Strings, 0 for the numbers, false for anchor);
     * the row is then filled through the setters.
     */
    public MessageUserInfo() {
    }

    /**
     * Sets only the twelve fields of the last message and its peer; id, notReadNum and the display
     * fields from money to timeFlag keep their defaults and must be set afterwards.
     */
    public MessageUserInfo(int from, int to, String message, int type, int state, long dateline, int uid,
                           String avatar, int gender, String nickname, int relation, int fuid) {
        // Each argument goes to the field of the same name with no check; since most of them are
        // ints, swapping two int arguments, such as uid and fuid, still compiles and silently
        // swaps their roles.
        this.from = from;
        this.to = to;
        this.message = message;
        this.type = type;
        this.state = state;
        this.dateline = dateline;
        this.uid = uid;
        this.avatar = avatar;
        this.gender = gender;
        this.nickname = nickname;
        this.relation = relation;
        this.fuid = fuid;
    }

    public void setId(String id) { this.id = id; }
    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }
    public int getTo() { return to; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getType() { return type; }
    public int getState() { return state; }
    public long getDateline() { return dateline; }
    public void setDateline(long dateline) { this.dateline = dateline; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getGender() { return gender; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getRelation() { return relation; }
    public int getFuid() { return fuid; }
    public void setFuid(int fuid) { this.fuid = fuid; }
    public int getNotReadNum() { return notReadNum; }
    /**
     * Replaces the count rather than adding to it; to count one more unread message, read
     * getNotReadNum first and set the sum.
     */
    public void setNotReadNum(int notReadNum) { this.notReadNum = notReadNum; }
    public void setMoney(int money) { this.money = money; }
    public void setIs_vip(int is_vip) { this.is_vip = is_vip; }
    public String getIsOfficial() { return isOfficial; }
    public void setIsOfficial(String isOfficial) { this.isOfficial = isOfficial; }
    public String getMessageKey() { return messageKey; }
    public void setMessageKey(String messageKey) { this.messageKey = messageKey; }
    public String getRedirectUrl() { return redirectUrl; }
    public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
    public String getMemeSize() { return memeSize; }
    public void setMemeSize(String memeSize) { this.memeSize = memeSize; }
    public String getAnchorLevelUrl() { return anchorLevelUrl; }
    public void setAnchorLevelUrl(String anchorLevelUrl) { this.anchorLevelUrl = anchorLevelUrl; }
    public String getUserLevelUrl() { return userLevelUrl; }
    public void setUserLevelUrl(String userLevelUrl) { this.userLevelUrl = userLevelUrl; }
    public void setAnchor(boolean anchor) { this.anchor = anchor; }
    public void setLiveStatus(int liveStatus) { this.liveStatus = liveStatus; }
    public void setTimeFlag(int timeFlag) { this.timeFlag = timeFlag; }
}
