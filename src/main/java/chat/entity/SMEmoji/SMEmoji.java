/*
 * One sticker picture of the hot sticker API: the GIF URL, its still first frame and its width and height.
 */
package chat.entity.SMEmoji;

import java.io.Serializable;

public class SMEmoji implements Serializable {
    private String gif;
    private String gif_still;
    private int w;
    private int h;

    public String getGif() { return gif; }
    public String getGif_still() { return gif_still; }
    public int getW() { return w; }
    public int getH() { return h; }
}
