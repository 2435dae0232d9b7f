/*
 * A push message from the notification count reply: its push id and the guide actions that the
 * push dialog offers.
 */
package chat.entity;

import java.util.List;

public class PushMessageInfo {
    private String pushid;
    private List<GuideActionInfo> actionInfos;

    public String getPushid() { return pushid; }
    public void setPushid(String pushid) { this.pushid = pushid; }
    public List<GuideActionInfo> getActionInfos() { return actionInfos; }
    public void setActionInfos(List<GuideActionInfo> actionInfos) { this.actionInfos = actionInfos; }
}
