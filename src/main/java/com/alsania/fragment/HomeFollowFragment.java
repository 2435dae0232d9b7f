/*
 * Shows a paged list of users loaded for the user id `uid` (request type 1), with pull-to-refresh,
 * load-more, follow and unfollow, pin and unpin, and a push-reminder switch per row. Row actions
 * arrive as `HistoryRecordEvent`s on the main thread. Follow and reminder changes go out as
 * `Task`s through the host activity, and their replies come back through `mhandler` into
 * `refresh`. Loading and pinning use `EnBaseHttpRequest` callbacks directly. All paths mutate the
 * one `lists` instance the adapter holds, and paging state lives in `startIndex` and `hasMore`.
 * `onCreate` must read the arguments before `initView` uses `uid` and `resultInfo`.
 */
package com.alsania.fragment;

import android.content.Context;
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
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFollowFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout follow_smartRefresh;
    private RecyclerView follow_recycler;
    private LinearLayout ll_no_follow;
    private HomeFollowAdapter adapter;
    private BaseActivity baseActivity;
    /**
     * Created once in `initView` and handed to the adapter, then only mutated in place, so the
     * adapter always renders the same list object.
     */
    private List<FriendInfo> lists;
    private int uid;
    private LoginResultInfo resultInfo;
    private Context mContext;
    /**
     * Paging cursor: `startIndex` 0 means the next response replaces the list, any other value
     * means it is appended; `hasMore` mirrors whether the server returned a next index.
     */
    private boolean hasMore = false;
    private int startIndex = 0;
    /**
     * Row indexes saved when a `Task` is sent, because the Handler reply carries only the task id
     * and a result map, not the row it concerns.
     */
    private int changeStatePosition;
    private int mPosition, mFollowType;
    /**
     * Shared busy flag for `putTop`, `setMessageState` and `follow`; set before sending and cleared by
     * `handlePutTopResponse` or by any Handler reply in `refresh`.
     */
    private boolean isLoading = false;
    private ImageView iv_follow_back;
    private boolean showBack = false;
    private ImmersiveStatusBar mStatusBar;

    /**
     * Arguments are read back in `onCreate`: `showBack` toggles the back arrow and `id` becomes
     * `uid`.
     */
    public static HomeFollowFragment getInstance(boolean showBack,int id){
        HomeFollowFragment fragment=new HomeFollowFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("showBack",showBack);
        bundle.putInt("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a `BaseActivity`, and the fragment must be built through `getInstance`,
        // otherwise the cast or the null arguments bundle throws here.
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        Bundle bundle=getArguments();
        showBack=bundle.getBoolean("showBack");
        uid=bundle.getInt("id");
        // Must be loaded before `initView`, which compares `uid` with the logged-in user id to set
        // the adapter's flag.
        resultInfo=SharePrenceUtil.getLonginInfo(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in `onStop`, so row events are handled only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }


    @Override
    protected View setView() {
        return View.inflate(getActivity(),R.layout.fragment_home_follow,null);
    }

    @Override
    protected void initView() {
        lists = new ArrayList<>();
        follow_smartRefresh=(SmartRefreshLayout) findViewById(R.id.follow_smartRefresh);
        follow_recycler=(RecyclerView) findViewById(R.id.follow_recycler);
        ll_no_follow=(LinearLayout) findViewById(R.id.ll_no_follow);
        iv_follow_back=(ImageView) findViewById(R.id.iv_follow_back);
        iv_follow_back.setOnClickListener(this);
        iv_follow_back.setVisibility(showBack?View.VISIBLE:View.GONE);
        follow_smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only asks for another page when the last response gave a next index; otherwise
                // the footer switches to its no-more-data state.
                if (hasMore) {
                    getFans(uid);
                } else {
                    follow_smartRefresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the cursor makes `handleFansResponse` clear the old rows before adding
                // the first page.
                startIndex = 0;
                getFans(uid);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        follow_recycler.setLayoutManager(manager);
        // The third argument is true only when the list belongs to the logged-in user;
        // `refreshUserId` keeps it in step when `uid` changes.
        adapter = new HomeFollowAdapter(mActivity,lists, uid == resultInfo.getUserId(),1);
        adapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // The position indexes `lists` directly; this works because the adapter was given
                // this same list.
                FriendInfo info = lists.get(position);
                Intent intent = new Intent(baseActivity, CardActivity.class);
                intent.putExtra("id", info.getUid());
                startActivity(intent);
                Tracker.getInstance().send(EventBuilder.create().setCategory("Home").setPage("Follow").setAction("Room").setType(EventType.Click).addParam("uid", info.getUid()).build());

            }
        });
        follow_recycler.setAdapter(adapter);
        // First page, requested with `startIndex` still 0.
        getFans(uid);

        //状态栏
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        refreshStatusBar();
    }


    /**
     * Builds a GET URL from the cursor with a page size of 20. For example, `startIndex` 40
     * appends "&startindex=40&recordnum=20&type=1". The result is handed to `handleFansResponse`.
     */
    private void getFans(final int id) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        String str = String.format(NetworkConstant.GET_FOLLOWORFANS_URL, id);
        String url = EnBaseHttpRequest.getUrlWithPath(str, 1) + "&startindex=" + startIndex + "&recordnum=20" + "&type=1";
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, baseActivity);
        request.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                handleFansResponse(result);
            }
        });
    }

    private void handleFansResponse(Object result) {
        // Both spinners are stopped for every reply; a result that is not a `JSONObject` changes
        // nothing else.
        follow_smartRefresh.finishRefresh();
        follow_smartRefresh.finishLoadMore();
        if (result instanceof JSONObject) {
            JSONObject js = (JSONObject) result;
            int status = js.optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            js.optString(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status == 0 && js.optJSONObject("data") != null) {
                JSONObject data = js.optJSONObject("data");
                JSONArray jsonArray = data.optJSONArray("members");
                // `hasNext` carries the next start index, and a missing value becomes -1. If it is
                // 20, `startIndex` becomes 20 and `hasMore` is true; if it is -1, paging stops.
                int nextIndex = data.optInt("hasNext", -1);
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<FriendInfo> infoList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        String string = obj.toString();
                        FriendInfo eachModel = FriendInfo.jsonToFriendInfo2(string);
                        // Entries that fail to parse are skipped. If every entry fails, `infoList`
                        // is empty and the list is left as it was, even on a first page.
                        if (eachModel != null) {
                            infoList.add(eachModel);
                        }
                    }
                    if (infoList.size() > 0) {
                        // The clear happens only after at least one row parsed, so a first page
                        // with no usable rows keeps the old content.
                        if (startIndex == 0) {
                            lists.clear();
                        }
                        if (nextIndex == -1) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            startIndex = nextIndex;
                        }
                        lists.addAll(infoList);
                        // The pinned count is recomputed over the whole list after each merge and
                        // passed to the adapter.
                        int topNum = getTopNum();
                        adapter.notifyWithTop(topNum);
                    }
                    if (lists.size() > 0) {
                        ll_no_follow.setVisibility(View.GONE);
                    } else {
                        ll_no_follow.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty `members` array clears the list only on a first page and ends
                    // paging; the no-follow view is shown when no rows remain.
                    if (startIndex == 0) {
                        lists.clear();
                    }
                    hasMore = false;
                    ll_no_follow.setVisibility(lists.size() > 0 ? View.GONE : View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // A non-zero status or a missing `data` object empties the list for a first page,
                // ends paging and shows the no-follow view when no rows remain.
                hasMore = false;
                if (startIndex == 0) {
                    lists.clear();
                }
                adapter.notifyDataSetChanged();
                ll_no_follow.setVisibility(lists.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Handles every `Task` reply: `values[0]` is the task id and `values[1]` the result map. Any
     * reply clears `isLoading` and both spinners before the task-specific branch runs.
     */
    private void refresh(Object... values) {
        isLoading = false;
        follow_smartRefresh.finishRefresh();
        follow_smartRefresh.finishLoadMore();
        TaskService.removeActivity(baseActivity);
        Integer taskid = (Integer) values[0];
        HashMap<String, Object> hs = (HashMap<String, Object>) values[1];
        if (hs != null) {
            int status = (Integer) hs.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = (String) hs.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskid) {
                case Task.TASK_CHANGE_RELATION:
                    // A reply of OK or -770 both apply the change locally. For example, following
                    // a row with relation 0 gives 2 and relation 1 gives 3; cancelling turns 3
                    // into 1 and 2 into 0; other values stay. The server message is shown whatever
                    // the status.
                    if (status == NetworkConstant.NETWORK_STATUS_OK_CODE
                            || status == -770) {
                        if (mPosition >= lists.size()) {
                            Utils.showToast(baseActivity, msg);
                            break;
                        }
                        int rel = lists.get(mPosition).getRelation();
                        switch (mFollowType) {
                            case 1://关注
                                if (rel == 1) {
                                    rel = 3;
                                } else if (rel == 0) {
                                    rel = 2;
                                }
                                break;
                            case 2://取消
                                if (rel == 3) {
                                    rel = 1;
                                } else if (rel == 2) {
                                    rel = 0;
                                }
                                break;
                        }
                        lists.get(mPosition).setRelation(rel);
                        adapter.notifyDataSetChanged();
                    }
                    Utils.showToast(baseActivity, msg);
                    break;
                case Task.TASK_SET_MESSAGE_MANAGE_STATE:
                    // The index is checked against the current size because the list may have been
                    // reloaded while the task ran.
                    if (status == NetworkConstant.NETWORK_STATUS_OK_CODE && changeStatePosition < lists.size()) {
                        String toastMsg;
                        // The new state is the flip of the row's current `push_status`, not the
                        // `push` value that was sent.
                        if (lists.get(changeStatePosition).getPush_status() == 0) {
                            lists.get(changeStatePosition).setPush_status(1);
                            toastMsg = "您已开启该主播的开播提醒";
                            Tracker.getInstance().send(EventBuilder.create().setCategory("Home").
                                    setPage("Follow").setAction("Notification").setType(EventType.Click)
                                    .addParam("uid", lists.get(changeStatePosition).getUid())
                                    .addParam("status", true).build());
                        } else {
                            lists.get(changeStatePosition).setPush_status(0);
                            toastMsg = "您已关闭该主播的开播提醒";
                            Tracker.getInstance().send(EventBuilder.create().setCategory("Home").
                                    setPage("Follow").setAction("Notification").setType(EventType.Click)
                                    .addParam("uid", lists.get(changeStatePosition).getUid())
                                    .addParam("status", false).build());
                        }
                        adapter.notifyDataSetChanged();
                        Utils.showToast(toastMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread, so list changes stay on the UI thread. Value layouts are: FOLLOW
     * [followType, uid, position]; GET_TOP [uid, top_status, position]; CHANGE_MESSAGE_STATE
     * [fuid, push, type, position]. Each value is unboxed to int, so any other type throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryRecordEvent event) {
        switch (event.getType()) {
            case FOLLOW: {
                int followType = (int) event.getValues()[0];
                int uid = (int) event.getValues()[1];
                int position = (int) event.getValues()[2];
                follow(followType, uid, position);
                break;
            }
            case GET_TOP: {
                int uid = (int) event.getValues()[0];
                int top_status = (int) event.getValues()[1];
                int position = (int) event.getValues()[2];
                putTop(uid, top_status, position);
                break;
            }
            case CHANGE_MESSAGE_STATE: {
                int fuid = (int) event.getValues()[0];
                int push = (int) event.getValues()[1];
                int type = (int) event.getValues()[2];
                int position = (int) event.getValues()[3];
                setMessageState(fuid, push, type, position);
                break;
            }
        }
    }

    private void setMessageState(int fuid, int push, int type, int position) {
        // Requests made while another guarded request is in flight are dropped without feedback.
        if (isLoading) {
            return;
        }
        isLoading = true;
        changeStatePosition = position;
        HashMap<Object, Object> ha = new HashMap<Object, Object>();
        ha.put("fuid", fuid);
        ha.put("push", push);
        ha.put("type", type);
        Task task = new Task(Task.TASK_SET_MESSAGE_MANAGE_STATE, ha);
        // Sent as task 200038; the reply reaches `refresh` through `mhandler`.
        baseActivity.addTask(task, mContext, mhandler);
    }

    private void follow(int followType, int uid, int position) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Saved for the 10052 branch of `refresh`, which reads them when the reply arrives.
        mPosition = position;
        mFollowType = followType;
        HashMap<Object, Object> ha = new HashMap<Object, Object>();
        ha.put("fuid", uid);
        ha.put("type", followType);
        Task task = new Task(Task.TASK_CHANGE_RELATION, ha);
        baseActivity.addTask(task, mContext, mhandler);
    }

    private void putTop(int uid, int top_status, final int position) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        final int add;
        // `top_status` 0 means the row is not pinned, so `add` 1 pins it and `add` 2 unpins it.
        // `add` goes both in the JSON body and in the query string.
        if (top_status == 0) {
            add = 1;// 前往置顶
        } else {
            add = 2;// 取消置顶
        }
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("add", add);
        String str = String.format("v2/users/top/%d", uid);
        String url = EnBaseHttpRequest.getUrlWithPath(str, 1) + "&add=" + add;
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, baseActivity);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                handlePutTopResponse(result, add, position);
            }
        });
    }

    /**
     * On success, pinning moves the row to index 0. Unpinning moves it to where the last pinned
     * row was. `success` false reloads from the current cursor, and a non-zero status shows the
     * server message.
     */
    private void handlePutTopResponse(Object result, int add, int position) {
        isLoading = false;
        if (result instanceof JSONObject) {
            FriendInfo friendInfo;
            JSONObject js = (JSONObject) result;
            int status = js.optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = js.optString(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status == 0 && js.optJSONObject("data") != null) {
                JSONObject data = js.optJSONObject("data");
                boolean isSuc = data.optBoolean("success");
                if (isSuc) {
                    if (add == 1) {// 前往置顶
                        if (position < lists.size()) {
                            friendInfo = new FriendInfo();
                            friendInfo = lists.get(position);
                            friendInfo.setTop_status(1);
                            lists.remove(position);
                            lists.add(0, friendInfo);
                            int topNum = getTopNum();
                            adapter.notifyWithTop(topNum);
                            Utils.showToast(R.string.get_top_success);
                            Tracker.getInstance().send(EventBuilder.create().setCategory("Home").
                                    setPage("Follow").setAction("Top").setType(EventType.Click).addParam("uid", friendInfo.getUid())
                                    .addParam("status", true).build());
                        }
                    } else {// 取消置顶
                        if (position < lists.size()) {
                            // Taken before removal. With [A*, B*, C], unpinning A at 0 gives index
                            // 1; after removing A the list is [B*, C], and A is inserted at 1,
                            // just after the remaining pinned row. If A was the only pinned row,
                            // the index is 0 and it stays on top.
                            int index = getTopLastPosition();
                            friendInfo = new FriendInfo();
                            friendInfo = lists.get(position);
                            friendInfo.setTop_status(0);
                            lists.remove(position);
                            lists.add(index, friendInfo);
                            int topNum = getTopNum();
                            adapter.notifyWithTop(topNum);
                            Utils.showToast(R.string.get_top_fail);
                            Tracker.getInstance().send(EventBuilder.create().setCategory("Home").
                                    setPage("Follow").setAction("Top").setType(EventType.Click).addParam("uid", friendInfo.getUid())
                                    .addParam("status", false).build());
                        }
                    }
                } else {
                    // Uses whatever `startIndex` currently holds, so the reply is merged by the
                    // usual first-page or append rule.
                    getFans(uid);
                }
            } else {
                Utils.showToast(msg);
            }
        }
    }

    /**
     * Counts rows with `top_status` 1; gives 0 for an empty list.
     */
    private int getTopNum() {
        int num = 0;
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).getTop_status() == 1) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Index of the last row with `top_status` 1, or 0 when none is pinned.
     */
    private int getTopLastPosition() {
        int position = 0;
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).getTop_status() == 1) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * 处理网络数据返回
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mhandler == null) {
                return;
            }
            // `msg.what` is the task id and `msg.obj` the result map; `refresh` reads only these
            // first two values.
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public void updateMsgNum() {

    }

    //刷新状态栏
    public void refreshStatusBar() {
        // Null until `initView` has run, since this public method can be called earlier.
        if (mStatusBar != null) {
            StatusBarUtil.setLightMode(getActivity(), mStatusBar, R.color.WhiteColor, true);
        }
    }

    public void refreshUserId(int userId){
        // Does nothing for the same id. Otherwise it re-reads login info, resets the cursor and
        // the adapter flag, and loads the first page. It needs `initView` to have created the
        // adapter.
        if (userId != uid){
            resultInfo = SharePrenceUtil.getLonginInfo(mContext);
            uid = userId;
            startIndex = 0;
            adapter.setShowFollow(uid == resultInfo.getUserId());
            getFans(uid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_follow_back:
                // Closes the whole host activity; the arrow is visible only when `showBack` was
                // passed as true.
                baseActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the register in `onStart`, so no events reach the fragment once it has stopped.
        EventBus.getDefault().unregister(this);
    }


}
