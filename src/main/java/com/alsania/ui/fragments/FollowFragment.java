/*
 * Pages through the relation list of the uid given to getInstance, asking for 20 rows per request
 * with type 2. Follow and unfollow calls change the relation shown on one row. Both the header
 * refresh, which starts again from offset 0, and scrolling to the bottom, which asks for the next
 * offset, go through getFollow. Its isloading and more_flag checks stop duplicate requests and
 * requests past the last page. Task replies come back on mhandler. refresh applies them to
 * friendInfos and ends with reloadView to update the footer state. Row taps open CardActivity with
 * that row's uid.
 */
package com.alsania.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.adapter.RelationFollowAdaper;
import com.alsania.domain.FriendInfo;
import com.alsania.fragment.CardFragment;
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

public class FollowFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener{
	private BaseActivity activity;
	private int fuid;
	private PullToRefreshView pullRefresh;
	private RelationFollowAdaper adaper;
	private ListView listView;
	private View footerView;
	private LoadingMoreView moreView;
	private int mScrollState;
    private List<FriendInfo> friendInfos = new ArrayList<>();
	/**
	 * Offset sent with the next request. refresh advances it by each page's length, for example 0
	 * to 20 to 35 when the second page holds 15 rows.
	 */
	private int startindex = 0;
	private int recordnum = 20;
	/**
	 * Cleared after a short page or a reply with no list. Only onHeaderRefresh sets it back to
	 * true.
	 */
	private boolean more_flag = true;
	private boolean isloading = false;
	private boolean refreshPending = false;
	private boolean mFollowPending = false;
	/**
	 * Saved by follow so that refresh knows which row and which follow type a 10052 reply belongs
	 * to.
	 */
	private int mPosition;
	private int mFollowType;

	
	public static FollowFragment getInstance(int uid) {
		FollowFragment followFragment = new FollowFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("fuid", uid);
		followFragment.setArguments(bundle);
		return followFragment;
	}

    @Override
    public void onDestroy() {
        // Once this is null, later messages return early in handleMessage instead of touching
        // destroyed views.
        mhandler = null;
        super.onDestroy();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fuid = getArguments().getInt("fuid");
		View view = inflater.inflate(R.layout.refresh_layout,null,false);
		pullRefresh = (PullToRefreshView)view.findViewById(R.id.refresh_activity);
		pullRefresh.setOnHeaderRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.lv_store_content);
		adaper = new RelationFollowAdaper(activity, activity, friendInfos, this, fuid == SharePrenceUtil.getLonginInfo(activity).getUserId());
		moreView = new LoadingMoreView(activity);
		footerView = moreView.getLoadingView();
		listView.addFooterView(footerView);
		listView.setAdapter(adaper);
		listView.setOnItemClickListener(new ItemListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Events fired while the list is idle are skipped, so only movement the user
				// starts can request the next page.
				if(mScrollState == SCROLL_STATE_IDLE)
					return;
				// The sum reaches the item count when the footer, the last item, comes into view.
				if(firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1){
					getFollow(fuid, startindex, recordnum);
				}
			}
		});
		// The header refresh starts 200 ms after the view is built, through the handler that also
		// receives replies.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullRefresh.headerRefreshing();
			}
		}, 200);
        return view;
	}

	private void getFollow(int fuid,int startindex, int recordnum){
		// A request already in flight, or a previous short page, makes this call return at once.
		if(!more_flag || isloading){
			return;
		}
		isloading = true;
		if(startindex ==0){
			moreView.setViewState(0);
		}else {
			moreView.setViewState(1);
		}
		HashMap<Object, Object> values = new HashMap<Object, Object>();
		values.put("fuid", fuid);
		values.put("type", CardFragment.FOLLOW);
		values.put("startindex", startindex);
		values.put("recordnum", recordnum);
		Task task = new Task(Task.TASK_GET_FANS,values);
		// Unlike the fans list, the activity itself is passed as the context.
		activity.addTask(task,activity,mhandler);
	}
	
	public Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mhandler == null) {
				return;
			}
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};
    
    @SuppressWarnings("unchecked")
	private void refresh(Object... obj) {
		// The loading flag is cleared and the header animation stopped for every page reply,
		// including a null result.
		if ((Integer) obj[0] == Task.TASK_GET_FANS) {
			isloading = false;
			pullRefresh.onHeaderRefreshComplete();
		} else if ((Integer) obj[0] == Task.TASK_CHANGE_RELATION) {
			mFollowPending = false;
		}
		
		TaskService.removeActivity(activity);
		int taskId = (Integer) obj[0];
		HashMap<String, Object> map = (HashMap<String, Object>) obj[1];
		int statuCode;
		String statusMessage;
		if (map != null) {
			statuCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			statusMessage = (String) map .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (taskId) {
			case Task.TASK_GET_FANS:
				if (statuCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// Existing rows are dropped only when a first page succeeds, so a failed
					// refresh keeps the old rows.
					if(startindex == 0){
						friendInfos.clear();
					}
					List<FriendInfo> friendInfos = (List<FriendInfo>) map.get("friends");
					if (friendInfos != null) {
						this.friendInfos.addAll(friendInfos);
						// With recordnum 20, a page of exactly 20 keeps paging enabled, and
						// anything shorter ends it.
						if (friendInfos.size() < recordnum) {
							more_flag = false;
						} else {
							more_flag = true;
						}
						startindex += friendInfos.size();
					} else {
						more_flag = false;
					}
				} else {
					Utils.showToast(activity, statusMessage);
				}
                break;
			case Task.TASK_CHANGE_RELATION:
				// -770 counts as success here. Follow type 1 turns relation 1 into 3 and 0 into 2.
				// Type 2 reverses this, turning 3 into 1 and 2 into 0.
				if (statuCode == NetworkConstant.NETWORK_STATUS_OK_CODE || statuCode == -770){
					int relation = friendInfos.get(mPosition).getRelation();
					switch (mFollowType){
						case 1:
							if(relation == 1){
								relation = 3;
							}else if(relation == 0){
								relation = 2;
							}
							break;
						case 2:
							if(relation == 3){
								relation = 1;
							}else if(relation == 2){
								relation = 0;
							}
							break;
					}
					friendInfos.get(mPosition).setRelation(relation);
				}
				// The server message is shown whether or not the follow succeeded.
				Utils.showToast(activity, statusMessage);
				break;
			}
		}
		reloadView();
		if (refreshPending && !isloading) {
			refreshPending = false;
			onHeaderRefresh(pullRefresh);
		}
	}
	
	private void reloadView(){
		if(more_flag){
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		adaper.notifyDataSetChanged();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starting again from offset 0 makes the next successful reply replace the list instead of
		// adding to it.
		if (isloading) {
			refreshPending = true;
			return;
		}
		startindex = 0;
		more_flag = true;
		getFollow(fuid,startindex,recordnum);
	}
	
	public void follow(final int followType,int uid,int position){
		// A follow call made while a page is loading or a follow reply is pending sends nothing
		// and leaves mPosition and mFollowType as they are.
		if (!isloading && !mFollowPending) {
			mPosition = position;
			mFollowType = followType;
			mFollowPending = true;
			HashMap<Object, Object> values = new HashMap<Object, Object>();
			values.put("fuid", uid);
			values.put("type", followType);
			Task task = new Task(
					Task.TASK_CHANGE_RELATION,values);
			activity.addTask(task,activity,mhandler);
		}
	}
	
	private class ItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Positions at or past the list size, such as the footer, open nothing.
			if (friendInfos != null && friendInfos.size() > 0
					&& position < friendInfos.size()) {
				FriendInfo friendInfo = friendInfos.get(position);
				Intent intent = new Intent(activity, CardActivity.class);
				intent.putExtra("id", friendInfo.getUid());
				startActivity(intent);
			}
		}
	}
}
