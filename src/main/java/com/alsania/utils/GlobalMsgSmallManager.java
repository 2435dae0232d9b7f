/*
 * Runs the small variant of the global message banner: HTML is parsed with inline images on a
 * background HandlerThread, then handed to mHandler, which plays it in a GlobalMsgFlySmallTextView
 * or queues it. Only one view flies at a time. Its finish callback lowers mCurrentAnimationCount
 * and pulls the next queued message. The container goes INVISIBLE rather than GONE once the queue
 * empties, so it keeps its layout space. Taps open the message's custom URL without sending a
 * tracking event.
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
import com.alsania.show.view.GlobalMsgFlySmallTextView;
import com.alsania.ui.show.AudioShowActivity;

import java.io.File;
import java.util.LinkedList;

/**
 * 类描述：显示全局小消息的管理者
 */
public class GlobalMsgSmallManager {
	private AudioShowActivity mContext;
	/**
	 * Both the backlog branch and the drain branch assign 3000, so this stays at its starting
	 * value.
	 */
	private int normalDuration;
	private int fastDuration;
	private FrameLayout mContainer;
	/**
	 * Waiting messages in arrival order. Adding a 13th evicts the oldest.
	 */
	private LinkedList<GlobalMsgData> mSpannedList;
	private File globalMsgPicCacheDir;
	private int mMaxEffectViewCount = 1; // 最多只允许同时出现mMaxEffectViewCount特效

	/**
	 * Counts flying views. Compared with mMaxEffectViewCount, it decides between playing and
	 * queueing.
	 */
	private int mCurrentAnimationCount = 0;

	private static final int DISPLAY_MSG = 111;

	private HandlerThread mHandlerThread;
	private Handler mGetImageHandler;

	public GlobalMsgSmallManager(AudioShowActivity context, FrameLayout container) {
		mContext = context;
		mContainer = container;
		fastDuration = 500;
		normalDuration = 3000;
		mSpannedList = new LinkedList<GlobalMsgData>();

		mHandlerThread = new HandlerThread("GlobalMsgEffectThread");
		mHandlerThread.start();
		mGetImageHandler = new Handler(mHandlerThread.getLooper());
	}

	/**
	 * Clears only the waiting messages.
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
				// Inline images are fetched here, off the handler's thread, while fromHtml walks
				// the markup.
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
	 * Without an explicit looper, this binds to the constructing thread, so queueing and view
	 * creation happen there.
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

	private GlobalMsgFlySmallTextView getEffectView() {
		GlobalMsgFlySmallTextView effectView = new GlobalMsgFlySmallTextView(mContext);
		effectView.initView(mContainer, new  GlobalMsgFlySmallTextView.FlyEffectViewCallback() {
			@Override
			public void flyAnimationFinish(
					GlobalMsgFlySmallTextView flyEffectTextView) {
				// Decremented before nextAnimation so that the next message takes the freed slot.
				mCurrentAnimationCount--;
				nextAnimation();
			}
		});
		effectView.setDuration(fastDuration, normalDuration);
		return effectView;
	}

	private void queueAnimation(GlobalMsgData data) {
		// While one view is flying, the message waits. The list is trimmed to 12 by dropping from
		// the front.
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
			// INVISIBLE hides the banner but keeps the container's space in the layout.
			mContainer.setVisibility(View.INVISIBLE);
			return;
		}
		GlobalMsgData nextMsg = mSpannedList.removeFirst();
		if (mSpannedList.size() <= 6) {
			normalDuration = 3000;
		}
		playAnimation(nextMsg);
	}

	private void playAnimation(final GlobalMsgData msgData) {
		GlobalMsgFlySmallTextView effectView = getEffectView();
		mCurrentAnimationCount++;
		// Replacing the container's listener ties each tap to the message now showing. Taps are
		// ignored while pushOrPull is set or when the URL is empty.
		mContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!mContext.pushOrPull
							&& !TextUtils.isEmpty(msgData.customUrl)) {
						String[] customUrlTemp = msgData.customUrl.split("/");
						// Index 3 of the slash split is treated as a room id. If it equals the
						// current room, a dialog replaces navigation. A shorter URL throws and is
						// caught below.
						if(String.valueOf(mContext.getRoomId()).equals(customUrlTemp[3])){
							Utils.showDialogWithTwoButton(mContext, null, "您已在此房间内 !", null, 0, mContext.getString(R.string.positive), mContext.getResources().getColor(R.color.custom_dialog_positive), null, true);
							return;
						}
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
	 * Returns each inline image at a 20 dp height with a proportional width computed in integer
	 * math. For example, 90x45 gives (20*90)/45 = 40 dp. The cache directory is made on first
	 * call, and errors are printed and swallowed.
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
	 * Clears the queue and undelivered display messages, stops animations and removes all child
	 * views.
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
