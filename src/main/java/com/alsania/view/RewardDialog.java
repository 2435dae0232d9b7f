/*
 * Runs a pick-a-card reward draw in a dialog, as one shared instance for the whole process. The
 * caller calls setData with a pick count and two reward lists, then showDialog. Each grid tap
 * flips a card, adds that reward's id to a comma-separated buffer and lights the next pick button.
 * After the last pick the grid switches to the extra rewards, the remaining face-down cards flip
 * open, and the commit button appears. Commit dismisses the dialog, queues the collected ids as a
 * server task and resets the shared state so the instance can be used again.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.elbedex.ui.R;
import com.alsania.adapter.RewardAdapter;
import com.alsania.domain.Reward;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.SharePrenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the grid's item-click listener, so every card tap goes to onItemClick.
 */
public class RewardDialog implements AdapterView.OnItemClickListener {

	private Context context;
	private Dialog dialog;
	private View view;
	private GridView gridView;
	/**
	 * rewards fills the grid while picking and extra_rewards replaces it once all picks are used.
	 * clearData empties both in place, so the caller's own lists are emptied too.
	 */
	private ArrayList<Reward> rewards, extra_rewards;
	private RewardAdapter adapter;
	/**
	 * count caps time and is also sent as the "day" value on commit.
	 */
	private int count, time = 0;// count 抽奖次数 time 点击次数
	/**
	 * Builds the comma-separated reward ids that commit sends.
	 */
	private StringBuilder sb;
	private Button bt_commit;
	/**
	 * One indicator per pick in layout order. setData indexes it from 0 to count-1, so count must
	 * not exceed the three buttons added in initView.
	 */
	private ArrayList<Button> buttons;

	/**
	 * Private so that every caller goes through getInstance and shares one dialog and one view
	 * tree.
	 */
	private RewardDialog(Context context) {
		this.context = context;
		buttons = new ArrayList<Button>();
		sb = new StringBuilder();
		dialog = new Dialog(context, R.style.dialog);
		initView();
	}

	private void initView() {
		view = View.inflate(context, R.layout.reward_dialog, null);
		bt_commit = (Button) view.findViewById(R.id.bt_commit);
		gridView = (GridView) view.findViewById(R.id.gv);
		gridView.setOnItemClickListener(this);
		buttons.add((Button) view.findViewById(R.id.bt1));
		buttons.add((Button) view.findViewById(R.id.bt2));
		buttons.add((Button) view.findViewById(R.id.bt3));
		// 提交中奖
		bt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				commit();
				clearData();// 清楚抽奖信息
			}
		});

	}

	// 清楚奖励信息
	private void clearData() {
		if (rewards != null) {
			rewards.clear();
		}
		if (extra_rewards != null) {
			extra_rewards.clear();
		}
		bt_commit.setVisibility(View.GONE);
		time = 0;
		// Together with time = 0 this lets a new draw start with no earlier picks.
		sb.delete(0, sb.length());// 清空内部数据
	}

	private static RewardDialog rewardDialog;

	/**
	 * Only the first context is ever stored; later calls return the instance built with it and
	 * ignore their argument.
	 */
	public static RewardDialog getInstance(Context context) {
		if (rewardDialog == null) {
			rewardDialog = new RewardDialog(context);
		}
		return rewardDialog;
	}

	/**
	 * @param rewards
	 *            抽奖信息,extra_rewards 额外剩余的面板信息
	 */
	public void setData(int count, ArrayList<Reward> rewards, ArrayList<Reward> extra_rewards) {
		// Resets the earlier draw first, which clears the earlier lists in place before the fields
		// are pointed at the new ones.
		clearData();
		this.count = count;
		this.rewards = rewards;
		this.extra_rewards = extra_rewards;
		// Shows only the first count buttons and unselects them, e.g. count 2 shows bt1 and bt2
		// and leaves bt3 as it was.
		for (int i = 0; i < count; i++) {
			buttons.get(i).setVisibility(View.VISIBLE);
			buttons.get(i).setSelected(false);
		}
	}

	public void showDialog() {
		showDialog(true, false);
	}

	public void showDialog(boolean cancelable, boolean outside) {
		// A new adapter is built on each show so the grid reflects the rewards most recently given
		// to setData.
		adapter = new RewardAdapter(rewards, context);
		gridView.setAdapter(adapter);
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		// Sets the dialog content to at least 80% of the screen width, e.g. a 1080 px wide display
		// gives 864 px.
		view.setMinimumWidth((int) (display.getWidth() * 0.8f));
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(outside);
		// Without an Activity the dialog has no activity window to attach to, so it is given a
		// system window type.
		if (!(context instanceof Activity)) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
	}

	/**
	 * 向服务器提交
	 */
	private void commit() {
		// Sends nothing when no card was picked.
		if (sb.length() > 0) {
			String reward_ids = sb.toString();
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("fuid", SharePrenceUtil.getLonginInfo(context).getUserId());
			params.put("reward_ids", reward_ids);
			params.put("day", count);
			Task task = new Task(Task.TASK_GET_EVERYDAY_AWARD, params);
			TaskService.addServiceTask(task, context);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Reward reward = (Reward) parent.getItemAtPosition(position);
		// A tap counts only while picks remain and the card has not been flipped, so repeat taps
		// on the same card and taps after the last pick do nothing.
		if (time < count && !reward.isClicked) {
			applyRotation(v, 0, 90);
			reward.isClicked = true;// 已经点击
			// Ids are comma-joined without a leading comma, e.g. picking ids 5 then 9 gives "5,9".
			if (sb.length() > 0) {
				sb.append("," + reward.reward_Id);
			} else {
				sb.append(reward.reward_Id);
			}
			// The button at the current pick index is marked, and time is advanced only
			// afterwards.
			buttons.get(time).setSelected(true);// 标志为选中
			time++;
			if (time == count) {// 抽奖完成
				// The 1000 ms delay equals the two 500 ms halves of a flip, so the last picked
				// card finishes turning before the grid changes.
				v.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Swaps the grid data to extra_rewards, then hides the pick indicators.
						adapter.reSetData(extra_rewards);
						for (Button bt : buttons) {
							bt.setVisibility(View.GONE);
						}
						for (int i = 0; i < gridView.getChildCount(); i++) {
							// Only cells whose front is still visible are flipped, so cards
							// already turned are not animated again.
							if (gridView.getChildAt(i).findViewById(R.id.iv_front).getVisibility() == View.VISIBLE) {
								applyRotation(gridView.getChildAt(i), 0, 90);
							}
						}
						bt_commit.setVisibility(View.VISIBLE);
					}
				}, 1000);

			}
			// Redraws the grid so the adapter sees the new isClicked flag.
			adapter.notifyDataSetChanged();// 刷新数据
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dissmiss() {
		dialog.dismiss();
	}

	private void applyRotation(View v, float start, float end) {
		// Find the center of the container
		final float centerX = v.getWidth() / 2.0f;
		final float centerY = v.getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		// Fill-after holds the card edge-on at 90 degrees until SwapViews changes its face.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(v));

		v.startAnimation(rotation);
	}

	/**
	 * Links the two halves of a flip: when the first half ends it queues the face swap for that
	 * same view.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final View mContainer;

		private DisplayNextView(View v) {
			this.mContainer = v;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting runs the swap after the animation callback returns rather than inside it.
			mContainer.post(new SwapViews(mContainer));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Swaps the views when the container is rotated 90 degrees and thus
	 * invisible, then rotates the container back into view.
	 */
	private final class SwapViews implements Runnable {
		private final View mContainer;

		public SwapViews(View v) {
			this.mContainer = v;
		}

		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			// The faces are swapped while the card is edge-on, so the change cannot be seen.
			mContainer.findViewById(R.id.iv_front).setVisibility(View.GONE);
			mContainer.findViewById(R.id.rlv_gift_bottom_contain).setVisibility(View.VISIBLE);

			// Turns from -90 back to 0 with reverse=false, so the depth offset shrinks from 310 to
			// 0 and the card comes back to full size.
			Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mContainer.startAnimation(rotation);
		}
	}

	/**
	 * Rotates a view about the Y axis around a fixed centre while moving it in depth. Start and
	 * end angles are in degrees.
	 */
	public class Rotate3dAnimation extends Animation {
		private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;
		private final float mDepthZ;
		private final boolean mReverse;
		private Camera mCamera;

		/**
		 * Creates a new 3D rotation on the Y axis. The rotation is defined by
		 * its start angle and its end angle. Both angles are in degrees. The
		 * rotation is performed around a center point on the 2D space,
		 * definied by a pair of X and Y coordinates, called centerX and
		 * centerY. When the animation starts, a translation on the Z axis (depth)
		 * is performed. The length of the translation can be specified, as well
		 * as whether the translation should be reversed in time.
		 * 
		 * @param fromDegrees
		 *            the start angle of the 3D rotation
		 * @param toDegrees
		 *            the end angle of the 3D rotation
		 * @param centerX
		 *            the X center of the 3D rotation
		 * @param centerY
		 *            the Y center of the 3D rotation
		 * @param reverse
		 *            true if the translation should be reversed, false
		 *            otherwise
		 */
		public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
				boolean reverse) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mCenterX = centerX;
			mCenterY = centerY;
			mDepthZ = depthZ;
			mReverse = reverse;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera is created here, once the animation is set up on a view, and
			// applyTransformation reuses it on each frame.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final float fromDegrees = mFromDegrees;
			// Interpolates the angle linearly, e.g. from 0 to 90 at interpolatedTime 0.5 gives 45
			// degrees.
			float degrees = fromDegrees + (mToDegrees - fromDegrees) * interpolatedTime;

			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;

			final Matrix matrix = t.getMatrix();

			camera.save();
			// The depth offset grows from 0 to mDepthZ when reversed and shrinks from mDepthZ to 0
			// when not; save/restore keeps the camera unchanged between frames.
			if (mReverse) {
				camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
			} else {
				camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
			}
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// Moving the centre to the origin before the rotation and back after it makes the turn
			// happen about (centerX, centerY) and not the top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

}
