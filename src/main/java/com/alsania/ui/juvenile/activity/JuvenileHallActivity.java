/*
 * Shows the restricted-mode hall: a paged list of live rooms filtered by the hall tag id, plus a
 * usage timer that enforces a forbidden time window and a time limit. Pull-to-refresh and
 * scrolling call getRoomList, which queues task 200091 through addTask with mHandler. The handler
 * passes each reply to refresh, which merges the page into mRoomList and advances startIndex.
 * startTimer runs during init and again on START_TIMER events from EventBus, and a FINISH_ACTIVITY
 * event closes the page. onDestroy unregisters, stops the timer and nulls the handler, so replies
 * that arrive later are dropped.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.LiveShowUserAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.juvenile.util.JuvenileDialogUtil;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.ui.juvenile.util.JuvenileSharedPrefUtil;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 引导项目的大厅页面
 */
public class JuvenileHallActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private LiveShowUserAdapter mAdapter;
    /**
     * Accumulated rooms across all loaded pages; cleared only when a reply arrives for a request
     * that started at index 0.
     */
    private ArrayList<AttentionRoomInfo> mRoomList = new ArrayList<>();
    /**
     * Offset sent as startindex; reset to 0 by a header refresh and advanced by the size of each
     * non-empty page.
     */
    private int startIndex = 0;
    private static final int RECORD_NUM = 20;
    /**
     * Set false once a page returns fewer than RECORD_NUM rooms or none, which stops
     * scroll-triggered loading.
     */
    private boolean hasMore = true;
    private boolean mIsLoading;//标识当前是否在获取数据
    private boolean refreshPending = false;
    private LoadingMoreView moreView;//底部显示更多的loading控件
    /**
     * Last scroll state, used by onScroll to load more only while the list is actually moving.
     */
    private int mScrollState;
    private TextView tv_empty;
    /**
     * Read in init before startTimer runs; the timer code reads its user id, so it must not be
     * null by then.
     */
    private LoginResultInfo mResultInfo;
    private TextView mExitButton;
    /**
     * Non-null only while the per-minute usage timer is running; the null check in startTimer
     * relies on this.
     */
    private Timer mTimer;

    /**
     * Unpacks each message into refresh as (what, obj, arg1), which becomes (tag, result map,
     * arg1) in refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mHandler is set to null in onDestroy, so this check lets a message that is already
            // being dispatched be ignored.
            if (mHandler == null) return;
            try {
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juvenile_hall_activity_layout);
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Tests the conditions in order: being in the forbidden period takes priority over the time
     * limit, and only when neither applies is a timer started. Dialogs are posted with a 300 ms
     * delay instead of being shown at once.
     */
    private void startTimer() {
        if (JuvenileDialogUtil.isForbiddenPeriod()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JuvenileDialogUtil.showCloseJuvenileDialog();
                }
            }, 300);
        } else if (JuvenileSharedPrefUtil.getJuvenileTimeSpan(mResultInfo.getUserId()) >= JuvenileResourceUtil.getTimeLimit()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JuvenileDialogUtil.showTimeOutDialog();
                }
            }, 300);
        } else if (mTimer == null) {
            mTimer = new Timer();
            // Delay 0 makes the first tick fire immediately, then once every 60000 ms (one
            // minute). For example, starting with a stored span one below the limit, the first
            // tick reaches the limit and shows the time-out dialog.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread, so only the stored span is
                    // updated here; all dialog and UI work is posted to mHandler.
                    JuvenileSharedPrefUtil.saveJuvenileTimeSpan(mResultInfo.getUserId(), 1);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The timer stops in both branches, so once a dialog has been shown
                            // the timer only restarts through a new START_TIMER event.
                            if (JuvenileDialogUtil.isForbiddenPeriod()) {
                                stopTimer();
                                JuvenileDialogUtil.showCloseJuvenileDialog();
                            } else if (JuvenileSharedPrefUtil.getJuvenileTimeSpan(mResultInfo.getUserId()) >= JuvenileResourceUtil.getTimeLimit()) {
                                JuvenileDialogUtil.showTimeOutDialog();
                                stopTimer();
                            }
                        }
                    });
                }
            }, 0, 60000);
        }
    }

    /**
     * Cancelling and then nulling the field allows a later startTimer to create a fresh Timer,
     * since a cancelled Timer cannot be rescheduled.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Delivered on the main thread, so startTimer and finish run safely alongside the
     * handler-posted dialog code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JuvenileHallEvent event) {
        switch (event.getType()) {
            case START_TIMER:
                startTimer();
                break;
            case FINISH_ACTIVITY:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity, which stays
        // registered from onCreate until this point.
        EventBus.getDefault().unregister(this);
        stopTimer();
        JuvenileDialogUtil.onDestroy();
        if (mHandler != null) {
            // Clears pending delayed dialog runnables and network replies before the handler
            // reference is dropped.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void init() {
        //退出按钮
        mExitButton = (TextView) findViewById(R.id.tv_exit);
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到模式管理页面
                Intent manageIntent = new Intent(JuvenileHallActivity.this, JuvenileStateActivity.class);
                startActivity(manageIntent);
            }
        });
        mListView = (ListView) findViewById(R.id.lv_content);
        //创建一个footview提供给listview，用来显示正在加载的View
        moreView = new LoadingMoreView(this);
        // The footer is added before setAdapter so that the list wraps the adapter with the
        // loading view.
        mListView.addFooterView(moreView.getLoadingView());

        mAdapter = new LiveShowUserAdapter(this, JuvenileResourceUtil.getHallTagId());
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);

        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);

        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        mRefreshView.setOnHeaderRefreshListener(this);
        // Starts the header refresh at once; through onHeaderRefresh this triggers the first page
        // request at index 0.
        mRefreshView.headerRefreshing();

        mResultInfo = SharePrenceUtil.getLonginInfo(this);

        // Must come after mResultInfo is assigned, because every branch of startTimer reads its
        // user id.
        startTimer();
    }

    /**
     * Always ends the progress dialog and the header spinner and clears mIsLoading first, so a
     * failed or unknown reply still unblocks the next request.
     */
    @Override
    public void refresh(Object... params) {
        Utils.diessProgerss(null);
        if (refreshPending) {
            refreshPending = false;
            mIsLoading = false;
            onHeaderRefresh(mRefreshView);
            return;
        }
        mRefreshView.onHeaderRefreshComplete();
        mIsLoading = false;
        int tag = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map != null) {
            int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (tag) {
                case Task.TASK_GET_SHOW_ROOMTAGLIST:
                    if (code == 0) {
                        ArrayList<AttentionRoomInfo> rooms = (ArrayList<AttentionRoomInfo>) map.get("rooms");
                        // Only a first-page reply replaces the list; an empty first page hides the
                        // list and shows tv_empty instead.
                        if (startIndex == 0) {
                            mRoomList.clear();
                            if (rooms == null || rooms.isEmpty()) {
                                tv_empty.setVisibility(View.VISIBLE);
                                mRefreshView.setVisibility(View.GONE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                                mRefreshView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (rooms != null && !rooms.isEmpty()) {
                            mRoomList.addAll(rooms);
                            // Example: the first page returns 20 rooms, so hasMore is true and
                            // startIndex becomes 20. The next page returns 7 rooms, so hasMore
                            // becomes false and startIndex becomes 27.
                            if (rooms.size() < RECORD_NUM) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += rooms.size();
                        } else {
                            hasMore = false;
                        }
                        // The footer shows state 0 while more pages remain and state 2 when the
                        // list is exhausted.
                        if (hasMore) {
                            moreView.setViewState(0);
                        } else {
                            moreView.setViewState(2);
                        }
                        mAdapter.setShowRoomInfo(mRoomList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(JuvenileHallActivity.this, message);
                    }
                    break;
            }
        }
        // Runs after every reply, including null maps and non-200091 tags.
        Utils.handleMd5Result(JuvenileHallActivity.this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (mIsLoading) {
            refreshPending = true;
            return;
        }
        // Resetting the offset makes the reply to this request clear mRoomList instead of
        // appending to it.
        startIndex = 0;
        getRoomList();
    }

    /**
     * 初始化的时候获取直播间列表
     */
    private void getRoomList() {
        // Drops overlapping requests; the flag is only cleared in refresh, so a request that never
        // replies blocks further loading.
        if (mIsLoading) return;
        mIsLoading = true;
        // The footer state is 0 for a first-page load and 1 for a load-more request.
        if (startIndex == 0) {
            moreView.setViewState(0);
        } else {
            moreView.setViewState(1);
        }
        HashMap<Object, Object> map = new HashMap<>();
        map.put("startindex", startIndex);
        map.put("recordnum", RECORD_NUM);
        map.put("tag_id", JuvenileResourceUtil.getHallTagId());
        addTask(new Task(Task.TASK_GET_SHOW_ROOMTAGLIST, map), this, mHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != SCROLL_STATE_IDLE) {
            // Equivalent to firstVisibleItem + visibleItemCount == totalItemCount, meaning the
            // last row, which is the footer, is on screen.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMore && !mIsLoading) {
                    //加载更多
                    getRoomList();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed because this method always returns true; only a back press does
        // anything.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                boolean isTipDialog = true;
                Utils.showDialogWithTwoButton(this,
                        null,
                        getString(R.string.juvenile_hall_exit_prompt),
                        getString(R.string.shutdown_alert3),
                        getResources().getColor(R.color.custom_dialog_negative),
                        getString(R.string.shutdown_alert4),
                        getResources().getColor(R.color.custom_dialog_positive),
                        new CustomDialogActionCallBack() {
                            @Override
                            public void userAction(boolean isPositiveAction) {
                                // The negative button leaves the app: it opens the home screen,
                                // then calls BaseActivity.exit 500 ms later on the exit button's
                                // view queue. The positive button only dismisses the dialog.
                                if (!isPositiveAction) {
                                    // 跳转launcher
                                    try {
                                        Intent intent = new Intent();
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mExitButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseActivity.exit();
                                        }
                                    }, 500);
                                }
                            }
                        }, isTipDialog);
            }
        }
        return true;
    }
}
