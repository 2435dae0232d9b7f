/*
 * Shows the "love" notification list: users who appear in the list, paged from the server with
 * pull-to-refresh and load-more on scroll. A header refresh resets startIndex and hasMore and
 * calls requestExposure. Scrolling to the end also calls it. requestExposure sends task 10018 with
 * the logged-in user id, offset, page size and type "love", and sets isloading so that only one
 * request runs at a time. refresh() appends the returned friends, advances startIndex by the count
 * received, decides hasMore from the page size, and always ends with reloadView to stop the
 * spinner and set the footer state. Tapping a row opens CardActivity for that user.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.LoveNotificationAdapter;
import com.alsania.domain.FriendInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveNotificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private Button back_btn;
	private TextView title_tv;
	private ListView vore_lv;
	private PullToRefreshView refreshView;
	private View footerView;
	private LoadingMoreView moreView;
	private int mScrollState;
	private List<FriendInfo> friendsArray = new ArrayList<FriendInfo>();
	private LoveNotificationAdapter friendAdapter;
	/**
	 * Offset of the next page. It grows by the number of friends actually received, and 0 means
	 * the next response replaces the list.
	 */
	private int startIndex = 0;
	private int recordNum = 20;
	private boolean hasMore = true;
	/**
	 * Set when a request is sent and cleared at the start of refresh(), so repeated scroll events
	 * during a load send nothing.
	 */
	private boolean isloading = false;
	private boolean refreshPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_notification_act);
		init();
		// Starts the header refresh right after the views exist, so the first page is fetched
		// through onHeaderRefresh.
		refreshView.headerRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void init() {
		back_btn = (Button) findViewById(R.id.btn_nav_left);
		title_tv = (TextView) findViewById(R.id.tv_nav_title);
		title_tv.setText(getResources().getString(R.string.love_notification_act_title));
		back_btn.setOnClickListener(clickListener);

		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_system_notification);
		refreshView.setOnHeaderRefreshListener(this);

		vore_lv = (ListView) findViewById(R.id.lv_system_notification);
		vore_lv.addFooterView(footerView);

		friendAdapter = new LoveNotificationAdapter(LoveNotificationActivity.this, friendsArray);
		vore_lv.setAdapter(friendAdapter);
		vore_lv.setOnItemClickListener(new ItemClickListener());
		vore_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				mScrollState = arg1;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mScrollState != SCROLL_STATE_IDLE) {
					// Matches when the footer row, which is the last adapter row, is on screen
					// while the list is being scrolled.
					if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
						requestExposure();
					}
				}
			}
		});
	}

	@Override
	public void addTask(Task task, Context context) {
		super.addTask(task, context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... params) {
		if (refreshPending) {
			refreshPending = false;
			isloading = false;
			onHeaderRefresh(refreshView);
			return;
		}
		// Cleared first so that a null or error response still allows the next request.
		isloading = false;
		int id = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result != null) {
			int code = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String info = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (id) {
			case Task.TASK_GET_PROFILE_PRAISE:
				if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// The list is cleared only when the first page arrives, so old rows stay
					// visible during a pull-to-refresh.
					if (startIndex == 0) {
						friendsArray.clear();
					}
					List<FriendInfo> temp = (List<FriendInfo>) result.get("friends");
					if (temp != null) {
						friendsArray.addAll(temp);
						// A full page of 20 keeps paging on with startIndex 20; a page of 5 ends
						// paging with startIndex 5.
						if (temp.size() < recordNum) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						startIndex += temp.size();
					} else {
						// A missing list ends paging, but startIndex and the existing rows stay as
						// they are.
						hasMore = false;
					}
				}else {
					Utils.showToast(this, info);
				}
				break;
			}
		}
		// Runs on every result, including null and error results, so the header spinner always
		// stops and the footer matches hasMore.
		reloadView();
		TaskService.removeActivity(this);
	}

	private void reloadView() {
		refreshView.onHeaderRefreshComplete();
		// Footer state 0 while more pages remain, state 2 once the end is reached.
		if (hasMore) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		friendAdapter.notifyDataSetChanged();
	}

	private void requestExposure() {
		if (hasMore) {
			// hasMore is checked first, so at the end of data neither the flag nor the footer
			// changes.
			if (isloading) {
				return;
			} else {
				isloading = true;
			}
			// The first page keeps footer state 0; later pages show state 1 while loading.
			if (startIndex == 0) {
				moreView.setViewState(0);
			} else {
				moreView.setViewState(1);
			}
			HashMap<Object, Object> param = new HashMap<Object, Object>();
			// The list is requested for the logged-in user, and the type value selects the "love"
			// list from the shared task 10018.
			param.put("fuid", SharePrenceUtil.getLonginInfo(this).getUserId());
			param.put("startindex", startIndex);
			param.put("recordnum", recordNum);
			param.put("type", "love");
			Task task = new Task(Task.TASK_GET_PROFILE_PRAISE,param);
			addTask(task, this);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		// Resetting both values lets requestExposure pass its hasMore check even after the list
		// had ended; refresh() then clears the rows when page 0 arrives.
		startIndex = 0;
		hasMore = true;
		requestExposure();
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (friendsArray == null || friendsArray.size() <= 0) {
				return;
			}
			// The footer's position equals friendsArray.size(), so taps on the footer fall outside
			// the range and are ignored.
			if (position < friendsArray.size()) {
				FriendInfo friend = friendsArray.get(position);
				Intent intent = new Intent();
				intent.setClass(LoveNotificationActivity.this, CardActivity.class);
				intent.putExtra("id", friend.getUid());
				LoveNotificationActivity.this.startActivity(intent);
			} else {
				return;
			}
		}

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btn_nav_left) {
				LoveNotificationActivity.this.finish();
			}

		}

	};
}
