/*
 * Turns a fly-screen message into styled text in which each emoji code is replaced by its animated
 * GIF, downloading any missing GIF synchronously first. It returns null for empty input and the
 * plain text when no pattern is available.
 */
package chat.Emoji.SJEmoji.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import chat.Emoji.SJEmoji.bean.RefreshGifDrawable;
import chat.Emoji.SJEmoji.bean.VerticalImageSpan;
import chat.utils.SJChatUtils;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * 飘屏消息
 */
public class EmojiFlyScreenParser extends EmojiBaseParser {
    
    public static SpannableStringBuilder replace(CharSequence text) {
        buildPattern();
        if (text == null || text.toString().equals("")) {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (mPattern == null) {
            return builder;
        }
        try {
            Matcher matcher = mPattern.matcher(text);
            while (matcher.find()) {
                String url = EmojiUtil.mCodeGifMap.get(matcher.group());
                EmojiUtil.syncDownload(url);
                Drawable drawable = new RefreshGifDrawable(EmojiUtil.getFilePath(url));
                int height = SJChatUtils.dip2px(24);
                // Scales to 24 dp high while keeping the aspect ratio. If 24 dp is 72 px, a 60x40
                // GIF gets a width of 72 * 60 / 40 = 108; multiplying before dividing keeps
                // integer precision.
                drawable.setBounds(0, 0, height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), height);
                builder.setSpan(new VerticalImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder;
    }
}
