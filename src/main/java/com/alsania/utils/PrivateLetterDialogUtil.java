/*
 * Shows a short-lived notice at the top of the screen for an incoming private message, on whatever
 * activity is on top. One dialog and its timer Handler live in static fields. A new message that
 * arrives while the dialog is showing only rewrites its content; otherwise a new dialog is built
 * and set to close after three seconds. The dismiss listener clears both fields and any pending
 * callbacks, so the next message starts fresh. showData chooses between a message preview and a
 * generic notice text.
 */
package com.alsania.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.Emoji.SJEmoji.util.EmojiFlyScreenParser;
import chat.Emoji.SJEmoji.util.EmojiTalkParser;
import chat.entity.MessageInfo;
import chat.utils.span.GifTextUtil;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.view.MyDialog;

/**
 * 私聊通知弹窗工具类
 */
public class PrivateLetterDialogUtil {
    /**
     * Non-null from creation until dismissal, when the dismiss listener resets it to null.
     */
    private static MyDialog sChatNoticeDialog;
    /**
     * Created together with the dialog and cleared on dismiss. new Handler() binds to the calling
     * thread's Looper, so this method must run on a thread that has one.
     */
    private static Handler sChatNoticeHandler;

    /**
     * 显示对话框
     */
    public static void showChatNoticeDialog(MessageInfo messageInfo, String notice, int limitShowMsgType, View.OnClickListener clickListener) {
        // Nothing is shown when there is no top activity or it is finishing.
        final Activity activity = BaseActivity.getTopActivity();
        if (activity == null || activity.isFinishing())
            return;
        String defaultText = String.format(ShowSelfApp.getInstance().getString(R.string.chat_toast_text), notice);
        // On reuse, only the content is rewritten. The click listener and the timer from the first
        // show are kept, so the three-second countdown is not restarted.
        if (sChatNoticeDialog != null && sChatNoticeDialog.isShowing()) {
            showData(sChatNoticeDialog.getContentView(), messageInfo, limitShowMsgType, activity, defaultText);
        } else {
            sChatNoticeDialog = new MyDialog();
            View contentView = LayoutInflater.from(ShowSelfApp.getContext()).inflate(R.layout.chat_toast_layout, null);
            showData(contentView, messageInfo, limitShowMsgType, activity, defaultText);
            contentView.setOnClickListener(clickListener);
            sChatNoticeDialog.showCustomDialog(activity, contentView, 1, Gravity.TOP, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, R.style.chat_notification_dialog_window_style, R.style.dialog_transparent);
            sChatNoticeDialog.setOnDismissListener(dialog -> {
                sChatNoticeDialog = null;
                if (sChatNoticeHandler != null) {
                    sChatNoticeHandler.removeCallbacksAndMessages(null);
                    sChatNoticeHandler = null;
                }
            });

            sChatNoticeHandler = new Handler();
            // Auto-hides 3000 ms after the dialog is first shown.
            sChatNoticeHandler.postDelayed(() -> hideNoticeDialog(), 3000);
        }
    }

    private static void showData(View contentView, MessageInfo messageInfo,
                                 int limitShowMsgType, Activity activity, String defaultText) {
        //消息显示开关打开或为官方消息时显示消息内容，否则显示默认文案
        if (messageInfo != null && (SharePrenceUtil.getMsgState(limitShowMsgType) || messageInfo.getIsOfficial().equals("1"))) {
            contentView.findViewById(R.id.tv_text).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_chat_msg_state).setVisibility(View.VISIBLE);
            if (messageInfo != null) {
                String nickname = messageInfo.getNickname();
                if (Utils.isOfficial(messageInfo.getFrom()))
                    nickname = activity.getString(R.string.official_kefu);
                //区分消息类型显示
                String content = "";
                // Types 2, 3, 8 and 12 are replaced by placeholder strings for image, audio, video
                // and gif emoji. Any other type shows the raw message text.
                if (messageInfo.getType() == MessageInfo.TYPE_IMAGE) {
                    content = activity.getString(R.string.chat_image);
                } else if (messageInfo.getType() == MessageInfo.TYPE_AUDIO) {
                    content = activity.getString(R.string.chat_audio);
                } else if (messageInfo.getType() == MessageInfo.TYPE_VIDEO) {
                    content = activity.getString(R.string.chat_video);
                } else if (messageInfo.getType() == MessageInfo.TYPE_GIF_MSG) {
                    content = activity.getString(R.string.chat_gif_emoji);
                } else {
                    content = messageInfo.getMessage();
                }

                if (!TextUtils.isEmpty(content)) {
                    SpannableStringBuilder builder = null;
                    // Emoji content becomes a spannable set through GifTextUtil. Other content is
                    // parsed as HTML, and toString keeps only its plain text, dropping the
                    // formatting.
                    if (EmojiTalkParser.hasEmoji(content)) {
                        builder = EmojiFlyScreenParser.replace(content);
                        ((TextView) contentView.findViewById(R.id.tv_chat_text)).setText(builder);
                        GifTextUtil.setTextWithReuseDrawable((TextView) contentView.findViewById(R.id.tv_chat_text), builder);
                    } else {
                        CharSequence chaSpanned = Html.fromHtml(content);
                        ((TextView) contentView.findViewById(R.id.tv_chat_text)).setText(chaSpanned.toString());
                    }
                } else {
                    ((TextView) contentView.findViewById(R.id.tv_chat_text)).setText("");
                }
                ((TextView) contentView.findViewById(R.id.tv_chat_nickname)).setText(nickname);
            }
        } else {
            contentView.findViewById(R.id.tv_text).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ll_chat_msg_state).setVisibility(View.GONE);
            ((TextView) contentView.findViewById(R.id.tv_text)).setText(defaultText);
        }
    }

    /**
     * 隐藏对话框
     */
    public static void hideNoticeDialog() {
        // Can be called when no dialog exists. Dismissing triggers the listener, which clears the
        // static dialog and handler.
        if (sChatNoticeDialog != null && sChatNoticeDialog.isShowing()) {
            sChatNoticeDialog.dismiss();
        }
    }
}
