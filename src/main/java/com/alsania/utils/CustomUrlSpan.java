/*
 * Link span for chat messages that acts only when isOficial is exactly "1". The url is resolved
 * through CustomUrlUtil. A customer-service link either posts a SHOW_SERVICECENTER event carrying
 * the message or starts the service request directly, depending on isInRoom. Any other link is
 * started as an Activity. Both paths send a click tracking event.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import chat.entity.MessageInfo;

import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.show.event.MessageEvent;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;

import org.greenrobot.eventbus.EventBus;

/*
 消息中链接的点击处理，仅处理官方消息
 */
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
		// A null, empty or any other value makes the click do nothing.
		if (!TextUtils.isEmpty(isOficial)) {
			if (isOficial.equals("1")) {
				try {
					Intent intent = CustomUrlUtil.parseUrl(url, context);
					// A customer-service link is recognised only by the Intent's "type" extra
					// being "customerservice", where parseUrl puts the command.
					if (intent != null && intent.getStringExtra("type") != null
							&& intent.getStringExtra("type").equals("customerservice")) {

						// With isInRoom 0 the event-bus subscriber shows the service screen with
						// messageInfo; any other value calls ServiceCenterUtil directly with this
						// activity.
						if (isInRoom == 0) {
							EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.SHOW_SERVICECENTER, messageInfo));
						} else {
							ServiceCenterUtil.getInstance().startSobotRequest(context);
						}
						Tracker.getInstance().send(EventBuilder.create().setCategory("Chat").setPage("PrivateChat")
								.setAction("CustomerService").setType(EventType.Click).build());
					} else {
						// Logs the click with the current user id and the raw url before the
						// Intent is started.
						Tracker.getInstance().send(EventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("Room")
								.addParam("uid", SharePrenceUtil.getLonginInfo(context).getUserId())
								.addParam("url", url)
								.setType(EventType.Click).build());
						CustomUrlUtil.startActivity(context, intent);
					}
				} catch (Exception e) {
					// Parse and start failures are printed and otherwise swallowed, so a bad link
					// simply does nothing.
					e.printStackTrace();
				}
			}
		}
	}
}
