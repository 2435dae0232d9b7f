/*
 * Holds one parsed page of the hot emoji list: meta, the emoji entries and pagination. SJChatModel
 * fills it with Gson by field name, appends the entries to the shared list and reads the
 * pagination.
 */
package chat.entity.SMEmoji;

import java.io.Serializable;
import java.util.List;

public class SMEmojiBean implements Serializable {
    private SMEmojiMeta meta;
    private List<SMEmojiData> data;
    private SMEmojiPagination pagination;

    public SMEmojiMeta getMeta() {
        return meta;
    }

    public void setMeta(SMEmojiMeta meta) {
        this.meta = meta;
    }

    public List<SMEmojiData> getData() {
        return data;
    }

    public void setData(List<SMEmojiData> data) {
        this.data = data;
    }

    public SMEmojiPagination getPagination() {
        return pagination;
    }

    public void setPagination(SMEmojiPagination pagination) {
        this.pagination = pagination;
    }
}
