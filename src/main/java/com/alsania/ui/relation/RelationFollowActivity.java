/*
 * Mirrors the fans screen for the other relation list: task 10015 with type 2, paged 20 rows at a
 * time, for the user id in the intent extras. Header refresh and bottom-of-list scrolling both go
 * through getFollow, whose isloading and more_flag guards keep one request in flight and stop
 * after the last page. refresh replaces or extends friendInfos, advances startindex and posts a
 * redraw to mhandler. A 10052 reply rewrites the relation of the row saved by follow. Unlike the
 * fans screen, refresh does not re-sync the footer from more_flag at the end.
 */
package com.alsania.ui.relation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.RelationFollowAdaper;
import com.alsania.domain.FriendInfo;
import com.alsania.fragment.CardFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationFollowActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{

	private ListView mListView;
	private RelationFollowAdaper adaper;
	private Button btn_back;
	private TextView tv_title;
	/**
	 * Holds every row loaded since the last header refresh; cleared only when a first-page reply
	 * arrives.
	 */
	private List<FriendInfo> friendInfos=new ArrayList<FriendInfo>();
	private PullToRefreshView refreshView;
	private View footerView;
	private LoadingMoreView moreView;
	private Bundle bundle;
	private int id;
	/**
	 * Offset of the next page request; grows by the size of each successful reply.
	 */
	private int startindex=0;
	private int recordnum=20;
	/**
	 * Written by follow together with mFollowType and consumed when the 10052 reply comes back in
	 * refresh.
	 */
	private int mPosition;
	private int mScrollState;
	/**
	 * more_flag stops scroll paging after a short or missing page; isloading blocks a second list
	 * request until any reply arrives.
	 */
	private boolean more_flag=true;
	private boolean isloading=false;
	private boolean mRefreshPending=false;
	private int userId;
	private int mFollowType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_follow_tab);
		bundle=getIntent().getExtras();
		// Extras are dereferenced directly, so the intent must carry them with "id"; userId stays
		// 0 without its key.
		id=bundle.getInt("id");
		if(bundle.containsKey("userId")){
			userId=bundle.getInt("userId");
		}
		init();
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
	private void getFollow(int fuid,int start,int num){
		// Scroll callbacks at the bottom repeat many times, and this guard lets only one request
		// through at a time.
		if(more_flag&&isloading==false){
			isloading=true;
			// Footer state 0 for the first page, state 1 while a later page loads.
			if(start==0){
				moreView.setViewState(0);
			}else{
				moreView.setViewState(1);
			}
			HashMap<Object, Object> mHashMap=new HashMap<Object, Object>();
			mHashMap.put("fuid", fuid);
			mHashMap.put("type", CardFragment.FOLLOW);
			mHashMap.put("startindex", start);
			mHashMap.put("recordnum", num);
			addTask(new Task(Task.TASK_GET_FANS, mHashMap), this);
		}
	}
	@Override
	public void init() {
		btn_back=(Button) findViewById(R.id.btn_nav_left);
		btn_back.setOnClickListener(new CilckListener());
		tv_title=(TextView) findViewById(R.id.tv_nav_title);
		// The title depends on whether id equals the logged-in user's id.
		if(SharePrenceUtil.getLonginInfo(RelationFollowActivity.this).getUserId()==id){
			tv_title.setText(R.string.my_follow);
		}else{
			tv_title.setText(R.string.ta_follow);
		}
		moreView=new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		refreshView=(PullToRefreshView) findViewById(R.id.refresh_relation_follow);
		mListView=(ListView) findViewById(R.id.lv_relation_follow_rank);
		// The footer is added before setAdapter, which older Android versions require.
		mListView.addFooterView(footerView);
		refreshView.setOnHeaderRefreshListener(this);
		adaper=new RelationFollowAdaper(this, this, friendInfos, this, SharePrenceUtil.getLonginInfo(RelationFollowActivity.this).getUserId()==id);
		mListView.setAdapter(adaper);
		adaper.notifyDataSetChanged();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 mScrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 // mScrollState starts at 0, which is SCROLL_STATE_IDLE, so layout-time callbacks
				 // never trigger a load.
				 if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					 return; // ignore idle state
				 }
				 // True when the last visible position is the last one, footer included; e.g.
				 // first 15, visible 6, total 21 gives 20 == 20.
				 if (firstVisibleItem+visibleItemCount-1 == totalItemCount-1) {
					 getFollow(id,startindex, recordnum);
				 }
			}
		});
	}
	@Override
	public void refresh(Object... param) {
		// Cleared first so any reply, even a failed one, unblocks the next load.
		isloading=false;
		refreshView.onHeaderRefreshComplete();
		TaskService.removeActivity(this);
		int action = (Integer) param[0];
		if (action == Task.TASK_GET_FANS && mRefreshPending) {
			mRefreshPending = false;
			getFollow(id, 0, recordnum);
			return;
		}
		HashMap<String, Object> hashMap = (HashMap<String, Object>) param[1];
		if (hashMap != null) {
			String errorMessage = null;
			final int statusCode = (Integer) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			errorMessage = (String) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (action) {

			case Task.TASK_GET_FANS:
				if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// Only the first page after a header refresh sees startindex 0, so it replaces
					// the list instead of appending.
					if (startindex == 0) {
						friendInfos.clear();
					}
					List list = (List) hashMap.get("friends");
					if (list != null) {
						friendInfos.addAll(list);
						// With recordnum 20, a 20-row reply keeps paging on and moves startindex
						// from 20 to 40, while a 5-row reply ends paging at 45.
						if(list.size()<recordnum){
							moreView.setViewState(2);
							more_flag=false;
						}else{
							moreView.setViewState(0);
							more_flag=true;
						}
						startindex += list.size();
						// The redraw is posted through mhandler rather than done inline.
						Message mesage=new Message();
						mesage.what=1;
						mhandler.sendMessage(mesage);
					} else {
						moreView.setViewState(2);
						more_flag = false;
					}
				} else {
					Utils.showToast(this, errorMessage);
				}
				break;
			case Task.TASK_CHANGE_RELATION:
					// Status -770 is treated the same as success.
					if(statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE || statusCode == -770){
						// update the relation of the affected entry after the follow request
						int relationObj = friendInfos.get(mPosition).getRelation();
						// Type 1 maps relation 1 to 3 and 0 to 2; type 2 maps 3 to 1 and 2 to 0;
						// other values stay as they are.
						switch (mFollowType) {
							case 1:
								if (relationObj == 1) {
									relationObj = 3;
								} else if (relationObj == 0) {
									relationObj = 2; 
								}
								break;
								
							case 2:
								if (relationObj == 3) {
									relationObj = 1;
								} else if (relationObj == 2) {
									relationObj = 0; 
								}
								break;
						}

						FriendInfo f = friendInfos.get(mPosition);
						f.setRelation(relationObj);
						adaper.notifyDataSetChanged();
					}else {
						Utils.showToast(this,errorMessage);
					}
				break;
			}
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets the offset and flag so getFollow is allowed through and the reply replaces the
		// list.
		startindex = 0;
		more_flag =true;
		if(isloading){
			mRefreshPending=true;
			return;
		}
		getFollow(id,0,recordnum);
	}
	private class CilckListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				finish();
				break;
			}
		}
	}
	/**
	 * Position and type are stored even when isloading skips the request, and the request also
	 * receives mhandler.
	 */
	public void follow(int type,int uid,int position){
		mPosition = position;
		mFollowType = type;
		if(!isloading){
			HashMap<Object, Object> mHashMap=new HashMap<Object, Object>();
			mHashMap.put("fuid", uid);
			mHashMap.put("type", type);
			addTask(new Task(Task.TASK_CHANGE_RELATION, mHashMap), getApplicationContext(),mhandler);	
          }
	}
	public Handler mhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				adaper.notifyDataSetChanged();
			}
		};
	};
}
