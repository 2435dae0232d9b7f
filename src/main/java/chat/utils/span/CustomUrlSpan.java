/*
 * Link span for chat messages that acts only when isOficial is exactly "1": the link goes to the
 * app as a custom-url broadcast (SJChatManager.sendBroadcast) together with the message.
 */
package chat.utils.span;

import android.app.Activity;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import chat.base.SJChatManager;
import chat.entity.MessageInfo;

import java.util.HashMap;
import java.util.Map;

public class CustomUrlSpan extends ClickableSpan {
    private Activity context;
    private String url, isOficial;
    private int isInRoom;
    private MessageInfo messageInfo;

    public CustomUrlSpan(Activity context, String url, String isOficial, int isInRoom, MessageInfo messageInfo) {
        this.context = context;
        this.url = url;
        this.isOficial = isOficial;
        this.isInRoom = isInRoom;
        this.messageInfo = messageInfo;
    }

    @Override
    public void onClick(View widget) {
        if (TextUtils.equals(isOficial, "1")) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("isInRoom", isInRoom);
            extras.put("messageInfo", messageInfo);
            SJChatManager.getInstance().sendBroadcast(context, url, extras);
        }
    }
}
