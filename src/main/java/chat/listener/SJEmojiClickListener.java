/*
 * Receives emoji panel events: an emoji pick, an SMEmoji pick, or delete.
 */
package chat.listener;

import chat.entity.SMEmoji.SMEmoji;

public interface SJEmojiClickListener {
    public void onEmojiClick(int emojiId, String tagImage);

    public void onSMEmojiClick(SMEmoji smEmoji);

    public void onEmojiDelete();
}
