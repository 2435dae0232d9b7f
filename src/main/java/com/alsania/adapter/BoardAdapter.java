/*
 * Shows a list of people as a grid with four per row, so each adapter item is one row covering
 * four consecutive list entries. The constructor sizes square cells from the screen width and
 * starts a background thread that downloads three badge images, using URLs that dao supplies for
 * levels 1 to 3. When those downloads finish, the grid is redrawn on the UI thread. Each cell
 * shows an avatar, a badge picked by the person's vip level and a value text. Tapping the avatar
 * opens CardActivity for that person's uid.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class BoardAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BoardPerson> mBoardList;
	private LinearLayout.LayoutParams mParams1, mParams2;
	ImageLoader mImageLoader;
	FoxMessageDao dao;
	/**
	 * Indexed directly by BoardPerson.getVip(). Slot 0 stays null, so level 0 shows no badge.
	 * Until the thread fills slots 1 to 3, setImageBitmap receives null and the badge stays empty.
	 */
	Bitmap[] vipBitmaps = new Bitmap[4];

	public BoardAdapter(Context context, List<BoardPerson> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBoardList = list;
		mImageLoader = ImageLoader.getInstance(mContext);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int marginWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.album_margin);
		// Four cells share the width, with three margins between them. For example, a 1080 px
		// screen with a 12 px margin gives (1080 - 36) / 4 = 261 px per cell.
		int buttomwidth = (wm.getDefaultDisplay().getWidth() - 3 * marginWidth) / 4;
		mParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams1.width = buttomwidth;
		mParams1.height = buttomwidth;
		mParams1.topMargin = marginWidth;
		mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams2.width = buttomwidth;
		mParams2.height = buttomwidth;
		mParams2.topMargin = marginWidth;
		// Only cells two to four get a left margin, so the first cell of each row starts at the
		// edge and the three gaps match the three margins taken from the width.
		mParams2.leftMargin = marginWidth;
		dao = FoxMessageDao.getInstance();
		// Must run after dao is assigned, because the thread reads dao as soon as it starts.
		initVipPic();
	}

	private void initVipPic() {
		// The URL reads block, so they run on a separate thread instead of the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream is;

					vipBitmaps[0] = null;

					String vip1_url = dao.getVipInfo(1, 0);
					URL url = new URL(vip1_url);
					is = url.openStream();
					vipBitmaps[1] = BitmapFactory.decodeStream(is);
					is.close();

					String vip2_url = dao.getVipInfo(2, 0);
					URL url1 = new URL(vip2_url);
					is = url1.openStream();
					vipBitmaps[2] = BitmapFactory.decodeStream(is);
					is.close();

					String vip3_url = dao.getVipInfo(3, 0);
					URL url2 = new URL(vip3_url);
					is = url2.openStream();
					vipBitmaps[3] = BitmapFactory.decodeStream(is);
					is.close();

					((BaseActivity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BoardAdapter.this.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public int getCount() {
		if (mBoardList != null && mBoardList.size() > 0) {
			// Rounds up so a partly filled last row still counts. For example, 10 people give 10 /
			// 4 = 2 plus 1 = 3 rows, and 8 give exactly 2. A null or empty list gives 0.
			if (mBoardList.size() % 4 == 0) {
				return mBoardList.size() / 4;
			} else {
				return mBoardList.size() / 4 + 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoardHolder holder;
		// Views are looked up once per inflated row and cached in the holder. Layout params are
		// applied only here, because a recycled row keeps them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.board_item, null);
			holder = new BoardHolder();
			holder.firstLayout = (FrameLayout) convertView.findViewById(R.id.fl_first_album);
			holder.firstImageView = (ImageView) convertView.findViewById(R.id.iv_first_album);
			holder.firstTextView = (TextView) convertView.findViewById(R.id.tv_first_album);
			holder.firstVipStatus = (ImageView) convertView.findViewById(R.id.iv_vip_state1);

			holder.secondLayout = (FrameLayout) convertView.findViewById(R.id.fl_second_album);
			holder.secondImageView = (ImageView) convertView.findViewById(R.id.iv_second_album);
			holder.secondTextView = (TextView) convertView.findViewById(R.id.tv_second_album);
			holder.secondVipStatus = (ImageView) convertView.findViewById(R.id.iv_vip_state2);

			holder.threeLayout = (FrameLayout) convertView.findViewById(R.id.fl_third_album);
			holder.threeImageView = (ImageView) convertView.findViewById(R.id.iv_third_album);
			holder.threeTextView = (TextView) convertView.findViewById(R.id.tv_third_album);
			holder.threeVipStatus = (ImageView) convertView.findViewById(R.id.iv_vip_state3);

			holder.fourthLayout = (FrameLayout) convertView.findViewById(R.id.fl_fourth_album);
			holder.fourthImageView = (ImageView) convertView.findViewById(R.id.iv_fourth_album);
			holder.fourthTextView = (TextView) convertView.findViewById(R.id.tv_fourth_album);
			holder.fourthVipStatus = (ImageView) convertView.findViewById(R.id.iv_vip_state4);
			holder.firstLayout.setLayoutParams(mParams1);
			holder.secondLayout.setLayoutParams(mParams2);
			holder.threeLayout.setLayoutParams(mParams2);
			holder.fourthLayout.setLayoutParams(mParams2);
			convertView.setTag(holder);
		} else {
			holder = (BoardHolder) convertView.getTag();
		}

		// Maps the row to its first list index, so row 2 covers entries 8 to 11. Every cell past
		// the list end is set to GONE, and a shown cell is set back to VISIBLE, because a recycled
		// row may carry the other state.
		int pos = position * 4;
		if (pos < mBoardList.size()) {
			BoardPerson boardPerson = mBoardList.get(pos);
			holder.firstLayout.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(boardPerson.getAvatar(), holder.firstImageView);
			// getVip() is used as an array index, so it must fall between 0 and 3.
			holder.firstVipStatus.setImageBitmap(vipBitmaps[boardPerson.getVip()]);
			// A new listener on every bind captures this cell's list index, so a recycled image
			// view opens the person now shown in it.
			holder.firstImageView.setOnClickListener(new ClickListener(pos));
			holder.firstTextView.setText(boardPerson.getCalculateValue());
		} else {
			holder.firstLayout.setVisibility(View.GONE);
		}
		pos = pos + 1;
		if (pos < mBoardList.size()) {
			BoardPerson boardPerson = mBoardList.get(pos);
			holder.secondLayout.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(boardPerson.getAvatar(), holder.secondImageView);
			holder.secondVipStatus.setImageBitmap(vipBitmaps[boardPerson.getVip()]);
			holder.secondImageView.setOnClickListener(new ClickListener(pos));
			holder.secondTextView.setText(boardPerson.getCalculateValue());
		} else {
			holder.secondLayout.setVisibility(View.GONE);
		}
		pos = pos + 1;
		if (pos < mBoardList.size()) {
			BoardPerson boardPerson = mBoardList.get(pos);
			holder.threeLayout.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(boardPerson.getAvatar(), holder.threeImageView);
			holder.threeVipStatus.setImageBitmap(vipBitmaps[boardPerson.getVip()]);
			holder.threeImageView.setOnClickListener(new ClickListener(pos));
			holder.threeTextView.setText(boardPerson.getCalculateValue());
		} else {
			holder.threeLayout.setVisibility(View.GONE);
		}
		pos = pos + 1;
		if (pos < mBoardList.size()) {
			BoardPerson boardPerson = mBoardList.get(pos);
			holder.fourthLayout.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(boardPerson.getAvatar(), holder.fourthImageView);
			holder.fourthVipStatus.setImageBitmap(vipBitmaps[boardPerson.getVip()]);
			holder.fourthImageView.setOnClickListener(new ClickListener(pos));
			holder.fourthTextView.setText(boardPerson.getCalculateValue());
		} else {
			holder.fourthLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the four cells' views for one row so getView does not search the layout again on
	 * reuse.
	 */
	private class BoardHolder {
		FrameLayout firstLayout;
		ImageView firstImageView;
		ImageView firstVipStatus;
		TextView firstTextView;
		FrameLayout secondLayout;
		ImageView secondImageView;
		ImageView secondVipStatus;
		TextView secondTextView;
		FrameLayout threeLayout;
		ImageView threeImageView;
		ImageView threeVipStatus;
		TextView threeTextView;
		FrameLayout fourthLayout;
		ImageView fourthImageView;
		ImageView fourthVipStatus;
		TextView fourthTextView;
	}

	private class ClickListener implements View.OnClickListener {
		private int currentPosition;

		public ClickListener(int position) {
			super();
			currentPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the list when the click happens, so it opens whoever is at that index at that
			// moment.
			BoardPerson recomAnchorInfo = mBoardList.get(currentPosition);
			Intent intent = new Intent(mContext, CardActivity.class);
			intent.putExtra("id", recomAnchorInfo.getUid());
			mContext.startActivity(intent);
		}
	}
}
