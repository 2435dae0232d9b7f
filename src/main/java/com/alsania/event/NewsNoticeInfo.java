/*
 * Serializable holder for one notice: user and room attributes, ban and countdown settings, a list
 * of version ranges and a nested extra-info object. It contains only accessors plus a toString
 * that builds a one-line summary. The two nested static classes also implement Serializable, which
 * Java serialization requires of the non-transient fields that hold them.
 */
package com.alsania.event;

import java.io.Serializable;
import java.util.List;

public class NewsNoticeInfo implements Serializable {

    /**
     * extra字段
     */
    private ExtraInfo extraInfo;

    /**
     * 性别: 0 = 不限, 1 = 男, 2 = 女
     */
    private int gender;
    /**
     * 注册时间:时间戳
     */
    private int dateline;
    /**
     * 是否显示 : 0= 不显示, 1 = 显示
     */
    private int visible;
    /**
     * 0 = 未关注, 1 = 已关注
     */
    private int relation;
    /**
     * 1 = 展示房, 2 = 私密房
     */
    private int type;
    /**
     * 房间状态: 0 = 房间, 9 = 下播
     */
    private int state;
    /**
     * 服务器当前时间戳, 请用此字段进行时间戳计算
     */
    private long sysdateline;
    /**
     * 1 = 官方主播
     */
    private int isOfficial;
    /**
     * The leading underscore carries into the accessor names get_seq and set_seq, so mappers that
     * derive property names from them see _seq.
     */
    private String _seq;
    /**
     * needOppositeInfo stays false until set.
     */
    private boolean needOppositeInfo;
    /**
     * 不过滤下播/维护
     */
    private boolean skipOffline;
    /**
     * closeable stays false until set.
     */
    private boolean closeable;
    /**
     * 禁止静默倒计时
     */
    private int expire;
    /**
     * expiretime is an int kept apart from expire; nothing in this class ties one value to the
     * other.
     */
    private int expiretime;
    /**
     * false 微信官方静默禁播, true 私聊禁播/存在多个私聊禁播
     */
    private boolean fserver;
    /**
     * 有效时长-（单位：小时）
     */
    private int validTime;
    /**
     * 封禁标识
     */
    private String location;
    /**
     * 封禁H5图片地址
     */
    private String h5url;
    /**
     * 是否展示倒计时
     */
    private boolean countDown;
    /**
     * 禁播倒计时
     */
    private int countDownTime;
    /**
     * 版本信息
     */
    private List<VersionDTO> version;
    /**
     * ref and bg are left out of toString, so they never show in its output.
     */
    private String ref;
    private String bg;

    /**
     * Returns null until setExtraInfo is called.
     */
    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * dateline is an int, so its largest value is 2,147,483,647; a millisecond timestamp such as
     * 1,700,000,000,000 would not fit, so only a seconds-scale value does.
     */
    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * sysdateline is a long, unlike dateline, so it can hold either a seconds or a milliseconds
     * timestamp.
     */
    public long getSysdateline() {
        return sysdateline;
    }

    public void setSysdateline(long sysdateline) {
        this.sysdateline = sysdateline;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String get_seq() {
        return _seq;
    }

    public void set_seq(String _seq) {
        this._seq = _seq;
    }

    public boolean isNeedOppositeInfo() {
        return needOppositeInfo;
    }

    public void setNeedOppositeInfo(boolean needOppositeInfo) {
        this.needOppositeInfo = needOppositeInfo;
    }

    public boolean isSkipOffline() {
        return skipOffline;
    }

    public void setSkipOffline(boolean skipOffline) {
        this.skipOffline = skipOffline;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public boolean isFserver() {
        return fserver;
    }

    public void setFserver(boolean fserver) {
        this.fserver = fserver;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public boolean isCountDown() {
        return countDown;
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * Returns the stored list itself, with no copy, or null until set.
     */
    public List<VersionDTO> getVersion() {
        return version;
    }

    public void setVersion(List<VersionDTO> version) {
        this.version = version;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public int getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    @Override
    public String toString() {
        // Fields are listed in declaration order, except that extraInfo, ref and bg are left out.
        // String fields are wrapped in single quotes, so a null prints as 'null'. version prints
        // through the list's own toString, and because VersionDTO does not override toString, each
        // element shows as its class name and hash code.
        return "NewsNoticeInfo{" +
                "gender=" + gender +
                ", dateline=" + dateline +
                ", visible=" + visible +
                ", relation=" + relation +
                ", type=" + type +
                ", state=" + state +
                ", sysdateline=" + sysdateline +
                ", isOfficial=" + isOfficial +
                ", _seq='" + _seq + '\'' +
                ", needOppositeInfo=" + needOppositeInfo +
                ", skipOffline=" + skipOffline +
                ", closeable=" + closeable +
                ", expire=" + expire +
                ", expiretime=" + expiretime +
                ", fserver=" + fserver +
                ", validTime=" + validTime +
                ", location='" + location + '\'' +
                ", h5url='" + h5url + '\'' +
                ", countDown=" + countDown +
                ", countDownTime=" + countDownTime +
                ", version=" + version +
                '}';
    }

    /**
     * 私聊部分房间extra字段信息
     */
    public static class ExtraInfo implements Serializable {
        /**
         * large is the only field of ExtraInfo and stays null until set.
         */
        private String large;

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }
    }

    /**
     * Holds min and max bounds for the and- and ios-prefixed versions, all as Strings, so
     * comparing a version against them is left to the caller; a plain String comparison would
     * place "10" before "9".
     */
    public static class VersionDTO implements Serializable {


        private String andvermin;
        private String andvermax;
        private String iosvermin;
        private String iosvermax;

        public String getAndvermin() {
            return andvermin;
        }

        public void setAndvermin(String andvermin) {
            this.andvermin = andvermin;
        }

        public String getAndvermax() {
            return andvermax;
        }

        public void setAndvermax(String andvermax) {
            this.andvermax = andvermax;
        }

        public String getIosvermin() {
            return iosvermin;
        }

        public void setIosvermin(String iosvermin) {
            this.iosvermin = iosvermin;
        }

        public String getIosvermax() {
            return iosvermax;
        }

        public void setIosvermax(String iosvermax) {
            this.iosvermax = iosvermax;
        }
    }

}
