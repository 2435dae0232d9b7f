/*
 * Lays out a photo list as rows of three square cells for a ListView, computing the cell size once
 * from the screen width in the constructor. getView maps row r to photo indices 3r, 3r+1 and 3r+2,
 * hides the cells that fall past the end of the list, and tags each image with its photo index.
 * One shared ClickListener reads that tag and opens PhotoScrollActivity at the index. setNotifiy
 * replaces the list, the type and the praise flag together, then redraws.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.alsania.domain.PhotoInfo;
import com.alsania.ui.PhotoScrollActivity;

import java.util.List;

/**
 * 相册网格适配器，每行显示三张图片
 */
public class HotPhotoAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<PhotoInfo> photoList;
	/**
	 * Added to 10 and passed as currentType to PhotoScrollActivity.
	 */
	private int photoType;
	/**
	 * When true, each cell shows its praise icon and praise count; when false, both are hidden.
	 */
	private boolean myIspares;
	ImageLoader imageLoader;
	LayoutInflater mLayoutInflater;
	/**
	 * params1 is for the first cell and has no left margin; params adds a left margin for the
	 * second and third cells, so the gaps between cells equal margin.
	 */
	LinearLayout.LayoutParams params1, params;
	ClickListener clickListener;

	public HotPhotoAdapter(Context context, List<PhotoInfo> photoList,
						   int photoType, boolean myIspares) {
		this.context = context;
		this.photoList = photoList;
		this.photoType = photoType;
		this.myIspares = myIspares;
		imageLoader = ImageLoader.getInstance(context);
		mLayoutInflater = (LayoutInflater) this.context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int margin = context.getResources().getDimensionPixelOffset(
				R.dimen.album_margin);
		// The screen width minus two margins is split into three, and each cell is square at that
		// size; a 1080-pixel screen with a 12-pixel margin gives (1080 - 24) / 3 = 352. Integer
		// division drops any remainder.
		int width = (windowManager.getDefaultDisplay().getWidth() - 2 * margin) / 3;
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.width = width;
		params1.height = width;
		params1.topMargin = margin;
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = width;
		params.height = width;
		params.topMargin = margin;
		params.leftMargin = margin;
		clickListener = new ClickListener();
	}

	/**
	 * All three inputs are replaced before a single redraw, so getView never sees a new list with
	 * old flags.
	 */
	public void setNotifiy(boolean myIspares, List<PhotoInfo> photoList,
			int photoType) {
		this.photoType = photoType;
		this.myIspares = myIspares;
		this.photoList = photoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rows are the list size divided by three, rounded up: 7 photos give 2 + 1 = 3 rows and 6
		// give 2, while a null or empty list gives 0.
		int count = 0;
		if (photoList != null && photoList.size() > 0) {
			if (photoList.size() % 3 == 0)
				count = photoList.size() / 3;
			else
				count = photoList.size() / 3 + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a photo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AlbumHolder holder;
		// A new row gets its holder and fixed layout params once; recycled rows reuse both through
		// the view tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.album_cell, null);
			holder = new AlbumHolder();
			holder.first_fl = (FrameLayout) convertView
					.findViewById(R.id.fl_first_album);
			holder.second_fl = (FrameLayout) convertView
					.findViewById(R.id.fl_second_album);
			holder.three_fl = (FrameLayout) convertView
					.findViewById(R.id.fl_third_album);
			holder.first_fl.setLayoutParams(params1);
			holder.second_fl.setLayoutParams(params);
			holder.three_fl.setLayoutParams(params);
			holder.first_iv = (ImageView) convertView
					.findViewById(R.id.iv_first_album);
			holder.first_praise_iv = (ImageView) convertView
					.findViewById(R.id.iv_praise_first);
			holder.first_tv = (TextView) convertView
					.findViewById(R.id.tv_first_album);
			holder.first_audio_time = (TextView) convertView.findViewById(R.id.tv_first_audio_time);
			holder.second_iv = (ImageView) convertView
					.findViewById(R.id.iv_second_album);
			holder.second_praise_iv = (ImageView) convertView
					.findViewById(R.id.iv_praise_second);
			holder.second_tv = (TextView) convertView
					.findViewById(R.id.tv_second_album);
			holder.second_audio_time = (TextView) convertView.findViewById(R.id.tv_second_audio_time);
			holder.three_iv = (ImageView) convertView
					.findViewById(R.id.iv_third_album);
			holder.three_praise_iv = (ImageView) convertView
					.findViewById(R.id.iv_praise_third);
			holder.three_tv = (TextView) convertView
					.findViewById(R.id.tv_third_album);
			holder.three_audio_time = (TextView) convertView.findViewById(R.id.tv_third_audio_time);
			convertView.setTag(holder);
		} else {
			holder = (AlbumHolder) convertView.getTag();
		}
		// Every per-cell view is set again on each bind because rows are recycled and may carry
		// state from another row.
		if (myIspares) {
			holder.first_praise_iv.setVisibility(View.VISIBLE);
			holder.second_praise_iv.setVisibility(View.VISIBLE);
			holder.three_praise_iv.setVisibility(View.VISIBLE);
		} else {
			holder.first_praise_iv.setVisibility(View.GONE);
			holder.second_praise_iv.setVisibility(View.GONE);
			holder.three_praise_iv.setVisibility(View.GONE);
		}
		// A cell is shown only when its index exists; with 7 photos, row 2 shows index 6 and hides
		// the other two cells.
		if (position * 3 < photoList.size()) {
			holder.first_fl.setVisibility(View.VISIBLE);
			PhotoInfo photo = photoList.get(position * 3);
			holder.first_iv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(photo.getUrl(), holder.first_iv);
			if (!TextUtils.isEmpty(photo.getAudio_url())) {
				holder.first_audio_time.setVisibility(View.VISIBLE);
				// Photos with audio show their duration followed by two apostrophes.
				holder.first_audio_time.setText(photo.getDuration() + "''");
			} else {
				holder.first_audio_time.setVisibility(View.GONE);
			}
			// The tag holds the photo's index in the full list, and the click listener forwards
			// it.
			holder.first_iv.setTag(position * 3);
			holder.first_iv.setOnClickListener(clickListener);
			if (myIspares) {
				holder.first_tv.setVisibility(View.VISIBLE);
				holder.first_tv.setText(String.valueOf(photo.getPraiseNum()));
			} else {
				holder.first_tv.setVisibility(View.GONE);
			}
		} else {
			holder.first_fl.setVisibility(View.GONE);
		}
		if (position * 3 + 1 < photoList.size()) {
			holder.second_fl.setVisibility(View.VISIBLE);
			PhotoInfo photo = photoList.get(position * 3 + 1);
			holder.second_iv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(photo.getUrl(), holder.second_iv);
			if (!TextUtils.isEmpty(photo.getAudio_url())) {
				holder.second_audio_time.setVisibility(View.VISIBLE);
				holder.second_audio_time.setText(photo.getDuration() + "''");
			} else {
				holder.second_audio_time.setVisibility(View.GONE);
			}
			holder.second_iv.setTag(position * 3 + 1);
			holder.second_iv.setOnClickListener(clickListener);
			if (myIspares) {
				holder.second_tv.setVisibility(View.VISIBLE);
				holder.second_tv.setText(String.valueOf(photo.getPraiseNum()));
			} else {
				holder.second_tv.setVisibility(View.GONE);
			}
		} else {
			holder.second_fl.setVisibility(View.GONE);
		}
		if (position * 3 + 2 < photoList.size()) {
			holder.three_fl.setVisibility(View.VISIBLE);
			PhotoInfo photo = photoList.get(position * 3 + 2);
			holder.three_iv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(photo.getUrl(), holder.three_iv);
			if (!TextUtils.isEmpty(photo.getAudio_url())) {
				holder.three_audio_time.setVisibility(View.VISIBLE);
				holder.three_audio_time.setText(photo.getDuration() + "''");
			} else {
				holder.three_audio_time.setVisibility(View.GONE);
			}
			holder.three_iv.setTag(position * 3 + 2);
			holder.three_iv.setOnClickListener(clickListener);
			if (myIspares) {
				holder.three_tv.setVisibility(View.VISIBLE);
				holder.three_tv.setText(String.valueOf(photo.getPraiseNum()));
			} else {
				holder.three_tv.setVisibility(View.GONE);
			}
		} else {
			holder.three_fl.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class AlbumHolder {
		private FrameLayout first_fl;
		private ImageView first_iv;
		private ImageView first_praise_iv;
		private TextView first_tv;
		private TextView first_audio_time;
		private FrameLayout second_fl;
		private ImageView second_iv;
		private ImageView second_praise_iv;
		private TextView second_tv;
		private TextView second_audio_time;
		private FrameLayout three_fl;
		private ImageView three_iv;
		private ImageView three_praise_iv;
		private TextView three_tv;
		private TextView three_audio_time;
	}

	private class ClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The listener is shared by all cells, so the tag set during getView is its only link
			// to the photo that was tapped.
			int index = (Integer) v.getTag();
			Intent intent = new Intent();
			intent.setClass(context, PhotoScrollActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("currentType", photoType + 10);
			context.startActivity(intent);
		}

	}
}
