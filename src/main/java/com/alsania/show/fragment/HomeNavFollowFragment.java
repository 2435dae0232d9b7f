/*
 * Shows a paged list of followed streamers' rooms for one tag id, 20 rooms per request. A header
 * refresh, which initView starts and which runs again each time the page becomes visible, calls
 * getRoomList with startIndex reset to 0. Scrolling down to the footer requests the next page.
 * Requests go through the activity's task queue with mHandler, and its messages reach refresh,
 * which replaces or appends roomInfos, advances startIndex, sets hasMore and picks the footer
 * state. isloading is set when a request is sent and cleared in refresh, so only one request is
 * outstanding at a time.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.LiveShowUserAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间关注
 */
public class HomeNavFollowFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
	private PullToRefreshView mRefreshView;
	private ListView mListView;
	private View footerView;
	private LoadingMoreView moreView;
	private LiveShowUserAdapter mAdapter;
	private BaseActivity mActivity;
	private static final int RECORDNUM = 20;
	/**
	 * Offset of the next page, equal to the number of rooms loaded since the last header refresh;
	 * 0 means the next response replaces the list instead of extending it.
	 */
	private int startIndex = 0;
	private boolean hasMore = true;
	private boolean isloading = false;
	private boolean refreshPending = false;
	private ArrayList<AttentionRoomInfo> roomInfos = new ArrayList<AttentionRoomInfo>();
	private LoginResultInfo resultInfo;
	private int mScrollState;
	private boolean mIsVisibleToUser;
	private ImmersiveStatusBar mStatusBar;
	private int tag_id;
	/**
	 * The task result arrives as what = action code and obj = result map; an exception while
	 * applying it is printed and swallowed, so a bad response does not crash the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// cleared in onDestroy
			if (mHandler == null) {
				return;
			}
			try {
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void updateMsgNum() {
	}

	@Override
	public void onDestroy() {
		// Nulling the handler makes any message still in flight after destruction return early in
		// handleMessage instead of touching views.
		mHandler = null;
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsVisibleToUser = isVisibleToUser;
		// Each time the page becomes visible the list reloads from index 0; before initView has
		// run mRefreshView is null, so the call is skipped.
		if (isVisibleToUser) {
			if (mRefreshView != null) {
				mRefreshView.headerRefreshing();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.home_nav_follow_fragment, null);
	}

	public static HomeNavFollowFragment getInstance(int tab_id) {

		HomeNavFollowFragment fragment = new HomeNavFollowFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", tab_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initView() {
		mActivity = getBaseActivity();
		resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
		Bundle arguments = getArguments();
		// The tag id from getInstance is sent with every request and also passed to the adapter.
		tag_id = arguments.getInt("id");
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		mListView = (ListView) findViewById(R.id.lv_store_content);
		moreView = new LoadingMoreView(getActivity());
		footerView = moreView.getLoadingView();

		mAdapter = new LiveShowUserAdapter(getActivity(), tag_id);

		mListView.addFooterView(footerView);
		mListView.setAdapter(mAdapter);

		mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
		mListView.setOnScrollListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		// Starts the first load at once; onHeaderRefresh resets startIndex and calls getRoomList.
		mRefreshView.headerRefreshing();

	}


	public void refreshStatusBar(){
		if (mStatusBar != null) {
			StatusBarUtil.setLightMode(getActivity(),mStatusBar,R.color.WhiteColor,true);
		}
	}

	private void getRoomList() {

		if (!isloading) {
			isloading = true;
			if (startIndex == 0) {
				// The footer state depends on whether this is a first page (startIndex 0) or a
				// follow-on page.
				moreView.setViewState(0);
			} else {
				moreView.setViewState(1);
			}
			resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("startindex", startIndex);
			map.put("recordnum", RECORDNUM);
			map.put("tag_id", tag_id);
			// 200091 is the action code that refresh switches on to recognise this response.
			Task task = new Task(Task.TASK_GET_SHOW_ROOMTAGLIST, map);
			getBaseActivity().addTask(task, getBaseActivity(), mHandler);
		}
	}


	private void refresh(Object... obj) {
		Utils.diessProgerss(null);
		// The spinner and isloading are reset before the map is inspected, so a null map or a
		// failed code still ends the loading state.
		mRefreshView.onHeaderRefreshComplete();
		isloading = false;
		if (refreshPending) {
			refreshPending = false;
			Utils.handleMd5Result(getActivity());
			mRefreshView.headerRefreshing();
			return;
		}
		int action = (Integer) obj[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> map = (HashMap<Object, Object>) obj[1];
		if (map != null) {
			int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String advice = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (action) {
				case Task.TASK_GET_SHOW_ROOMTAGLIST:// 获取关注主播数据
					if (code == 0) {
						@SuppressWarnings("unchecked")
						ArrayList<AttentionRoomInfo> list = (ArrayList<AttentionRoomInfo>) map.get("rooms");
						 // A response for index 0 replaces the old rooms; later pages are
						 // appended.
						 if (startIndex == 0) {
							 roomInfos.clear();
						}
						if (list != null && !list.isEmpty()) {
							roomInfos.addAll(list);
							// A full page means more may follow: 20 rooms gives hasMore true and
							// startIndex 20, then 7 rooms gives hasMore false and startIndex 27.
							if (list.size() < RECORDNUM) {
								hasMore = false;
							} else {
								hasMore = true;
							}
							startIndex += list.size();
						}else {
							hasMore = false;
						}
						// The empty footer is chosen whenever no rooms are listed at all.
						if (roomInfos.isEmpty()) {
							moreView.setEmptyFootView(R.drawable.follow_nothing, "您还没有关注主播哦~.", 178);
						} else {
							if (hasMore) {
								moreView.setViewState(0);
							} else {
								moreView.setViewState(2);
							}
						}

						mAdapter.setShowRoomInfo(roomInfos);
						mAdapter.notifyDataSetChanged();
					} else {
						Utils.showToast(getActivity(), advice);
					}
					break;
			default:
				break;
			}
		}
		Utils.handleMd5Result(getActivity());
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading && startIndex > 0) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		getRoomList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {// 加载更多功能的代码
			if (this.hasMore && !isloading) {
				getRoomList();

			}
		}
	}

}
