/*
 * A gift receiver offered in the gift panel's receiver list. Two beans are the same receiver when
 * their uids match, so the list holds each user once.
 */
package gift.bean;

import java.io.Serializable;

public class SJUserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int uid;
    private String nickname;
    private int role;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SJUserBean && ((SJUserBean) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }
}
