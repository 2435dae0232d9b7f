/*
 * Shows one tag's live rooms as a paged list that grows as the user scrolls, with pull-to-refresh.
 * A header refresh sets startIndex back to 0 and calls getRoomList. A header refresh happens on
 * pull-down, or when the fragment becomes visible. Reaching the end of the list while hasMore is
 * true requests the next page. Each reply comes back through mHandler into refresh. refresh merges
 * the rooms into roomInfos, sends a tracking event, sets the footer state and moves startIndex
 * forward. The startIndex, hasMore and isloading fields are shared by all of these paths, and
 * isloading keeps at most one request in flight.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.adapter.LiveShowUserAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RoomTagFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    /**
     * Page size sent as recordnum; a reply shorter than this marks the last page.
     */
    private static final int RECORDNUM = 20;
    private BaseActivity mActivity;
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private View footerView;
    private LoadingMoreView moreView;
    private LiveShowUserAdapter mAdapter;

    private LoginResultInfo resultInfo;
    /**
     * Offset of the next page to request; it advances by the number of rooms received.
     */
    private int startIndex = 0;
    private boolean hasMore = true;
    /**
     * Set by getRoomList and cleared by refresh, so a new request cannot start until the previous
     * reply has been handled.
     */
    private boolean isloading = false;
    /**
     * Set when a header refresh arrives while a request is in flight; the refresh is issued once
     * that reply comes back.
     */
    private boolean pendingRefresh = false;
    private int mScrollState;

    private int tag_id;
    private String tag_name;

    private ArrayList<AttentionRoomInfo> roomInfos = new ArrayList<AttentionRoomInfo>();

    @Override
    public void onDestroy() {
        // handleMessage checks for null, so any reply that arrives after destroy is dropped.
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void updateMsgNum() {
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null)
                return;
            try {
                // msg.what carries the request id, and obj carries the parsed result map; arg1 is
                // passed along, but refresh never reads it.
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private boolean mIsVisibleToUser;

    /**
     * Becoming visible reloads from the first page; if the views do not exist yet, the flag is
     * kept so initView can start the refresh.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (mRefreshView != null) {
                mRefreshView.headerRefreshing();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onResume() {
        super.onResume();
    }

    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_room_tag, null);
    }

    /**
     * initView reads the id and name back from the arguments, so instances must be created here.
     */
    public static RoomTagFragment getInstance(int id, String name) {
        RoomTagFragment fragment = new RoomTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        mActivity = getBaseActivity();
        resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
        Bundle data = getArguments();
        tag_id = data.getInt("id");
        tag_name = data.getString("name");
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        mListView = (ListView) findViewById(R.id.lv_store_content);
        moreView = new LoadingMoreView(getActivity());
        footerView = moreView.getLoadingView();
        mAdapter = new LiveShowUserAdapter(getActivity(), tag_id);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        if (mIsVisibleToUser) {
            mRefreshView.headerRefreshing();
        }
        View refresh_blank = findViewById(R.id.v_refrsh_layout_blank);
        // Spacer height is 84dp plus the status bar height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(84) + StatusBarUtil.getStatusBarHeight());
        refresh_blank.setLayoutParams(layoutParams);
    }

    private void getRoomList() {
        if (isloading) {
            return;
        }
        isloading = true;
        // Footer state 0 is used for the first page and state 1 when loading a further page.
        if (startIndex == 0) {
            moreView.setViewState(0);
        } else {
            moreView.setViewState(1);
        }
        resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("startindex", startIndex);
        param.put("recordnum", RECORDNUM);
        param.put("tag_id", tag_id);
        // Request id 200091 is the same value refresh switches on to recognise the reply.
        Task task = new Task(Task.TASK_GET_SHOW_ROOMTAGLIST, param);
        getBaseActivity().addTask(task, getBaseActivity(), mHandler);
    }

    @SuppressWarnings("unchecked")
    private void refresh(Object... param) {
        // Every reply ends the spinner and clears isloading, whether it succeeded or failed, so
        // paging can continue.
        Utils.diessProgerss(null);
        if (pendingRefresh) {
            // A header refresh was requested meanwhile; drop this reply and reload the first page.
            pendingRefresh = false;
            isloading = false;
            startIndex = 0;
            getRoomList();
            Utils.handleMd5Result(getActivity());
            return;
        }
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        int what = (Integer) param[0];
        @SuppressWarnings("rawtypes")
        HashMap map = (HashMap) param[1];

        if (map != null) {
            // A status code of 0 means success; any other code shows the server's message as a
            // toast.
            int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (what) {
                case Task.TASK_GET_SHOW_ROOMTAGLIST:
                    if (code == 0) {
                        ArrayList<AttentionRoomInfo> rooms = (ArrayList<AttentionRoomInfo>) map.get("rooms");
                        // The first page replaces the accumulated list instead of appending to it.
                        if (startIndex == 0) {
                            roomInfos.clear();
                        }
                        if (null != rooms && !rooms.isEmpty()) {
                            roomInfos.addAll(rooms);
                            // The room ids of this page go into the tracking event: FlipDown for
                            // the first page, FlipUp for later pages.
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < rooms.size(); i++) {
                                array.put(rooms.get(i).roomid);
                            }
                            if (startIndex == 0) {
                                Tracker.getInstance().send(EventBuilder.create().setCategory("Navigation").setPage("Tabs").setAction("RoomList").setType(EventType.FlipDown).addParam("category", tag_id).addParam("tabName", tag_name).addParam("rooms", array.toString()).build());
                            } else {
                                Tracker.getInstance().send(EventBuilder.create().setCategory("Navigation").setPage("Tabs").setAction("RoomList").setType(EventType.FlipUp).addParam("category", tag_id).addParam("tabName", tag_name).addParam("rooms", array.toString()).build());
                            }
                            // For example, a reply of 20 rooms keeps hasMore true and moves
                            // startIndex from 0 to 20; a following reply of 7 sets hasMore false
                            // and moves it to 27.
                            if (rooms.size() < RECORDNUM) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += rooms.size();
                        } else {
                            // An empty or null page ends paging without moving startIndex.
                            hasMore = false;
                        }
                        if (hasMore) {
                            // 隐藏listview的footerview
                            moreView.setViewState(0);
                        } else {
                            // 显示listview的footerview "no more"
                            moreView.setViewState(2);
                        }
                        // The adapter always receives the whole accumulated list, not just the new
                        // page.
                        mAdapter.setShowRoomInfo(roomInfos);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), msg);
                    }
                    break;
            }
        }
        // Called on every reply, including when the map is null.
        Utils.handleMd5Result(getActivity());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (isloading) {
            pendingRefresh = true;
            return;
        }
        startIndex = 0;
        getRoomList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored so that onScroll only pages while the list is actually being scrolled; the
        // initial value of 0 counts as idle.
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != SCROLL_STATE_IDLE) {
            // The condition reduces to first + visible == total, which means the last row (the
            // footer) is on screen. For example, first 15, visible 6 and total 21 (20 rooms plus
            // the footer) gives 20 == 20.
            if (((firstVisibleItem + visibleItemCount) - 1) == totalItemCount - 1) {
                if (hasMore && !isloading) {
                    getRoomList();
                }
            }
        }
    }
}
