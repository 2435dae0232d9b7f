/*
 * Lays out nearby users in a list where each row holds up to four square cells, each showing an
 * avatar, a distance and a gender symbol. The constructor computes the cell size once from the
 * display width and builds two layout templates. getCount turns the user count into a row count,
 * and getView maps each row position to four consecutive users, hiding cells past the end of the
 * list. Tapping a cell opens CardActivity for that user's uid through ClickListener. GridHolder
 * caches each row's views so recycled rows skip the lookups.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.NearByUser;
import com.alsania.ui.CardActivity;
import com.alsania.view.CustomTextView;

import java.util.List;

public class NearbyUsersListAdapter extends android.widget.BaseAdapter {

	private LayoutInflater mInflater;
	private List<NearByUser> users;
	/**
	 * Layout for the second to fourth cells of a row: square, with a top and a left margin. The
	 * first cell uses params1, which has only a top margin, so the four cells share three gaps.
	 */
	LayoutParams params;
	LayoutParams params1;
	private Context context;

	/**
	 * Only replaces the list reference; getCount and getView read the new list the next time they
	 * are called.
	 */
	public void setUsers(List<NearByUser> users) {
		this.users = users;
	}

	ImageLoader imageLoader;

	public NearbyUsersListAdapter(Context context, List<NearByUser> users) {
		this.context = context;
		this.users = users;
		imageLoader = ImageLoader.getInstance(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int margin = context.getResources().getDimensionPixelOffset(R.dimen.album_margin);
		@SuppressWarnings("deprecation")
		int width = (manager.getDefaultDisplay().getWidth() - 3 * margin) / 4;
		params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.width = width;
		params1.height = width;
		params1.topMargin = margin;
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = width;
		params.height = width;
		params.topMargin = margin;
		params.leftMargin = margin;
	}

	@Override
	public int getCount() {
		// Number of rows, rounded up so a partial group still gets its own row: 10 users give 10 /
		// 4 + 1 = 3 rows, while 8 users give 2.
		return users.size() % 4 == 0 ? users.size() / 4 : users.size() / 4 + 1;
	}

	@Override
	public Object getItem(int pos) {
		return users.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View cover, ViewGroup arg2) {
		GridHolder holder = null;
		// Only a fresh row looks up its views and sets the cell sizes; a recycled row takes the
		// holder saved in its tag, already sized.
		if (cover == null) {
			holder = new GridHolder();
			cover = mInflater.inflate(R.layout.nearby_lv_item, null);
			holder.iv_photo1 = (ImageView) cover.findViewById(R.id.iv_card_photo1);
			holder.iv_photo2 = (ImageView) cover.findViewById(R.id.iv_card_photo2);
			holder.iv_photo3 = (ImageView) cover.findViewById(R.id.iv_card_photo3);
			holder.iv_photo4 = (ImageView) cover.findViewById(R.id.iv_card_photo4);
			holder.tv_user1 = (CustomTextView) cover.findViewById(R.id.tv_user1);
			holder.tv_user2 = (CustomTextView) cover.findViewById(R.id.tv_user2);
			holder.tv_user3 = (CustomTextView) cover.findViewById(R.id.tv_user3);
			holder.tv_user4 = (CustomTextView) cover.findViewById(R.id.tv_user4);
			holder.tv_user1_gender = (CustomTextView) cover.findViewById(R.id.tv_user1_gender);
			holder.tv_user2_gender = (CustomTextView) cover.findViewById(R.id.tv_user2_gender);
			holder.tv_user3_gender = (CustomTextView) cover.findViewById(R.id.tv_user3_gender);
			holder.tv_user4_gender = (CustomTextView) cover.findViewById(R.id.tv_user4_gender);
			holder.rl_user1 = (RelativeLayout) cover.findViewById(R.id.rl_user1);
			holder.rl_user2 = (RelativeLayout) cover.findViewById(R.id.rl_user2);
			holder.rl_user3 = (RelativeLayout) cover.findViewById(R.id.rl_user3);
			holder.rl_user4 = (RelativeLayout) cover.findViewById(R.id.rl_user4);
			holder.rl_user1.setLayoutParams(params1);
			holder.rl_user2.setLayoutParams(params);
			holder.rl_user3.setLayoutParams(params);
			holder.rl_user4.setLayoutParams(params);
			cover.setTag(holder);
		} else {
			holder = (GridHolder) cover.getTag();
		}
		int male = Color.parseColor("#2a92fd");
		int female = Color.parseColor("#ff85b6");
		// Index of the row's first user. Row 2 of a 10-user list starts at 8, fills cells one and
		// two with users 8 and 9, and hides cells three and four.
		int i = position * 4;
		if (i < users.size()) {
			final NearByUser u1 = users.get(i);
			holder.rl_user1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(u1.getAvatar(), holder.iv_photo1);

			// Any gender value other than 2 falls to the male branch; both branches write the same
			// distance text.
			if (u1.getGender() == 2) {// 女
				holder.tv_user1.setText(u1.getDistance() + "km ");
				holder.tv_user1_gender.setText("♀");
				holder.tv_user1_gender.setTextColor(female);
			} else {// 男、未知
				holder.tv_user1.setText(u1.getDistance() + "km ");
				holder.tv_user1_gender.setText("♂");
				holder.tv_user1_gender.setTextColor(male);
			}
			// A new listener is set on every bind, so a recycled cell opens the user it shows now
			// rather than the one it showed before.
			holder.rl_user1.setOnClickListener(new ClickListener(u1.getUid()));
		} else {
			// Hiding is required because a recycled row may still show a user from its previous
			// position.
			holder.rl_user1.setVisibility(View.GONE);
		}
		i++;
		if (i < users.size()) {
			final NearByUser u2 = users.get(i);
			holder.rl_user2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(u2.getAvatar(), holder.iv_photo2);
			if (u2.getGender() == 2) {// 女
				holder.tv_user2.setText(u2.getDistance() + "km ");
				holder.tv_user2_gender.setText("♀");
				holder.tv_user2_gender.setTextColor(female);
			} else {// 男、未知
				holder.tv_user2.setText(u2.getDistance() + "km ");
				holder.tv_user2_gender.setText("♂");
				holder.tv_user2_gender.setTextColor(male);
			}
			holder.rl_user2.setOnClickListener(new ClickListener(u2.getUid()));
		} else {
			holder.rl_user2.setVisibility(View.GONE);
		}
		i++;
		if (i < users.size()) {
			final NearByUser u3 = users.get(i);
			holder.rl_user3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(u3.getAvatar(), holder.iv_photo3);
			if (u3.getGender() == 2) {// 女
				holder.tv_user3.setText(u3.getDistance() + "km ");
				holder.tv_user3_gender.setText("♀");
				holder.tv_user3_gender.setTextColor(female);
			} else {// 男、未知
				holder.tv_user3.setText(u3.getDistance() + "km ");
				holder.tv_user3_gender.setText("♂");
				holder.tv_user3_gender.setTextColor(male);
			}
			holder.rl_user3.setOnClickListener(new ClickListener(u3.getUid()));
		} else {
			holder.rl_user3.setVisibility(View.GONE);
		}
		i++;
		if (i < users.size()) {
			final NearByUser u4 = users.get(i);
			holder.rl_user4.setVisibility(View.VISIBLE);
			imageLoader.displayImage(u4.getAvatar(), holder.iv_photo4);
			if (u4.getGender() == 2) {// 女
				holder.tv_user4.setText(u4.getDistance() + "km ");
				holder.tv_user4_gender.setText("♀");
				holder.tv_user4_gender.setTextColor(female);
			} else {// 男、未知
				holder.tv_user4.setText(u4.getDistance() + "km ");
				holder.tv_user4_gender.setText("♂");
				holder.tv_user4_gender.setTextColor(male);
			}
			holder.rl_user4.setOnClickListener(new ClickListener(u4.getUid()));
		} else {
			holder.rl_user4.setVisibility(View.GONE);
		}
		return cover;
	}

	/**
	 * Holds one user's uid and, on tap, starts CardActivity with it under the extra key "id".
	 */
	private class ClickListener implements View.OnClickListener {

		private int id;

		public ClickListener(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			Intent it = new Intent(context, CardActivity.class);
			it.putExtra("id", id);
			context.startActivity(it);
		}
	}

	/**
	 * Views of one row, one set per cell, kept as the row's tag so getView can rebind without
	 * searching the view tree.
	 */
	private class GridHolder {
		ImageView iv_photo1;
		ImageView iv_photo2;
		ImageView iv_photo3;
		ImageView iv_photo4;
		CustomTextView tv_user1;
		CustomTextView tv_user2;
		CustomTextView tv_user3;
		CustomTextView tv_user4;
		CustomTextView tv_user1_gender;
		CustomTextView tv_user2_gender;
		CustomTextView tv_user3_gender;
		CustomTextView tv_user4_gender;
		RelativeLayout rl_user1;
		RelativeLayout rl_user2;
		RelativeLayout rl_user3;
		RelativeLayout rl_user4;
	}
}
