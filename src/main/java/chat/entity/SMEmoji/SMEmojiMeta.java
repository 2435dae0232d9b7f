/*
 * The meta part of a hot sticker reply; nothing in it is read.
 */
package chat.entity.SMEmoji;

import java.io.Serializable;

public class SMEmojiMeta implements Serializable {
}
