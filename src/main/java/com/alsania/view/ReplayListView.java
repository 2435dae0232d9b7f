/*
 * Builds the paged list of an anchor's past voice-room replays shown inside the activity's replay
 * dialog. getView inflates a portrait or landscape layout, wires a pull-to-refresh header and a
 * loading footer, and starts a header refresh. Every load goes through getAudienceList, which
 * queues a task on AudioShowActivity; mHandler passes the reply to refresh, which appends to or
 * replaces videoInfos and advances startindex. isloading and hasmore are shared across these
 * steps, so only one page is requested at a time and none after the last short page.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.CardReplayAdapter;
import com.alsania.domain.MyViedoInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.AnchorBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回放
 */
public class ReplayListView implements PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Page size sent as recordnum; a reply shorter than this marks the end of the list.
	 */
	private int recordnum = 20;
	private ListView mAudienceListView;
	private CardReplayAdapter mAdapter;
	private AudioShowActivity mActivity;
	private List<MyViedoInfo> videoInfos;
	private TextView mTvTitle;
	private View mView;
	private Context mContext;
	private LoadingMoreView moreView;
	private int mScrollState; // 当前滚动状态
	/**
	 * Offset of the next page, equal to the number of items received since the last header
	 * refresh.
	 */
	private int startindex; // 当前条目索引
	private boolean isloading;
	private boolean refreshPending;
	private boolean hasmore = true;
	private PullToRefreshView mRefreshView;
	private AnchorBean anchorBean;
	public ReplayListView(AudioShowActivity mActivity, AnchorBean anchor) {
		this.mActivity = mActivity;
		this.mContext = mActivity.getApplicationContext();
		anchorBean = anchor;
	}

	public View getView() {
		// 1 为竖屏
		if (mActivity.mOrientation == 1) {
			mView = View
					.inflate(mContext, R.layout.show_room_manage_dialog, null);

		} else {
			mView = View.inflate(mContext,
					R.layout.show_room_manage_lan_dialog, null);
		}
		initView(mView);
		return mView;
	}

	/**
	 * 初始化View
	 *
	 */
	private void initView(View view) {
		// Nothing is set up when the activity has no baseInfo, and the list and refresh views stay
		// unset.
		if (mActivity.baseInfo != null) {
			moreView = new LoadingMoreView(mActivity);
			mRefreshView = (PullToRefreshView) view.findViewById(R.id.refresh_room_manage_view);
			mRefreshView.setMovePercent(0.6f);
			mAudienceListView = (ListView) view.findViewById(R.id.lv_room_manage);
			videoInfos = new ArrayList<>();
			mAdapter = new CardReplayAdapter(videoInfos, mActivity, mActivity.mOrientation);
			mAdapter.setUserInfo(anchorBean.getAnchor_avatar());
			mAudienceListView.setAdapter(mAdapter);
			//set title
			mTvTitle = (TextView) view.findViewById(R.id.tv_room_manage_title);
			mTvTitle.setText(mContext.getResources().getString(R.string.chestbox_item_room_replay));
			mAudienceListView.addFooterView(moreView.getLoadingView());//加载更多
			mAudienceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					mScrollState = scrollState;
				}

				@Override
				public void onScroll(AbsListView view, int first, int visible, int total) {
					// Fires while the user is scrolling and the last row is visible; that row
					// count includes the footer. The guard in getAudienceList turns repeated calls
					// into one request.
					if (mScrollState != SCROLL_STATE_IDLE
							&& ((first + visible ) == total)) {
						getAudienceList(anchorBean.getAnchor_uid(), startindex, recordnum);
					}

				}
			});
			mAudienceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
					// 点击底部加载更多视图时不处理
					if (position >= videoInfos.size()) {
						return;
					}
					// Dismisses the replay dialog, then starts playback of the chosen replay by
					// its room id and video id.
					mActivity.mRoomReplayDialog.dismiss();
					MyViedoInfo myViedoInfo = videoInfos.get(position);
					AudioShowActivityUtil.startPull(mActivity,myViedoInfo.getRoomid(), myViedoInfo.getId(), "");
                }
            });
			mRefreshView.setOnHeaderRefreshListener(this);
            mRefreshView.setHeaderTextColor("#5a5a5a");
			headerRefreshing();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting startindex to 0 makes refresh clear the old items when the first page arrives;
		// a refresh while a page is still loading is started once that page has been handled.
		if (isloading) {
			refreshPending = true;
			return;
		}
		startindex = 0;
		hasmore = true;
		getAudienceList(anchorBean.getAnchor_uid(), startindex, recordnum);
	}

	public void headerRefreshing(){
		if(mRefreshView!=null){
			mRefreshView.headerRefreshing();
		}
	}

	/**
	 * 刷新界面
	 *
	 */
	private void refresh(Object... param) {
		// Clears the loading flag and ends the header animation for every reply, even a null or
		// failed one, so the next scroll can retry.
		isloading = false;
		mRefreshView.onHeaderRefreshComplete();
		// param[0] is the message's what and param[1] its obj; the arg1 that mHandler passes is
		// never read.
		int type = (Integer) param[0];
		HashMap<String, Object> hashMap = (HashMap<String, Object>) param[1];
		if (hashMap != null) {
			int code = (Integer) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String tip = (String) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (type == 200050
					&& code == 0) {
				if (startindex == 0) {
					videoInfos.clear();
				}
				List<MyViedoInfo> list = (List<MyViedoInfo>) hashMap.get("entities");
				if (list != null) {
					videoInfos.addAll(list);
					// With recordnum 20, a page of 20 keeps hasmore true and moves startindex from
					// 0 to 20; a later page of 7 sets hasmore false, sets footer state 2 and
					// leaves startindex at 27.
					if (list.size() < recordnum) {
						hasmore = false;
						moreView.setViewState(2);
					}else {
						moreView.setViewState(0);
						hasmore = true;
					}
					startindex += list.size();
				}
				mAdapter.notifyChanged(videoInfos);
			}
		}
		if (refreshPending) {
			refreshPending = false;
			onHeaderRefresh(mRefreshView);
		}
	}

	/**
	 * 请求语言历史回放数据
	 */
	public void getAudienceList(int uid, int startindex, int recordnum) {
		// Skips the request while a page is loading or after the last page, so scroll events that
		// arrive during a request send nothing.
		if(isloading || !hasmore)
			return;
		isloading = true;
		HashMap<Object, Object> data = new HashMap<>();
		data.put("uid", uid);
		data.put("startindex", startindex);
		data.put("recordnum", recordnum);
		mActivity.addTask(new Task(Task.TASK_MORE_ALBUM_VIDEO,
				data), mContext,
				mHandler);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (mHandler == null) {
				return;
			}
			int what = message.what;
			refresh(what, message.obj, message.arg1);
		}
	};

}
