/*
 * J65: emoji codes in chat text are found once the emoji list is known and are shown as pictures
 * from the emoji cache.
 */
package chat.Emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import chat.Emoji.SJEmoji.bean.VerticalImageSpan;
import chat.Emoji.SJEmoji.util.EmojiInputParser;
import chat.Emoji.SJEmoji.util.EmojiTalkParser;
import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.utils.SJChatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiParsingTest {

    @Test
    public void emojiCodesBecomePicturesOnceTheListIsKnown() {
        EmojiUtil.mCodePngMap.clear();
        EmojiUtil.mCodeGifMap.clear();
        assertFalse(EmojiTalkParser.hasEmoji("hi [smile]"));

        EmojiUtil.mCodePngMap.put("[smile]", "http://emoji.local/smile.png");
        EmojiUtil.mCodeGifMap.put("[smile]", "http://emoji.local/smile.gif");
        EmojiUtil.saveToFile("http://emoji.local/smile.png", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        assertTrue(EmojiTalkParser.hasEmoji("hi [smile]"));
        assertFalse(EmojiTalkParser.hasEmoji("hi [smile"));

        SpannableStringBuilder text = EmojiInputParser.replace("a[smile]b[smile]");
        VerticalImageSpan[] spans = text.getSpans(0, text.length(), VerticalImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
        int height = SJChatUtils.dip2px(24);
        assertEquals(height, spans[0].getDrawable().getBounds().height());
        assertEquals(height * 2, spans[0].getDrawable().getBounds().width());
    }
}
