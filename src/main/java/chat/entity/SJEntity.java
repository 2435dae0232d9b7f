/*
 * The data part of the baseInfo reply: the list of user profiles under "entities".
 */
package chat.entity;

import java.util.List;

public class SJEntity {
    private List<SJChatUserInfo> entities;

    public List<SJChatUserInfo> getEntities() {
        return entities;
    }
}
