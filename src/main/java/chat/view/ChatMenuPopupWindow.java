/*
 * Builds a transparent message-action popup whose copy, repeat and delete entries are shown
 * according to chattype, and forwards each tap to the matching OnChatMenuClickListener method.
 */
package chat.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sssp.sjchat.R;

import razerdp.basepopup.BasePopupWindow;

public class ChatMenuPopupWindow extends BasePopupWindow {

    public ChatMenuPopupWindow(Context context, int chattype, OnChatMenuClickListener onChatMenuClickListener) {
        super(context);
        setContentView(R.layout.layout_sj_chat_popup_item);

        setBackgroundColor(Color.TRANSPARENT);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        LinearLayout ll_chat_copy = (LinearLayout) findViewById(R.id.ll_chat_copy);
        LinearLayout ll_chat_repeat = (LinearLayout) findViewById(R.id.ll_chat_repeat);
        LinearLayout ll_chat_delete = (LinearLayout) findViewById(R.id.ll_chat_delete);

        // chattype 0 shows all three actions, 1 shows copy and delete, and any other value shows
        // delete only; for example, chattype 2 leaves a single delete entry.
        if (chattype == 0) {
            ll_chat_copy.setVisibility(View.VISIBLE);
            ll_chat_repeat.setVisibility(View.VISIBLE);
            ll_chat_delete.setVisibility(View.VISIBLE);
        } else if (chattype == 1) {
            ll_chat_copy.setVisibility(View.VISIBLE);
            ll_chat_repeat.setVisibility(View.GONE);
            ll_chat_delete.setVisibility(View.VISIBLE);
        } else {
            ll_chat_copy.setVisibility(View.GONE);
            ll_chat_repeat.setVisibility(View.GONE);
            ll_chat_delete.setVisibility(View.VISIBLE);
        }

        // Each click handler captures the listener, so it must stay usable for the popup's
        // lifetime; nothing here dismisses the popup, which is left to the listener.
        ll_chat_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChatMenuClickListener.onChatCopyClick();
            }
        });
        ll_chat_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChatMenuClickListener.onChatRepeatClick();
            }
        });
        ll_chat_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChatMenuClickListener.onChatDeleteClick();
            }
        });
    }

    /**
     * Callbacks for the three entries; a hidden entry never fires its method.
     */
    public interface OnChatMenuClickListener {
        void onChatCopyClick();

        void onChatRepeatClick();

        void onChatDeleteClick();
    }
}
