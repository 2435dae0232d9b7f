/*
 * Shows a paged list of live rooms for one theme, with a poster header above the list and a
 * loading footer below it. onCreate reads the theme id, title and start index from the intent that
 * getActivityIntent builds, then init wires up the header, footer, adapter and listeners. Every
 * onResume puts the refresh view into its refreshing state, and onHeaderRefresh then resets paging
 * to the theme start index and calls getRoomList, which queues task 20018. The result comes back
 * through refresh, which merges the rooms, updates hasMore and startIndex, and sets the footer
 * state. Scrolling to the end while hasMore is set loads the next page in append mode, and
 * isloading keeps requests from overlapping.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.LiveShowAdapter;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
	/**
	 * Last state passed to onScrollStateChanged; onScroll ignores its callbacks while this is
	 * idle.
	 */
	private int mScrollState;
	private ListView mListView;
	private View footerView;
	private View headerView;
	private LoadingMoreView moreView;
	private LiveShowAdapter mAdapter;
	private MyViewPager mPager;
	private ImageView iv_pager_close;
	/**
	 * Offset sent as startindex; reset to mThemeStartIndex on each refresh and advanced by the
	 * number of rooms each page returns.
	 */
	private int startIndex = 0;
	/**
	 * Page size requested; a page shorter than this means the server has no more rooms.
	 */
	private final static int RECORDNUM = 20;
	private boolean hasMore = false;
	private boolean isloading = false;
	private String mTheme_title;
	private int mTheme_id=0;
	private int mThemeStartIndex=0;
	private PullToRefreshView mRefreshView;
	private ArrayList<View> posterViews = new ArrayList<View>();
	private ArrayList<AttentionRoomInfo> roomInfos = new ArrayList<AttentionRoomInfo>();
	/**
	 * When true, refresh clears roomInfos before adding the new page; onScroll sets it to false so
	 * later pages are appended.
	 */
	private boolean isOnHeaderRefresh = true;// 是否下拉刷新
	/**
	 * Set when a refresh is requested while another request is running; the earlier result is
	 * then dropped and the refresh request is sent.
	 */
	private boolean mRefreshPending = false;
	@Override
	public void init() {
		Tracker.getInstance().send(EventBuilder.create().setCategory("Navigation")
				.setPage("MoreRoom")
				.setAction("RoomList")
                .setType(EventType.View)
				.build());
		// Inflated with a null parent; ListView supplies the layout params once the header is
		// added and laid out.
		headerView = View.inflate(this, R.layout.live_room_pager,null);
		/** 关闭轮播页按钮 */
		iv_pager_close = (ImageView) headerView.findViewById(R.id.iv_pager_close);
		iv_pager_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The header stays in the list at zero height instead of being removed, so the
				// item count seen by onScroll keeps the same header slot.
				ShowSelfApp.liveRoomPagerShow = false;
				headerView.getLayoutParams().height = 0;
				iv_pager_close.setVisibility(View.GONE);
			}
		});
		mPager = (MyViewPager) headerView.findViewById(R.id.viewpager);
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		mListView = (ListView) findViewById(R.id.lv_store_content);
		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		mAdapter = new LiveShowAdapter(this);
		// Header and footer are added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headerView);
		mListView.addFooterView(footerView);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on first launch and on every return to the screen, so the list is reloaded from the
		// theme start index each time.
		mRefreshView.headerRefreshing();
	}
	
	/**
	 * Sends a click tracking event and packs the extras that onCreate reads back under the same
	 * keys; for example, startIndex 10 makes every refresh request rooms from offset 10.
	 */
	public static Intent getActivityIntent(Context context, int theme_id, String title, int startIndex) {
		Tracker.getInstance().send(EventBuilder.create().setCategory("Navigation")
				.setPage("Home")
				.setAction("More")
                .setType(EventType.Click)
				.build());
		Intent intent = new Intent(context, RoomListActivity.class);
		intent.putExtra("theme_id", theme_id);
		intent.putExtra("theme_title", title);
		intent.putExtra("theme_start_index", startIndex);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_list_layout);
		mTheme_id = getIntent().getIntExtra("theme_id", 0);
		mTheme_title =  getIntent().getStringExtra("theme_title");
		mThemeStartIndex = getIntent().getIntExtra("theme_start_index", 0);
		// The original start index is kept in mThemeStartIndex so onHeaderRefresh can reset paging
		// to it.
		startIndex = mThemeStartIndex;
		hasMore = false;
		((TextView)findViewById(R.id.tv_nav_title)).setText(mTheme_title);
		findViewById(R.id.btn_nav_left).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_nav_right).setVisibility(View.GONE);
		findViewById(R.id.btn_nav_left).setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						RoomListActivity.this.finish();
					}
				}
				);
		// Called after setContentView because init looks up views in that layout.
		init();
	}

	/**
	 * Forwards msg.what and msg.obj to refresh as the task id and result map; the field is nulled
	 * in onDestroy so messages handled afterwards are dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mHandler == null)
				return;
			try {
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	@Override
	public void onDestroy() {
		mHandler = null;
		super.onDestroy();
	}

	/**
	 * Does nothing while a request is in flight; footer state 1 is shown during the load, and
	 * refresh matches the result on the same task id 20018.
	 */
	private void getRoomList() {
		if (!isloading) {
			isloading = true;
			moreView.setViewState(1);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("startindex", startIndex);
			map.put("recordnum", RECORDNUM);
			map.put("theme_id", mTheme_id);
			Task task = new Task(Task.TASK_GET_SHOW_ROOMTHEME_DETAIL, map);
			addTask(task, this);
		}
	}
	@Override
	public void refresh(Object... params) {
		// These three steps run before the null-map check, so the progress dialog and refresh
		// header always stop and isloading is always cleared.
		Utils.diessProgerss(null);
		mRefreshView.onHeaderRefreshComplete();
		isloading = false;
		if (mRefreshPending) {
			mRefreshPending = false;
			getRoomList();
			return;
		}
		Integer whatTask = (Integer) params[0];
		HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
		if (map == null)
			return;
		int statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		switch (whatTask) {
		case Task.TASK_GET_SHOW_ROOMTHEME_DETAIL:
			// A status code of 0 is success; any other code only shows the server message and
			// leaves the list as it is.
			if (statusCode == 0) {
				ArrayList<AttentionRoomInfo> lists = (ArrayList<AttentionRoomInfo>) map.get("rooms");
				JSONArray poster = (JSONArray) map.get("poster");
				if (poster != null && poster.length() > 0) {
					initViewPager(poster);
				}
				if (lists != null && !lists.isEmpty()) {
					// Example with start index 0: a refresh returning 20 rooms replaces the list,
					// sets hasMore and moves startIndex to 20; a scrolled page of 7 appends to 27
					// rooms, clears hasMore and moves startIndex to 27.
					if (isOnHeaderRefresh) {
						roomInfos.clear();
					}
					roomInfos.addAll(lists);
					if (lists.size() < RECORDNUM) {
						hasMore = false;
					}else{
						hasMore = true;
					}
					startIndex += lists.size();
				} else {
					hasMore = false;
				}
				if (hasMore) {
					moreView.setViewState(0);
				} else {
					moreView.setViewState(2);
				}
				mAdapter.setShowRoomInfo(roomInfos);
				mAdapter.notifyDataSetChanged();
			} else {
				moreView.setViewState(hasMore ? 0 : 2);
				Utils.showToast(this, message);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Rapid repeat clicks are dropped; the view tag holds the poster's action string, and if
	 * parsing throws, the intent stays null and nothing is started.
	 */
	private View.OnClickListener posterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Utils.isFastClick()) {
				return;
			}
			String target = (String) v.getTag();
			Intent it = null;
			try {
				it = CustomUrlUtil.parseUrl(target,
						RoomListActivity.this.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (it != null) {
				CustomUrlUtil.startActivity(
						RoomListActivity.this.getApplicationContext(), it);
			}
		}
	};

	/**
	 * Rebuilds the poster pages from scratch; the adapter is detached and old views are removed
	 * first so that stale pages are not reused.
	 */
	private void initViewPager(JSONArray poster) {

		mPager.setAdapter(null);
		mPager.removeAllViews();
		posterViews.clear();
		for (int i = 0; i < poster.length(); i++) {
			JSONObject jsonObject = poster.optJSONObject(i);
			View view = View.inflate(this, R.layout.area_board_poster, null);
			ImageView image = (ImageView) view.findViewById(R.id.iv_poster_bg);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			View head = view.findViewById(R.id.iv_avatar);
			head.setVisibility(View.GONE);
			ImageLoader.getInstance(this).displayImage(jsonObject.optString("image"),
					image, R.drawable.viewpager_image);
			view.setOnClickListener(posterClick);
			view.setTag(jsonObject.optString("action"));
			posterViews.add(view);
		}
		// After the first loop, the view count equals the poster count, so 2 or 3 posters are
		// inflated a second time, giving 4 or 6 pages.
		if (posterViews.size() == 2 || posterViews.size() == 3) {
			for (int j = 0; j < poster.length(); j++) {
				JSONObject jsonObject = poster.optJSONObject(j);
				View view = View.inflate(this, R.layout.area_board_poster, null);
				ImageView image = (ImageView) view
						.findViewById(R.id.iv_poster_bg);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				View head = view.findViewById(R.id.iv_avatar);
				head.setVisibility(View.GONE);
				ImageLoader.getInstance(this).displayImage(
						jsonObject.optString("image"), image,
						R.drawable.viewpager_image);
				view.setOnClickListener(posterClick);
				view.setTag(jsonObject.optString("action"));
				posterViews.add(view);
			}
		}

		PosterPagerAdapter adapter = new PosterPagerAdapter(this, posterViews);
		mPager.setAdapter(adapter);
		// Starts far into the page range; for example, 6 views start at item 3000.
		mPager.setCurrentItem(posterViews.size() * 500, true);
		mPager.startAutoFlowTimer();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Switches back to replace mode and rewinds paging before loading.
		isOnHeaderRefresh = true;
		startIndex = mThemeStartIndex;
		mRefreshPending = isloading;
		getRoomList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		mScrollState = state;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) // 滚动中才做后面的判断
			return;
		// This reduces to the last visible position equalling the last item index, footer
		// included; for example, a header, 20 rooms and a footer make 22 items, and 15 + 7 - 1 ==
		// 21.
		if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
				&& hasMore && !isloading) { // 滚动到了最后一条
			isOnHeaderRefresh = false;
			getRoomList();
		}
	}
}
