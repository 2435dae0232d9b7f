/*
 * Shows a list of songs, one row each with the song name, the author and a button. The list
 * arrives through setClickSongInfo, which also fixes the row count that getCount reports. Every
 * button shares the one click listener given to the constructor and carries its song's id as a
 * tag, so that listener reads the tag to tell which song was picked.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.LoginResultInfo;

import java.util.ArrayList;

public class ClickSongItemAdapter extends android.widget.BaseAdapter {
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row view's tag.
	 */
	public class Holder {
		TextView tv_author;
		TextView tv_song_name;
		Button bt_clicksong;

	}

	private LoginResultInfo loginResultInfo;
	private Context context;
	private int mItemCount = 0;
	private ArrayList<ClickSongInfo> clickSongInfo;
	private View.OnClickListener mClickListener;
	private int roomId;


	public ClickSongItemAdapter(int roomid, LoginResultInfo loginResultInfo,
			View.OnClickListener mClickListener, Context context) {
		this.mClickListener = mClickListener;
		this.context = context;
		roomId = roomid;
		this.loginResultInfo = loginResultInfo;
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	public void setClickSongInfo(ArrayList<ClickSongInfo> clickSongInfo) {
		this.clickSongInfo = clickSongInfo;
		// The count is read once here, so later edits to the same list object are not counted
		// until this is called again.
		mItemCount = clickSongInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.clicksong_item_layout, parent, false);
			holder.tv_author = (TextView) convertView
					.findViewById(R.id.tv_author);
			holder.tv_song_name = (TextView) convertView
					.findViewById(R.id.tv_song_name);
			holder.bt_clicksong = (Button) convertView
					.findViewById(R.id.bt_clicksong);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its Holder in the tag from the first branch, so only
			// the text and button tag need rebinding below.
			holder = (Holder) convertView.getTag();
		}
		ClickSongInfo csi = clickSongInfo.get(position);
		holder.tv_song_name.setText(csi.getSongName());
		holder.tv_author.setText(csi.getAuthorName());
		// The song id tag is how the shared listener tells rows apart; it is set on every bind so
		// a recycled button never keeps the previous song's id.
		holder.bt_clicksong.setTag(csi.getId());
		holder.bt_clicksong.setOnClickListener(mClickListener);

		return convertView;
	}

}
