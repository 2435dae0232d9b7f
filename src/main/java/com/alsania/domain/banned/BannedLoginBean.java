/*
 * Serializable data holder with no logic: each private field has a plain getter and setter, and
 * nothing validates or links the values, so callers fill it and read it back. Two field groups sit
 * side by side: the customer-prefixed identity fields with a uid range, and an unprefixed uid,
 * nickname and avatar plus three of-prefixed string values.
 */
package com.alsania.domain.banned;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes that id, and instances serialized under the old shape no longer read
 * back.
 */
public class BannedLoginBean implements Serializable {
    private int customerUid;
    /**
     * customerMinUid and customerMaxUid are separate ints with no check that min is at most max;
     * both stay 0 until set.
     */
    private int customerMinUid;
    private int customerMaxUid;
    private String customerAvatar;
    private String customerNickName;
    private int uid;
    private String nickname;
    private String avatar;
    private String ofPass;
    /**
     * ofServerIp and ofServerPort are both kept as Strings, so the port is neither parsed nor
     * range-checked here; a caller that needs a number must parse it and handle a null or
     * malformed value.
     */
    private String ofServerIp;
    private String ofServerPort;

    public int getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(int customerUid) {
        this.customerUid = customerUid;
    }

    public int getCustomerMinUid() {
        return customerMinUid;
    }

    public void setCustomerMinUid(int customerMinUid) {
        this.customerMinUid = customerMinUid;
    }

    public int getCustomerMaxUid() {
        return customerMaxUid;
    }

    public void setCustomerMaxUid(int customerMaxUid) {
        this.customerMaxUid = customerMaxUid;
    }

    public String getCustomerAvatar() {
        return customerAvatar;
    }

    public void setCustomerAvatar(String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    public String getCustomerNickName() {
        return customerNickName;
    }

    public void setCustomerNickName(String customerNickName) {
        this.customerNickName = customerNickName;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOfPass() {
        return ofPass;
    }

    public void setOfPass(String ofPass) {
        this.ofPass = ofPass;
    }

    public String getOfServerIp() {
        return ofServerIp;
    }

    public void setOfServerIp(String ofServerIp) {
        this.ofServerIp = ofServerIp;
    }

    public String getOfServerPort() {
        return ofServerPort;
    }

    public void setOfServerPort(String ofServerPort) {
        this.ofServerPort = ofServerPort;
    }
}
