/*
 * Renders a team roster in which each row shows a member's avatar, nickname, role badge, an image
 * loaded from Utils.getWealthUrl and a sign marker, plus at most one of four action panels. The
 * panel shown depends on the viewer's own role, the row member's role and the row's isShowPower
 * flag. The host must call notifyChangeed with the member list and the viewer's TeamPersonBean
 * before any rows can be drawn. getView reads both of these, along with the logged-in user id
 * cached at construction. Every tappable view reports to the single listener passed in: a row tap
 * carries the row's Integer position as its tag, and each action button carries the row's
 * TeamManagerBean.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.TeamManagerBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TeamManagerAdapter extends android.widget.BaseAdapter {
	/**
	 * Rows in display order; null until notifyChangeed runs, so getCount reports 0 and no row is
	 * drawn before then.
	 */
	private List<TeamManagerBean> mMedias;
	/**
	 * Read once in the constructor; its user id is compared with each bean's uid to find the
	 * viewer's own row.
	 */
	private LoginResultInfo resultInfo;
	private View.OnClickListener mClickListener;
	/**
	 * The viewer's own role, copied from the TeamPersonBean; the branches below compare it, as 0,
	 * 1 or 2, with each row member's role.
	 */
	private int armyRole;
	private Activity mActivity;
	/**
	 * Supplies both header counts; getArmyManagerTotalNum also gives the position where the second
	 * header appears.
	 */
	private TeamPersonBean mTeamPersonBean;

	public TeamManagerAdapter(Activity activity,
			View.OnClickListener mClickListener) {
		this.mActivity = activity;
		this.mClickListener = mClickListener;
		resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
	}

	/**
	 * teamPersonBean must be non-null because its role is read at once; the list is stored by
	 * reference, and both fields are set together, so getView always has a header source when it
	 * has rows.
	 */
	public void notifyChangeed(ArrayList<TeamManagerBean> teamArray,TeamPersonBean teamPersonBean) {
		mTeamPersonBean = teamPersonBean;
		this.mMedias = teamArray;
		this.armyRole = teamPersonBean.getArmyRole();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row's bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		if (mMedias != null)
			return mMedias.size();
		return 0;
	}

	/**
	 * Caches a row's child views so a recycled convertView skips the findViewById lookups; the
	 * four authority layouts are alternative action panels, and getView's branches make at most
	 * one of them visible.
	 */
	private class ViewHolder {
		ImageView team_manager_icon,team_manager_level, team_manager_power_icon,
				team_manager_sign, team_manager_arrow, iv_team_title_fg;
		TextView team_manager_name, team_manager_title, team_manager_undo_icon,
				team_manager_undo_name, team_manager_armyrole;
		RelativeLayout rl_team_manager_id,team_undo_btn1, team_kicked_btn1,
				team_message_btn1, team_home_btn1,team_sendgift_btn1, team_kicked_btn2, team_message_btn2,
				team_home_btn2, team_message_btn3, team_home_btn3, team_sendgift_btn4;
		LinearLayout team_manager_authority1, team_manager_authority2,
				team_manager_authority3, team_manager_authority4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity.getApplicationContext(),
					R.layout.team_manager_view, null);

			holder.team_manager_icon = (ImageView) convertView
					.findViewById(R.id.team_manager_icon);
			holder.team_manager_armyrole = (TextView) convertView
					.findViewById(R.id.team_manager_armyrole);
			holder.team_manager_level = (ImageView) convertView
					.findViewById(R.id.team_manager_level);

			holder.team_manager_arrow = (ImageView) convertView
					.findViewById(R.id.team_manager_arrow);
			holder.iv_team_title_fg = (ImageView) convertView
					.findViewById(R.id.iv_team_title_fg);
			holder.team_manager_sign = (ImageView) convertView
					.findViewById(R.id.team_manager_sign);
			holder.team_manager_power_icon = (ImageView) convertView
					.findViewById(R.id.team_manager_power_icon);
			holder.team_manager_name = (TextView) convertView
					.findViewById(R.id.team_manager_name);
			holder.team_manager_title = (TextView) convertView
					.findViewById(R.id.team_manager_title);

			holder.team_manager_undo_icon = (TextView) convertView
					.findViewById(R.id.team_manager_undo_icon);
			holder.team_manager_undo_name = (TextView) convertView
					.findViewById(R.id.team_manager_undo_name);
			holder.rl_team_manager_id = (RelativeLayout) convertView
					.findViewById(R.id.rl_team_manager_id);
			holder.team_undo_btn1 = (RelativeLayout) convertView
					.findViewById(R.id.team_undo_btn1);
			holder.team_kicked_btn1 = (RelativeLayout) convertView
					.findViewById(R.id.team_kicked_btn1);
			holder.team_message_btn1 = (RelativeLayout) convertView
					.findViewById(R.id.team_message_btn1);
			holder.team_home_btn1 = (RelativeLayout) convertView
					.findViewById(R.id.team_home_btn1);
			holder.team_sendgift_btn1 = (RelativeLayout) convertView
					.findViewById(R.id.team_sendgift_btn1);

			holder.team_sendgift_btn4 = (RelativeLayout) convertView
					.findViewById(R.id.team_sendgift_btn4);
			holder.team_kicked_btn2 = (RelativeLayout) convertView
					.findViewById(R.id.team_kicked_btn2);
			holder.team_message_btn2 = (RelativeLayout) convertView
					.findViewById(R.id.team_message_btn2);
			holder.team_home_btn2 = (RelativeLayout) convertView
					.findViewById(R.id.team_home_btn2);
			holder.team_message_btn3 = (RelativeLayout) convertView
					.findViewById(R.id.team_message_btn3);
			holder.team_home_btn3 = (RelativeLayout) convertView
					.findViewById(R.id.team_home_btn3);
			holder.team_manager_authority1 = (LinearLayout) convertView
					.findViewById(R.id.team_manager_authority1);
			holder.team_manager_authority2 = (LinearLayout) convertView
					.findViewById(R.id.team_manager_authority2);
			holder.team_manager_authority3 = (LinearLayout) convertView
					.findViewById(R.id.team_manager_authority3);
			holder.team_manager_authority4 = (LinearLayout) convertView
					.findViewById(R.id.team_manager_authority4);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Safe to index because getCount returns 0 until notifyChangeed has set mMedias.
		final TeamManagerBean bean = mMedias.get(position);

		holder.team_manager_title.setVisibility(View.GONE);
		// The list is expected to hold managers first and members after, so headers go at position
		// 0 and at the index equal to the manager count. Example: with 3 managers, rows 0–2 sit
		// under the manager header and row 3 opens the member header. With 0 managers, position 0
		// takes the first branch, so the member header is never drawn.
		if (position == 0) {
			holder.iv_team_title_fg.setVisibility(View.VISIBLE);
			holder.team_manager_title.setVisibility(View.VISIBLE);
			holder.team_manager_title.setText(mActivity.getResources().getString(R.string.army_guard_member_and_manager)+"("+mTeamPersonBean.getArmyManagerTotalNum()+"人)");
		} else if (position == mTeamPersonBean.getArmyManagerTotalNum()) {
			holder.iv_team_title_fg.setVisibility(View.VISIBLE);
			holder.team_manager_title.setVisibility(View.VISIBLE);
			holder.team_manager_title.setText(mActivity.getResources().getString(R.string.army_guard_member)+"("+mTeamPersonBean.getArmyMemberTotalNum()+"人)");
		} else {
			holder.iv_team_title_fg.setVisibility(View.GONE);
			holder.team_manager_title.setVisibility(View.GONE);
		}

		// When isShowPower is true the arrow uses the up drawable and a panel may appear.
		// Otherwise the arrow uses the down drawable and all panels are hidden. Each branch sets
		// all four panel visibilities because the row view may be recycled from one that showed a
		// different panel.
		if (bean.isShowPower()) {
			// 我是1人，头像箭头显示向上，显示第一人授权按钮（解散）---------------
			if (bean.getUid() == resultInfo.getUserId()) {
				// On the viewer's own row only a role-2 viewer gets a panel (panel 4); any other
				// role gets no panel and an invisible arrow.
				if (armyRole == 2) {
					holder.team_manager_arrow
							.setBackgroundResource(R.drawable.showself_team_up);
					holder.team_manager_arrow.setVisibility(View.VISIBLE);

					holder.team_manager_authority1.setVisibility(View.GONE);
					holder.team_manager_authority2.setVisibility(View.GONE);
					holder.team_manager_authority3.setVisibility(View.GONE);
					holder.team_manager_authority4.setVisibility(View.VISIBLE);
				} else {
					holder.team_manager_arrow
							.setBackgroundResource(R.drawable.showself_team_down);
					holder.team_manager_arrow.setVisibility(View.INVISIBLE);

					holder.team_manager_authority1.setVisibility(View.GONE);
					holder.team_manager_authority2.setVisibility(View.GONE);
					holder.team_manager_authority3.setVisibility(View.GONE);
					holder.team_manager_authority4.setVisibility(View.GONE);

				}
			} else {
				holder.team_manager_arrow.setVisibility(View.VISIBLE);
				holder.team_manager_arrow
						.setBackgroundResource(R.drawable.showself_team_up);

				// 我是1人，头像箭头显示向上，显示第一人授权按钮（升级为管理员  踢出）-----------------
				if (armyRole == 0) {
					holder.team_manager_authority1.setVisibility(View.GONE);
					holder.team_manager_authority2.setVisibility(View.GONE);
					holder.team_manager_authority3.setVisibility(View.VISIBLE);
					holder.team_manager_authority4.setVisibility(View.GONE);

				}
				// 我是2人，头像箭头显示向上，显示第二人授权按钮（降为团员 踢出）(被操作人为1)------
				else if (armyRole == 1 && bean.getArmyRole() == 0) {
					holder.team_manager_authority1.setVisibility(View.GONE);
					holder.team_manager_authority2.setVisibility(View.VISIBLE);
					holder.team_manager_authority3.setVisibility(View.GONE);
					holder.team_manager_authority4.setVisibility(View.GONE);

				}
				// 我是2人，头像箭头显示向上，显示第二人授权按钮（取消管理员 踢出）(被操作人为2)------
				else if (armyRole == 1 && bean.getArmyRole() == 1) {
					holder.team_manager_authority1.setVisibility(View.GONE);
					holder.team_manager_authority2.setVisibility(View.GONE);
					holder.team_manager_authority3.setVisibility(View.VISIBLE);
					holder.team_manager_authority4.setVisibility(View.GONE);

				// 我是2人，头像箭头显示向上，显示第二人授权按钮（踢出）(被操作人是2)------
				} else if (armyRole == 1 && bean.getArmyRole() == 2) {
					holder.team_manager_authority1.setVisibility(View.GONE);
					holder.team_manager_authority2.setVisibility(View.GONE);
					holder.team_manager_authority3.setVisibility(View.VISIBLE);
					holder.team_manager_authority4.setVisibility(View.GONE);
				}
				// 我是3人，头像箭头显示向上，显示第三人授权按钮（升级为管理员 踢出）(被操作人为1)--------
				else if (armyRole == 2 && bean.getArmyRole() == 0) {
					holder.team_manager_authority1.setVisibility(View.VISIBLE);
					holder.team_manager_authority2.setVisibility(View.GONE);
					holder.team_manager_authority3.setVisibility(View.GONE);
					holder.team_manager_authority4.setVisibility(View.GONE);

					holder.team_manager_undo_icon
							.setBackgroundResource(R.drawable.showself_team_set_btn);
					holder.team_manager_undo_name.setText(mActivity.getResources()
							.getString(R.string.team_add_manager));

				}
				// 我是3人，头像箭头显示向上，显示第三人授权按钮（取消管理员 踢出）(被操作人为2)--------
				else if (armyRole == 2 && bean.getArmyRole() == 1) {
					holder.team_manager_authority1.setVisibility(View.VISIBLE);
					holder.team_manager_authority2.setVisibility(View.GONE);
					holder.team_manager_authority3.setVisibility(View.GONE);
					holder.team_manager_authority4.setVisibility(View.GONE);

					holder.team_manager_undo_icon
							.setBackgroundResource(R.drawable.showself_team_undo_btn);
					holder.team_manager_undo_name.setText(mActivity.getResources()
							.getString(R.string.team_remove_manager));

				// 我是3人，头像箭头显示向上，显示第一人授权按钮（踢出）(被操作人是3)-----
				} else if (armyRole == 2 && bean.getArmyRole() == 2) {
					holder.team_manager_authority1.setVisibility(View.GONE);
					holder.team_manager_authority2.setVisibility(View.GONE);
					holder.team_manager_authority3.setVisibility(View.GONE);
					holder.team_manager_authority4.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// 我是1人，头像箭头显示向下 ，不显示第一人授权按钮，没有向下箭头与按钮-------------
			if (bean.getUid() == resultInfo.getUserId()
					&& (armyRole == 0 || armyRole == 1)) {
				// This branch covers the viewer's own row when the viewer's role is 0 or 1. Every
				// other row with isShowPower false, including a role-2 viewer's own row, takes the
				// else branch with a visible down arrow.
				holder.team_manager_arrow.setVisibility(View.INVISIBLE);
				holder.team_manager_arrow
						.setBackgroundResource(R.drawable.showself_team_down);

				holder.team_manager_authority1.setVisibility(View.GONE);
				holder.team_manager_authority2.setVisibility(View.GONE);
				holder.team_manager_authority3.setVisibility(View.GONE);
				holder.team_manager_authority4.setVisibility(View.GONE);

			} else {
				holder.team_manager_arrow.setVisibility(View.VISIBLE);
				holder.team_manager_arrow
						.setBackgroundResource(R.drawable.showself_team_down);

				holder.team_manager_authority1.setVisibility(View.GONE);
				holder.team_manager_authority2.setVisibility(View.GONE);
				holder.team_manager_authority3.setVisibility(View.GONE);
				holder.team_manager_authority4.setVisibility(View.GONE);
			}

		}

		// The avatar loads into this row's icon; the listener rounds it through
		// Utils.roundAndScale before setting it.
		ImageLoader.getInstance(mActivity).displayImage(bean.getAvatar(),
				holder.team_manager_icon,
				new ImageLoadingListener(holder.team_manager_icon));
		holder.team_manager_icon.setVisibility(View.VISIBLE);

		holder.team_manager_name.setText(bean.getNickName());// 昵称

		// The badge is made visible first because the role-0 branch below hides it, and a recycled
		// row may still be hidden from an earlier bind.
		holder.team_manager_armyrole.setVisibility(View.VISIBLE);
		if(bean.getArmyRole() == 1){
			holder.team_manager_armyrole.setText(mActivity.getResources().getString(R.string.army_guard_manager));
			holder.team_manager_armyrole.setBackgroundResource(R.drawable.showself_team_admin_back);
		} else if(bean.getArmyRole() == 2){
			holder.team_manager_armyrole.setText(mActivity.getResources().getString(R.string.army_guard_captain));
			holder.team_manager_armyrole.setBackgroundResource(R.drawable.showself_team_commander_back);
		} else {
			holder.team_manager_armyrole.setText("");
			holder.team_manager_armyrole.setVisibility(View.GONE);
		}
		// The image is made visible here and resized by ShowAudienceImageListener when the bitmap
		// arrives.
		holder.team_manager_level.setVisibility(View.VISIBLE);
		ImageLoader.getInstance(mActivity).displayImage(
				Utils.getWealthUrl(bean.getNormalImage()),
				holder.team_manager_level, new ShowAudienceImageListener(
						holder.team_manager_level));
		
		// Only an isSign value of exactly 1 shows the marker; any other value hides it.
		if (bean.getIsSign() == 1) {
			holder.team_manager_sign.setVisibility(View.VISIBLE);
		} else {
			holder.team_manager_sign.setVisibility(View.GONE);
		}

		// This block runs after the panel logic and decides the final arrow visibility and row
		// tap. On the viewer's own row the arrow is hidden and row taps are cleared. On another
		// member's row the arrow is hidden and taps are cleared only when both the viewer and that
		// member have role 2. In every other case the arrow is visible and a tap passes the
		// Integer position to mClickListener.
		if (bean.getUid() != resultInfo.getUserId()) {
			if (armyRole == 2 && bean.getArmyRole() == 2) {
				holder.team_manager_arrow.setVisibility(View.INVISIBLE);
				holder.rl_team_manager_id.setOnClickListener(null);
			} else {
				holder.team_manager_arrow.setVisibility(View.VISIBLE);

				holder.rl_team_manager_id.setTag(Integer.valueOf(position));
				holder.rl_team_manager_id.setOnClickListener(mClickListener);
			}
		} else {
			if (bean.getUid() == resultInfo.getUserId()) {
				holder.team_manager_arrow.setVisibility(View.INVISIBLE);
				holder.rl_team_manager_id.setOnClickListener(null);
			} else {
				holder.team_manager_arrow.setVisibility(View.VISIBLE);
				holder.rl_team_manager_id.setTag(Integer.valueOf(position));
				holder.rl_team_manager_id.setOnClickListener(mClickListener);
			}
		}

		// Every action button gets the current bean as its tag on each bind, so a recycled row
		// reports the member it now shows. Buttons inside hidden panels are bound as well.
		holder.team_undo_btn1.setTag(bean);
		holder.team_undo_btn1.setOnClickListener(mClickListener);

		holder.team_kicked_btn1.setTag(bean);
		holder.team_kicked_btn1.setOnClickListener(mClickListener);

		holder.team_kicked_btn2.setTag(bean);
		holder.team_kicked_btn2.setOnClickListener(mClickListener);

		holder.team_home_btn1.setTag(bean);
		holder.team_home_btn1.setOnClickListener(mClickListener);

		holder.team_home_btn2.setTag(bean);
		holder.team_home_btn2.setOnClickListener(mClickListener);

		holder.team_home_btn3.setTag(bean);
		holder.team_home_btn3.setOnClickListener(mClickListener);

		holder.team_message_btn1.setTag(bean);
		holder.team_message_btn1.setOnClickListener(mClickListener);

		holder.team_message_btn2.setTag(bean);
		holder.team_message_btn2.setOnClickListener(mClickListener);

		holder.team_message_btn3.setTag(bean);
		holder.team_message_btn3.setOnClickListener(mClickListener);

		holder.team_sendgift_btn1.setTag(bean);
		holder.team_sendgift_btn1.setOnClickListener(mClickListener);

		holder.team_sendgift_btn4.setTag(bean);
		holder.team_sendgift_btn4.setOnClickListener(mClickListener);

		return convertView;
	}

	/**
	 * Sets the loaded avatar after passing it through Utils.roundAndScale with 0. Load errors are
	 * ignored, which leaves the view as it was.
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			Bitmap bitmap1 = container.getBitmap();
			iv.setImageBitmap(Utils.roundAndScale(bitmap1, 0));
		}
	}

	/**
	 * Gives the image a fixed 15dp height, a width that keeps the bitmap's aspect ratio, and a 4dp
	 * right margin.
	 */
	private class ShowAudienceImageListener implements ImageLoader.ImageListener {
		private ImageView mImageView;
		private LinearLayout.LayoutParams params;

		public ShowAudienceImageListener(ImageView imageView) {
			mImageView = imageView;
			// Each listener gets its own params object, so rows never share layout params.
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			if (container == null) {
				return;
			}
			Bitmap bitmap = container.getBitmap();
			// A null bitmap changes nothing, so the view keeps its previous image and size.
			if (bitmap != null) {
				params.height = DensityUtil.dip2px(mActivity, 15);
				// The width in dp is found with integer division before conversion to pixels. A
				// 60×20 bitmap gives 60*15/20 = 45dp; a 50×20 bitmap gives 750/20 = 37dp, with the
				// fraction dropped.
				params.width = DensityUtil.dip2px(mActivity,
						(bitmap.getWidth() * 15) / bitmap.getHeight());
				params.rightMargin = DensityUtil.dip2px(mActivity, 4);
				mImageView.setLayoutParams(params);
				mImageView.setImageBitmap(bitmap);
			}
		}
	}

}
