/*
 * Retries outgoing chat messages on one background looper thread. sendMessage stores a
 * MessageWrapper in the shared map under its message id and posts it. Each run sends through
 * SJChatOfManager and reposts itself ten seconds later, until the DAO state is no longer 2 or the
 * retries run out. The map is how removeMessage, resendAll and removeAll find and cancel pending
 * wrappers.
 */
package chat.of;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import chat.db.BaseDao;
import chat.entity.MessageInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 重新发送消息类
 */
public class MessageSender {

	private static MessageSender msgSender;
	/**
	 * Replaced on every getInstance call and read by every wrapper for sending and broadcasts.
	 */
	private static Context mContext;
	private Map<Long, MessageWrapper> messages = Collections.synchronizedMap(new HashMap<Long, MessageWrapper>());
	/**
	 * In seconds; it is multiplied by 1000 where the wrapper reposts itself.
	 */
	private static final int TIME_DELAY = 10;
	private Handler mHandler;

	private MessageSender() {
		// Every wrapper runs on this one thread, so sends and retries happen one at a time.
		HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
	}

	public static MessageSender getInstance(Context context) {
		mContext = context;
		if (msgSender == null) {
			msgSender = new MessageSender();
		}
		return msgSender;
	}

	public synchronized void sendMessage(int toUid, long msgId, String receiveMsg, BaseDao dao) {
		MessageWrapper wrapper = new MessageWrapper(toUid, msgId, receiveMsg, dao);
		MessageWrapper old = messages.put(msgId, wrapper);
		if (old != null) {
			mHandler.removeCallbacks(old);
		}
		mHandler.post(wrapper);
	}

	public synchronized void removeMessage(Long msgId) {
		if (messages != null && messages.size() > 0) {
			mHandler.removeCallbacks(messages.remove(msgId));
		}
	}

	/**
	 * 一键发送所有消息发送失败的消息
	 */
	public void resendAll() {
		new Thread() {
			public void run() {
				synchronized (MessageSender.this) {
					synchronized (messages) {
					if (messages != null && messages.size() != 0) {
						for (Map.Entry<Long, MessageWrapper> entry : messages.entrySet()) {
							// Cancelling first stops a wrapper that is waiting on its delay from
							// being queued twice. The repost runs at once and keeps its retry
							// count.
							mHandler.removeCallbacks(entry.getValue());
							mHandler.post(entry.getValue());
						}
					}
					}
				}
			}
		}.start();

	}

	/**
	 * 清空messages
	 */
	public void removeAll() {
		new Thread() {
			public void run() {
				synchronized (MessageSender.this) {
					synchronized (messages) {
					if (messages != null && messages.size() != 0) {
						for (Map.Entry<Long, MessageWrapper> entry : messages.entrySet()) {
							mHandler.removeCallbacks(entry.getValue());
						}
						messages.clear();
					}
					}
				}
			}
		}.start();
	}

	public class MessageWrapper implements Runnable {

		private int fuid;
		private long msgId;
		private String mContent;
		private int mCount;
		private BaseDao mDao;

		public MessageWrapper(int fuid, long msgId, String content, BaseDao baseDao) {
			this.fuid = fuid;
			this.msgId = msgId;
			mContent = content;
			mDao = baseDao;
		}

		@Override
		public void run() {

			if (mCount == 0) { // 第一次直接发送消息
				// 尝试连接
				SJChatOfManager.getInstance().tryConnect(mCount);
				SJChatOfManager.getInstance().sendMessage(fuid + "", mContent, mContext);
			} else if (mCount > 5) { // 重试超过五次后改变消息状态为发送失败
				// Worked example: the runs at 0s through 50s send with mCount 0 to 5, and the run
				// at 60s sees mCount 6 and stops here. A false result from setStateById triggers
				// the ordered fail broadcast. Both branches drop the entry and return without
				// reposting.
				if (!mDao.setStateById(msgId + "", MessageInfo.STATE_SENDING, MessageInfo.STATE_FAIL)) {
					// broadcast 通知前端
					Intent intent = new Intent("com.alsania.action_openfire_msg_sendfail");
					intent.putExtra("msgid", msgId);
					mContext.sendOrderedBroadcast(intent, null);
					if (messages != null && messages.size() != 0) {
						messages.remove(msgId);
					}
				} else {
					if (messages != null && messages.size() != 0) {
						messages.remove(msgId);
					}
				}
				return;
			} else { // 重试前先判断这条消息的状态
				// Re-read on each retry, so a state changed elsewhere ends the loop.
				int msgState = mDao.getStateById(msgId + "");
				if (msgState == MessageInfo.STATE_SENDING) { // 消息仍需发送
					// 尝试连接
					SJChatOfManager.getInstance().tryConnect(mCount);
					SJChatOfManager.getInstance().sendMessage(fuid + "", mContent, mContext);
				} else {
					if (messages != null && messages.size() != 0) {
						messages.remove(msgId);
					}
					return;
				}
			}

			mCount++;
			// 重试时间间隔为10秒
			mHandler.postDelayed(this, 1000 * TIME_DELAY);

		}
	}

}
