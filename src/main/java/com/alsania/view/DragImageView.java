/*
 * An ImageView that one finger drags and two fingers zoom, kept within the screen size it is given
 * (setScreen_W/setScreen_H); a double tap returns it to its first size and place, a long press offers to save it.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alsania.ui.ImageDragActivity;

public class DragImageView extends ImageView {
	private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;
	private Activity mActivity;
	private int screen_W, screen_H;
	private float lastX, lastY, startDistance, startScale = 1f;
	private long lastUpTime;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getRawX();
				lastY = event.getRawY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = distance(event);
				startScale = getScaleX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() >= 2 && startDistance > 0) {
					float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * distance(event) / startDistance));
					setScaleX(scale);
					setScaleY(scale);
				} else {
					moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
				}
				lastX = event.getRawX();
				lastY = event.getRawY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				startDistance = 0;
				break;
			case MotionEvent.ACTION_UP:
				if (event.getEventTime() - lastUpTime < 300) {
					setScaleX(1f);
					setScaleY(1f);
					setTranslationX(0);
					setTranslationY(0);
				}
				lastUpTime = event.getEventTime();
				break;
		}
		super.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean performLongClick() {
		// A long press that the screen's own listener leaves unhandled offers to save the image.
		if (!super.performLongClick() && mActivity instanceof ImageDragActivity) ((ImageDragActivity) mActivity).createDialogForAvatar();
		return true;
	}

	private void moveBy(float dx, float dy) {
		// The zoomed image may travel as far as it overhangs the screen, and no farther.
		float maxX = Math.max(0, (getWidth() * getScaleX() - (screen_W > 0 ? screen_W : getWidth())) / 2);
		float maxY = Math.max(0, (getHeight() * getScaleY() - (screen_H > 0 ? screen_H : getHeight())) / 2);
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1), y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
