/*
 * Wraps a caller-supplied body in a chat message stanza sent under the signed-in user's id. The
 * login info is read once when the packet is built, and toXML assembles the text on each call.
 */
package com.alsania.show.xmpp;

import android.app.Activity;
import android.text.TextUtils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.utils.SharePrenceUtil;

import org.jivesoftware.smack.packet.Packet;

public class AnchorGameIQ extends Packet {

    private final String body;
    private final LoginResultInfo resultInfo;

    public AnchorGameIQ(Activity activity, String body) {
        // Rejects null or empty bodies at construction, so toXML always has content to wrap.
        if (TextUtils.isEmpty(body)) {
            throw new RuntimeException("body is empty");
        }
        this.resultInfo = SharePrenceUtil.getLonginInfo(activity);
        this.body = body;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The id and sender both come from the user id; the sender's resource adds the app version
        // and the current milliseconds, so two calls give different text.
        buf.append("<message  type=\"chat\" to=\"im0@im.example\" id=\"im")
                .append(resultInfo.getUserId()).append("\" from=\"im")
                .append(resultInfo.getUserId()).append("@im.example/showspace_A_")
                .append(SystemInfo.getShareSystem().getA_appver()).append("_1_").append(System.currentTimeMillis()).append("\">");
        buf.append("<body>").append(TextUtils.htmlEncode(body)).append("</body>");
        buf.append("</message>");
        return buf.toString();

    }

}
