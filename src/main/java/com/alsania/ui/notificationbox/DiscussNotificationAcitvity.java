/*
 * Shows the user's comment notifications as a pull-to-refresh list that loads more pages as the
 * user scrolls. A header refresh clears the list and requests the first page. Scrolling to the
 * footer requests the next page, using the current list size as the offset. Both requests go out
 * as task 10064 through addTask, and the response comes back through refresh(), which appends the
 * page and updates the footer. A task 10064 page with fewer than 20 entries sets hasmore to false,
 * which stops further scroll loads until the next header refresh.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.DiscussNotificatyAdapter;
import com.alsania.domain.CommentInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscussNotificationAcitvity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private TextView tv_title;
	private Button btn_back;
	private ClickLisetener clickLisetener;
	private ListView myListView;
	private DiscussNotificatyAdapter adapter;
	private List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
	private PullToRefreshView refreshView;
	/**
	 * Page size sent as recordnum; refresh() separately compares against a literal 20, so the two
	 * must be kept equal.
	 */
	private int recordnum = 20;
	/**
	 * Cleared when a short or missing page arrives and set again only by onHeaderRefresh.
	 */
	private boolean hasmore = true;
	private boolean loadingMore = false;
	private View footerView;
	private LoadingMoreView moreView;
	private int mScrollState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_notification);
		clickLisetener = new ClickLisetener();
		init();		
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
		btn_back = (Button) findViewById(R.id.btn_nav_left); //返回 
		btn_back.setOnClickListener(clickLisetener); 
		tv_title = (TextView) findViewById(R.id.tv_nav_title);
		tv_title.setText(R.string.notification_my_discuss); 
		refreshView = (PullToRefreshView) this.findViewById(R.id.refresh_notification_discuss);
		refreshView.setOnHeaderRefreshListener(this);
		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		myListView = (ListView) findViewById(R.id.lv_notification_discuss); 
		myListView.addFooterView(footerView);
		adapter = new DiscussNotificatyAdapter(this,commentInfos);
		myListView.setAdapter(adapter); 
		// The first load goes through the header refresh state rather than a direct request, so
		// onHeaderRefresh is the one place that asks for index 0.
		refreshView.headerRefreshing();
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				mScrollState = arg1;
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mScrollState != SCROLL_STATE_IDLE) {
					// True when the last visible row is the last adapter row, which is the footer.
					// For example, 20 comments plus the footer give a total of 21, and first 15
					// with visible 6 gives 15+6-1 = 20 = 21-1.
					if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
						if (!hasmore || loadingMore) {
							return;
						}
						loadingMore = true;
						// The offset is the number of comments already held, so after one full
						// page the request asks for startindex 20.
						getDiscussInfo(commentInfos.size(), recordnum); 
						moreView.setViewState(1);
					}
				}
			}
		});
	}
	
	private void getDiscussInfo(int startindex,int recordnum){
			HashMap<Object, Object> param = new HashMap<Object, Object>();
			param.put("startindex", startindex);
			param.put("recordnum", recordnum);
			// The response for id 10064 is routed back to refresh(), which switches on the same
			// id.
			Task task = new Task(Task.TASK_GET_COMMENT_LIST, param);
			Context context = this.getApplicationContext();
			addTask(task, context); 
	}
	
	@Override
	public void refresh(Object... obj) {
		// The header spinner is stopped before any checks, so it also stops on a null or failed
		// response.
		refreshView.onHeaderRefreshComplete();
		loadingMore = false;
		TaskService.removeActivity(this);
		int taskId = (Integer) obj[0];
		HashMap<String, Object> http = (HashMap<String, Object>) obj[1]; 
		if (http == null)
			return;
		int statusCode = (Integer) http.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String message = (String) http.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		switch (taskId) {
		case Task.TASK_GET_COMMENT_LIST:
			if (statusCode == 0) {
				List<CommentInfo> comments = (List<CommentInfo>) http.get("comments"); 
				// A missing list is treated like the end of data: the footer switches to state 2
				// and a toast is shown, but hasmore is left unchanged.
				if (comments == null) {
					moreView.setViewState(2);
					Utils.showToast(this, R.string.no_message);
					break;
				}
				// A short page marks the last page. For example, 7 comments set hasmore false, and
				// later scrolls no longer request.
				if (comments.size() < 20) {
					hasmore = false;
					moreView.setViewState(2);
				} 
				commentInfos.addAll(comments);
				adapter.notifityChange(commentInfos);
			}else{
				Utils.showToast(this, message);
			}
			break;
		case Task.TASK_DELETE_COMMENT_BY_ID:
			if (statusCode == 0) {
				// A successful 10065 result starts a header refresh again, which reloads the list
				// from index 0.
				refreshView.headerRefreshing();
			}else{
				Utils.showToast(this, message);
			}
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is emptied before the response arrives, so the old rows are gone while the
		// first page loads.
		commentInfos.clear();
		hasmore = true;
		getDiscussInfo(0, recordnum);
	}
	
	private class ClickLisetener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.btn_nav_left) {
				finish();    //  点返回的吧!!!
			}
		}

	}
}
