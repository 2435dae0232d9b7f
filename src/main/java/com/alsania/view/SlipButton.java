/*
 * Implements an on/off slide switch as a RelativeLayout whose inflated children hold the off and
 * on backgrounds and two knob images. Two flags drive it: state is the committed value, and
 * leftRight records which side the knob is drawn on. A press on the opposite half moves the knob
 * at once. The release then either commits the new value and notifies the OnChangedListener, or
 * slides the knob back; a cancel always slides it back. setState changes the look without calling
 * the listener.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;

public class SlipButton extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Committed on/off value; only setState and the ACTION_UP and ACTION_CANCEL branches of
	 * onTouch change it.
	 */
	private boolean state;
	private ImageView offbg, onbg, indicate1, indicate2;
	/**
	 * Set on the first touch and never cleared. Until then setState swaps the two knob images
	 * instead of animating, because width and height stay zero until onTouch reads them.
	 */
	private boolean touchFlag;
	private int width;
	private int height;
	/**
	 * True while the knob is drawn on the right (on) side; it can differ from state between a
	 * press and its release.
	 */
	private boolean leftRight;

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {

		// Acts only when the requested value differs from the knob's side, so a repeated call does
		// nothing, and it never calls the listener.
		this.state = state;
		if (!leftRight && state) {
			offbg.setVisibility(View.INVISIBLE);
			onbg.setVisibility(View.VISIBLE);
			if (!touchFlag) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.VISIBLE);
			} else {
				indicate2.setVisibility(View.INVISIBLE);
				// After a touch the knob slides as indicate1 instead of switching to indicate2, so
				// indicate2 stays hidden.
				indicate1.setAnimation(getGoRightAnimation());
			}
			leftRight = true;
		} else if (leftRight && !state) {
			onbg.setVisibility(View.INVISIBLE);
			indicate2.setVisibility(View.INVISIBLE);
			offbg.setVisibility(View.VISIBLE);
			if (!touchFlag) {
				indicate1.setVisibility(View.VISIBLE);
			} else {
				indicate1.setAnimation(getGoLeftAnimation());
			}
			leftRight = false;
		}
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		indicate1 = (ImageView) findViewById(R.id.indicate1);
		indicate2 = (ImageView) findViewById(R.id.indicate2);
		onbg = (ImageView) findViewById(R.id.btn_on);
		offbg = (ImageView) findViewById(R.id.btn_off);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	private float x, ex;
	private OnChangedListener changeListener;

	public void setOnChangedListener(OnChangedListener listener) {
		this.changeListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchFlag = true;
		// Sizes are read from the off background on every event and feed both the half-way test
		// and the animation distance.
		width = offbg.getWidth();
		height = offbg.getHeight();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			// Width is halved with integer division, so a width of 101 makes the left half any x
			// below 50.
			if (state && x < width / 2) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.INVISIBLE);
				offbg.setVisibility(View.VISIBLE);
				onbg.setVisibility(View.INVISIBLE);
				indicate1.setAnimation(getGoLeftAnimation());
				// Only the look changes here; state waits for the release, so a release back on
				// the original side can undo the move.
				leftRight = false;
			} else if (!state && x > width / 2) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.INVISIBLE);
				onbg.setVisibility(View.VISIBLE);
				offbg.setVisibility(View.INVISIBLE);
				indicate1.setAnimation(getGoRightAnimation());
				leftRight = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Six release cases cover the combinations of state, leftRight and side; a release
			// exactly on width / 2 matches none and changes nothing.
			ex = event.getX();
			// Pressed on the right while off, then released on the left: the knob slides back and
			// nothing is committed.
			if (!state && ex < width / 2 && leftRight) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.INVISIBLE);
				offbg.setVisibility(View.VISIBLE);
				onbg.setVisibility(View.INVISIBLE);
				indicate1.setAnimation(getGoLeftAnimation());
				state = false;
				leftRight = false;
			} else if (state && ex > width / 2 && !leftRight) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.INVISIBLE);
				onbg.setVisibility(View.VISIBLE);
				offbg.setVisibility(View.INVISIBLE);
				indicate1.setAnimation(getGoRightAnimation());
				state = true;
				leftRight = true;
			} else if (!state && ex > width / 2 && leftRight) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.INVISIBLE);
				state = true;
				if (changeListener != null)
					changeListener.onChanged(true);
			} else if (state && ex < width / 2 && !leftRight) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.INVISIBLE);
				state = false;
				if (changeListener != null)
					changeListener.onChanged(false);
			} else if (!state && ex > width / 2 && !leftRight) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.INVISIBLE);
				onbg.setVisibility(View.VISIBLE);
				offbg.setVisibility(View.INVISIBLE);
				indicate1.setAnimation(getGoRightAnimation());
				state = true;
				leftRight = true;
				if (changeListener != null)
					changeListener.onChanged(true);
			} else if (state && ex < width / 2 && leftRight) {
				indicate1.setVisibility(View.INVISIBLE);
				indicate2.setVisibility(View.INVISIBLE);
				offbg.setVisibility(View.VISIBLE);
				onbg.setVisibility(View.INVISIBLE);
				indicate1.setAnimation(getGoLeftAnimation());
				state = false;
				leftRight = false;
				if (changeListener != null)
					changeListener.onChanged(false);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Undoes a move made on the press so the knob matches the unchanged state.
			if (!state && leftRight) {
				offbg.setVisibility(View.VISIBLE);
				onbg.setVisibility(View.INVISIBLE);
				indicate1.setAnimation(getGoLeftAnimation());
				state = false;
				leftRight = false;
			} else if (state && !leftRight) {
				onbg.setVisibility(View.VISIBLE);
				offbg.setVisibility(View.INVISIBLE);
				indicate1.setAnimation(getGoRightAnimation());
				state = true;
				leftRight = true;
			}
			break;
		}
		// Consumes every event so the rest of the gesture, up to its release or cancel, keeps
		// arriving here.
		return true;
	}

	public interface OnChangedListener {
		public void onChanged(boolean checkState);
	}

	// 按键向右移动时的动画
	private AnimationSet getGoRightAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		// RELATIVE_TO_SELF scales the factor by the knob's own width. If the knob is as wide as
		// the track is high, width 100 and height 40 give 60 / 40 = 1.5, so the knob travels 1.5 *
		// 40 = 60 px to the right end.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, (width - height) / (float) height,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animationSet.addAnimation(translateAnimation);
		// Fill-after keeps the knob at its end position, since the view itself is never moved.
		animationSet.setFillAfter(true);
		animationSet.setDuration(150);
		return animationSet;
	}

	// 按键向左移动时的动画
	private AnimationSet getGoLeftAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		// The reverse of the right-hand move: it starts at the right offset and ends at zero.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, (width - height) / (float) height,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setDuration(150);
		return animationSet;
	}
}
