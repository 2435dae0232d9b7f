/*
 * One emoji of the server's emoji list: its text code, the static PNG URL shown in the panel and
 * the animated GIF URL.
 */
package chat.Emoji.SJEmoji.bean;

import java.io.Serializable;

public class EmojiBean implements Serializable {
    private String code;
    private String url;
    private String static_url;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public void setUrl(String url) { this.url = url; }
    public String getStatic_url() { return static_url; }
    public void setStatic_url(String static_url) { this.static_url = static_url; }
}
