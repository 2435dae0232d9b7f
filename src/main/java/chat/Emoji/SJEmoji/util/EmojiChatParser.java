/*
 * Pre-downloads the GIF of every emoji code matched in a message, on the calling thread; the text
 * itself is left unchanged and nothing is returned.
 */
package chat.Emoji.SJEmoji.util;

import java.util.regex.Matcher;

/**
 * 聊天内容
 */
public class EmojiChatParser extends EmojiBaseParser {

    public static void replace(CharSequence text) {
        buildPattern();
        if (text == null || text.toString().equals("") || mPattern == null) {
            return;
        }
        try {
            Matcher matcher = mPattern.matcher(text);
            while (matcher.find()) {
                EmojiUtil.syncDownload(EmojiUtil.mCodeGifMap.get(matcher.group()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
