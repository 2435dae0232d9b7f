/*
 * Shows a paged list of FriendInfo entries fetched for the user id passed in the launch extras,
 * with a different title when that id is the logged-in user's. Pull-to-refresh calls
 * onHeaderRefresh, which resets the offset; scrolling to the bottom calls getPraises with the
 * current offset. Both paths queue task 10018 through addTask. refresh merges the returned page
 * into friendInfos, advances startindex, clears isloading and notifies the adapter through
 * mhandler. Tapping a row opens CardActivity for that entry's uid.
 */
package com.alsania.ui.relation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.RelationPraseAdaper;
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

public class RelationPraseActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
	private PullToRefreshView refreshView;
	private ListView mListView;
	private RelationPraseAdaper fansAdaper;
	private List<FriendInfo> friendInfos = new ArrayList<FriendInfo>();
	/**
	 * Paging state: startindex is the offset of the next page, more_flag turns false after a short
	 * or missing page, and isloading blocks overlapping requests.
	 */
	private int startindex = 0;
	private int recordnum = 20;
	private boolean more_flag = true;
	private boolean isloading  = false;
	private boolean refreshPending = false;
	private Button btn_back;
	private TextView tv_title;
	private Bundle bundle;
	private int userId;// 提供用户信息的id
	private View footerView;
	private LoadingMoreView moreView;
	private int mScrollState;// 判断是否过停止滚动
	private int id;//传过来的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_prase_tab);
		bundle = getIntent().getExtras();
		// An int extra "id" is required; it is the fuid for every request and is compared with the
		// logged-in user id to choose the title.
		id = bundle.getInt("id");
		if(bundle.containsKey("userId"))
			userId = bundle.getInt("userId");
		init();
		// Must follow init, which creates refreshView and registers this activity as its
		// header-refresh listener.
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

	/**
	 * Requests one page, but drops the call when no more pages exist or one is pending, so
	 * repeated bottom-of-list scroll callbacks send a single request. Footer state 0 marks a first
	 * page and 1 a later one.
	 */
	private void getPraises(int fuid,int startIndex, int recordnum){
		if(more_flag && isloading != true){
			isloading = true;
			if(startIndex == 0){
				moreView.setViewState(0);
			}else{
				moreView.setViewState(1);
			}
			HashMap<Object, Object> parms = new HashMap<Object, Object>();
			parms.put("fuid",fuid);
			parms.put("type", "profilepraisephoto");
			parms.put("startindex", startIndex);
			parms.put("recordnum", recordnum);
			Task task = new Task(Task.TASK_GET_PROFILE_PRAISE,parms);
			this.addTask(task,this);
		}
	}

	@Override
	public void init() {

		btn_back = (Button) findViewById(R.id.btn_nav_left);
		btn_back.setOnClickListener(new CilckListener());
		tv_title = (TextView) findViewById(R.id.tv_nav_title);
		// The title uses prase_me when the shown id equals the logged-in user's id, otherwise
		// prase_ta.
		int uid =  SharePrenceUtil.getLonginInfo(this).getUserId();
		if(uid == id){
			tv_title.setText(R.string.prase_me);
		}else{
			tv_title.setText(R.string.prase_ta);
		}
		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_relation_prase);
		mListView = (ListView) findViewById(R.id.lv_relation_prase_rank);
		// The footer is added before setAdapter, as older ListView versions require; it is counted
		// in totalItemCount.
		mListView.addFooterView(footerView);

		refreshView.setOnHeaderRefreshListener(this);
		fansAdaper = new RelationPraseAdaper(this,friendInfos);
		mListView.setAdapter(fansAdaper);
		mListView.setOnItemClickListener(new ItemListener());
		fansAdaper.notifyDataSetChanged();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollstate) {
				mScrollState = scrollstate;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
				// 0 is SCROLL_STATE_IDLE, so only scroll callbacks during scrolling can load more.
				if(mScrollState == 0){
					return;
				}
				// Fires when the last visible row, footer included, is the last row. For example,
				// first 14, 7 visible and 21 total gives 20 == 20.
				if(firstVisibleItem + visibleItemCount -1 == totalItemCount -1){
					getPraises(id,startindex,recordnum);

				}
			}

		});
	}

	public Handler mhandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 1:
					fansAdaper.notifyDataSetChanged();
					break;
				default:
					break;

			}
		};
	};

	@Override
	public void refresh(Object... params) {
		isloading = false;
		if(refreshPending){
			// A pull-to-refresh arrived while this page was loading; discard it and load the first page.
			refreshPending = false;
			TaskService.removeActivity(this);
			getPraises(id,0,recordnum);
			return;
		}
		int taskId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> response = (HashMap<String, Object>) params[1];
		if(response != null){
			int reason_code  = (Integer) response.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String reason_msg  = (String) response.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch(taskId){
				case Task.TASK_GET_PROFILE_PRAISE:
					if(reason_code == NetworkConstant.NETWORK_STATUS_OK_CODE){
						if(startindex == 0){
							friendInfos.clear();
						}
						List<FriendInfo> friendList = (List<FriendInfo>) response.get("friends");
						if(friendList != null){
							friendInfos.addAll(friendList);
							if(friendList.size()< recordnum){
								moreView.setViewState(2);
								more_flag = false;
							}else{
								moreView.setViewState(0);
								more_flag = true;
							}
							startindex += friendList.size();
							Message msg = new Message();
							msg.what = 1;
							mhandler.sendMessage(msg);
						}else{
							moreView.setViewState(2);
							more_flag = false;
						}
					}else{
						Utils.showToast(this, reason_msg);
					}
					break;
			}
		}
		refreshView.onHeaderRefreshComplete(System.currentTimeMillis());
		TaskService.removeActivity(this);
	}

	private class CilckListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_nav_left:
					RelationPraseActivity.this.finish();
					break;
				default:
					break;
			}
		}
	}

	private class ItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if(friendInfos != null && friendInfos.size()>0){
				// Skips the footer row, whose position equals the list size.
				if(position < friendInfos.size()){
					FriendInfo friendInfo = friendInfos.get(position);
					Intent intent = new Intent(RelationPraseActivity.this,CardActivity.class);
					intent.putExtra("id", friendInfo.getUid());
					startActivity(intent);
				}
			}

		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		startindex = 0;
		more_flag = true;
		if(isloading){
			refreshPending = true;
		}
		getPraises(id,0,recordnum);
	}

}
