/*
 * A picture as the big-picture view shows it: its small URL, loaded first, and its big URL.
 */
package chat.entity;

import java.io.Serializable;

public class SJChatPhotoInfo implements Serializable {
    private String url;
    private String bigUrl;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBigUrl() { return bigUrl; }
    public void setBigUrl(String bigUrl) { this.bigUrl = bigUrl; }
}
