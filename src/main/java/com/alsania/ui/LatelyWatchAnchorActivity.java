/*
 * Shows the rooms the logged-in user has recently watched. They are fetched through the Task
 * mechanism, and results come back to refresh(), not to an HTTP callback. getRoomList is called
 * from onHeaderRefresh, which starts from offset 0 with the list cleared, and when the list is
 * scrolled to its end while more rooms remain.
 * Each response adds its online count to lineLength, and that total is passed to the adapter
 * together with the room list.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.AttentionRoomAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能: 我观看过的直播
 */
public class LatelyWatchAnchorActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView mRefreshView;
    /**
     * Sum of the onlinenum values received since the last refresh; it is reset to 0 in
     * onHeaderRefresh.
     */
    private int lineLength;
    private View footerView;
    private LoadingMoreView moreView;
    private ListView mListView;
    private AttentionRoomAdapter mAdapter;
    /**
     * Page size; a response with fewer rooms than this sets hasMore to false.
     */
    private static final int RECORDNUM = 100;
    /**
     * Blocks a second request until refresh() clears it.
     */
    private boolean isloading = false;
    private boolean hasMore = false;
    private int startIndex = 0;
    private ArrayList<AttentionRoomInfo> roomInfos = new ArrayList<>();
    private LoginResultInfo resultInfo;
    private TextView tv_nav_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.latelywatch_anchor);
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        init();
    }

    @Override
    public void init() {
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        mListView = (ListView) findViewById(R.id.lv_store_content);
        tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
        tv_nav_title.setText("最近浏览");
        findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatelyWatchAnchorActivity.this.onBackPressed();
            }
        });
        moreView = new LoadingMoreView(this);
        footerView = moreView.getLoadingView();
        mAdapter = new AttentionRoomAdapter(2,this);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);
        mRefreshView.setOnHeaderRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && hasMore
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getRoomList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The first load goes through the pull-to-refresh path, not a direct getRoomList call.
        mRefreshView.headerRefreshing();
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    private void getRoomList() {
        // A call made while a task is pending does nothing.
        if (!isloading) {
            isloading = true;
            HashMap<Object,Object> params = new HashMap<>();
            params.put("uid", resultInfo.getUserId());
            params.put("startindex", startIndex);
            params.put("recordnum", RECORDNUM);
            Task task = new Task(Task.TASK_USERHOSTORY_ROOMLIST,params);
            addTask(task,this);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (isloading) {
            view.onHeaderRefreshComplete();
            return;
        }
        // The list and counters are cleared before the request is sent, so they start empty even
        // if the request fails.
        startIndex = 0;
        lineLength = 0;
        roomInfos.clear();
        getRoomList();
    }

    @Override
    public void refresh(Object... params) {
        // The spinner stops and isloading clears before the null check. A null map therefore still
        // unblocks the next refresh.
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        ((Integer) params[0]).intValue();
        // Only params[1], the result map, is used from the callback arguments.
        HashMap<Object,Object> map = (HashMap<Object, Object>) params[1];
        if (map != null) {
            int recode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (recode == 0) {
                ArrayList<AttentionRoomInfo> mlist = (ArrayList<AttentionRoomInfo>) map.get("rooms");
                // onlinenum is optional; when it is absent, lineLength keeps its value.
                if (map.containsKey("onlinenum")) {
                    int fansNum = (Integer) map.get("onlinenum");
                    lineLength = lineLength + fansNum;
                }
                if (mlist != null && !mlist.isEmpty()) {
                    // Example: 100 rooms set hasMore true and startIndex 100; 40 rooms set it
                    // false and startIndex 40.
                    if (mlist.size() < RECORDNUM) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    roomInfos.addAll(mlist);
                    startIndex = roomInfos.size();
                } else {
                    hasMore = false;
                }
                // An empty list shows the placeholder footer. Otherwise footer state 0 is used
                // while more rooms remain, and 3 at the end.
                if (roomInfos.isEmpty()) {
                    moreView.setEmptyFootView(R.drawable.fish_nothing, "世界之美与您只有一步之遥，快去看直播吧~", 167);
                } else if (hasMore) {
                    moreView.setViewState(0);
                } else {
                    moreView.setViewState(3);
                }
                mAdapter.setShowRoomThemeInfo(lineLength, roomInfos);
                mAdapter.notifyDataSetChanged();
            } else {
                // Any error code shows the same empty placeholder as an empty result, plus the
                // server message.
                moreView.setEmptyFootView(R.drawable.fish_nothing, "世界之美与您只有一步之遥，快去看直播吧~", 167);
                Utils.showToast(this, message);
            }
        }
    }
}
