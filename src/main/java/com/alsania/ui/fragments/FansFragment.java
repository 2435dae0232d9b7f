/*
 * Shows a paged list of users related to the uid given to getInstance, asking for 20 rows at a
 * time with type 1 through the activity's task queue. A pull-down header refresh and scrolling to
 * the footer both go through getFans, whose isloading and more_flag checks stop overlapping or
 * pointless requests. Replies arrive on mhandler and are applied by refresh, which either merges a
 * page into friendInfos, the list the adapter reads, or updates one row's relation after a follow
 * call. reloadView then redraws the list. Tapping a row opens CardActivity for that user.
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
import com.alsania.adapter.RelationFansAdaper;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.LoginResultInfo;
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

public class FansFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener{
	private BaseActivity activity;
	private int fuid;
	private PullToRefreshView pullRefresh;
	private RelationFansAdaper fansAdaper;
	private ListView listView;
	private View footerView;
	private LoadingMoreView moreView;
	private int mScrollState;
	/**
	 * The adapter is given this same instance, so it is changed in place and never reassigned; the
	 * adapter only shows the changes after notifyDataSetChanged.
	 */
	private List<FriendInfo> friendInfos = new ArrayList<>();
	/**
	 * Offset of the next page. It grows by the size of each page received, so after two full pages
	 * of 20 it is 40.
	 */
	private int startindex = 0;
	private int recordnum = 20;
	/**
	 * Becomes false when a page returns fewer than recordnum rows or no list at all, and then
	 * blocks paging until a header refresh sets it back.
	 */
	private boolean more_flag = true;
	/**
	 * Set by getFans and cleared at the start of every page reply in refresh; follow replies leave
	 * it as it is.
	 */
	private boolean isloading = false;
	/**
	 * Row index and follow type of the latest follow request sent, read again when its reply
	 * reaches refresh.
	 */
	private int mPosition;
	private int mFollowType;
	private boolean mFollowPending = false;
	private boolean refreshPending = false;

	public static FansFragment getInstance(int uid) {
		FansFragment fansFragment = new FansFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("fuid", uid);
		fansFragment.setArguments(bundle);
		return fansFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}
	
	@Override
	public void onDestroy() {
		// With the handler nulled, handleMessage drops replies that arrive after destruction, so
		// refresh never touches this fragment's views.
		mhandler = null;
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fuid = getArguments().getInt("fuid");
		View view = inflater.inflate(R.layout.refresh_layout,null,false);
		pullRefresh = (PullToRefreshView)view.findViewById(R.id.refresh_activity);
		pullRefresh.setOnHeaderRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.lv_store_content);
		LoginResultInfo loginfo = SharePrenceUtil.getLonginInfo(activity);
		int userId = loginfo.getUserId();
		// The adapter gets true as its last argument only when the listed uid is the logged-in
		// user.
		if(userId == this.fuid){
            fansAdaper = new RelationFansAdaper (activity, friendInfos, this, true);
        }else {
        	fansAdaper = new RelationFansAdaper (activity, friendInfos, this, false);
		}
		moreView = new LoadingMoreView(activity);
		footerView = moreView.getLoadingView();
		listView.addFooterView(footerView);
		listView.setAdapter(fansAdaper);
		listView.setOnItemClickListener(new ItemListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll calls that come in while the list is idle are ignored, so only
				// scrolling started by the user can load a page.
				if(mScrollState == SCROLL_STATE_IDLE)
					return;
				// Fires when the last visible position is the last item, which is the footer. For
				// example, 10 rows visible from index 11 with 21 items gives 20 == 20.
				if(firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1){
					getFans(fuid, startindex, recordnum);
				}
			}
		});
		// Starts the header refresh 200 ms after the view is built, posted through the same
		// handler that receives task replies.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullRefresh.headerRefreshing();
			}
		}, 200);
        return view;
	}

	private void getFans(int fuid,int startindex, int recordnum){
		if(!more_flag || isloading){
			return;
		}
		isloading = true;
		// The first page sets footer state 0; later pages set state 1.
		if(startindex ==0){
			moreView.setViewState(0);
		}else {
			moreView.setViewState(1);
		}
		HashMap<Object, Object> values = new HashMap<Object, Object>();
		values.put("fuid", fuid);
		values.put("type", CardFragment.FANS);
		values.put("startindex", startindex);
		values.put("recordnum", recordnum);
		Task task = new Task(Task.TASK_GET_FANS,values);
		// refresh reads the reply's what as the task id and its obj as the result map.
		activity.addTask(task,activity.getApplicationContext(),mhandler);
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
		// These steps run before the result is examined, so a failed or empty reply still unlocks
		// paging and stops the header animation.
		if ((Integer) obj[0] == Task.TASK_GET_FANS) {
			isloading = false;
		} else if ((Integer) obj[0] == Task.TASK_CHANGE_RELATION) {
			mFollowPending = false;
		}
		pullRefresh.onHeaderRefreshComplete();
		
		TaskService.removeActivity(activity);
		int taskId = (Integer) obj[0];
		HashMap<String, Object> map = (HashMap<String, Object>) obj[1];
		int statuCode;
		String statusMessage;
		if (map != null) {
			statuCode = (Integer) map .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			statusMessage = (String) map .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (taskId) {
			case Task.TASK_GET_FANS:
				if (statuCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// The old rows are cleared only once a first page arrives successfully, so a
					// failed refresh leaves the old list on screen.
					if(startindex == 0){
						friendInfos.clear();
					}
					// This local shadows the field; this.friendInfos is the shared list.
					List<FriendInfo> friendInfos = (List<FriendInfo>) map.get("friends");
					if (friendInfos != null) {
						this.friendInfos.addAll(friendInfos);
						// With recordnum 20, a page of 20 keeps paging on, and a page of 13 ends
						// it.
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
				// -770 is handled the same as success.
				if (statuCode == NetworkConstant.NETWORK_STATUS_OK_CODE || statuCode == -770){
					// Works on the row saved by the last follow call. With follow type 1, relation
					// 1 becomes 3 and 0 becomes 2. With type 2, 3 becomes 1 and 2 becomes 0. Any
					// other value is left as it is.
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
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears the state left by an earlier short page, so getFans is not blocked and the reply
		// replaces the list. While a page reply is pending, the refresh starts once it is handled.
		if (isloading) {
			refreshPending = true;
			return;
		}
		startindex = 0;
		more_flag = true;
		getFans(fuid,startindex,recordnum);
	}
	
	private void reloadView(){
		if(more_flag){
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		fansAdaper.notifyDataSetChanged();
	}
	
	/**
	 * Position and type are stored only when the request is sent, which happens only while no list
	 * page is loading and no follow reply is pending.
	 */
	public void follow(final int followType,int uid,int position){
		if (!isloading && !mFollowPending) {
			mPosition = position;
			mFollowType = followType;
			mFollowPending = true;
			HashMap<Object, Object> values = new HashMap<Object, Object>();
			values.put("fuid", uid);
			values.put("type", followType);
			Task task = new Task(Task.TASK_CHANGE_RELATION,values);
			activity.addTask(task,activity.getApplicationContext(),mhandler);
		}
	}
	
	private class ItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The position check skips the footer row, whose position equals the list size.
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
