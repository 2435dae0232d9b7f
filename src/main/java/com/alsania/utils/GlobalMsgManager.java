/*
 * Shows incoming global messages as flying text views inside a container, one at a time, and
 * queues the rest. addScreenEffect parses the HTML on a background HandlerThread, where imgGetter
 * fetches inline images, then sends the result to mHandler, which calls queueAnimation. A message
 * either plays at once or waits in mSpannedList. When an animation finishes, the callback
 * decrements mCurrentAnimationCount and calls nextAnimation to start the next waiting message or
 * hide the container.
 */
package com.alsania.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.elbedex.ui.R;
import com.alsania.show.view.GlobalMsgFlyTextView;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;

import java.io.File;
import java.util.LinkedList;

/**
 * 类描述：显示全局消息的管理者
 */
public class GlobalMsgManager {
	private AudioShowActivity mContext;
	/**
	 * Passed to each new fly view. It drops to 3000 while more than six messages wait and goes
	 * back to 5000 once six or fewer remain.
	 */
	private int normalDuration;
	private int fastDuration;
	private FrameLayout mContainer;
	/**
	 * Waiting messages, oldest first, capped at 12 entries.
	 */
	private LinkedList<GlobalMsgData> mSpannedList;
	private File globalMsgPicCacheDir;
	private int mMaxEffectViewCount = 1; // 最多只允许同时出现mMaxEffectViewCount特效

	/**
	 * Number of fly views now animating. playAnimation raises it, the finish callback lowers it,
	 * and queueAnimation compares it with mMaxEffectViewCount.
	 */
	private int mCurrentAnimationCount = 0;

	private static final int DISPLAY_MSG = 111;

	private HandlerThread mHandlerThread;
	private Handler mGetImageHandler;

	public GlobalMsgManager(AudioShowActivity context, FrameLayout container) {
		mContext = context;
		mContainer = container;
		fastDuration = 500;
		normalDuration = 5000;
		mSpannedList = new LinkedList<GlobalMsgData>();

		// Background looper for HTML parsing, because image fetching in imgGetter can block.
		// closeManager quits it, or else finalize.
		mHandlerThread = new HandlerThread("GlobalMsgEffectThread");
		mHandlerThread.start();
		mGetImageHandler = new Handler(mHandlerThread.getLooper());
	}

	/**
	 * Empties only the waiting queue. A running animation and pending deliveries are left alone.
	 */
	public void initData() {
		if (mSpannedList != null && mSpannedList.size() > 0)
			mSpannedList.clear();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		mHandlerThread.quit();
		mHandlerThread = null;
	}

	public void addScreenEffect(final String msg, final String customUrl) {
		// 解析消息时需要获取图片，放到后台线程中处理
		mGetImageHandler.post(new Runnable() {
			@Override
			public void run() {
				// fromHtml calls imgGetter for each img tag on this background thread, so images
				// are resolved before the message reaches mHandler.
				Spanned mSpanned = Html.fromHtml(msg, imgGetter, null);
				Message msg = Message.obtain();
				msg.what = DISPLAY_MSG;
				GlobalMsgData data = new GlobalMsgData();
				data.msg = mSpanned;
				data.customUrl = customUrl;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Built with no explicit looper, so it runs queueAnimation on the thread that constructed the
	 * manager.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_MSG:
				GlobalMsgData data = (GlobalMsgData) msg.obj;
				queueAnimation(data);
				break;
			default:
				break;
			}
		}
	};

	private GlobalMsgFlyTextView getEffectView() {
		GlobalMsgFlyTextView effectView = new GlobalMsgFlyTextView(mContext);
		effectView.initView(mContainer, new  GlobalMsgFlyTextView.FlyEffectViewCallback() {
			@Override
			public void flyAnimationFinish(
					GlobalMsgFlyTextView flyEffectTextView) {
				// Frees the slot first so that nextAnimation's playAnimation is not counted
				// against the finished view.
				mCurrentAnimationCount--;
				nextAnimation();
			}
		});
		// normalDuration is read here, so a backlog change only affects views created after it.
		effectView.setDuration(fastDuration, normalDuration);
		return effectView;
	}

	private void queueAnimation(GlobalMsgData data) {
		// With the limit at 1, a message that arrives while one is flying is queued. A 13th
		// waiting message evicts the oldest, and 7 waiting shortens later views to 3000.
		if (mCurrentAnimationCount >= mMaxEffectViewCount) {
			mSpannedList.add(data);
			if (mSpannedList.size() > 12) {
				mSpannedList.removeFirst();
			}
			if (mSpannedList.size() > 6) {
				normalDuration = 3000;
			}
		} else {
			// 播放动画
			playAnimation(data);
		}
	}

	private void nextAnimation() {
		if (mSpannedList.size() == 0) {
			mContainer.setVisibility(View.GONE);
			return;
		}
		GlobalMsgData nextMsg = mSpannedList.removeFirst();
		// Checked after removal, so going from 7 to 6 waiting restores 5000 for the view about to
		// start.
		if (mSpannedList.size() <= 6) {
			normalDuration = 5000;
		}
		playAnimation(nextMsg);
	}

	private void playAnimation(final GlobalMsgData msgData) {
		GlobalMsgFlyTextView effectView = getEffectView();
		mCurrentAnimationCount++;
		// The one container listener is replaced on every play, so a tap acts on the most recent
		// message. It is ignored when pushOrPull is true or the URL is empty.
		mContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!mContext.pushOrPull
							&& !TextUtils.isEmpty(msgData.customUrl)) {
						String[] customUrlTemp = msgData.customUrl.split("/");
						if(String.valueOf(mContext.getRoomId()).equals(customUrlTemp[3])){
							Utils.showDialogWithTwoButton(mContext, null, "您已在此房间内 !", null, 0, mContext.getString(R.string.positive), mContext.getResources().getColor(R.color.custom_dialog_positive), null, true);
							return;
						}
						Tracker.getInstance().send(
								EventBuilder.create().setCategory("Track").setPage("RoomHome").setAction("Room").setType(EventType.Click).build());
						CustomUrlUtil.startActivity(mContext,
								CustomUrlUtil.parseUrl(msgData.customUrl, mContext));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		effectView.beginAnimation(msgData.msg);
	}

	private class GlobalMsgData {
		public Spanned msg;
		public String customUrl;
	}

	/**
	 * Scales each image to a 20 dp height while keeping its aspect ratio. For example, a 60x30
	 * bitmap gets width (20*60)/30 = 40 dp before both sizes are converted to pixels. The cache
	 * directory is created on first use.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		int drawableHeigh = 20;

		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			try {
				if (globalMsgPicCacheDir == null) {
					globalMsgPicCacheDir = new File(mContext.getCacheDir(), "globalMsgPic");
					if (!globalMsgPicCacheDir.exists())
						globalMsgPicCacheDir.mkdir();
				}
				Bitmap bmp = Utils.getBitmapByUrl(globalMsgPicCacheDir, source);
				drawable = new BitmapDrawable(bmp);
				int h = drawable.getIntrinsicHeight();
				int w = drawable.getIntrinsicWidth();
				drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, (drawableHeigh * w) / h), DensityUtil.dip2px(mContext, drawableHeigh));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return drawable;
		}
	};

	/**
	 * Drops waiting messages and undelivered DISPLAY_MSG messages, stops running animations and
	 * detaches every fly view.
	 */
	public void clearMsg() {
		mSpannedList.clear();
		mHandler.removeCallbacksAndMessages(null);
		for (int i = 0; i < mContainer.getChildCount(); i++)
			mContainer.getChildAt(i).clearAnimation();
		mContainer.removeAllViews();
		mCurrentAnimationCount = 0;
	}

	/**
	 * clearMsg, then quits the background thread; for the end of the room.
	 */
	public void closeManager() {
		clearMsg();
		mHandlerThread.quit();
	}
}
