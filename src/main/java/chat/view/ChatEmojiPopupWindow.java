/*
 * Shows one emoji's animated GIF in a transparent popup placed at the top and centered
 * horizontally; refreshPopupEmojiData loads the GIF from the local cache or downloads it first.
 */
package chat.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.entity.SMEmoji.SMEmoji;
import chat.model.ISJChatSMEmojiCallback;
import chat.model.SJChatModel;

import com.sssp.sjchat.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

import razerdp.basepopup.BasePopupWindow;

/**
 * 聊天室中颜表情dialog
 */

public class ChatEmojiPopupWindow extends BasePopupWindow {

    private GifImageView emoji_popup_gif;

    private SMEmoji currentEmoji;

    public ChatEmojiPopupWindow(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.layout_sj_chat_emoji_popup_item));

        emoji_popup_gif = (GifImageView) findViewById(R.id.emoji_popup_gif);

        setBackgroundColor(Color.TRANSPARENT);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void refreshPopupEmojiData(SMEmoji sMEmoji) {

        currentEmoji = sMEmoji;
        final SMEmoji requestedEmoji = sMEmoji;
        if (emoji_popup_gif != null) {
            // Hidden first so the previous emoji's image is not shown while a new one loads.
            emoji_popup_gif.setVisibility(View.GONE);
            if (!EmojiUtil.exists(sMEmoji.getGif())) {
                // On a cache miss the GIF is fetched through SJChatModel; state 0 means the file
                // is ready, and any other state leaves the view hidden.
                SJChatModel.getInstance().downLoadGif(sMEmoji.getGif(), new ISJChatSMEmojiCallback() {
                    @Override
                    public void callback(int state, File file) {
                        if (state == 0 && currentEmoji == requestedEmoji) {
                            emoji_popup_gif.setImageURI(Uri.fromFile(file));
                            emoji_popup_gif.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // In the cached case the file path comes from EmojiUtil and the image is shown at
                // once.
                File file = new File(EmojiUtil.getFilePath(sMEmoji.getGif()));
                emoji_popup_gif.setImageURI(Uri.fromFile(file));
                emoji_popup_gif.setVisibility(View.VISIBLE);
            }
        }
    }
}
