/*
 * A picture of a chat message as the big-picture view shows it: its URL, thumbnail and big URL,
 * the message key and text it belongs to, and its send state.
 */
package chat.entity;

import java.io.Serializable;

public class SJChatPhotoInfo implements Serializable {
    private String url;
    private String thumburl;
    private String bigUrl;
    private String messageKey;
    private String message;
    private int state;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getThumburl() { return thumburl; }
    public void setThumburl(String thumburl) { this.thumburl = thumburl; }
    public String getBigUrl() { return bigUrl; }
    public void setBigUrl(String bigUrl) { this.bigUrl = bigUrl; }
    public String getMessageKey() { return messageKey; }
    public void setMessageKey(String messageKey) { this.messageKey = messageKey; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
