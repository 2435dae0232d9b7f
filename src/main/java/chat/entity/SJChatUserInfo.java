/*
 * A peer's profile from the baseInfo request (SJEntity.entities), filled by Gson by field name:
 * nickname, avatar, intro, relation, the two level badge URLs and, for an anchor, the live status.
 */
package chat.entity;

import java.io.Serializable;

public class SJChatUserInfo implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    private int relation;
    private String intro;
    private boolean anchor;
    private int liveStatus;
    private String userLevelUrl;
    private String anchorLevelUrl;

    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getRelation() { return relation; }
    public String getIntro() { return intro; }
    public boolean isAnchor() { return anchor; }
    public int getLiveStatus() { return liveStatus; }
    public String getUserLevelUrl() { return userLevelUrl; }
    public String getAnchorLevelUrl() { return anchorLevelUrl; }
}
