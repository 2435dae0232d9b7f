/*
 * Lays out a list of BoardPerson as rows of three square avatar cells, each sized to a third of
 * the screen width. Tapping a cell opens CardActivity for that person. getCount turns the person
 * count into a row count, and getView maps row n to list indexes 3n, 3n+1 and 3n+2, hiding any
 * cell past the end of the list. Badge image URLs for two role codes are looked up once in the
 * constructor from FoxMessageDao and reused for every cell. Each cell's uid is stored as its tag
 * so the shared ClickListener can read it back on tap.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.BoardPerson;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.CardActivity;

import java.util.List;

/**
 * Grid adapter showing three people per row, with a badge for red persons and models.
 */
public class RedPersonAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	/**
	 * Layout for the first cell of a row, with a top margin only. params adds a left margin for
	 * the second and third cells, so the gaps fall between cells.
	 */
	LinearLayout.LayoutParams params1;
	LinearLayout.LayoutParams params;
	private LayoutInflater mInflater;
	private List<BoardPerson> mBoardArray;
	FoxMessageDao dao;
	String redPersonUrl;
	String modelUrl;
	/**
	 * Role codes compared against BoardPerson.getRole(). They are also passed as text to the dao
	 * to look up each badge URL.
	 */
	public static final int RED_PERSON = 103;
	public static final int MODEL = 104;
	ImageLoader imageLoader;
	ClickListener clickListener;

	public RedPersonAdapter(Context mContext, List<BoardPerson> mBoardArray) {
		this.mContext = mContext;
		this.mBoardArray = mBoardArray;
		imageLoader = ImageLoader.getInstance(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int albumMargin = mContext.getResources().getDimensionPixelOffset(
				R.dimen.album_margin);
		// Cell side in pixels is the screen width minus two margins, divided by three with integer
		// division. With width 1080 and margin 12 this gives (1080 - 24) / 3 = 352. The two
		// subtracted margins are the left margins of the second and third cells, so three cells
		// plus two gaps fill the width.
		int hw = (wm.getDefaultDisplay().getWidth() - albumMargin * 2) / 3;

		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.width = hw;
		params1.height = hw;
		params1.topMargin = albumMargin;
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = hw;
		params.height = hw;
		params.topMargin = albumMargin;
		params.leftMargin = albumMargin;
		dao = FoxMessageDao.getInstance();
		clickListener = new ClickListener();
		// Badge URLs are fetched once here, with fixed arguments and the role code as text. They
		// are not looked up again per cell.
		redPersonUrl = dao.privilegePrompt(130, 0, 0, RED_PERSON + "");
		modelUrl = dao.privilegePrompt(130, 0, 0, MODEL + "");
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if (mBoardArray == null || mBoardArray.size() <= 0) {
			return 0;
		}

		// Rounds up so a partial last row still appears: 7 people give 7 / 3 + 1 = 3 rows, and 6
		// people give 2.
		if (mBoardArray.size() % 3 == 0) {
			return mBoardArray.size() / 3;
		} else {
			return mBoardArray.size() / 3 + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list and refreshes the grid. The row count is recomputed from the new
	 * list on the next getCount.
	 */
	public void notitifyDatas(List<BoardPerson> mBoardArray) {
		this.mBoardArray = mBoardArray;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		// Index of the row's first person, so row 2 starts at person 6.
		int mPosition = position * 3;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = mInflater.inflate(R.layout.red_grid_item, null);
			holder.child_layout1 = (FrameLayout) convertView
					.findViewById(R.id.rl_home_gvitem_rank_avator1);
			holder.avator1 = (ImageView) convertView
					.findViewById(R.id.iv_home_gvitem_rank_avator1);
			holder.redImage1 = (ImageView) convertView
					.findViewById(R.id.iv_home_gvitem_red_state1);
			holder.rank_number1 = (TextView) convertView
					.findViewById(R.id.tv_home_gvitem_rank_number1);

			holder.child_layout2 = (FrameLayout) convertView
					.findViewById(R.id.rl_home_gvitem_rank_avator2);
			holder.avator2 = (ImageView) convertView
					.findViewById(R.id.iv_home_gvitem_rank_avator2);
			holder.redImage2 = (ImageView) convertView
					.findViewById(R.id.iv_home_gvitem_red_state2);
			holder.rank_number2 = (TextView) convertView
					.findViewById(R.id.tv_home_gvitem_rank_number2);

			holder.child_layout3 = (FrameLayout) convertView
					.findViewById(R.id.rl_home_gvitem_rank_avator3);
			holder.avator3 = (ImageView) convertView
					.findViewById(R.id.iv_home_gvitem_rank_avator3);
			holder.redImage3 = (ImageView) convertView
					.findViewById(R.id.iv_home_gvitem_red_state3);
			holder.rank_number3 = (TextView) convertView
					.findViewById(R.id.tv_home_gvitem_rank_number3);

			// Layout sizes are applied once at inflation. The same two params objects are shared
			// by every row.
			holder.child_layout1.setLayoutParams(params1);
			holder.child_layout2.setLayoutParams(params);
			holder.child_layout3.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// Each of the three cells is checked against the list size on its own. With 7 people, row
		// 2 shows only index 6 and hides cells two and three. A shown cell is set back to VISIBLE
		// because a recycled row may have had it hidden.
		if (mPosition < mBoardArray.size()) {
			BoardPerson bean = mBoardArray.get(mPosition);
			imageLoader.displayImage(bean.getAvatar(), holder.avator1);
			holder.rank_number1.setText(bean.getUsername());
			holder.child_layout1.setVisibility(View.VISIBLE);
			if (bean.getRole() == RED_PERSON) {
				imageLoader.displayImage(redPersonUrl, holder.redImage1);

			} else if (bean.getRole() == MODEL) {
				imageLoader.displayImage(modelUrl, holder.redImage1);
			} else {
				holder.redImage1.setImageDrawable(null);
			}
			// ClickListener reads this uid tag, and the cell gets its listener only after the tag
			// is set.
			holder.child_layout1.setTag(bean.getUid());
			holder.child_layout1.setOnClickListener(clickListener);
		} else {
			holder.child_layout1.setVisibility(View.GONE);
		}
		if (mPosition + 1 < mBoardArray.size()) {
			BoardPerson bean = mBoardArray.get(mPosition + 1);
			imageLoader.displayImage(bean.getAvatar(), holder.avator2);
			holder.rank_number2.setText(bean.getUsername());
			holder.child_layout2.setVisibility(View.VISIBLE);
			if (bean.getRole() == RED_PERSON) {
				imageLoader.displayImage(redPersonUrl, holder.redImage2);
			} else if (bean.getRole() == MODEL) {
				imageLoader.displayImage(modelUrl, holder.redImage2);
			} else {
				holder.redImage2.setImageDrawable(null);
			}

			holder.child_layout2.setTag(bean.getUid());
			holder.child_layout2.setOnClickListener(clickListener);

		} else {

			holder.child_layout2.setVisibility(View.GONE);
		}

		if (mPosition + 2 < mBoardArray.size()) {
			BoardPerson bean = mBoardArray.get(mPosition + 2);
			imageLoader.displayImage(bean.getAvatar(), holder.avator3);
			holder.rank_number3.setText(bean.getUsername());
			holder.child_layout3.setVisibility(View.VISIBLE);
			if (bean.getRole() == RED_PERSON) {
				imageLoader.displayImage(redPersonUrl, holder.redImage3);
			} else if (bean.getRole() == MODEL) {
				imageLoader.displayImage(modelUrl, holder.redImage3);
			} else {
				holder.redImage3.setImageDrawable(null);
			}

			holder.child_layout3.setTag(bean.getUid());
			holder.child_layout3.setOnClickListener(clickListener);
		} else {
			holder.child_layout3.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class GridHolder {
		ImageView avator1;
		ImageView avator2;
		ImageView avator3;
		ImageView redImage1;
		ImageView redImage2;
		ImageView redImage3;
		TextView rank_number1;
		TextView rank_number2;
		TextView rank_number3;
		FrameLayout child_layout1;
		FrameLayout child_layout2;
		FrameLayout child_layout3;
	}

	private class ClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Unboxes the uid stored as the cell tag in getView and passes it as the "id" extra to
			// CardActivity.
			int id = (Integer) v.getTag();
			Intent intent = new Intent(mContext, CardActivity.class);
			intent.putExtra("id", id);
			mContext.startActivity(intent);
		}

	}
}
