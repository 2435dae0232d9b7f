/*
 * Shows a user's dance partners as round avatars laid out on a fixed design grid around that
 * user's own large centered avatar. The fragment must be hosted by FriendActivity: it drives that
 * activity's right-hand button and sends its requests through the activity's addTask. Each request
 * result comes back through mHandler into refresh, which uses the command id to pick a branch.
 * Command 10120 loads the partner list and the relation state. Command 10118 changes the relation
 * and, on success, loads the list again. The isloading flag is shared by both requests, so only
 * one can be in flight at a time. Tapping a partner avatar opens a small popup with the partner's
 * category and intimacy, plus a button that opens that partner's card.
 */
package com.alsania.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.elbedex.ui.R;
import com.alsania.domain.DancerPartner;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.AllDancerPartnerActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class DancerFragment extends Fragment {
	/**
	 * Reference size of the layout grid. The size and position hints passed to showDancerPartner
	 * are in these units and are scaled to the root frame's real size.
	 */
	private final float mDesignScreenWidth = 320;
	private final float mDesignScreenHeight = 376;
	/**
	 * These category labels are read from string resources when the class loads. They are compared
	 * with DancerPartner.getCategory_desc() to choose an avatar slot and a popup direction, so a
	 * server label that matches none of them is never drawn.
	 */
	private static final String TIESHEN_DP = ShowSelfApp.getInstance().getString(R.string.dp_level1);
	private static final String QINMI_DP = ShowSelfApp.getInstance().getString(R.string.dp_level2);
	private static final String ZUANSHI_DP = ShowSelfApp.getInstance().getString(R.string.dp_level3);
	private static final String JINPAI_DP = ShowSelfApp.getInstance().getString(R.string.dp_level4);
	private static final String YINPAI_DP = ShowSelfApp.getInstance().getString(R.string.dp_level5);
	private static final String TONGPAI_DP = ShowSelfApp.getInstance().getString(R.string.dp_level6);
	private static final String PUTONG_DP = ShowSelfApp.getInstance().getString(R.string.dp_level7);

	/**
	 * Receives task results: the request command id in what, the result map in obj, and arg1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy sets the field to null, so a result that arrives after the fragment is
			// destroyed is dropped here instead of touching views that no longer exist.
			if (mHandler == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				break;
			default:
				// refresh only reads the first two values passed in: the command id and the result
				// map.
				refresh(msg.what, msg.obj, msg.arg1);
				break;
			}
		};
	};

	public static DancerFragment getInstance(int fuid) {
		DancerFragment frag = new DancerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("fuid", fuid);
		frag.setArguments(bundle);
		return frag;
	}

	private ImageLoader imageLoader;
	private int fuid;
	private FriendActivity activity;
	private boolean isloading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The hard cast requires FriendActivity as the host; btn_right and addTask are used from
		// it later.
		activity = (FriendActivity) getActivity();
		imageLoader = ImageLoader.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		fuid = bundle.getInt("fuid");
		View view = inflater.inflate(R.layout.friend_dancer_partners, container, false);
		fl_friend_partners_root = (FrameLayout) view.findViewById(R.id.fl_friend_partners_root);
		fl_avatars = (RelativeLayout) view.findViewById(R.id.fl_avatars);
		rl_dp_all = (RelativeLayout) view.findViewById(R.id.rl_dp_all);
		tv_dp_all_num = (TextView) view.findViewById(R.id.tv_dp_all_num);
		// showDancerPartner and showMidAvatar place views using the root frame's width and height.
		// Those are zero until a layout pass has run, so the first fetch is posted 200 ms later
		// instead of being made straight away.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getDancerPartner(1);
			}
		}, 200L);
		return view;
	}

	private int dp_count;
	private int is_myself;
	private int dp_relation_status;
	private int follow_relation_status;
	private TextView tv_dp_all_num;
	private RelativeLayout rl_dp_all;
	private String favatar;
	private FrameLayout fl_friend_partners_root;
	private RelativeLayout fl_avatars;

	/**
	 * Clears the loading flag, unregisters the activity from TaskService and dismisses the
	 * progress dialog before looking at the result. These steps happen even for a null result, so
	 * the screen never stays blocked.
	 */
	public void refresh(Object... val) {
		isloading = false;
		TaskService.removeActivity(activity);
		Utils.diessProgerss(activity);
		int command = (Integer) val[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> result = (HashMap<String, Object>) val[1];

		if (result != null) {
			Integer status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

			switch (command) {
			// On status 0 the relation fields are stored first, because displayAfterReq reads them
			// to set up the right-hand button.
			case Task.TASK_GET_DANCER_PARTNER:// 获取舞伴列表
				if (status == 0) {
					List<DancerPartner> list = (List<DancerPartner>) result.get("persons");
					dp_count = (Integer) result.get("dp_count");
					is_myself = (Integer) result.get("is_myself");
					follow_relation_status = (Integer) result.get("follow_relation_status");
					dp_relation_status = (Integer) result.get("dp_relation_status");
					favatar = (String) result.get("avatar");
					displayAfterReq(list);
				} else {
					Utils.showToast(getActivity(), msg);
				}
				break;
			case Task.TASK_INVITE_DANCER:
				// A successful relation change reloads the list, which refreshes both the avatars
				// and the button state. A failure leaves the screen unchanged.
				if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					getDancerPartner(1);
				}
				break;
			}
		}
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if (vid == R.id.btn_nav_right) {
				// An invite (type 1) is sent only when follow_relation_status is 2 or 3; otherwise
				// a toast asks the user to follow first. Status 2 leads to a confirmation dialog
				// before cancelling, and any other value does nothing.
				if (dp_relation_status == 0) {// 不是他的舞伴
					if (follow_relation_status == 2 || follow_relation_status == 3) {
						changeDancerRelation(1);
					} else {
						Utils.showToast(activity, "请先关注该用户");
					}
				} else if (dp_relation_status == 2) {
					showPromptDialog();
				}

			}
		}
	};

	/**
	 * The button is hidden when viewing yourself or when dp_relation_status is 1. Status 0 offers
	 * an invite, and any other value offers a cancel. All avatars are removed and rebuilt on every
	 * load, so repeated loads don't stack views. Partners that share a category get the same slot
	 * and are drawn on top of each other.
	 */
	private void displayAfterReq(List<DancerPartner> list) {

		activity.btn_right.setOnClickListener(clickListener);
		if (is_myself == 1) {
			activity.btn_right.setVisibility(View.GONE);
		} else {
			if (dp_relation_status == 0) {// 不是他的舞伴
				activity.btn_right.setText(R.string.invite_dp);
				activity.btn_right.setVisibility(View.VISIBLE);
			} else if (dp_relation_status == 1) {
				activity.btn_right.setVisibility(View.GONE);
			} else {
				activity.btn_right.setText(R.string.dp_cancle);
				activity.btn_right.setVisibility(View.VISIBLE);
			}
		}

		tv_dp_all_num.setText(dp_count + "");
		rl_dp_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent tent = new Intent(activity, AllDancerPartnerActivity.class);
				tent.putExtra("fuid", fuid);
				startActivity(tent);
			}
		});
		fl_avatars.removeAllViews();

		showMidAvatar();
		if (list != null && list.size() >= 1) {
			for (DancerPartner dP : list) {

				if (TIESHEN_DP.equals(dP.getCategory_desc())) {

					showDancerPartner(80, 16, 23, dP);
				} else if (QINMI_DP.equals(dP.getCategory_desc())) {

					showDancerPartner(70, 8, 133, dP);
				} else if (ZUANSHI_DP.equals(dP.getCategory_desc())) {

					showDancerPartner(58, 48, 220, dP);
				} else if (JINPAI_DP.equals(dP.getCategory_desc())) {

					showDancerPartner(55, 130, 250, dP);
				} else if (YINPAI_DP.equals(dP.getCategory_desc())) {

					showDancerPartner(53, 205, 221, dP);
				} else if (TONGPAI_DP.equals(dP.getCategory_desc())) {

					showDancerPartner(44, 255, 166, dP);
				} else if (PUTONG_DP.equals(dP.getCategory_desc())) {

					showDancerPartner(38, 260, 108, dP);
				}
			}

		}
	}

	private void showPromptDialog() {
		Utils.showDialogWithTwoButton(activity, getString(R.string.prompt), getString(R.string.dp_cancle_alert),
				getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
				getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean isDoneAction) {
						// Only a confirmed choice sends the cancel request (type 2); dismissing
						// the dialog does nothing.
						if (isDoneAction)
							changeDancerRelation(2);
					}
				}, true);
	}

	/**
	 * Uses the same isloading guard as getDancerPartner, so a relation change is dropped while a
	 * list load is still running. Its result arrives in refresh under command 10118.
	 */
	private void changeDancerRelation(int type) {
		if (isloading) {
			return;
		}
		isloading = true;
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("fuid", fuid);
		map.put("type", type);
		Task task = new Task(Task.TASK_INVITE_DANCER, map);
		activity.addTask(task, activity.getApplicationContext(), mHandler);
		Utils.showProgress(activity);
	}

	/**
	 * Each hint is scaled by the ratio of real size to design size. For example, with a 640 px
	 * wide root, sizeHint 80 gives 80/320*640 = 160 px, and leftHint 16 gives a 32 px margin. The
	 * top margin is scaled by height against 376 instead. The view is square because its height
	 * copies its width.
	 */
	private void showDancerPartner(float sizeHint, float leftHint, float topHint, DancerPartner dp) {
		float parentWidth = fl_friend_partners_root.getWidth();
		float parentHeight = fl_friend_partners_root.getHeight();
		ImageView iv = new ImageView(getActivity().getBaseContext());
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		int ivWidth = (int) (sizeHint / mDesignScreenWidth * parentWidth);
		int ivHeight = ivWidth;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
		lp.leftMargin = (int) (leftHint / mDesignScreenWidth * parentWidth);
		lp.topMargin = (int) (topHint / mDesignScreenHeight * parentHeight);
		iv.setLayoutParams(lp);
		fl_avatars.addView(iv);
		// The partner object is stored on the view so the shared avatarClickListener can get it
		// back when the avatar is tapped.
		iv.setTag(R.id.audio_replay, dp);
		iv.setOnClickListener(avatarClickListener);
		iv.setBackgroundResource(R.drawable.friend_dancer_avater_shadow);
		imageLoader.displayImage(dp.getAvatar(), iv, new ImageLoadingListener(iv));
	}

	/**
	 * The user's own avatar is 147/320 of the root width and is centered horizontally. For
	 * example, with a 640 px root it is 294 px wide, with a left margin of (640-294)/2 = 173 px
	 * and a top margin of 70/376 of the height.
	 */
	private void showMidAvatar() {
		float parentWidth = fl_friend_partners_root.getWidth();
		float parentHeight = fl_friend_partners_root.getHeight();
		ImageView iv = new ImageView(getActivity().getBaseContext());
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		int ivWidth = (int) (147 / 320f * parentWidth);
		int ivHeight = ivWidth;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
		lp.leftMargin = (int) ((parentWidth - ivWidth) / 2);
		lp.topMargin = (int) (70 / 376f * parentHeight);
		iv.setLayoutParams(lp);
		fl_avatars.addView(iv);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent tent = new Intent(activity, CardActivity.class);
				tent.putExtra("id", fuid);
				// Request code 132 is checked in onActivityResult, which reloads the list when the
				// card screen returns.
				startActivityForResult(tent, 132);
			}
		});
		iv.setBackgroundResource(R.drawable.friend_dancer_avater_shadow);
		imageLoader.displayImage(favatar, iv, new ImageLoadingListener(iv));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 132) {// 从卡片返回时，刷新舞伴列表
			getDancerPartner(1);
		}
	}
	/**
	 * Only the ZUANSHI_DP slot opens its popup below the avatar; every other matched category
	 * opens it above.
	 */
	private OnClickListener avatarClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			DancerPartner dp = (DancerPartner) v.getTag(R.id.audio_replay);
			if (TIESHEN_DP.equals(dp.getCategory_desc())) {
				showPWUp(v, dp);
			} else if (QINMI_DP.equals(dp.getCategory_desc())) {
				showPWUp(v, dp);
			} else if (ZUANSHI_DP.equals(dp.getCategory_desc())) {
				showPWDown(v, dp);
			} else if (JINPAI_DP.equals(dp.getCategory_desc())) {
				showPWUp(v, dp);
			} else if (YINPAI_DP.equals(dp.getCategory_desc())) {
				showPWUp(v, dp);
			} else if (TONGPAI_DP.equals(dp.getCategory_desc())) {
				showPWUp(v, dp);
			} else if (PUTONG_DP.equals(dp.getCategory_desc())) {
				showPWUp(v, dp);
			}
		}
	};

	private void showPWUp(View v, final DancerPartner dp) {
		View contentView = View.inflate(activity, R.layout.friend_dp_popupwindow2, null);
		TextView tv_pd_title = (TextView) contentView.findViewById(R.id.tv_pd_title);
		tv_pd_title.setText(dp.getCategory_desc());
		TextView tv_pd_desc = (TextView) contentView.findViewById(R.id.tv_pd_desc);
		tv_pd_desc.setText(getString(R.string.intimacy_value) + dp.getIntimate());
		Button btn_card = (Button) contentView.findViewById(R.id.btn_card);
		btn_card.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent tent = new Intent(activity, CardActivity.class);
				tent.putExtra("id", dp.getFuid());
				startActivity(tent);
			}
		});
		// Measuring with 0,0 (unspecified) gives the popup's natural size before it is shown; this
		// size is needed to center it and to lift it by its full height.
		contentView.measure(0, 0);
		int w = contentView.getMeasuredWidth();
		int h = contentView.getMeasuredHeight();
		PopupWindow pw = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it or pressing back.
		pw.setBackgroundDrawable(new BitmapDrawable());
		final int[] position = new int[2];
		v.getLocationInWindow(position);// 获得在窗口中的位置
		v.measure(0, 0);
		int halfWH = v.getWidth();
		pw.setClippingEnabled(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.friend_dp_popwindow_up_anim_style);
		// x centers the popup over the avatar. For example, an avatar at x=100 that is 80 px wide,
		// with a 120 px popup, gives 100+40-60 = 80. y puts the popup's bottom edge at the
		// avatar's top.
		pw.showAtLocation(v, Gravity.LEFT | Gravity.TOP, position[0] + halfWH / 2 - w / 2, position[1] - h);
	}

	private void showPWDown(View v, final DancerPartner dp) {
		View contentView = View.inflate(activity, R.layout.friend_dp_popupwindow1, null);
		TextView tv_pd_title = (TextView) contentView.findViewById(R.id.tv_pd_title);
		tv_pd_title.setText(dp.getCategory_desc());
		TextView tv_pd_desc = (TextView) contentView.findViewById(R.id.tv_pd_desc);
		tv_pd_desc.setText(getString(R.string.intimacy_value) + dp.getIntimate());
		Button btn_card = (Button) contentView.findViewById(R.id.btn_card);
		btn_card.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent tent = new Intent(activity, CardActivity.class);
				tent.putExtra("id", dp.getFuid());
				startActivity(tent);
			}
		});
		contentView.measure(0, 0);
		int w = contentView.getMeasuredWidth();
		PopupWindow pw = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(new BitmapDrawable());
		final int[] position = new int[2];
		v.getLocationInWindow(position);// 获得在窗口中的位置
		v.measure(0, 0);
		int halfWH = v.getWidth();
		pw.setClippingEnabled(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.friend_dp_popwindow_down_anim_style);
		// The avatar is square, so adding its width to its top gives its bottom edge, and the
		// popup opens just below it.
		pw.showAtLocation(v, Gravity.LEFT | Gravity.TOP, position[0] + halfWH / 2 - w / 2, position[1] + halfWH);
	}

	/**
	 * Puts the loaded bitmap into the given view after Utils.roundAndScale. Errors are ignored, so
	 * a failed load keeps only the shadow background.
	 */
	private class ImageLoadingListener implements ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			Bitmap bitmap = response.getBitmap();
			iv.setImageBitmap(Utils.roundAndScale(bitmap, 0.0f));
		}
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		super.onDestroy();
	}

	/**
	 * The page index is sent as the "type" parameter; every caller passes 1. The call is dropped
	 * while another request holds isloading.
	 */
	private void getDancerPartner(int pageIndex) {
		if (isloading) {
			return;
		}
		isloading = true;
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("fuid", fuid);
		map.put("type", pageIndex);
		Task task = new Task(Task.TASK_GET_DANCER_PARTNER, map);
		activity.addTask(task, activity.getApplicationContext(), mHandler);
		Utils.showProgress(activity);

	}

}
