/*
 * Shared by the emoji parsers: one pattern that matches any emoji code known to EmojiUtil. It is
 * rebuilt when the code set has changed and stays null while no codes are known.
 */
package chat.Emoji.SJEmoji.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EmojiBaseParser {

    protected static Pattern mPattern;
    private static List<String> mCodes = new ArrayList<>();

    protected static synchronized void buildPattern() {
        List<String> codes = new ArrayList<>(EmojiUtil.mCodeGifMap.keySet());
        if (mPattern != null && codes.equals(mCodes)) {
            return;
        }
        mCodes = codes;
        if (codes.isEmpty()) {
            mPattern = null;
            return;
        }
        StringBuilder builder = new StringBuilder(codes.size() * 8);
        for (String code : codes) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(Pattern.quote(code));
        }
        mPattern = Pattern.compile(builder.toString());
    }
}
