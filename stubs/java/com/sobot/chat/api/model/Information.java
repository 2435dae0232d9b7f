/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): who opens the chat, and how (no chat opens here, so none of it is kept).
 */
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    public void setApp_key(String app_key) {
    }

    public void setPartnerid(String partnerid) {
    }

    public void setUser_nick(String user_nick) {
    }

    public void setFace(String face) {
    }

    public void setUseVoice(boolean useVoice) {
    }

    public void setService_mode(int service_mode) {
    }

    public void setCustomer_fields(Map<String, String> customer_fields) {
    }
}
