/*
 * Sends chat messages on one background HandlerThread and retries them every 10 seconds. Each
 * message is wrapped in a MessageWrapper, stored in a synchronized map keyed by its time value,
 * and posted to the handler. On each run the wrapper first sends the message. On later runs it
 * resends only while the stored state for its id is 2, and it marks the message as failed after
 * more than five runs. removeMessage cancels a pending retry. resendAll reposts every pending
 * wrapper at once. All instances share one static sender and the Context from the latest
 * getInstance call.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import chat.entity.MessageInfo;

import com.alsania.provider.BaseDao;
import com.alsania.utils.ConnectOfManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息发送器，该发送器会自动尝试重发消息
 * 
 */
public class MessageSender {
	/**
	 * Keyed by pr_time, which is also the msgId that each wrapper uses for database lookups and
	 * removal; a second send with the same time replaces the earlier entry.
	 */
	private Map<Long, MessageWrapper> messages = Collections.synchronizedMap(new HashMap<Long, MessageWrapper>());

	private final static int TIME_DELAY = 10;

	private Handler mHandler;
	private static Context mContext;
	private static MessageSender msgSender;

	private MessageSender() {
		HandlerThread ht = new HandlerThread("MyHandlerThread");
		ht.start();
		mHandler = new Handler(ht.getLooper());
	}

	public static MessageSender getInstance(Context context) {
		// The context is replaced on every call, and all wrappers use whichever context was stored
		// last.
		mContext = context;
		if (null == msgSender) {
			return msgSender = new MessageSender();
		}
		return msgSender;
	}

	public synchronized void sendMessage(int tofUserId, long pr_time, String text, BaseDao mDao) {

		MessageWrapper mWrapper = new MessageWrapper(tofUserId, pr_time, text, mDao);
		MessageWrapper old = messages.put(pr_time, mWrapper);
		if (null != old) {
			mHandler.removeCallbacks(old);
		}
		mHandler.post(mWrapper);
	}

	public synchronized void removeMessage(Long time) {
		if (null != messages && messages.size() > 0) {
			// Removing the wrapper and cancelling its queued callbacks stops any further retries;
			// an unknown time removes null.
			mHandler.removeCallbacks(messages.remove(time));
		}
	}

	public void resendAll() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Locks on the sender, like sendMessage and removeMessage, so the map is not
				// changed while it is iterated.
				synchronized (MessageSender.this) {
					synchronized (messages) {
					if (null != messages && messages.size() != 0) {
						for (Map.Entry<Long, MessageWrapper> entry : messages.entrySet()) {
							// Removing before posting drops the delayed retry, so each wrapper
							// runs once now instead of twice.
							mHandler.removeCallbacks(entry.getValue());
							mHandler.post(entry.getValue());
						}
					}
					}
				}
			}
		};
		thread.start();
	}

	public class MessageWrapper implements Runnable {
		private long msgId;
		private int fuid;
		private String mContent;
		private int mCount;
		private BaseDao mDao;

		public MessageWrapper(int fuid, long msgId, String mContent, BaseDao dao) {
			this.fuid = fuid;
			this.msgId = msgId;
			this.mContent = mContent;
			this.mDao = dao;
		}

		@Override
		public void run() {
			// Run 0 sends at once. Runs 1 to 5 (at 10 to 50 s) resend only while the stored state
			// is 2. Run 6 (at 60 s) gives up.
			if (mCount == 0) {
				ConnectOfManager.getInstance().tryConnect(mCount);
				ConnectOfManager.getInstance().sendMessage(fuid + "", mContent, mContext);
			} else if (mCount > 5) {
				// State 4 is written through setStateById with 2 as its other argument.
				boolean result = mDao.setStateById(msgId + "", MessageInfo.STATE_SENDING, MessageInfo.STATE_FAIL);
				if (!result) { // 说明DB操作失败，广播给UI处理
					Intent intent = new Intent("com.alsania.action_openfire_msg_sendfail");
					intent.putExtra("msgid", msgId);
					mContext.sendOrderedBroadcast(intent, null);
					messages.remove(msgId);
					return;
				} else {
					messages.remove(msgId);
					return;
				}
			} else {
				int state = mDao.getStateById(msgId + "");
				// Any other state ends retrying and removes the entry without sending.
				if (state != MessageInfo.STATE_SENDING) {
					messages.remove(msgId);
					return;
				} else {
					ConnectOfManager.getInstance().tryConnect(mCount);
					ConnectOfManager.getInstance().sendMessage(fuid + "", mContent, mContext);
				}
			}
			mCount++;
			// Reposts itself on the handler thread with a delay of TIME_DELAY seconds, which is
			// 10000 ms.
			mHandler.postDelayed(this, TIME_DELAY * 1000);
		}
	}
}
