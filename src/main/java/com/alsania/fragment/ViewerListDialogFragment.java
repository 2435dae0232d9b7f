/*
 * Shows the room's viewers as a paged list inside a parent viewer dialog, and opens a user dialog
 * when a row is tapped. initView wires up the list, the loading footer, the pull-to-refresh header
 * and the row clicks. Three things call getViewerList, which posts task 20108 through the hosting
 * AudioShowActivity: a header refresh, the fragment becoming visible again, and scrolling to the
 * bottom. The reply arrives on mHandler and goes to refresh. refresh merges the anchor and user
 * entries, moves startIndex forward, updates hasNext and the footer, and passes the counts to the
 * parent fragment. The shared isloading flag keeps at most one request in flight.
 */
package com.alsania.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.ViewerListDialogAdapter;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.ViewerListInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.service.Task;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewerListDialogFragment extends BaseFragment
        implements AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {

    private AudioShowActivity activity;
    private ViewerDialogFragment parentFragment;
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private List<ViewerListInfo> viewerList = new ArrayList<>();
    private SystemInfo systemInfo;
    private ViewerListDialogAdapter adapter;
    /**
     * Set to true just before a request is posted and cleared at the top of refresh for every
     * reply, including failures. Both getViewerList and onScroll check it.
     */
    private boolean isloading;
    private static final int RECORDNUM = 20;
    /**
     * Offset of the next page to request. Resetting it to 0 makes the next reply replace the list
     * instead of appending to it.
     */
    private int startIndex = 0;
    private View footerView;
    private LoadingMoreView moreView;
    /**
     * A value of 1 means the server has more pages. It changes only when a reply carries an
     * Integer "hasNext", so a reply without one keeps the previous value.
     */
    private int hasNext = 0;
    private int mScrollState;
    /**
     * Read from the arguments and sent with every request. A value of 2 also selects the
     * two-argument showUserDialog call.
     */
    private int type;

    private Handler mHandler = new Handler() {// 创建消息处理器对象

        @Override
        public void handleMessage(Message msg) {// 在这里可以处理子线程传递过来的消息，在这里更新ui
            // onDestroy sets mHandler to null, so any reply that arrives after destruction is
            // dropped and the released views are not touched.
            if (mHandler == null)
                return;
            try{
                // msg.what is the request id and msg.obj is the result map; refresh reads only
                // these two. Exceptions are printed and swallowed, and isloading has already been
                // cleared by then.
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * type is stored in the arguments, which Android restores when it recreates the fragment.
     * initView reads it back.
     */
    public static ViewerListDialogFragment getInstance(int type) {
        ViewerListDialogFragment fragment = new ViewerListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts require this fragment to be hosted by AudioShowActivity and nested under
        // ViewerDialogFragment; any other host throws ClassCastException.
        activity = (AudioShowActivity) getActivity();
        parentFragment = (ViewerDialogFragment) getParentFragment();
    }

    @Override
    protected View setView() {
        return View.inflate(activity, R.layout.fragment_viewer_list_dialog, null);
    }

    @Override
    protected void initView() {
        // getArguments is non-null only for instances built through getInstance.
        type = getArguments().getInt("type");
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_viewer_list);
        mListView = (ListView) findViewById(R.id.lv_viewer_list);
        moreView = new LoadingMoreView(getBaseActivity());
        footerView = moreView.getLoadingView();
        adapter = new ViewerListDialogAdapter(getBaseActivity(), viewerList);
        // The footer counts as a list row, so totalItemCount in onScroll and the click positions
        // include it.
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        systemInfo = SharePrenceUtil.getSystemInfo(activity);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // This bound check ignores a tap on the footer. With 5 viewers the footer sits at
                // position 5, and 5 > 5 is false.
                if (viewerList.size() > arg2) {
                    // A row whose role is 100 starts the service-center request instead of opening
                    // a user dialog.
                    if (viewerList.get(arg2).role == 100) {
                        ServiceCenterUtil.getInstance().startSobotRequest(activity);
                        return;
                    }
                    if (type == 2) {
                        activity.showUserDialog(viewerList.get(arg2).uid, false);
                    } else {
                        activity.showUserDialog(viewerList.get(arg2).uid);
                    }
                }
            }
        });

    }

    private void getViewerList(int startIndex, int recordNum) {
        // A call made while a request is pending is dropped, not queued.
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            hashMap.put("startindex", startIndex);
            hashMap.put("recordnum", recordNum);
            hashMap.put("terminal", systemInfo.getTerminal());
            hashMap.put("type", type);
            hashMap.put("roomid", activity.getRoomId());
            // The task id 20108 has to match the case handled in refresh.
            Task task = new Task(Task.TASK_GET_ROOM_VIEWERLIST, hashMap);
            activity.addTask(task, activity, mHandler);
        }
    }

    public void refresh(Object... params) {
        // Cleared before anything else, so a null result or an error code still allows the next
        // request.
        isloading = false;
        mRefreshView.onHeaderRefreshComplete();
        int rsId = ((Integer) params[0]).intValue();
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            int code = ((Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
            String msg = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (rsId) {
                case Task.TASK_GET_ROOM_VIEWERLIST:
                    if (code == 0) {
                        // Anchors are placed ahead of users in each merged page.
                        ArrayList<ViewerListInfo> list = new ArrayList<ViewerListInfo>();
                        ArrayList<ViewerListInfo> anchorList = (ArrayList<ViewerListInfo>) result.get("anchor");
                        ArrayList<ViewerListInfo> userList = (ArrayList<ViewerListInfo>) result.get("user");
                        if (anchorList != null) {
                            list.addAll(anchorList);
                        }
                        if (userList != null) {
                            list.addAll(userList);
                        }
                        // startIndex is still the requested offset at this point. A first page of
                        // 20 replaces the list and sets startIndex to 20; the next scroll requests
                        // offset 20 and its reply is appended.
                        if (startIndex == 0) {
                            viewerList.clear();
                        }
                        startIndex += list.size();
                        // The instanceof checks mean a missing or non-Integer value leaves hasNext
                        // as it was and each count at 0.
                        Object obj = result.get("hasNext");
                        if (obj instanceof Integer)
                            hasNext = (Integer) obj;
                        Object vnum_plus_guestObj = result.get("vnum_plus_guest");
                        int vnum_plus_guest = 0;
                        if (vnum_plus_guestObj instanceof Integer)
                            vnum_plus_guest = Integer.valueOf(vnum_plus_guestObj.toString());
                        Object wandNumObj = result.get("wand_num");
                        int wandNum = 0;
                        if (wandNumObj instanceof Integer)
                            wandNum = Integer.valueOf(wandNumObj.toString());
                        Object adminNumObj = result.get("admin_num");
                        int adminNum = 0;
                        if (adminNumObj instanceof Integer)
                            adminNum = Integer.valueOf(adminNumObj.toString());
                        if (hasNext == 1) {
                            moreView.setViewState(2);
                        }
                        // The counts are forwarded to the parent even when the page is empty.
                        showCount(vnum_plus_guest, wandNum, adminNum);
                        viewerList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-zero code shows the server message and leaves the list unchanged.
                        Utils.showToast(activity.getApplicationContext(), msg);
                    }
                    break;
            }
        }
    }

    private void showCount(int vnum_plus_guest, int wandNum, int adminNum) {
        parentFragment.showCount(vnum_plus_guest, wandNum, adminNum);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The state is stored so that onScroll loads more only while the list is being scrolled,
        // not on the onScroll calls that come with data changes while idle.
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // True when the last visible row is the last row, which is the footer. For example,
            // first 10, visible 11 and total 21 gives 20 == 20.
            if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
                if (hasNext == 1) {
                    if (!isloading) {
                        getViewerList(startIndex, RECORDNUM);
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting the offset makes the reply replace the whole list. While a request is
        // pending the offset is kept, and its reply completes the header.
        if (isloading)
            return;
        startIndex = 0;
        getViewerList(startIndex, RECORDNUM);
    }

    @Override
    public void onDestroy() {
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void updateMsgNum() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the header into its refreshing state each time the fragment resumes.
        mRefreshView.headerRefreshing();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list is reloaded from the first page, unless
        // a request is pending.
        if (!hidden && !isloading) {
            startIndex = 0;
            getViewerList(startIndex, RECORDNUM);
        }
    }
}
