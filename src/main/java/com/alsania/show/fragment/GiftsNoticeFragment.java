/*
 * Lists gift notices for one room in pages of RECORDNUM, loading through the activity's task queue
 * instead of a direct request. getInstance stores roomid and anchor_uid, and initView reads them
 * back, attaches the footer and adapter, installs a scroll listener that asks for the next page at
 * the last row, and starts a header refresh. getData queues task 20014 with the paging parameters
 * through getBaseActivity().addTask together with mHandler, and mHandler forwards each message to
 * refresh. refresh appends the page, moves startIndex, sets hasMore and the footer state, and
 * clears isloading, which otherwise blocks a second request.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.adapter.GiftNoticeAdapter;
import com.alsania.show.bean.GiftNotice;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftsNoticeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener{
	private ListView mListView;
	private PullToRefreshView mRefreshView;
	private int anchor_uid;
	private int roomId;
	private View footerView;
	private LoadingMoreView moreView;
	private int startIndex = 0;
	private boolean hasMore = true;
	private boolean isloading = false;
	private static final int RECORDNUM = 20;
	private ArrayList<GiftNotice>  giftNotices = new ArrayList<GiftNotice>();
	private GiftNoticeAdapter  mAdapter;
	public  static GiftsNoticeFragment getInstance(int roomId, int anchor_uid){
		GiftsNoticeFragment giftsNoticeFragment = new GiftsNoticeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("roomid", roomId);
		bundle.putInt("anchor_uid", anchor_uid);
		giftsNoticeFragment.setArguments(bundle);
		return giftsNoticeFragment;
	}	
	@Override
	protected View setView() {
		View view = View.inflate(getActivity(), R.layout.refresh_layout, null);
		return view;
	}
	@Override
	protected void initView() {
		// The keys "roomid" and "anchor_uid" must match the ones getInstance writes.
		roomId = getArguments().getInt("roomid");
		anchor_uid = getArguments().getInt("anchor_uid");
		mListView = (ListView) findViewById(R.id.lv_store_content);
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		moreView = new LoadingMoreView(getActivity());
		footerView = moreView.getLoadingView();
		mListView.addFooterView(footerView);
		mAdapter=new GiftNoticeAdapter(giftNotices, getActivity(), anchor_uid);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mScrollState;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads more only while the list is scrolling and the last visible index equals
				// the last row index (the footer counts as a row), with more pages left and no
				// request in flight.
				if ((mScrollState != SCROLL_STATE_IDLE)
						&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
						&& hasMore && !isloading) {
					getData();
				}
			}
		});
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.headerRefreshing();
	}
	/**
	 * Handles the task result: param[0] is the task id and param[1] is the result map, and any
	 * further values are ignored.
	 */
	private void refresh(Object... param) {
		Utils.diessProgerss(null);
		mRefreshView.onHeaderRefreshComplete();
		// Cleared before the null check, so a failed or empty result still allows the next
		// request.
		isloading = false;
		int cmd = (Integer) param[0];
		HashMap<Object, Object> result = (HashMap<Object, Object>) param[1];
		if (result != null) {
			int status_code = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String statusMessage = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (cmd) {
			case Task.TASK_GET_GIFTNOTICE:
				if (status_code == 0) {
					ArrayList<GiftNotice> list = (ArrayList<GiftNotice>) result.get("giftnotice");
					if (list == null || list.isEmpty()) {
						hasMore = false;
					} else {
						// Old rows are cleared only when a non-empty first page arrives; an empty
						// first page leaves the list unchanged and sets hasMore false.
						if(startIndex==0){
							giftNotices.clear();
						}
						giftNotices.addAll(list);
						// A page of 20 keeps hasMore true and moves startIndex from 0 to 20; a
						// page of 5 then sets it false and moves startIndex to 25.
						if (list.size() < RECORDNUM) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						startIndex += list.size();
					}
					if(hasMore){
						moreView.setViewState(0);
					}else{
						moreView.setViewState(2);
					}
					mAdapter.notifyDataSetChanged();
				}else {
					Utils.showToast(getActivity(),statusMessage);
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting the offset makes getData request from the start, and refresh replaces the list
		// when a non-empty page comes back.
		if (isloading) {
			return;
		}
		startIndex=0;
		getData();
	}
	private void getData() {
		if(!isloading){
			isloading=true;
			if (startIndex == 0) {
				moreView.setViewState(0);
			} else {
				moreView.setViewState(1);
			}
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			// The task id 20014 here must match the case in refresh, or the response is dropped by
			// the default branch.
			Task task = new Task(Task.TASK_GET_GIFTNOTICE,map);
			map.put("recordnum", RECORDNUM);
			map.put("startindex", startIndex);
			map.put("type", 2);
			map.put("roomid", roomId);
			map.put("anchor_uid", anchor_uid);
			getBaseActivity().addTask(task, getActivity(), mHandler);
		}
	}
	/**
	 * Passes msg.what as the task id and msg.obj as the result map into refresh.
	 */
	private Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			refresh(msg.what,msg.obj,msg.arg1);
		};
	};
	@Override
	public void updateMsgNum() {
		
	}
}
