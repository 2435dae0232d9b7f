/*
 * One sticker of the hot sticker list: the small picture shown in the panel (thumb) and the
 * original that is sent (origin).
 */
package chat.entity.SMEmoji;

import java.io.Serializable;

public class SMEmojiData implements Serializable {
    private SMEmoji thumb;
    private SMEmoji origin;

    public SMEmoji getThumb() { return thumb; }
    public SMEmoji getOrigin() { return origin; }
}
