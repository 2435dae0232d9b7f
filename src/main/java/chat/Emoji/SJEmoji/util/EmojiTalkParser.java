/*
 * Handles broadcast message text. It tests for emoji codes, downloads any missing GIFs
 * asynchronously and reports when all are present. It also builds styled text in which plain runs
 * get a given colour and size and emoji codes become animated GIF spans. downloadEmoji and
 * needToDownload both go through the shared code-to-GIF map and the cache check in EmojiUtil.
 */
package chat.Emoji.SJEmoji.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import chat.Emoji.SJEmoji.bean.RefreshGifDrawable;
import chat.Emoji.SJEmoji.bean.VerticalImageSpan;
import chat.utils.SJChatUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

/**
 * 传播消息内容
 */
public class EmojiTalkParser extends EmojiBaseParser {

    /**
     * 内容里是否包含表情
     */
    public static boolean hasEmoji(CharSequence text) {
        if(text == null || text.toString().equals("") ) {
            return false;
        }
        buildPattern();
        if (mPattern != null && mPattern.matcher(text).find()) {
            return  true;
        }
        return false;
    }

    /**
     * 是否有表情需要下载
     */
    private static boolean needToDownload(CharSequence text) {
        if (text == null || text.toString().equals("")) {
            return false;
        }
        buildPattern();
        // True as soon as one matched code's GIF file is missing from the cache.
        if (mPattern != null && hasEmoji(text)) {
            Matcher matcher = mPattern.matcher(text);
            while (matcher.find()) {
                String url = EmojiUtil.mCodeGifMap.get(matcher.group());
                if(!EmojiUtil.exists(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface CallBack {
        public void onSuccess();
    }

    /**
     * 表情下载
     */
    public static void downloadEmoji(final CharSequence text, final CallBack callBack) {
    	// When nothing is missing, including for null or empty text, the callback runs at once on
    	// the calling thread.
    	if(!needToDownload(text)) {
    		if(callBack != null) {
                callBack.onSuccess();
            }
    		return;
    	}
        if (text == null || text.toString().equals("")) {
            return;
        }
        buildPattern();
        if (mPattern != null) {
            final AtomicBoolean notified = new AtomicBoolean(false);
            Matcher matcher = mPattern.matcher(text);
            while (matcher.find()) {
                String url = EmojiUtil.mCodeGifMap.get(matcher.group());
                // Each missing file starts its own downloader; repeats of the same URL join one
                // in-flight request inside EmojiDownloadUtil.
                if(!EmojiUtil.exists(url)) {
                    new EmojiDownloadUtil(url, new EmojiDownloadUtil.CallBack() {
                        @Override
                        public void onSuccess() {
                            // Every finished download rechecks the whole text, so callBack runs
                            // only from a completion that finds nothing missing. If a download
                            // fails, its file stays missing, no recheck passes and callBack is not
                            // called.
                            if(!needToDownload(text) && notified.compareAndSet(false, true)) {
                                if(callBack != null) {
                                    callBack.onSuccess();
                                }
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * 本地默认SpannableString
     */
    public static void replace(String text, SpannableStringBuilder builder, String defaultTextColor, int defaultTextSize) {
        try {
            if(TextUtils.isEmpty(text)) {
                return;
            }
            int textColor = Color.parseColor(defaultTextColor);
            SpannableStringBuilder tmpBuilder = new SpannableStringBuilder(text);
            // replace does not call buildPattern, so mPattern must already be built; otherwise the
            // text is appended with no spans.
            if (mPattern != null) {
                Matcher matcher = mPattern.matcher(text);
                int currentPos = 0;
                while (matcher.find()) {
                    // Text before each match gets the default colour and a size in dp (the true
                    // flag). For a 7-character text with a code at 2..5, range 0..2 is styled, the
                    // GIF covers 2..5, and the check after the loop styles the tail 5..7.
                    if(matcher.start() > currentPos) {
                        tmpBuilder.setSpan(new ForegroundColorSpan(textColor), currentPos, matcher.start(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tmpBuilder.setSpan(new AbsoluteSizeSpan(defaultTextSize, true), currentPos, matcher.start(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    String url = EmojiUtil.mCodeGifMap.get(matcher.group());
                    EmojiUtil.syncDownload(url);
                    Drawable drawable = new RefreshGifDrawable(EmojiUtil.getFilePath(url));
                    int height = SJChatUtils.dip2px(24);
                    drawable.setBounds(0, 0, height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), height);
                    tmpBuilder.setSpan(new VerticalImageSpan(drawable), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPos = matcher.end();

                }
                if(currentPos < text.length()) {
                    tmpBuilder.setSpan(new ForegroundColorSpan(textColor), currentPos, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tmpBuilder.setSpan(new AbsoluteSizeSpan(defaultTextSize, true), currentPos, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Appended only after all spans succeed. A bad colour string or a GIF decode failure
            // throws before this point, so nothing is added to builder.
            builder.append(tmpBuilder);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
