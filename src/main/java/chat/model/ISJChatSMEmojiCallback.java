/*
 * SJChatModel.downLoadGif passes 0 with the saved file, or -1 with null on failure.
 */
package chat.model;

import java.io.File;

/**
 * 闪萌表情回调
 */
public interface ISJChatSMEmojiCallback {
    public void callback(int isSuccess, File file);
}
