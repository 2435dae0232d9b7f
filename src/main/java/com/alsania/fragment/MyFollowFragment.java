/*
 * Shows a paged list of activity entries for four categories (uploads, gifts, honors and follows),
 * picked through a tab strip, and keeps each tab's badge in step with the shared
 * NotificationNumber counters. Picking a tab resets paging, zeroes that category's counter, clears
 * the list and asks for the first page through task 10063. Pull-to-refresh, scrolling onto the
 * footer and a "com.alsania.updata_load" broadcast all start further requests. Every reply comes
 * back through the handler into refresh, which appends the page to attentionInfos and hands it to
 * the adapter, filing it under the value type holds at that moment.
 */
package com.alsania.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.adapter.FollowNotificatyAdapter;
import com.alsania.domain.MyAttentionInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.MYConstants;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomTabView;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注界面
 */
public class MyFollowFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener {
	private Context mContext;
	/**
	 * Backing list shared with the adapter; it is cleared on tab switch or pull-to-refresh, and
	 * appended to on each reply, so its size is the next page's start index.
	 */
	private List<MyAttentionInfo> attentionInfos = new ArrayList<MyAttentionInfo>();
	private FollowNotificatyAdapter adapter;
	/**
	 * Page size sent with every request; refresh separately compares reply sizes against the
	 * literal 20, so both must change together.
	 */
	private int recordnum = 20;// 每次请求20条
	private PullToRefreshView refreshView;
	/**
	 * Cleared when a reply brings fewer than 20 entries, which stops scroll paging; showTab and
	 * onHeaderRefresh set it back to true.
	 */
	private boolean hasmore = true;
	/**
	 * Requests of task 10063 sent and not yet answered.
	 */
	private int pendingRequests;
	/**
	 * Replies still due for a tab that is no longer shown; they are dropped on arrival.
	 */
	private int staleReplies;
	private ListView myListView;
	private View footerView;
	private BaseActivity baseActivity;
	private LoadingMoreView moreView;
	/**
	 * Registered in initView and unregistered in onDestroy; the null check there keeps a second
	 * unregister from happening.
	 */
	MyReceiver myreceiver;
	private static final String UPLOADING_TAB = "uploading";
	private static final String GIFT_TAB = "gift";
	private static final String ATTENTION_TAB = "attention";
	private static final String HONOR_TAB = "honor";
	private int mScrollState;
	private EnCustomTabView mCustomTabView;
	/**
	 * One-based tab to open first; it is passed to setTitles as tab - 1 and then to showTab(int).
	 */
	int tab = 1;
	/**
	 * Category sent as the request's "type": 1 upload, 2 gift, 3 follow, 4 honor. Tab position 3
	 * maps to type 4 and position 4 to type 3 through the tag strings.
	 */
	private int type = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		baseActivity = (BaseActivity) getActivity();
		mContext = baseActivity.getApplicationContext();
		super.onCreate(savedInstanceState);
		// Clamps the starting tab into 1..4 so that the tab - 1 index given to the tab view stays
		// valid.
		if ((tab > 4) || (tab < 1))
			tab = 1;
	}

	/**
	 * Queues request 10063 on the hosting activity with this fragment's handler, so the reply is
	 * delivered to refresh on the main thread.
	 */
	private void getFollowInfos(int type, int startindex, int recordnum) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", type);
		map.put("startindex", startindex);
		map.put("recordnum", recordnum);
		Task task = new Task(Task.TASK_GET_MY_ATTENTION, map);
		pendingRequests++;
		baseActivity.addTask(task, mContext, handler);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy sets the handler field to null, so any reply that arrives after
			// destruction is dropped here instead of touching released views.
			if (MyFollowFragment.this.handler == null) {
				return;
			}
			int what = msg.what;
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	/**
	 * param holds the task id, the reply map (which may be null) and arg1. The map carries a
	 * status code, a message and, on success, a "users" list.
	 */
	public void refresh(Object... param) {
		// Ends the pull-to-refresh spinner for every reply, including failed or unrelated ones.
		refreshView.onHeaderRefreshComplete();
		int taskId = ((Integer) param[0]).intValue();
		if (taskId == Task.TASK_GET_MY_ATTENTION && pendingRequests > 0) {
			pendingRequests--;
			if (staleReplies > 0) {
				staleReplies--;
				return;
			}
		}
		HashMap<String, Object> map = (HashMap<String, Object>) param[1];
		if (map != null) {
			int status = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) map
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (taskId) {
			case Task.TASK_GET_MY_ATTENTION:
				if (status == 0) {
					List<MyAttentionInfo> attentions = (List<MyAttentionInfo>) map
							.get("users");
					// A reply with no list puts the footer into state 2 and leaves hasmore as it
					// was.
					if (attentions == null) {
						moreView.setViewState(2);
						return;
					}
					// A short page means the server has no more, e.g. 20 + 13 entries: the second
					// reply of 13 sets hasmore false, so scrolling stops asking.
					if (attentions.size() < 20) {
						hasmore = false;
						moreView.setViewState(2);
					}
					// Every category appends the page and tells the adapter which category to
					// draw. Only uploads also zeroes its counter and refreshes the badges, because
					// that tab is the default view.
					switch (type) {
					case 1:
						attentionInfos.addAll(attentions);
						adapter.setCateGory(1);
						adapter.notifityChange(attentionInfos);
						NotificationNumber.getShareNotificationNum()
								.getFollowNum().setActions_upload(0);
						updateNum();
						break;
					case 2:
						attentionInfos.addAll(attentions);
						adapter.setCateGory(2);
						adapter.notifityChange(attentionInfos);
						break;
					case 3:
						attentionInfos.addAll(attentions);
						adapter.setCateGory(3);
						adapter.notifityChange(attentionInfos);
						break;
					case 4:
						attentionInfos.addAll(attentions);
						adapter.setCateGory(4);
						adapter.notifityChange(attentionInfos);
						break;
					default:
						break;
					}
				} else {
					Utils.showToast(mContext, msg);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Drops the loaded entries, tells the adapter, resets paging and asks again from index 0.
		attentionInfos.clear();
		adapter.notifyDataSetChanged();
		hasmore = true;
		staleReplies = pendingRequests;
		switch (type) {
		case 1:
			getFollowInfos(type, 0, recordnum);
			break;
		case 2:
			getFollowInfos(type, 0, recordnum);
			break;
		case 3:
			getFollowInfos(type, 0, recordnum);
			break;
		case 4:
			getFollowInfos(type, 0, recordnum);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns each shared counter into badge text: 0 or below gives null, 1 to 99 gives the number
	 * as text (7 becomes "7"), and above 99 gives "99+" (150 becomes "99+"). Badge index 0 is
	 * uploads, 1 is gift, 2 is honor and 3 is follow, matching the order of the tab titles.
	 */
	private void updateNum() {
		int updateFollowNum = NotificationNumber.getShareNotificationNum()
				.getFollowNum().getActions_following();
		String updateFollow = null;
		if (updateFollowNum > 0) {
			if (updateFollowNum > 99) {
				updateFollow = "99+";
			} else {
				updateFollow = updateFollowNum + "";
			}
		}
		mCustomTabView.setBadgeAtIndex(3, updateFollow);

		int updateGiftNum = NotificationNumber.getShareNotificationNum()
				.getFollowNum().getActions_gift();
		String updateGift = null;
		if (updateGiftNum > 0) {
			if (updateGiftNum > 99) {
				updateGift = "99+";
			} else {
				updateGift = updateGiftNum + "";
			}
		}
		mCustomTabView.setBadgeAtIndex(1, updateGift);

		int updateHonorNum = NotificationNumber.getShareNotificationNum()
				.getFollowNum().getActions_glory();
		String updateHonor = null;
		if (updateHonorNum > 0) {
			if (updateHonorNum > 99) {
				updateHonor = "99+";
			} else {
				updateHonor = updateHonorNum + "";
			}
		}
		mCustomTabView.setBadgeAtIndex(2, updateHonor);

		int updateUploadNum = NotificationNumber.getShareNotificationNum()
				.getFollowNum().getActions_upload();
		String updateUpload = null;
		if (updateUploadNum > 0) {
			if (updateUploadNum > 99) {
				updateUpload = "99+";
			} else {
				updateUpload = updateUploadNum + "";
			}
		}
		mCustomTabView.setBadgeAtIndex(0, updateUpload);

		// Broadcasts the changed counts so other screens that listen for this action can redraw
		// their own totals.
		baseActivity.sendBroadcast(new Intent(
				MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION));
	}

	@Override
	public void onDestroy() {
		handler = null;
		if (myreceiver != null) {
			baseActivity.unregisterReceiver(myreceiver);
			myreceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected View setView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.follow_notification, null);
		return view;
	}

	@Override
	protected void initView() {
		// The receiver lets another part of the app ask this list to reload, by starting the pull
		// view's refresh.
		myreceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alsania.updata_load");
		baseActivity.registerReceiver(myreceiver, filter);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_notification_follow);
		refreshView.setOnHeaderRefreshListener(this);
		// The footer must be added before setAdapter so the ListView shows it under the rows;
		// moreView's state 1 and state 2 drive what it shows.
		moreView = new LoadingMoreView(baseActivity);
		footerView = moreView.getLoadingView();
		myListView = (ListView) findViewById(R.id.lv_notification_follow);
		adapter = new FollowNotificatyAdapter(baseActivity, attentionInfos);
		myListView.addFooterView(footerView);
		myListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		String[] mTitles = { "上传", "礼物", "荣誉", "关注" };
		mCustomTabView = (EnCustomTabView) findViewById(R.id.custom_tab_view_friend);
		mCustomTabView.setTitles(mTitles, tab - 1);
		mCustomTabView
				.setTabListener(new EnCustomTabView.EnCustomTabViewListener() {
					@Override
					public void tabViewSelectIndex(EnCustomTabView view,
							int position) {
						showTab(position + 1);
					}
				});
		// Must run after the adapter, footer and tab view exist, because showTab notifies the
		// adapter, sets the footer state and updates badges.
		showTab(tab);
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Remembered so onScroll can ignore the calls made while the list is idle, such as
				// the ones that come with layout after data changes.
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					return;
				// The footer counts as an item, so with 20 rows plus the footer, total is 21;
				// first 15 and visible 6 give last 20 = 21 - 1, which requests the page starting
				// at attentionInfos.size(), that is 20.
				int lastItem = firstVisibleItem + visibleItemCount - 1;
				if (lastItem == totalItemCount - 1 && pendingRequests == 0) {
					switch (type) {
					case 1:
						if (hasmore) {
							getFollowInfos(type, attentionInfos.size(),
									recordnum);
							moreView.setViewState(1);
						}
						break;
					case 2:
						if (hasmore) {
							getFollowInfos(type, attentionInfos.size(),
									recordnum);
							moreView.setViewState(1);
						}
						break;
					case 3:
						if (hasmore) {
							getFollowInfos(type, attentionInfos.size(),
									recordnum);
							moreView.setViewState(1);
						}
						break;
					case 4:
						if (hasmore) {
							getFollowInfos(type, attentionInfos.size(),
									recordnum);
							moreView.setViewState(1);
						}
						break;
					default:
						break;
					}
				}
			}
		});
		// The first updateNum shows the counters as received. Since showTab(tab) already set type,
		// the branch below zeroes the upload count again and repaints.
		updateNum();
		// 默认进入为动态，需清除
		if (type == 1) {
			NotificationNumber.getShareNotificationNum().getFollowNum()
					.setActions_upload(0);
			updateNum();
		}
	}

	/**
	 * Translates the one-based tab position into a tag string; positions outside 1..4 leave the
	 * tag null.
	 */
	private void showTab(int tab) {
		String tabTag = null;
		if (tab == 1) {
			tabTag = UPLOADING_TAB;
		} else if (tab == 2) {
			tabTag = GIFT_TAB;
		} else if (tab == 3) {
			tabTag = HONOR_TAB;
		} else if (tab == 4) {
			tabTag = ATTENTION_TAB;
		}
		showTab(tabTag);
	}

	private void showTab(String tab) {
		// Any tab change starts paging over, zeroes the counter for the chosen category, clears
		// the rows at once so the old category never shows under the new tab, then requests page 0
		// and shows the loading footer.
		hasmore = true;
		if (tab.endsWith(UPLOADING_TAB)) {
			type = 1;
			NotificationNumber.getShareNotificationNum().getFollowNum()
					.setActions_upload(0);
		} else if (tab.endsWith(GIFT_TAB)) {
			type = 2;
			NotificationNumber.getShareNotificationNum().getFollowNum()
					.setActions_gift(0);
		} else if (tab.endsWith(ATTENTION_TAB)) {
			type = 3;
			NotificationNumber.getShareNotificationNum().getFollowNum()
					.setActions_following(0);
		} else if (tab.endsWith(HONOR_TAB)) {
			type = 4;
			NotificationNumber.getShareNotificationNum().getFollowNum()
					.setActions_glory(0);
		}
		updateNum();
		attentionInfos.clear();
		adapter.notifyDataSetChanged();
		staleReplies = pendingRequests;
		getFollowInfos(type, 0, recordnum);
		moreView.setViewState(1);
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent arg1) {
			// Puts the pull-to-refresh header into its refreshing state on any matching broadcast,
			// whatever the intent carries.
			refreshView.headerRefreshing();

		}
	}

	@Override
	public void updateMsgNum() {

	}

}
