/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): who opens the chat, and how.
 */
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    private String app_key;
    private String partnerid;
    private String user_nick;
    private String face;
    private boolean useVoice;
    private int service_mode;
    private Map<String, String> customer_fields;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setService_mode(int service_mode) {
        this.service_mode = service_mode;
    }

    public void setCustomer_fields(Map<String, String> customer_fields) {
        this.customer_fields = customer_fields;
    }
}
