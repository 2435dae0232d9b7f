/*
 * Shows a PK ranking list whose first three entries go to a header view and the rest to the list
 * adapter. getAnchorList queues task 20107 on the host BaseActivity with this fragment's Handler.
 * The Handler passes each result into refresh, which pages by startIndex and RECORDNUM and splits
 * the list between header and adapter. Pull-to-refresh resets the offset, scrolling near the
 * bottom loads more, and a title bar is shown once the list scrolls past its top row.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.PKListAdapter;
import com.alsania.domain.PKListBean;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListPKHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PkRankListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private int category;
    /**
     * Read from the arguments; sent to the server as monthBefore and passed to the adapter and
     * header.
     */
    private int subcategory;
    private BaseActivity baseActivity;
    private Context mContext;
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private View view_title;
    private LoadingMoreView moreView;
    private int startIndex = 0;
    private boolean isloading = false;
    private boolean hasmore = true;
    // Set when a pull-to-refresh arrives while another page is still loading
    private boolean pendingRefresh = false;
    private static final int RECORDNUM = 20;
    private View footerView;
    private List<PKListBean> rankList = new ArrayList<PKListBean>();
    private PKListAdapter adapter;
    private RankingListPKHeader mHeader;
    private int mScrollState;
    // Delivers task results to refresh(); cleared in onDestroy
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after onDestroy find the field null and are dropped.
            if (mHandler == null) {
                return;
            }
            try {
                // refresh reads only the task key and the result map; arg1 is passed but not read.
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Nulling the field is what lets handleMessage drop late results.
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.anchor_list_fragment, null);
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // These keys must match the ones getInstance writes.
        category = bundle.getInt("category");
        subcategory = bundle.getInt("subcategory");
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        view_title = findViewById(R.id.view_title);
        // Hidden at start; onScroll shows it once the list scrolls.
        view_title.setVisibility(View.GONE);
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_notification_follow);
        mRefreshView.setHeaderTextColor(R.color.ranking_list_tab_refresh_text_color);
        mListView = (ListView) findViewById(R.id.lv_notification_follow);
        moreView = new LoadingMoreView(baseActivity);
        footerView = moreView.getLoadingView();
        adapter = new PKListAdapter(baseActivity, rankList, category, subcategory);
        mHeader = new RankingListPKHeader(baseActivity);
        // The header is set up for the same category and subcategory as the adapter before it is
        // added.
        mHeader.init(category, subcategory);
        mListView.addHeaderView(mHeader);
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.headerRefreshing();
    }

    public static PkRankListFragment getInstance(int category, int subcategory) {
        PkRankListFragment f = new PkRankListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("subcategory", subcategory);
        f.setArguments(args);
        return f;
    }

    private void getAnchorList() {
        if (isloading) {
            return;
        }
        isloading = true;
        HashMap<Object, Object> parameters = new HashMap<Object, Object>();
        parameters.put("startindex", startIndex);
        parameters.put("recordnum", RECORDNUM);
        parameters.put("monthBefore", subcategory);
        // The task id 20107 must match the case in refresh, or the result is ignored.
        Task task = new Task(Task.TASK_GET_PKLIST, parameters);
        // The activity runs the task and sends its result to mHandler, which ends up in refresh.
        baseActivity.addTask(task, mContext, mHandler);
    }

    public void refresh(Object... params) {
        // Paging and refresh state are cleared first, so even a null result allows a new request.
        isloading = false;
        if (pendingRefresh) {
            pendingRefresh = false;
            startIndex = 0;
            getAnchorList();
            return;
        }
        mRefreshView.onHeaderRefreshComplete();
        int key = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (key) {
                case Task.TASK_GET_PKLIST:
                    if (status == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<PKListBean> rankList = (ArrayList<PKListBean>) result.get("pkList");
                        // A missing list sets footer state 2 and returns, leaving hasmore and the
                        // shown list as they were.
                        if (rankList == null) {
                            moreView.setViewState(2);
                            return;
                        }
                        // Clearing only at offset 0 makes a refresh replace the list while later
                        // pages append.
                        if (startIndex == 0) {
                            this.rankList.clear();
                        }
                        // The offset grows by the page size, so pages of 20 and 5 give 25.
                        startIndex = startIndex + rankList.size();
                        if (rankList.size() < RECORDNUM) {
                            hasmore = false;
                            moreView.setViewState(2);
                        } else {
                            hasmore = true;
                        }
                        this.rankList.addAll(rankList);
                        // Fills the adapter with the full list, then the lines below replace it
                        // with the part after the header.
                        adapter.notifyChange(this.rankList);
                        if (this.rankList.size() > 3) {
                            // With 25 entries the header gets entries 0 to 2 and the adapter gets
                            // 3 to 24; with 2 entries the header gets both and the adapter gets
                            // null.
                            mHeader.setPKData(this.rankList.subList(0, 3));
                            adapter.notifyChange(this.rankList.subList(3, this.rankList.size()));
                        } else {
                            mHeader.setPKData(this.rankList.subList(0, this.rankList.size()));
                            adapter.notifyChange(null);
                        }
                    } else {
                        Utils.showToast(mContext, message);
                    }
                    break;
            }
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is not cleared here; refresh clears it when the first page returns.
        if (isloading) {
            pendingRefresh = true;
            return;
        }
        startIndex = 0;
        getAnchorList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // True when the last visible row is the last row, header and footer included.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasmore && !isloading) {
                    getAnchorList();
                }
            }
        }
        if (mListView.getChildAt(0) != null) {
            // A negative top on the first child means the list has scrolled past its top row, so
            // the title bar is shown.
            if (mListView.getChildAt(0).getTop() < 0) {
                view_title.setVisibility(View.VISIBLE);
            } else {
                view_title.setVisibility(View.GONE);
            }
        }
    }

}
