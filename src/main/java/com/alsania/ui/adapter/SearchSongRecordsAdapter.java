/*
 * Lists search results of SongData, showing one placeholder row when the list is null or empty.
 * Otherwise each song row shows either a download progress ring or a play button. Every play
 * button carries its row position as a tag and shares one SongClickListener, so the listener can
 * look up the song. For rows that are not downloading, the song's rank is first refreshed from the
 * mp3 files in the download folder, whose names encode name, singer, song id and rank. isDownload
 * then decides which tag image and button style to show.
 */
package com.alsania.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.Emoji.SJEmoji.bean.SongData;

import com.elbedex.ui.R;
import com.alsania.ui.view.SearchSongView;
import com.alsania.utils.MYConstants;
import com.alsania.view.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchSongRecordsAdapter extends BaseAdapter

{
	/**
	 * Set through setData; null or empty switches getView to the placeholder row.
	 */
	private ArrayList<SongData> mSongList;
	public static final int MESSAGE_UPDATA_PROGRESS = 0;
	private Context mContext;
	private SearchSongView.SongClickListener mClickListener;

	public SearchSongRecordsAdapter(Context context, SearchSongView.SongClickListener onClickListener) {
		mContext = context;
		mClickListener = onClickListener;
	}

	public void setData(ArrayList<SongData> mSongList) {
		this.mSongList = mSongList;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns 1 for a null or empty list, so exactly one placeholder row is drawn.
	 */
	@Override
	public int getCount() {
		return (this.mSongList != null && this.mSongList.size() > 0) ? this.mSongList
				.size() : 1;
	}

	/**
	 * Always returns null; the song is found by the position stored on the play button instead.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Reuses the SongHolder of a recycled view, or else inflates search_song_item and caches its
	 * children. Position is used only when the list is non-empty, because the placeholder row has
	 * position 0 with no song behind it.
	 */
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		SongHolder songHolder;
		View songView = arg1;
		if (songView == null) {
			songView = View.inflate(mContext, R.layout.search_song_item, null);
			songHolder = new SongHolder();
			songHolder.tagImageView = (ImageView) songView
					.findViewById(R.id.iv_tag);
			songHolder.nameTextView = (TextView) songView
					.findViewById(R.id.tv_song_name);
			songHolder.singerTextView = (TextView) songView
					.findViewById(R.id.tv_song_singer);
			songHolder.clickTextView = (TextView) songView
					.findViewById(R.id.tv_song_select);
			songHolder.bgLayout = (LinearLayout) songView
					.findViewById(R.id.ll_bg);
			songHolder.itemLayout = (RelativeLayout) songView
					.findViewById(R.id.song_item);
			songHolder.roundProgressBar = (RoundProgressBar) songView
					.findViewById(R.id.rpb_download);
			songView.setTag(songHolder);
		}
		else {
			songHolder = (SongHolder) songView.getTag();
		}
		if (mSongList != null && mSongList.size() > 0)
		{
			SongData songData = mSongList.get(position);
			songHolder.bgLayout.setVisibility(View.GONE);
			songHolder.itemLayout.setVisibility(View.VISIBLE);
			//根据songData的状态来设置播放按钮和RoundProgressBar的可见性
			if (songData.status == 1) {//下载中
				// Status 1 means downloading, so only the progress ring shows; any other status
				// shows the play button instead.
				songHolder.roundProgressBar.setVisibility(View.VISIBLE);//下载进度
				songHolder.clickTextView.setVisibility(View.GONE);//播放按钮
			} else {
				songHolder.roundProgressBar.setVisibility(View.GONE);
				songHolder.clickTextView.setVisibility(View.VISIBLE);
				
				// Rescans the download folder for this row. A file matches when name, songId and
				// singer are all equal, and the rank of the last match is copied onto songData.
				ArrayList<SongData> list = getDownLoadedSong();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).name.equals(songData.name) && list.get(i).songId.equals(songData.songId) && list.get(i).singer.equals(songData.singer)) {
						songData.rank = list.get(i).rank;
					}
				}
				// Downloaded and not-downloaded songs both read '播放' but differ in tag image, text
				// color and background.
				if (songData.isDownload()) {//已下载
					songHolder.tagImageView
							.setImageResource(R.drawable.song_downlaod_tag);
					songHolder.clickTextView.setText("播放");
					songHolder.clickTextView.setTextColor(Color
							.parseColor("#af41cf"));
					songHolder.clickTextView
							.setBackgroundResource(R.drawable.song_select_bg);
				} else {
					songHolder.tagImageView
							.setImageResource(R.drawable.song_undownlaod_tag);
					songHolder.clickTextView.setText("播放");
					songHolder.clickTextView.setTextColor(Color
							.parseColor("#6cb440"));
					songHolder.clickTextView
							.setBackgroundResource(R.drawable.song_download_bg);
				}
			}
			// The position tag lets the shared click listener tell which row was tapped.
			songHolder.clickTextView.setTag(Integer.valueOf(position));
			songHolder.clickTextView.setOnClickListener(mClickListener);
			songHolder.nameTextView.setText(Html.fromHtml(songData.name));
			songHolder.singerTextView
					.setText(Html.fromHtml(songData.singer));
		} else {
			// Placeholder: shows the background layout and hides the song row.
			songHolder.bgLayout.setVisibility(View.VISIBLE);
			songHolder.itemLayout.setVisibility(View.GONE);
		}
		return songView;
	}

	//刷新进度条
	protected void updataProgress(int position, int progress) {

	}

	public class SongHolder {

		public ImageView tagImageView;
		public TextView nameTextView;
		public TextView singerTextView;
		public TextView clickTextView;
		public LinearLayout bgLayout;
		public RelativeLayout itemLayout;
		public RoundProgressBar roundProgressBar;
	}

	/**
	 * Collects downloaded songs from the mp3 subfolder of MYConstants.DOWNLOAD_PATH_STRING and
	 * sorts them by rank, ascending. Returns an empty list when that folder is missing or is not a
	 * directory.
	 */
	private ArrayList<SongData> getDownLoadedSong() {
		ArrayList<SongData> arrayList = new ArrayList<SongData>();
		File file = new File(MYConstants.DOWNLOAD_PATH_STRING+"mp3"+File.separator);//文件夹路径
		if (!file.exists() || !file.isDirectory()) {
			return arrayList;
		}
		//遍历文件夹下所有文件
		for (File f : file.listFiles()) {
			if (f.isDirectory()) {
				continue;
			}
			// Keeps only .mp3 files whose name splits into exactly four parts on '#####' and whose
			// last part, minus its final four characters, is all digits. For example,
			// 'Song#####Singer#####123#####7.mp3' yields name Song, singer Singer, songId 123 and
			// rank 7.
			String fileName = f.getName();
			if(fileName.trim().endsWith(".mp3")){
				//音乐文件格式:歌曲名#####歌手#####mid#####rank
				String[] names=fileName.split("#####");
				//通过音乐名，歌手名，mid，rank唯一确定一首音乐
				if(names.length==4&&names[3].substring(0, names[3].length()-4).matches("[0-9]+")){
					SongData data = new SongData();
					data.name = names[0];
					data.singer = names[1];
					data.songId = names[2];
					data.rank =  Integer.parseInt(names[3].substring(0, names[3].length()-4));
					arrayList.add(data);
				}
			}
		}
		//将内容按照rank从小到大排序
		Collections.sort(arrayList, new Comparator<SongData>() {
			// Compares ranks explicitly instead of subtracting them, so large or negative ranks
			// cannot overflow the result.
			@Override
			public int compare(SongData data1, SongData data2) {
				if (data1.rank > data2.rank) {
					return 1;
				}else if (data1.rank < data2.rank) {
					return -1;
				}
				return 0;
			}
		});
		return arrayList;
	}
}
