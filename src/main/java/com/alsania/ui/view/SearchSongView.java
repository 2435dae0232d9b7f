/*
 * A song-picker panel for the live audio room. It lists songs already downloaded to local storage,
 * searches the server for more through a background task, and downloads a chosen song's mp3 and
 * lrc files with per-row progress. It plays downloaded songs through the host AudioShowActivity in
 * sequential, random or single-repeat order. mSongList is whatever the adapter currently shows,
 * and list positions from clicks and handler messages index into it. mIndex points into the
 * downloaded list sorted by rank. setActiviy must be called before any button click or playback,
 * because those paths use mActivity.
 */
package com.alsania.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.Emoji.SJEmoji.bean.SongData;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.adapter.SearchSongRecordsAdapter;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.FileDownloadUtils;
import com.alsania.utils.MYConstants;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索歌曲
 * 
 * 
 */
public class SearchSongView extends RelativeLayout {
	private EditText et_search;
	private RelativeLayout rl_to_search;
	private LinearLayout ll_searchLayout;
	private RelativeLayout rl_top;
	private Button btn_back;
	private TextView tv_search;
	private RelativeLayout rl_searchEtLayout;
	private ListView lv_searchRecords;
	private ScaleAnimation scaleInAnimation, scaleOutAnimation;
	/**
	 * Snapshot of downloaded songs taken in initData; it is shown when the panel opens or search
	 * is cancelled, and each finished download is appended to it.
	 */
	private ArrayList<SongData> mLocalSongList;
	/**
	 * Rows the adapter currently displays, either the local list or the latest search result;
	 * click positions and progress messages index into it.
	 */
	protected ArrayList<SongData> mSongList;
	/**
	 * Fresh rescan of the download folder, overwritten by every playback-order method and by
	 * getMaxCount.
	 */
	private ArrayList<SongData> mLoadedSongList;
	protected boolean isLoading;
	/** Songs whose download is running, keyed by song id. */
	private final HashMap<String, SongData> mDownloadingSongs = new HashMap<String, SongData>();
	private AudioShowActivity mActivity;

	/** 当前的下标值 */
	private int mIndex;

	private InputMethodManager im;
	/** 更新进度条 */
	protected static final int MESSAGE_UPDATA_PROGRESS = 0;
	private Context context;
	private ImageView mCleanImageView;
	private SearchSongRecordsAdapter adapter;

	public SearchSongView(Context context) {
		super(context);
		initData(context);
	}

	/**
	 * 已下载歌曲中的最大序号，没有则为1
	 * 
	 * @return
	 */
	public int getMaxCount() {
		// Rescans the folder on each call, so a file written since the last call is counted.
		mLoadedSongList = getDownLoadedSong();
		List<Integer> rank = new ArrayList<Integer>();
		for (int j = 0; j < mLoadedSongList.size(); j++) {
			rank.add(mLoadedSongList.get(j).rank);
		}
		// For ranks {1, 4, 2} this returns 4, so the next download is named with rank 5; with
		// nothing downloaded it returns 1 and the first download gets rank 2.
		return rank.size() > 0 ? Collections.max(rank) : 1;
	}

	/**
	 * 播放音乐
	 */
	public void playMusic(SongData songData) {
		// Songs not yet on disk are skipped silently, so nothing plays for them.
		if (songData.isDownload()) {
			mActivity.playMusic(songData.getSongPath(),
					songData.getSongLrcPath(), this);
		}
	}

	public void playMusicMethod() {
		// Any stored value other than 1, 2 or 3 matches no branch, so nothing plays next.
		int playMusicStatus = SharePrenceUtil.getPlayMusicStatus();

		// 1: 顺序播放, 2: 随机播放, 3: 单曲循环
		if (playMusicStatus == 1) {
			sequence();
		} else if (playMusicStatus == 2) {
			random();
		} else if (playMusicStatus == 3) {
			single();
		}
	}

	/**
	 * 单曲循环
	 */
	public void single() {
		mLoadedSongList = getDownLoadedSong();
		// The bounds check covers files removed since mIndex was set; in that case nothing plays.
		if (mIndex < mLoadedSongList.size()) {
			playMusic(mLoadedSongList.get(mIndex));
		}
	}

	/**
	 * 顺序播放
	 */
	public void sequence() {
		mLoadedSongList = getDownLoadedSong();
		// Advances and wraps around: with 3 songs, mIndex 2 becomes 3, then 0.
		mIndex++;
		if (mIndex >= mLoadedSongList.size()) {
			mIndex = 0;
		}
		if (mIndex < mLoadedSongList.size()) {
			playMusic(mLoadedSongList.get(mIndex));
		}

	}

	/**
	 * 随机播放
	 */
	public void random() {
		mLoadedSongList = getDownLoadedSong();
		if (mLoadedSongList.isEmpty()) {
			return;
		}
		Random random = new Random();
		// nextInt returns a value in 0 to size minus 1, so the following bounds check always
		// passes when it runs.
		mIndex = random.nextInt(mLoadedSongList.size());

		if (mIndex < mLoadedSongList.size()) {
			playMusic(mLoadedSongList.get(mIndex));
		}
	}

	public SearchSongView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initData(context);
	}

	public SearchSongView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);

	}

	public void setActiviy(AudioShowActivity activity) {
		this.mActivity = activity;
	}

	private void initData(Context context) {
		this.context = context;

		// Read before inflating, so the list is ready when showSearchSongView first hands it to
		// the adapter.
		mLocalSongList = getDownLoadedSong();

		// Inflates the layout into this view, so findView can look its children up directly.
		View.inflate(context, R.layout.view_liveroom_search_song,
				this);
		scaleInAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 1);
		scaleInAnimation.setDuration(200);
		scaleOutAnimation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 1);
		scaleOutAnimation.setDuration(200);

		// findView must run before setListener and before the InputMethodManager lookup, since
		// both use the views it assigns.
		findView();
		setListener();
		im = (InputMethodManager) et_search.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

	}

	/**
	 * 读取已下载的歌曲，文件名格式为 歌名#####歌手#####歌曲id#####序号.mp3，按序号排序
	 */
	private ArrayList<SongData> getDownLoadedSong() {
		ArrayList<SongData> songList = new ArrayList<SongData>();
		// A missing folder or a non-directory yields an empty list rather than an error.
		File downLoadfile = new File(MYConstants.DOWNLOAD_PATH_STRING + "mp3"
				+ File.separator);
		if (downLoadfile.exists() && downLoadfile.isDirectory()) {
			File[] files = downLoadfile.listFiles();
			if (files != null && files.length > 0) {
				for (int j = 0; j < files.length; j++) {
					if (!files[j].isDirectory()) {
						String fileName = files[j].getName();

						if (fileName.trim().endsWith(".mp3")) {

							// Only names of the form name#####singer#####id#####rank.mp3 produce
							// exactly four parts; any other mp3 is skipped.
							String lrcName[] = fileName.split("#####");

							if (lrcName.length == 4) {
								String name = lrcName[0];
								String singer = lrcName[1];
								String songId = lrcName[2];
								String rankString = lrcName[3];

								// Drops the trailing four characters ".mp3": for
								// "A#####B#####42#####3.mp3" the last part "3.mp3" becomes "3",
								// giving rank 3.
								String _rank = rankString
										.substring(0, rankString.length() - 4);

								// A rank with any non-digit character leaves the file out of the
								// list.
								if (_rank.matches("[0-9]+")) {
									SongData songData = new SongData();
									songData.name = name;
									songData.singer = singer;
									songData.songId = songId;
									songData.rank = (Integer.parseInt(_rank));
									songList.add(songData);
								}

							}

						}
					}

				}
				// Ascending rank order makes list indexes follow download order, and mIndex relies
				// on that.
				Collections.sort(songList, new Comparator<SongData>() {

					@Override
					public int compare(SongData lhs, SongData rhs) {
						return lhs.rank > rhs.rank ? 1 : -1;
					}
				});

			}
		}

		return songList;
	}

	/**
	 * 加入歌曲到歌单
	 */
	protected void downloadSong(final String songId, final int position,
			final String musicName) {
		// The session's access token goes into the query built for the song-details request.
		HashMap<Object,Object> StringParams = new HashMap<>();
		StringParams
				.put("accessToken", SharePrenceUtil.getLonginInfo(getContext()).getSessionId());

		String url = String.format(NetworkUtility.getNetworkInstance()
				 .getCoalesceJavaUrl("v2/song/%s", StringParams), songId);
		// Marks the row as downloading before the request is sent; filePath sets it back to 0 once
		// the mp3 is saved.
		SongData song = mSongList.get(position);
		song.status=1;
		mDownloadingSongs.put(songId, song);
		EnBaseHttpParser parser = new EnBaseHttpParser(1);
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, null,parser,getContext());

		request.startGetRequest(new HttpCallback() {

			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object object) {

				// The song URLs come from the first element of data.entities; an empty or missing
				// array starts no download.
				JSONObject response = (JSONObject) object;
				JSONObject dataObject = response.optJSONObject("data");
				JSONArray array = dataObject.optJSONArray("entities");
				if (array != null && array.length() > 0) {

					String mp3Url = array.optJSONObject(0).optString("mp3Url");
					String lrcUrl = array.optJSONObject(0).optString("lrcUrl");
					downloadMp3AndLrc(mp3Url, lrcUrl, songId, position, musicName);
				}
			}
		});

	}

	protected void downloadMp3AndLrc(String mp3Url, String lrcUrl,
			final String songId, final int position, final String musicName) {

		// Saves the lyrics under the song id, while the mp3 below is saved under the full
		// name#####singer#####id#####rank name, so getDownLoadedSong can parse it.
		FileDownloadUtils fileDownload = new FileDownloadUtils(lrcUrl, ".lrc",
				songId, MYConstants.DOWNLOAD_MP3_PATH_STRING,
				new FileDownloadUtils.GetFileCallBack() {

					@Override
					public void updataProgress(int total, int prograss) {

					}

					@Override
					public void filePath(String filePath) {
					}
				});
		fileDownload.checkUrl();
		FileDownloadUtils fileDownload2 = new FileDownloadUtils(mp3Url,
				".mp3", musicName, MYConstants.DOWNLOAD_MP3_PATH_STRING,
				new FileDownloadUtils.GetFileCallBack() {

					@Override
					public void updataProgress(int total, int prograss) {

						Message msg = new Message();
						msg.what = MESSAGE_UPDATA_PROGRESS;
						msg.arg1 = position;
						// Multiplies before dividing so integer math keeps precision: 512 of 2048
						// bytes gives 25.
						msg.arg2 = prograss * 100 / total;
						// Posting through mHandler moves the row update onto the thread that owns
						// the list.
						mHandler.sendMessage(msg);
					}

					@Override
					public void filePath(String filePath) {
						// Resets the downloading flag, records the song in the local list and
						// persists that list.
						SongData song = mDownloadingSongs.remove(songId);
						if (song == null) {
							song = mSongList.get(position);
						}
						song.status=0;
						mLocalSongList.add(song);
						SharePrenceUtil.saveSong(mLocalSongList);
						int firstVisiblePosition=lv_searchRecords.getFirstVisiblePosition();
						// Converts the song's current adapter position to a child index; a negative
						// value means the row scrolled off the top or is no longer listed, so no row
						// is touched.
						int finalPosition=mSongList.indexOf(song)-firstVisiblePosition;
						if(finalPosition>=0){

							// getChildAt returns null when the row is below the visible range, so
							// the view is updated only when shown.
							View view=lv_searchRecords.getChildAt(finalPosition);
							if (view != null) {
						SearchSongRecordsAdapter.SongHolder songHolder=(SearchSongRecordsAdapter.SongHolder) view.getTag();

						songHolder.tagImageView.setImageResource(R.drawable.song_downlaod_tag);
							songHolder.clickTextView.setText("播放");
						songHolder.clickTextView.setTextColor(Color.parseColor("#af41cf"));
						songHolder.clickTextView.setBackgroundResource(R.drawable.song_select_bg);

						songHolder.clickTextView.setVisibility(View.VISIBLE);
						songHolder.roundProgressBar.setVisibility(View.GONE);
							}

						}

					}

				});

		fileDownload2.checkUrl();
	}

	private void findView() {
		lv_searchRecords = (ListView) findViewById(R.id.lv_searchRecords);
		adapter = new SearchSongRecordsAdapter(getContext(),
				new SongClickListener());
		lv_searchRecords.setAdapter(adapter);
		tv_search = (TextView) findViewById(R.id.tv_search);
		et_search = (EditText) findViewById(R.id.et_search);
		btn_back = (Button) findViewById(R.id.btn_back);
		rl_to_search = (RelativeLayout) findViewById(R.id.rl_to_search);
		ll_searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		rl_searchEtLayout = (RelativeLayout) findViewById(R.id.rl_search_editor);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		mCleanImageView = (ImageView) findViewById(R.id.iv_clean_et);
	}

	private void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands control back to the audience list before hiding the panel.
				mActivity.showAudienceList();
				setVisibility(View.GONE);
			}
		});

		rl_to_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Swaps the title bar and search entry for the edit box and opens the keyboard on
				// it.
				rl_top.setVisibility(View.GONE);
				ll_searchLayout.setVisibility(View.GONE);
				rl_searchEtLayout.setVisibility(View.VISIBLE);
				et_search.setFocusable(true);
				et_search.setFocusableInTouchMode(true);
				et_search.requestFocus();
				showSoftinput();
				tv_search.setVisibility(View.VISIBLE);

			}
		});

		tv_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String songKey = et_search.getText().toString().trim();
				// Trimmed input that is empty shows a toast instead of sending a request.
				if (!TextUtils.isEmpty(songKey)) {
					searchSong(songKey);
				} else {
                    Utils.showToast(mActivity, "内容不能为空");
				}
			}
		});

		mCleanImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
	}

	private void hideSoftinput() {
		im.hideSoftInputFromWindow(et_search.getWindowToken(), 2);
	}

	protected void showSoftinput() {
		im.showSoftInput(et_search, 0);
	}

	protected void searchSong(String songKey) {
		HashMap<Object,Object> map = new HashMap<Object,Object>();
		map.put("key", songKey);

		// Task id 200040 is matched again in mHandler to route the search result.
		Task task = new Task(Task.TASK_SEARCH_SONG, map);
		boolean isNetConn = Utils.isNetworkConnected(context
				.getApplicationContext());
		// Without a connection it only warns; the task is still queued.
		if (!isNetConn) {
			Utils.showToast(context, context.getResources().getString(R.string.no_connectivity_internet));
		}

		// Tags the task with this view's class name before TaskService runs it and replies through
		// mHandler.
		task.getTaskparam().put("activityName", getClass().getSimpleName());
		TaskService.addTask(task, context, mHandler);
	}

	/**
	 * One handler serves both channels: what 0 carries download progress, and every other value is
	 * a TaskService result keyed by task id.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MESSAGE_UPDATA_PROGRESS:

				int position = msg.arg1;
				int progress = msg.arg2;
			updataProgress(position, progress);
				
				break;

			default:

				// Clears the loading flag whenever a task reply arrives, whether it succeeded or
				// not.
				isLoading = false;
				int taskTpe = msg.what;
				HashMap<Object,Object> obj = (HashMap<Object,Object>) msg.obj;
				if (obj != null) {
					int code = (Integer) obj
							.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
					String codeMessage = (String) obj
							.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

					// The result replaces mSongList only once the checks below pass, so a failed
					// search keeps the list that click positions index into.
					ArrayList<SongData> songList = (ArrayList<SongData>) obj.get("songList");
					// A non-zero code, a null list or an empty list shows the server message
					// instead of updating the rows.
					if (code == 0 && songList != null && songList.size() > 0) {

						// 200040: 搜索歌曲
						if (taskTpe == Task.TASK_SEARCH_SONG) {
							hideSoftinput();
							mSongList = songList;
							adapter.setData(mSongList);
						}

					} else {
                        Utils.showToast(getContext(), codeMessage);
					}
				}

				break;
			}
			
		}

	};




	public void showSearchSongView() {
		// Shows the list taken at startup plus songs appended as downloads finished; the folder is
		// not rescanned here.
		mSongList = mLocalSongList;
		adapter.setData(mSongList);
		setVisibility(View.VISIBLE);

	}

	/**
	 * 返回返回键
	 * 
	 * @return
	 */
	public boolean handleKeyBack() {
		if (isShown()) {
			// A visible title bar means the panel is in list mode, so Back closes it; otherwise
			// Back leaves search mode and restores the local list.
			if (rl_top.isShown()) {
				setVisibility(View.GONE);
			} else {
				rl_top.setVisibility(View.VISIBLE);
				ll_searchLayout.setVisibility(View.VISIBLE);
				rl_searchEtLayout.setVisibility(View.GONE);
				et_search.setText("");

				mSongList = mLocalSongList;
				adapter.setData(mSongList);

			}
			// Returns true whenever the panel was visible, so the caller knows the Back press was
			// handled.
			return true;
		} else {
			return false;
		}
	}

	public class SongClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// The adapter stores each row's position as the view tag.
			int position = (Integer) v.getTag();
			SongData songData = mSongList.get(position);

			ArrayList<SongData> songList = getDownLoadedSong();

			// Copies the rank from the file that matches on name, id and singer, so songs found by
			// search pick up their on-disk rank.
			for (int j = 0; j < songList.size(); j++) {
				if (songList.get(j).name.equals(songData.name)
						&& songList.get(j).songId.equals(songData.songId)
						&& songList.get(j).singer.equals(songData.singer)) {
					songData.rank = songList.get(j).rank;
				}
			}

			if (songData.isDownload()) {

				mActivity.playMusic(songData.getSongPath(),
						songData.getSongLrcPath(), SearchSongView.this);
				ArrayList<SongData> songList2 = getDownLoadedSong();

				// Finds the song's index in the rank-sorted list, so a later sequence call
				// continues from this song.
				for (int j = 0; j < songList2.size(); j++) {
					if (songList2.get(j).songId.equals(songData.songId)) {
						mIndex = j;
					}
				}

				hideSoftinput();
				// Runs before setVisibility, so it resets search mode while the panel is still
				// shown and then hides it.
				handleKeyBack();
				setVisibility(View.GONE);

			} else {
				// A negative child index means the row is off screen, so no download starts.
				int finalPosition=position-lv_searchRecords.getFirstVisiblePosition();
				if(finalPosition>=0){
					View view=lv_searchRecords.getChildAt(finalPosition);
					SearchSongRecordsAdapter.SongHolder songHolder=(SearchSongRecordsAdapter.SongHolder) view.getTag();
					songHolder.clickTextView.setVisibility(View.GONE);
					songHolder.roundProgressBar.setVisibility(View.VISIBLE);
					songHolder.roundProgressBar.setProgress(0);
					// 新歌曲的序号
					int maxRank = getMaxCount() + 1;
					// Builds the file name in the pattern getDownLoadedSong parses; with ranks up
					// to 4 the new file ends in #####5.
					downloadSong(mSongList.get(position).songId, position,songData.name + "#####"+ songData.singer + "#####"+ songData.songId + "#####" + maxRank);

				}
			}
		}
	}
	/**
	 * 更新进度条 
	 * @param position  
	 * @param progress  
	 */
	protected void updataProgress(int position, int progress) {
		// Same position-to-child mapping as in filePath; rows scrolled out of view are skipped,
		// and only the holder of a visible row gets the new progress.
		int finalPosition=position-lv_searchRecords.getFirstVisiblePosition();
		if(finalPosition>=0){				
			View  view=lv_searchRecords.getChildAt(finalPosition);
			if (view!=null) {
				SearchSongRecordsAdapter.SongHolder holder=(SearchSongRecordsAdapter.SongHolder) view.getTag();
				holder.roundProgressBar.setProgress(progress);
			}
		}
	
	}

}
