/*
 * The paging part of a hot sticker reply: the next offset, the total count and the count of this
 * page.
 */
package chat.entity.SMEmoji;

import java.io.Serializable;

public class SMEmojiPagination implements Serializable {
    private int offset;
    private int totalCount;
    private int count;

    public int getOffset() { return offset; }
    public int getTotalCount() { return totalCount; }
    public int getCount() { return count; }
}
