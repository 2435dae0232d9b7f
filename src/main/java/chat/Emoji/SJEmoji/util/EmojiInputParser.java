/*
 * Builds the input-box text with each emoji code shown as its static PNG, read from the local
 * cache by getPNG. No download happens here, so a code whose PNG is not on disk gets whatever
 * getPNG returns, which may be null.
 */
package chat.Emoji.SJEmoji.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import chat.Emoji.SJEmoji.bean.VerticalImageSpan;
import chat.utils.SJChatUtils;

import java.util.regex.Matcher;

/**
 * 输入框内容
 */
public class EmojiInputParser extends EmojiBaseParser {

    public static SpannableStringBuilder replace(CharSequence text) {
        buildPattern();
        if (text == null || text.toString().equals("")) {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (mPattern == null) {
            return builder;
        }
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            String url = EmojiUtil.mCodePngMap.get(matcher.group());
            Bitmap bitmap = EmojiUtil.getPNG(url);
            Drawable drawable = new BitmapDrawable(bitmap);
            int height = SJChatUtils.dip2px(24);
            // Uses the same 24 dp height and aspect-preserving width as the other parsers, but
            // from a static bitmap, so the image does not animate.
            drawable.setBounds(0, 0, height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), height);
            builder.setSpan(new VerticalImageSpan(drawable), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
