/*
 * Chat input bar that swaps a menu button for a send button as text appears, tracks whether the
 * emoji panel is open, and reports every tap to one SJChatOnClickListener as the tapped view plus
 * an optional value. init inflates the layout and installs the text watcher, and initView must
 * then be called to wire the click handlers. Outside code moves emoji text in and out through
 * appendMessage, onEmojiDelete and setEdChat.
 */
package chat.view;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import chat.Emoji.SJEmoji.util.EmojiInputParser;
import chat.base.SJChatManager;
import chat.listener.SJChatOnClickListener;
import chat.of.SJChatOfManager;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

public class SJChatInputView extends RelativeLayout {
    private Button btn_chat_send;
    private Context context;
    private EditText et_chat;
    private ImageView iv_chat_audio;
    private ImageView iv_chat_emoji;
    private ImageView iv_chat_menu;
    private ImageView iv_chat_send_gift;
    /**
     * Mirrors whether the emoji panel is open; the caller learns the new value from the emoji
     * click and resets it through changeEmojiState.
     */
    private boolean isEmojiShow = false;

    public SJChatInputView(Context context) {
        super(context);
        init(context);
    }

    public SJChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SJChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SJChatInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_chat_input, this);
        iv_chat_audio = findViewById(R.id.iv_chat_audio);
        iv_chat_emoji = findViewById(R.id.iv_chat_emoji);
        iv_chat_send_gift = findViewById(R.id.iv_chat_send_gift);
        iv_chat_menu = findViewById(R.id.iv_chat_menu);
        et_chat = findViewById(R.id.et_chat);
        btn_chat_send = findViewById(R.id.btn_chat_send);
        et_chat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows send and hides menu; empty text hides send and shows the menu
                // unless the user is banned, in which case the menu stays hidden. Clearing the
                // text therefore also re-shows a menu hidden by hideEmojiAndMore.
                if (et_chat.getText() != null && et_chat.getText().toString().length() > 0) {
                    iv_chat_menu.setVisibility(View.GONE);
                    btn_chat_send.setVisibility(View.VISIBLE);
                } else {
                    if (SJChatOfManager.getInstance().isBanned()) {
                        iv_chat_menu.setVisibility(View.GONE);
                    } else {
                        iv_chat_menu.setVisibility(View.VISIBLE);
                    }
                    btn_chat_send.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initView(SJChatOnClickListener onClickListener, String broadcaster) {
        // The gift button is hidden when broadcaster contains the character 1 anywhere, such as
        // "1" or "01"; null or empty shows it.
        if (!TextUtils.isEmpty(broadcaster) && broadcaster.contains("1")) {
            iv_chat_send_gift.setVisibility(View.GONE);
        } else {
            iv_chat_send_gift.setVisibility(View.VISIBLE);
        }

        iv_chat_audio.setOnClickListener(view -> {
            onClickListener.onItemClick(iv_chat_audio, null);
        });
        iv_chat_emoji.setOnClickListener(view -> {
            // The flag is flipped before the icon is chosen, so the listener receives the new open
            // state as a Boolean.
            isEmojiShow = !isEmojiShow;

            if (isEmojiShow) {
                iv_chat_emoji.setImageResource(R.drawable.icon_chat_emoji_on);

            } else {
                iv_chat_emoji.setImageResource(R.drawable.icon_chat_emoji_off);
            }

            onClickListener.onItemClick(iv_chat_emoji, isEmojiShow);
        });
        iv_chat_send_gift.setOnClickListener(view -> {
            // Rapid repeat taps are dropped by SJChatUtils.isFastClick.
            if (SJChatUtils.isFastClick())
                return;
            onClickListener.onItemClick(iv_chat_send_gift, null);
        });
        iv_chat_menu.setOnClickListener(view -> {
            // Opening the menu clears the emoji state so the two are not tracked as open together.
            isEmojiShow = false;
            iv_chat_emoji.setImageResource(R.drawable.icon_chat_emoji_off);
            onClickListener.onItemClick(iv_chat_menu, null);
        });
        et_chat.setOnClickListener(view -> {

            // Tapping the field clears the emoji state before the listener is told.
            if (isEmojiShow) {
                iv_chat_emoji.setImageResource(R.drawable.icon_chat_emoji_off);
                isEmojiShow = false;
            }

            onClickListener.onItemClick(et_chat, null);
        });
        btn_chat_send.setOnClickListener(view -> {
            String str_chat = et_chat.getText().toString();
            // Empty text sends nothing; otherwise an analytics click event is recorded and the
            // text goes to the listener. Clearing the field then fires the watcher, which swaps
            // send back to menu.
            if (!TextUtils.isEmpty(str_chat)) {
                //埋点
                SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("SendPrivate").setType(SJEventType.Click).build());
                onClickListener.onItemClick(btn_chat_send, str_chat);
                et_chat.setText("");
            }
        });
    }

    public void hideEmojiAndMore() {
        if (iv_chat_emoji != null)
            iv_chat_emoji.setVisibility(GONE);
        if (iv_chat_menu != null)
            iv_chat_menu.setVisibility(GONE);
    }

    public void changeEmojiState(boolean state) {
        // The flag is always cleared; only the icon depends on state, off for true and on for
        // false.
        isEmojiShow = false;
        if (state) {
            iv_chat_emoji.setImageResource(R.drawable.icon_chat_emoji_off);
        } else {
            iv_chat_emoji.setImageResource(R.drawable.icon_chat_emoji_on);
        }
    }

    public void appendMessage(String strEmoji) {
        et_chat.append(EmojiInputParser.replace(strEmoji));
    }

    public void onEmojiDelete() {
        // Simulates a backspace key-down so the field deletes before the cursor the way a keyboard
        // key would.
        et_chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public void setEdChat(String emjiString) {
        et_chat.setText(emjiString);
    }

    /**
     * Token of the window the text field is attached to; null while it is detached.
     */
    public IBinder getDeviceWindowToken() {
        return et_chat.getWindowToken();
    }
}
