/*
 * Shows a paged list of the fans of the user whose id arrives as the "id" extra, and lets the
 * viewer follow or unfollow people in it. getFans issues an HTTP GET for 20 records starting at
 * startIndex. handleFansResponse merges the page into lists, advances startIndex and hasMore, and
 * toggles the empty view; pull-to-refresh resets startIndex to 0, while load-more reuses the
 * current value. Follow requests arrive as EventBus events, go out as task 10052, and return
 * through mhandler to refresh, which updates the relation of the row recorded in mPosition and
 * sends a tracking event.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.adapter.BaseAdapter;
import com.alsania.adapter.HomeFollowAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.view.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyFansActivity extends BaseActivity implements View.OnClickListener {

    private ImmersiveStatusBar statusBar;
    private SmartRefreshLayout fans_refresh_layout;
    private RecyclerView fans_recycler;
    private List<FriendInfo> lists;
    private HomeFollowAdapter adapter;
    /**
     * Offset of the next page to request. It is set only from a response's hasNext value and reset
     * to 0 by pull-to-refresh, so the next response replaces the list instead of appending to it.
     */
    private int startIndex = 0;
    /**
     * Starts false and becomes true only when a page arrives with a hasNext value, so a load-more
     * before the first response reports no more data.
     */
    private boolean hasMore = false;
    private int fuid;
    private LinearLayout ll_no_fans;
    private ImageView iv_fans_back;
    /**
     * mPosition and mFollowType hold only the most recent follow call, and refresh applies every
     * 10052 result to that row.
     */
    private int mPosition;
    private int mFollowType;
    private LoginResultInfo resultInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // Must happen before any FOLLOW event can be delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        fuid = getIntent().getIntExtra("id", 0);
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        initView();
        initData();
        StatusBarUtil.setLightMode(this, statusBar, R.color.WhiteColor, true);
    }

    @Override
    public void init() {

    }

    private void initView() {
        lists = new ArrayList<>();
        statusBar = findViewById(R.id.status_bar);
        fans_refresh_layout = findViewById(R.id.fans_refresh_layout);
        fans_recycler = findViewById(R.id.fans_recycler);
        iv_fans_back = findViewById(R.id.iv_fans_back);
        ll_no_fans = (LinearLayout) findViewById(R.id.ll_no_fans);
        iv_fans_back.setOnClickListener(this);
        fans_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    getFans();
                } else {
                    fans_refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                startIndex = 0;
                getFans();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        fans_recycler.setLayoutManager(manager);
        // The boolean tells the adapter whether the list belongs to the logged-in user, by
        // comparing the "id" extra (default 0) with the stored login id.
        adapter = new HomeFollowAdapter(this, lists, fuid == resultInfo.getUserId(), 2);
        adapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                FriendInfo friendInfo = lists.get(position);
                Intent intent = new Intent(MyFansActivity.this, CardActivity.class);
                intent.putExtra("id", friendInfo.getUid());
                startActivity(intent);
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("Fans")
                        .setAction("User")
                        .setType(EventType.Click)
                        .addParam("uid", friendInfo.getUid())
                        .build());
            }
        });
        fans_recycler.setAdapter(adapter);
    }

    private void initData() {
        getFans();
    }

    /**
     * 获取粉丝数据
     */
    private void getFans() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        // Paging is carried in the query: startindex is the current offset, recordnum fixes pages
        // at 20, and type=2 is sent with every request.
        String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.GET_FOLLOWORFANS_URL, fuid), 1) + "&startindex=" + startIndex + "&recordnum=20&type=2";
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
        request.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                handleFansResponse(object);
            }
        });
    }

    private void handleFansResponse(Object object) {
        // Both indicators are stopped first, since a response can answer either a refresh or a
        // load-more and the code does not track which.
        fans_refresh_layout.finishRefresh();
        fans_refresh_layout.finishLoadMore();
        ArrayList<FriendInfo> list;
        // A response that is not a JSONObject changes nothing beyond stopping the indicators.
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            int statusCode = json.optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String statusMessage = json.optString(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            // A non-zero status or a missing data object empties the list for a first page, stops
            // paging and shows the empty view when no rows remain.
            if (statusCode != 0 || json.optJSONObject("data") == null) {
                hasMore = false;
                if (startIndex == 0) {
                    lists.clear();
                }
                adapter.notifyDataSetChanged();
                ll_no_fans.setVisibility(lists.size() > 0 ? View.GONE : View.VISIBLE);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            JSONArray members = data.optJSONArray("members");
            // A missing hasNext reads as -1, meaning there is no further page. Example: a first
            // page at startIndex 0 with hasNext 20 sets startIndex to 20 and hasMore to true, so
            // the next load-more requests startindex=20 and appends; a later page without hasNext
            // ends paging.
            int nextIndex = data.optInt("hasNext", -1);
            if (members != null && members.length() > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < members.length(); i++) {
                    JSONObject optJSONObject = members.optJSONObject(i);
                    // Entries that fail to parse are dropped. If none parse, list stays empty and
                    // lists, startIndex and hasMore are all left unchanged.
                    FriendInfo friendInfo = FriendInfo.jsonToFriendInfo2(optJSONObject.toString());
                    if (friendInfo != null) {
                        list.add(friendInfo);
                    }
                }
                if (list.size() > 0) {
                    // startIndex is still the offset that was requested, so 0 means a first page
                    // whose rows replace the old ones.
                    if (startIndex == 0) {
                        lists.clear();
                    }
                    if (nextIndex == -1) {//没有下一页
                        hasMore = false;
                    } else {
                        hasMore = true;
                        startIndex = nextIndex;
                    }
                    lists.addAll(list);
                }
                if (lists.size() > 0) {
                    ll_no_fans.setVisibility(View.GONE);
                } else {
                    ll_no_fans.setVisibility(View.VISIBLE);
                }
            }
            else {
                // An empty members array clears the list only for a first page, and always ends
                // paging; the empty view is shown when no rows remain.
                if (startIndex == 0) {
                    lists.clear();
                }
                hasMore = false;
                ll_no_fans.setVisibility(lists.size() > 0 ? View.GONE : View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh(Object... params) {

        fans_refresh_layout.finishRefresh();
        fans_refresh_layout.finishLoadMore();
        // Called before the checks below, so it also runs for a null result.
        TaskService.removeActivity(this);
        int key = (int) params[0];
        HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
        if (hashMap == null) {
            return;
        }
        int statusCode = (int) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String statusMessage = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if (key == Task.TASK_CHANGE_RELATION) {
            // The follow change is applied when the status equals NETWORK_STATUS_OK_CODE or is
            // -770.
            if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE || statusCode == -770) {
                int oldRelation = lists.get(mPosition).getRelation();
                int relation = oldRelation;
                // Follow moves relation 1 to 3 and 0 to 2; unfollow moves 3 to 1 and 2 to 0; any
                // other value is kept. Example: unfollow on a row with relation 3 gives 1.
                if (mFollowType == 1) {//执行关注操作
                    if (oldRelation == 1) {
                        relation = 3;
                    } else if (oldRelation == 0) {
                        relation = 2;
                    }
                } else if (mFollowType == 2) {//执行取消关注操作
                    if (oldRelation == 3) {
                        relation = 1;
                    } else if (oldRelation == 2) {
                        relation = 0;
                    }
                }
                lists.get(mPosition).setRelation(relation);
                adapter.notifyDataSetChanged();
                // Tracking maps relation 1 to subtype 2 with status false; every other relation is
                // sent as its own subtype with status true. Continuing the example, relation 1
                // sends subtype 2 and status false.
                int subType = relation != 1 ? relation : 2;
                boolean isFollow = true;
                if (relation == 1) {
                    isFollow = false;
                }
                sendEvent("Follow", lists.get(mPosition).getUid(), subType, isFollow);
            }
        }
    }

    /**
     * 监听eventBus消息
     *
     * @param message HistoryRecordEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryRecordEvent message) {
        switch (message.getType()) {
            case FOLLOW:
                // The event values are, in order, the follow type, the target user id and the row
                // position.
                follow((int) message.getValues()[0], (int) message.getValues()[1], (int) message.getValues()[2]);
                break;
            default:
                break;
        }
    }

    private void follow(int followType, int fuid, int position) {
        mPosition = position;
        mFollowType = followType;
        // Key 10052 is the one refresh checks, and mhandler delivers the task's result there.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("fuid", fuid);
        map.put("type", followType);
        Task task = new Task(Task.TASK_CHANGE_RELATION, map);
        addTask(task, this, mhandler);
    }

    private void sendEvent(String action, int toUid, int subType, boolean status) {
        Tracker.getInstance().send(EventBuilder.create()
                .setCategory("Me")
                .setPage("Fans")
                .setAction(action)
                .setType(EventType.Click)
                .addParam("uid", resultInfo.getUserId())
                .addParam("touid", toUid)
                .addParam("subtype", subType)
                .addParam("status", status)
                .build());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fans_back:
                finish();
                break;
        }
    }

    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mhandler == null) {
                return;
            }
            // msg.what becomes the task key and msg.obj the result map that refresh reads;
            // msg.arg1 is passed as a third param that refresh ignores.
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
