/*
 * Shows up to three gift and entry message bubbles stacked from the bottom of a live-show screen.
 * Each new message enters at the bottom and pushes the visible bubbles up, and each bubble hides
 * itself 3 seconds after its last update. Messages that arrive while all three slots are busy, or
 * while an entry animation is still running, wait in a queue. That queue is drained one message at
 * a time when a bubble hides or an entry animation ends. A combo message from the same sender for
 * the same gift adds to the count of the bubble already shown instead of taking a new slot.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.CatchData;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoadingListenerForRound;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CustomShowMessageView extends RelativeLayout {
	/**
	 * The message type chooses the bubble background in setMessageDataToView. MESSAGE_TYPE_LUCK
	 * also switches which content image is used.
	 */
	public static final int MESSAGE_TYPE_ELSE = 0;
	public static final int MESSAGE_TYPE_SEND = 1;
	public static final int MESSAGE_TYPE_ENTER = 2;
	public static final int MESSAGE_TYPE_UPDATA = 3;
	public static final int MESSAGE_TYPE_BACK = 4;
	public static final int MESSAGE_TYPE_EGG = 5;
	public static final int MESSAGE_TYPE_RUN = 6;
	/** 秋千送礼消息 **/
	public static final int MESSAGE_TYPE_QIUQIAN = 7;
	/** 特级座驾进场消息 **/
	public static final int MESSAGE_TYPE_SPECIAL = 8;
	public static final int MESSAGE_TYPE_GUARD = 9;
	public static final int MESSAGE_TYPE_HONGBAO = 10;

	public static final int MESSAGE_TYPE_CAIHUADADAO = 11;
	public static final int MESSAGE_TYPE_CAISHENJIELONG = 12;
	/** 惊喜消息 **/
	public final static int MESSAGE_TYPE_LUCK = 13;
	public final static int MESSAGE_TYPE_PLANE = 14;

	/**
	 * These values are both Handler message codes and the fixed hide ids of the three slots. Each
	 * MessageData keeps its id through reordering, so a slot's timer follows the bubble rather
	 * than its list position.
	 */
	private static final int MSG_HIDE1 = 1;
	private static final int MSG_HIDE2 = 2;
	private static final int MSG_HIDE3 = 3;
	private static final int MSG_HIDE4 = 4;
	private static final int MSG_HIDE5 = 5;
	private static final int MSG_HIDE_DELAY = 3000;

	/**
	 * Holds messages waiting for a free slot, in arrival order. queueMessageList removes them from
	 * the front.
	 */
	private ArrayList<CatchData> mMessageCatchList;
	/**
	 * Index 0 is always the bottom, newest bubble. showMessage reorders entries so that this
	 * remains true.
	 */
	private ArrayList<MessageData> mMessageList;
	private ImageLoader mImageLoader;
	private Context mContext;
	private RelativeLayout mRl1;
	private RelativeLayout mRl2;
	private RelativeLayout mRl3;
	/**
	 * Counts the visible bubbles. Once it reaches the list size (3), new messages are queued. The
	 * hide handler decrements it.
	 */
	private int mShownNum = 0;
	/**
	 * 40 dp converted to pixels. This is the vertical step used when a bubble moves up one
	 * position.
	 */
	private int mItemHeight;

	private MessageHandler mHandler;
	private AudioShowActivity mActivity;

	private PropertyValuesHolder mScaleX1;
	private PropertyValuesHolder mScaleY1;

	/**
	 * Set while a bubble and then its content image slide in. It blocks new messages from being
	 * shown until playContentEnterAnimation finishes.
	 */
	private boolean isEntering = false;

	public void setActivity(AudioShowActivity mActivity) {
		this.mActivity = mActivity;
	}

	public CustomShowMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	/**
	 * Moves at most one queued message forward, and only when it can be shown. It goes through
	 * insertMessage again, so it can still be merged as a combo.
	 */
	public void queueMessageList() {
		if (mMessageCatchList.size() > 0 && !isEntering && mShownNum < mMessageList.size()) {
			CatchData catchData = mMessageCatchList.remove(0);
			insertMessage(catchData);
		}
		
	}
	public CustomShowMessageView(Context context) {
		super(context);
		initView(context);
	}

	public CustomShowMessageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mImageLoader = ImageLoader.getInstance(context);
		mHandler = new MessageHandler(this);
		mItemHeight = DensityUtil.dip2px(mContext, 40);
		// All three bubbles are inflated once, aligned to the parent bottom at the same spot, and
		// start hidden. Their apparent stacking comes only from the translate animations, not from
		// layout.
		mRl1 = (RelativeLayout) inflate(mContext, R.layout.message_item_layout, null);
		mRl2 = (RelativeLayout) inflate(mContext, R.layout.message_item_layout, null);
		mRl3 = (RelativeLayout) inflate(mContext, R.layout.message_item_layout, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mRl1, lp);
		addView(mRl2, lp);
		addView(mRl3, lp);
		mRl1.setVisibility(View.GONE);
		mRl2.setVisibility(View.GONE);
		mRl3.setVisibility(View.GONE);
		initMessageList();
		initAnimator();
	}

	private void initAnimator() {
		// Used for the combo count pulse. The count shrinks to half size, swells to 2.5 times,
		// shrinks again, then settles at normal size.
		mScaleX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 2.5f, 0.5f, 1f);
		mScaleY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 2.5f, 0.5f, 1f);
	}

	/**
	 * Passes a new CatchData built from the caller's object, so later changes the caller makes to
	 * its argument are not picked up here.
	 */
	public synchronized void insertMessage(CatchData message) {
		CatchData msg = new CatchData(message);
		addMessagae(msg);
	}

	/**
	 * Binds the views of one inflated bubble together with the state needed to match combos
	 * (sender, gift, running count). It also holds the slot's hide id and its position, where 0 is
	 * the bottom and -1 and -2 are one and two steps up.
	 */
	public class MessageData {
		public ImageView mIvHead, mIvCotent,iv_luck_message_content;
		public TextView mTvName, mTvTag, mTvNum, mTvNumX;
		public LinearLayout lv_send_gift_news,lv_mess_to_nickname;
		public RelativeLayout mRl;
		public int mGiftId, mFromUid, mGiftCount, mHideId, mRlPosion;
		public TextView tv_message_to_niclname;
	}

	private MessageData initMessageItem(RelativeLayout rl,int rlPosion, int hideId) {
		MessageData messData = new MessageData();
		messData.mIvCotent = (ImageView) rl.findViewById(R.id.iv_message_content);
		messData.iv_luck_message_content = (ImageView) rl.findViewById(R.id.iv_luck_message_content);
		messData.lv_send_gift_news = (LinearLayout) rl.findViewById(R.id.lv_send_gift_news);
		messData.lv_mess_to_nickname = (LinearLayout) rl.findViewById(R.id.lv_mess_to_nickname);
		messData.mIvHead = (ImageView) rl.findViewById(R.id.iv_message_head);
		messData.mTvName = (TextView) rl.findViewById(R.id.tv_message_name);
		messData.tv_message_to_niclname = (TextView) rl.findViewById(R.id.tv_message_to_niclname);
		messData.mTvTag = (TextView) rl.findViewById(R.id.tv_message_tag);
		messData.mTvNum = (TextView) rl.findViewById(R.id.tv_message_content_num);
		messData.mTvNumX = (TextView) rl.findViewById(R.id.tv_message_content_x);
		messData.mRl = rl;
		messData.mRlPosion = rlPosion;
		messData.mHideId = hideId;
		return messData;
	}

	private void initMessageList() {
		mMessageCatchList = new ArrayList<CatchData>();
		mMessageList = new ArrayList<MessageData>();

		// The starting positions 0, -1 and -2 match the index order of the list.
		mMessageList.add(initMessageItem(mRl1,0, MSG_HIDE1));
		mMessageList.add(initMessageItem(mRl2,-1, MSG_HIDE2));
		mMessageList.add(initMessageItem(mRl3,-2, MSG_HIDE3));
	}
	
	/**
	 * Drops queued messages and pending hide timers and hides every bubble.
	 */
	public void clearMsg(){
		if (mMessageCatchList != null) {
			mMessageCatchList.clear();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mMessageList != null) {
			for (int i = 0; i < mMessageList.size(); i++) {
				if(mMessageList.get(i)!=null&&mMessageList.get(i).mRl!=null){
					mMessageList.get(i).mRl.setVisibility(View.GONE);
				}
			}
		}
		mShownNum = 0;
		isEntering = false;
	}

	static class MessageHandler extends Handler {
		WeakReference<CustomShowMessageView> mViewReference;

		MessageHandler(CustomShowMessageView view) {
			mViewReference = new WeakReference<CustomShowMessageView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			final CustomShowMessageView view = mViewReference.get();
			switch (msg.what) {
			case MSG_HIDE1:
			case MSG_HIDE2:
			case MSG_HIDE3:
			case MSG_HIDE4:
			case MSG_HIDE5:
				// The bubble to hide travels in msg.obj, so the handler does not need to look it
				// up by index.
				MessageData messData = (MessageData) msg.obj;
				messData.mRl.clearAnimation();
				messData.mRl.setVisibility(View.GONE);
				messData.mIvCotent.clearAnimation();
				messData.mIvCotent.setVisibility(View.GONE);
				messData.iv_luck_message_content.clearAnimation();
				messData.iv_luck_message_content.setVisibility(View.GONE);
				// After hiding, the bubble counts as being at the bottom again. showMessage relies
				// on this when it moves the bubble back into place.
				messData.mRlPosion = 0;
				view.mShownNum--;
				// A freed slot lets the next queued message in.
				view.queueMessageList();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Order matters here: a combo merge is tried first, and only if nothing merges is the message
	 * shown or queued.
	 */
	private synchronized void addMessagae(CatchData message) {
		if(!checkLian(message)){
			if (mShownNum >= mMessageList.size() || isEntering) {
				mMessageCatchList.add(message);
			} else {
				showMessage(message);
			}
		}
	}

	/**
	 * Finds the first hidden bubble and moves it down to index 0, swapping past each visible one.
	 * Each visible bubble it passes moves up one step. Example: with A shown at index 0 and B
	 * hidden at index 1, the list becomes [B, A]. A slides from 0 to -40 dp and its position
	 * becomes -1, while B becomes 0 and takes the new message.
	 */
	private void showMessage(CatchData message) {
		int index = 0;
		// isShown() also requires every ancestor to be visible, so if this view is hidden every
		// slot counts as free.
		for (index = 0; index < mMessageList.size(); index++) {
			if (!mMessageList.get(index).mRl.isShown()) {
				break;
			}
		}
		// no hidden item: reuse the first one without shifting
		if (index >= mMessageList.size()) {
			index = 0;
		}
		for (; index > 0; index--) {
			MessageData md = mMessageList.get(index);
			mMessageList.set(index, mMessageList.get(index - 1));
			mMessageList.set(index - 1, md);
			// mRlPosion is read before it is decremented, so the bubble moves from its current
			// step to the next one up. setFillAfter keeps it there.
			playUpAnimation(mMessageList.get(index).mRl,mMessageList.get(index).mRlPosion);
			mMessageList.get(index).mRlPosion--;
			mMessageList.get(index-1).mRlPosion++;
		}
		// Forced to 0 because the bubble reached through the fallback (no slot hidden) is not
		// moved down by the loop.
		mMessageList.get(0).mRlPosion = 0;
		setMessageDataToView(mMessageList.get(0), message);
		playEnterAnimation(mMessageList.get(0));
		// Starts the 3-second hide timer of the newly shown bubble.
		setHideDelay(mMessageList.get(0));
		mShownNum++;
	}

	/**
	 * Returns true when the message was merged into a visible bubble. Merging only applies when
	 * isLian == 1 and both fromUid and giftId match that bubble. Example: a shown count of 5 plus
	 * an incoming giftCount of 3 displays 8.
	 */
	private boolean checkLian(CatchData msg) {
		boolean flag = false;
		if (msg.isLian == 1) {
			for (int i = 0; i < mMessageList.size(); i++) {
				if (mMessageList.get(i).mRl.isShown()) {
					if (msg.fromUid == mMessageList.get(i).mFromUid&& msg.giftId == mMessageList.get(i).mGiftId) {
						flag = true;
						mMessageList.get(i).mGiftCount += msg.giftCount;
						mMessageList.get(i).mTvNum.setText(mMessageList.get(i).mGiftCount + "");
						final int index = mMessageList.get(i).mGiftCount;
						final TextView tv_num = mMessageList.get(i).mTvNum;
						// Only the count text is animated. The bubble itself does not move.
						Animator animator1 = getFirstScaleAnimator(mMessageList.get(i).mTvNum);
						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.setTarget(mMessageList.get(i).mTvNum);
						animatorSet.playSequentially(animator1);
						animatorSet.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator arg0) {
							}

							@Override
							public void onAnimationRepeat(Animator arg0) {
							}

							@Override
							public void onAnimationEnd(Animator arg0) {
							}

							@Override
							public void onAnimationCancel(Animator arg0) {
							}
						});
						animatorSet.start();
						// Restarts that bubble's timer, so a stream of combos keeps it visible.
						setHideDelay(mMessageList.get(i));
					}
				}
			}
		}
		return flag;
	}

	private void setMessageDataToView(MessageData messData,CatchData message) {
		mImageLoader.displayImage(message.headUrl, messData.mIvHead,
				new ImageLoadingListenerForRound(messData.mIvHead));
		// The tap handler calls mActivity, so setActivity must have been called before a head can
		// be tapped.
		messData.mIvHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.showUserDialog(message.fromUid);
			}
		});
		messData.mTvName.setText(message.nickName);
		if (message.giftCount > 0) {
			messData.mTvNum.setText(message.giftCount + "");
			messData.mTvNum.setVisibility(View.VISIBLE);
			messData.mTvNumX.setVisibility(View.VISIBLE);
		} else {
			messData.mTvNum.setVisibility(View.GONE);
			messData.mTvNumX.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(message.to_nickname)) {
			messData.tv_message_to_niclname.setVisibility(View.VISIBLE);
			messData.tv_message_to_niclname.setText(message.to_nickname);
		}else{
			messData.tv_message_to_niclname.setVisibility(View.GONE);
		}

		// Luck messages use their own image view and hide the count number. All other types use
		// the normal content image.
		if(message.type != MESSAGE_TYPE_LUCK ){
			mImageLoader.displayImage(message.contentUrl, messData.mIvCotent);
			messData.iv_luck_message_content.setVisibility(View.GONE);
			messData.mIvCotent.setVisibility(View.VISIBLE);
		}else{
			mImageLoader.displayImage(message.contentUrl, messData.iv_luck_message_content);
			messData.iv_luck_message_content.setVisibility(View.VISIBLE);
			messData.mIvCotent.setVisibility(View.GONE);
			messData.mTvNum.setVisibility(View.GONE);
		}

		// The gift-sending background is the default, used for any type not listed below.
		int bgDrawable = R.drawable.icon_qipao_sendgift_bg;
		switch (message.type) {
		case CustomShowMessageView.MESSAGE_TYPE_ENTER:
			bgDrawable = R.drawable.icon_qipao_enter_bg;
			break;
		case CustomShowMessageView.MESSAGE_TYPE_UPDATA:
			bgDrawable = R.drawable.icon_qipao_update_bg;
			break;
		case CustomShowMessageView.MESSAGE_TYPE_BACK:
			bgDrawable = R.drawable.icon_qipao_enter_bg;
			break;
		case CustomShowMessageView.MESSAGE_TYPE_SPECIAL:
			bgDrawable = R.drawable.icon_qipao_enter_bg;
			break;
		case CustomShowMessageView.MESSAGE_TYPE_GUARD:
			bgDrawable = R.drawable.icon_qipao_guard_bg;
			break;
		case CustomShowMessageView.MESSAGE_TYPE_CAISHENJIELONG:
		case CustomShowMessageView.MESSAGE_TYPE_LUCK:
			bgDrawable = R.drawable.icon_qipao_lucky_bg;
			break;
		case CustomShowMessageView.MESSAGE_TYPE_HONGBAO:
			bgDrawable = R.drawable.icon_qipao_red_bg;
			break;
		default:
			break;
		}

		messData.lv_send_gift_news.setBackgroundResource(bgDrawable);
		messData.mTvTag.setText(message.textTag);
		// These values are stored for checkLian to match later combo messages against this bubble.
		messData.mGiftId = message.giftId;
		messData.mFromUid = message.fromUid;
		messData.mGiftCount = message.giftCount;
	}

	private void setHideDelay(MessageData obj) {
		// Removing the pending message with the same id first means each slot has at most one hide
		// timer, and that timer restarts from 3 seconds.
		mHandler.removeMessages(obj.mHideId);
		Message msg = new Message();
		msg.what = obj.mHideId;
		msg.obj = obj;
		mHandler.sendMessageDelayed(msg, MSG_HIDE_DELAY);
	}

	private void playEnterAnimation(final MessageData data) {
		// Cleared only by the content animation chained from onAnimationEnd below.
		isEntering = true;
		Animation leftAnimation = AnimationUtils.loadAnimation(mContext,R.anim.left_in);
		data.mRl.startAnimation(leftAnimation);
		leftAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Only one of the two content images is visible, so the image set in
				// setMessageDataToView is the one that slides in.
				if(data.iv_luck_message_content.getVisibility() == View.VISIBLE){
					playContentEnterAnimation(data.iv_luck_message_content);
				}else{
					playContentEnterAnimation(data.mIvCotent);
				}
			}
		});
		data.mRl.setVisibility(View.VISIBLE);
	}

	private void playContentEnterAnimation(View view) {
		Animation leftAnimation = AnimationUtils.loadAnimation(mContext,R.anim.left_in);
		view.startAnimation(leftAnimation);
		leftAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// This is the end of the enter sequence. The next queued message may start now.
				isEntering = false;
				queueMessageList();
			}


		});
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * index is the bubble's current position, so the move is one item height up. Example: index -1
	 * slides from -40 dp to -80 dp.
	 */
	private void playUpAnimation(View view, int index) {
		view.startAnimation(getUpTranslateAnimation(mItemHeight * index,mItemHeight * (index - 1)));
	}

	private Animation getUpTranslateAnimation(float fromYDelta, float toYDelta) {
		Animation translateAnimation = new TranslateAnimation(0, 0, fromYDelta,toYDelta);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

	private Animator getFirstScaleAnimator(View target) {
		// The shared value holders are reused for every pulse, and each pulse lasts 200 ms.
		return ObjectAnimator.ofPropertyValuesHolder(target,mScaleX1, mScaleY1).setDuration(200);
	}
}
