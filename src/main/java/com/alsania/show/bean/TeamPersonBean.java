/*
 * Holds one group's summary and the current viewer's standing in it as plain fields, each with a
 * getter and setter. Nothing is computed or checked, so each value is exactly what a caller last
 * set. Nothing here parses input, so whoever builds the bean must call the setters. Any field
 * never set keeps the Java default: 0 for numbers, null for strings. Callers must therefore handle
 * null strings before display, and an int field cannot tell "unset" apart from a real 0.
 */
package com.alsania.show.bean;

public class TeamPersonBean {
    /**
     * The manager and member totals are stored apart from totalPerson and containPerson. The class
     * never sums or compares them, so keeping them consistent is up to the code that fills the
     * bean.
     */
    private int armyManagerTotalNum;
    private String createArmyUserName;
    private int totalSignIn;
    private int armyGroupId;//家族id
    private int containPerson;
    /**
     * isSign and isApply are ints, not booleans, so any value is stored as given; nothing limits
     * them to 0 and 1.
     */
    private int isSign;
    private int isApply;
    private String announcement;//公告
    private String armyName;//家族命名
    /**
     * level and armyLevel are separate fields with separate accessors; setting one never changes
     * the other.
     */
    private int level;
    private String armyIcon;//家族图标
    private String badge;
    private int applyNum;
    private int totalPerson;
    private int showArmyGroupId;//是否展示家族组
    /**
     * showArmyGroupId and showBadge are int switches with no range check, and an unset bean reads
     * 0 for both.
     */
    private int showBadge;//是否展示家族标志
    private int armyMemberTotalNum;
    private int userStatus;
    private int armyRole;
    private int armyLevel;
    /**
     * levelBgIndex is only stored, never bounded here, so code that uses it to index a list must
     * check the range itself.
     */
    private int levelBgIndex;
    private String appLevelBgImage;
    private String appLevelImage;
    private int levelNumShow;
    /**
     * totalValue is the only long field, so it can hold values past 2147483647, where the int
     * counters would overflow to negative.
     */
    private long totalValue;

    public int getArmyLevel() {
        return armyLevel;
    }

    public void setArmyLevel(int armyLevel) {
        this.armyLevel = armyLevel;
    }

    public int getLevelBgIndex() {
        return levelBgIndex;
    }

    public void setLevelBgIndex(int levelBgIndex) {
        this.levelBgIndex = levelBgIndex;
    }

    public int getShowArmyGroupId() {
        return showArmyGroupId;
    }

    public void setShowArmyGroupId(int showArmyGroupId) {
        this.showArmyGroupId = showArmyGroupId;
    }

    public int getShowBadge() {
        return showBadge;
    }

    public void setShowBadge(int showBadge) {
        this.showBadge = showBadge;
    }

    public int getArmyMemberTotalNum() {
        return armyMemberTotalNum;
    }

    public void setArmyMemberTotalNum(int armyMemberTotalNum) {
        this.armyMemberTotalNum = armyMemberTotalNum;
    }

    public int getArmyManagerTotalNum() {
        return armyManagerTotalNum;
    }

    public void setArmyManagerTotalNum(int armyManagerTotalNum) {
        this.armyManagerTotalNum = armyManagerTotalNum;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getArmyIcon() {
        return armyIcon;
    }

    public void setArmyIcon(String armyIcon) {
        this.armyIcon = armyIcon;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public int getContainPerson() {
        return containPerson;
    }

    public void setContainPerson(int containPerson) {
        this.containPerson = containPerson;
    }

    public String getCreateArmyUserName() {
        return createArmyUserName;
    }

    public void setCreateArmyUserName(String createArmyUserName) {
        this.createArmyUserName = createArmyUserName;
    }

    public int getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(int totalPerson) {
        this.totalPerson = totalPerson;
    }

    public int getTotalSignIn() {
        return totalSignIn;
    }

    public void setTotalSignIn(int totalSignIn) {
        this.totalSignIn = totalSignIn;
    }

    public int getArmyGroupId() {
        return armyGroupId;
    }

    public void setArmyGroupId(int armyGroupId) {
        this.armyGroupId = armyGroupId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getArmyRole() {
        return armyRole;
    }

    public void setArmyRole(int armyRole) {
        this.armyRole = armyRole;
    }

    public String getAppLevelBgImage() {
        return appLevelBgImage;
    }

    public void setAppLevelBgImage(String appLevelBgImage) {
        this.appLevelBgImage = appLevelBgImage;
    }

    public String getAppLevelImage() {
        return appLevelImage;
    }

    public void setAppLevelImage(String appLevelImage) {
        this.appLevelImage = appLevelImage;
    }

    public void setTotalValue(long totalValue) {
        this.totalValue = totalValue;
    }

    public long getTotalValue() {
        return totalValue;
    }

    public int getLevelNumShow() {
        return levelNumShow;
    }

    public void setLevelNumShow(int levelNumShow) {
        this.levelNumShow = levelNumShow;
    }
}
