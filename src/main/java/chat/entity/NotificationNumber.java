/*
 * Keeps one process-wide set of unread notification counters, one int per category plus a nested
 * FollowNum group, reached through getShareNotificationNum. Other code writes each counter through
 * its setter. The badge getters sum a chosen subset and turn it into display text: null when the
 * sum is below 1, "99+" when it is above 99, otherwise the number. The object is plain mutable
 * state with no locking.
 */
package chat.entity;

import java.util.Date;
import java.util.List;

public class NotificationNumber {
    /**
     * Created lazily by the first getShareNotificationNum call and never set back to null in this
     * class.
     */
    private static NotificationNumber shareNotificationNumber = null;
    private PushMessageInfo pushMessageInfos;
    private String display_num;
    private String cache_num;
    public PushMessageInfo getPushMessageInfos() {
        return pushMessageInfos;
    }

    public void setPushMessageInfos(PushMessageInfo pushMessageInfos) {
        this.pushMessageInfos = pushMessageInfos;
    }

    private List<GuideMessageInfo> messages;

    public String getDisplay_num() {
        return display_num;
    }

    public void setDisplay_num(String display_num) {
        this.display_num = display_num;
    }

    public String getCache_num() {
        return cache_num;
    }

    public void setCache_num(String cache_num) {
        this.cache_num = cache_num;
    }

    public List<GuideMessageInfo> getMessages() {
        return messages;
    }

    public void setMessages(List<GuideMessageInfo> messages) {
        this.messages = messages;
    }

    //赞
    private int praiseNum = 0;
    //访客
    private int visitorNum = 0;
    //粉丝
    private int fansNum = 0;
    //礼物
    private int giftNum = 0;
    //私聊
    private int chatNum = 0;
    // 客服私聊 0 1
    private int kefuChatNum = 0;
    //投票
    private int voteNum = 0;
    //曝光
    private int exposureNum = 0;
    //系统
    private int systemNum = 0;
    //荣耀
    private int honorNum = 0;
    private int discussNum = 0;//讨论
    private int armyApproveNum;//战队审批消息数
    private int armyStatusNum;//战队状态变更消息数
    //关注
    private FollowNum followNum = new FollowNum();
    /**
     * applyNum and luckNum count only in getTotalNum, not in getMsgBoxTotalNum, and clearNum does
     * not reset them.
     */
    private int applyNum;
    private Date dateline;
    private int totalNum;
    private int luckNum;

    /**
     * The private constructor plus the static accessor make every caller share one instance.
     */
    private NotificationNumber() {

    }

    /**
     * Every call after the first returns the same object.
     */
    public static NotificationNumber getShareNotificationNum() {
        if (shareNotificationNumber == null) {
            shareNotificationNumber = new NotificationNumber();
        }
        return shareNotificationNumber;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(int visitorNum) {
        this.visitorNum = visitorNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getChatNum() {
        return chatNum;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public int getKefuChatNum() {
        return kefuChatNum;
    }

    public void setKefuChatNum(int kefuChatNum) {
        this.kefuChatNum = kefuChatNum;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getExposureNum() {
        return exposureNum;
    }

    public void setExposureNum(int exposureNum) {
        this.exposureNum = exposureNum;
    }

    public int getSystemNum() {
        return systemNum;
    }

    public void setSystemNum(int systemNum) {
        this.systemNum = systemNum;
    }

    public FollowNum getFollowNum() {
        return followNum;
    }

    /**
     * Both badge totals call followNum.getActions_total() without a null check, so the value
     * passed here must not be null.
     */
    public void setFollowNum(FollowNum followNum) {
        this.followNum = followNum;
    }

    public int getHonorNum() {
        return honorNum;
    }

    public void setHonorNum(int honorNum) {
        this.honorNum = honorNum;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    /**
     * Adds the approval and status counts. These two have setters but no separate getters, and
     * neither is part of getTotalNum or getMsgBoxTotalNum.
     */
    public int getArmyNum() {
        return this.armyApproveNum + this.armyStatusNum;
    }

    public int getLuckNum() {
        return luckNum;
    }

    public void setLuckNum(int luckNum) {
        this.luckNum = luckNum;
    }

    public Date getDateline() {
        return dateline;
    }

    public void setDateline(Date dateline) {
        this.dateline = dateline;
    }

    /**
     * Sums every int counter except kefuChatNum and the army counts, then adds the follow total.
     * For example, praise 60 and chat 50 give 110, which returns "99+". A sum of 0 returns null
     * rather than "0".
     */
    public String getTotalNum() {
        int all = praiseNum + visitorNum + fansNum + giftNum + chatNum + exposureNum + voteNum
                + systemNum + honorNum + discussNum + followNum.getActions_total() + applyNum + this.luckNum;
        if (all < 1) {
            return null;
        }
        if (all > 99) {
            return "99+";
        }
        return all + "";
    }

    /**
     * Same sum as getTotalNum but without applyNum and luckNum. For example, applyNum 3 alone
     * gives "3" from getTotalNum but null here.
     */
    public String getMsgBoxTotalNum() {
        int all = praiseNum + visitorNum + fansNum + giftNum + chatNum + exposureNum + voteNum + systemNum + honorNum + discussNum + followNum.getActions_total();
        if (all < 1) {
            return null;
        }
        if (all > 99) {
            return "99+";
        }
        return all + "";
    }

    // 显示未读私聊消息，大于0则显示
    public String getShowSlefMsgTotalNum() {
        // Unlike the totals there is no 99 cap, so 150 unread chats give "150".
        int all = getChatNum();
        if (all < 1) {
            return null;
        }
        return all + "";
    }

    /**
     * Resets eleven counters, including kefuChatNum. followNum, applyNum, luckNum, both army
     * counts and dateline keep their values.
     */
    public void clearNum() {
        setPraiseNum(0);
        setVisitorNum(0);
        setFansNum(0);
        setGiftNum(0);
        setChatNum(0);
        setKefuChatNum(0);
        setExposureNum(0);
        setVoteNum(0);
        setSystemNum(0);
        setHonorNum(0);
        setDiscussNum(0);
    }

    public void setArmyApproveNum(int armyApproveNum) {
        this.armyApproveNum = armyApproveNum;
    }

    public void setArmyStatusNum(int armyStatusNum) {
        this.armyStatusNum = armyStatusNum;
    }

    /**
     * Inner (non-static) class, so each instance needs an enclosing NotificationNumber. Its four
     * action counters reach the badge totals only through getActions_total.
     */
    public class FollowNum {
        private int actions_following = 0;
        private int actions_upload = 0;
        private int actions_gift = 0;
        private int actions_glory = 0;
        private int actions_total = 0;

        public int getActions_following() {
            return actions_following;
        }

        public void setActions_following(int actions_following) {
            this.actions_following = actions_following;
        }

        public int getActions_upload() {
            return actions_upload;
        }

        public void setActions_upload(int actions_upload) {
            this.actions_upload = actions_upload;
        }

        public int getActions_gift() {
            return actions_gift;
        }

        public void setActions_gift(int actions_gift) {
            this.actions_gift = actions_gift;
        }

        public int getActions_glory() {
            return actions_glory;
        }

        public void setActions_glory(int actions_glory) {
            this.actions_glory = actions_glory;
        }

        public int getActions_total() {
            // Recomputes and stores the sum on every call, so the field is current only right
            // after a call. For example, following 2, upload 1, gift 0 and glory 3 give 6.
            this.actions_total = actions_following + actions_gift + actions_glory + actions_upload;
            return actions_total;
        }
    }
}
