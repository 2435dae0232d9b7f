/*
 * Shows the user's viewing history grouped by date in a RecyclerView, loaded by an HTTP GET at
 * creation and on every pull-down refresh. The clear button opens a dialog, and its confirm button
 * sends a delete request that reloads the list on success. Follow changes arrive as
 * HistoryRecordEvent on the EventBus: follow() stores the room's group and item position and the
 * follow type, then queues task 10052. Its result comes back through mHandler into refresh(),
 * which rewrites that room's relation using the stored position. The activity registers on the bus
 * in onCreate and unregisters in onDestroy.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alsania.adapter.HistoryRecordAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.HistoryRecordBean;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout historyRefresh;
    private ImageView          iv_history_back;
    private ImageView          tv_clear_record;
    private RecyclerView       history_recycler;
    private LinearLayout       ll_no_data;
    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place and
     * notifyDataSetChanged is enough to redraw.
     */
    private List<HistoryRecordBean> lists;
    private HistoryRecordAdapter    historyAdapter;
    private MyDialog               myDialog;
    /**
     * These three fields describe only the most recent follow request. A later follow() overwrites
     * them, so responses that overlap are all applied to the newest room.
     */
    private int mParentPosition;
    private int mChildPosition;
    private int mFollowType;
    private ImmersiveStatusBar mStatusBar;

    /**
     * Delivers task results on the main thread as (what, obj, arg1); refresh reads only the first
     * two as the task id and the result map.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // Registered before any follow event can arrive; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        init();
        initData();
        // This must come after init, because mStatusBar is looked up there.
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.WhiteColor, true);
    }

    @Override
    public void init() {
        historyRefresh = findViewById(R.id.history_refresh);
        iv_history_back = findViewById(R.id.iv_history_back);
        tv_clear_record = findViewById(R.id.tv_clear_record);
        ll_no_data      = findViewById(R.id.ll_no_data);
        mStatusBar      = findViewById(R.id.status_bar);
        iv_history_back.setOnClickListener(this);
        tv_clear_record.setOnClickListener(this);
        history_recycler = findViewById(R.id.history_recycler);
        // History is reloaded only by pulling down; there is no paging.
        historyRefresh.setEnableLoadMore(false);
        historyRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHistoryRecord();
            }
        });

        initRecycler();
        lists = new ArrayList();
        historyAdapter = new HistoryRecordAdapter(R.layout.layout_history_item, (ArrayList) lists, this);
        history_recycler.setAdapter(historyAdapter);
    }


    private void initRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//创建布局管理
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        history_recycler.setLayoutManager(layoutManager);
    }


    private void initData() {
        getHistoryRecord();
    }

    private void getHistoryRecord(){
        EnBaseHttpParams httpParams = new EnBaseHttpParams();
        String url = EnBaseHttpRequest.getUrlWithPath("v2/homepage/viewHistorygroupbydate", 1);
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        EnBaseHttpRequest logoutRequest = new EnBaseHttpRequest(url, httpParams, parser,
                this);
        logoutRequest.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object resultData) {
                historyRefresh.finishRefresh();
                if (resultData instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) resultData;
                    int statuscode = jsonObject.optInt("statuscode");
                    String message = jsonObject.optString("message");
                    // The list is cleared before the status is checked, so an error status empties
                    // the screen and shows the no-data view.
                    lists.clear();
                    if (statuscode == 0) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null){
                            JSONArray jsonArray = jsonData.optJSONArray("entities");
                            // A null or empty entities array counts as no history: the clear
                            // button is hidden and the no-data layout is shown.
                            if (jsonArray != null && jsonArray.length() > 0){
                                tv_clear_record.setVisibility(View.VISIBLE);
                                ll_no_data.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++){
                                    HistoryRecordBean historyBean = new HistoryRecordBean();
                                    JSONObject jsonGroup = jsonArray.optJSONObject(i);
                                    // Each entity holds a date string and a rooms array, converted
                                    // into one HistoryRecordBean per date group.
                                    ArrayList<RecommendAnchorInfo> recommendAnchorInfoList = HistoryRecordBean.jsonToBean(jsonGroup.optJSONArray("rooms"));
                                    historyBean.setDate(jsonGroup.optString("date"));
                                    historyBean.setRooms(recommendAnchorInfoList);
                                    lists.add(historyBean);
                                }
                                historyAdapter.notifyDataSetChanged();
                            }else {
                                historyAdapter.notifyDataSetChanged();
                                tv_clear_record.setVisibility(View.GONE);
                                ll_no_data.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // When there is no data object, the clear button's visibility stays as
                            // it was.
                            historyAdapter.notifyDataSetChanged();
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    }else {
                        historyAdapter.notifyDataSetChanged();
                        ll_no_data.setVisibility(View.VISIBLE);
                        Utils.showToast(message);
                    }
                }
            }
        });
    }


    @Override
    public void refresh(Object... params) {
        int taskId = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> hash = (HashMap<String, Object>) params[1];
        if (hash != null) {
            int statuscode = (Integer) hash.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) hash.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskId) {
                case Task.TASK_CHANGE_RELATION:
                    // Status -770 is handled the same as the OK code, so the relation is still
                    // updated.
                    if (statuscode == NetworkConstant.NETWORK_STATUS_OK_CODE || statuscode == -770) {
                        // update the follow relation of the affected room according to the follow type
                        int relation = lists.get(mParentPosition).getRooms().get(mChildPosition).getRelation();
                        switch (mFollowType) {
                            case 1:
                                if (relation == 1) {
                                    relation = 3;
                                } else if (relation == 0) {
                                    relation = 2;
                                }
                                break;
                            case 2:
                                if (relation == 3) {
                                    relation = 1;
                                } else if (relation == 2) {
                                    relation = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        lists.get(mParentPosition).getRooms().get(mChildPosition).setRelation(relation);
                        historyAdapter.notifyDataSetChanged();
                    }
                    // The server message is shown whatever the status, success included.
                    Utils.showToast(this, message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A new dialog is built on every click. The myDialog field is what the cancel and confirm
     * handlers and the delete callback dismiss.
     */
    private void showClearRecordDialog(){
        myDialog = new MyDialog();
        myDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_clear_record_dialog, null);
        TextView tv_clear_cancel = dialogView.findViewById(R.id.tv_clear_cancel);
        TextView tv_clear_confirm = dialogView.findViewById(R.id.tv_clear_confirm);
        tv_clear_cancel.setOnClickListener(this);
        tv_clear_confirm.setOnClickListener(this);
        myDialog.showCustomDialog(this, dialogView, 1F, Gravity.CENTER, DensityUtil.dip2px(255), DensityUtil.dip2px(128), R.style.dialog_transparent);
    }

    @Override
    public void onClick(View v) {
        // The dialog's cancel and confirm views share this listener with the page's back and clear
        // views, so all four ids are told apart here.
        switch (v.getId()) {
            case R.id.iv_history_back:
                finish();
                break;
            case R.id.tv_clear_record:
                showClearRecordDialog();
                break;
            case R.id.tv_clear_cancel:
                myDialog.dismiss();
                break;
            case R.id.tv_clear_confirm:
                deleteHistoryRecord();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryRecordEvent followTaskEvent) {
        switch (followTaskEvent.getType()) {
            case FOLLOW:
                // The event values are read in a fixed order: follow type, room user id as a
                // string, group position and item position. The id must be a decimal integer
                // string, since Integer.parseInt rejects anything else.
                int followType = (int) followTaskEvent.getValues()[0];
                String followNumID = (String) followTaskEvent.getValues()[1];
                int parentPosition = (int) followTaskEvent.getValues()[2];
                int childPosition = (int) followTaskEvent.getValues()[3];
                int fuid = Integer.parseInt(followNumID);
                follow(followType, fuid, parentPosition, childPosition);
                break;
        }
    }
    public void follow(int type, int fuid, int parentPosition, int childPosition) {
        this.mParentPosition = parentPosition;
        this.mChildPosition = childPosition;
        this.mFollowType = type;
        HashMap<Object, Object> entity = new HashMap<Object, Object>();
        entity.put("fuid", fuid);
        entity.put("type", type);
        // Passing mHandler sends the task result back through handleMessage into refresh.
        this.addTask(new Task(Task.TASK_CHANGE_RELATION, entity), this, mHandler);
    }

    private void deleteHistoryRecord(){
        EnBaseHttpParams httpParams = new EnBaseHttpParams();
        String url = EnBaseHttpRequest.getUrlWithPath("v2/homepage/viewHistory/del", 1);
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        EnBaseHttpRequest logoutRequest = new EnBaseHttpRequest(url, httpParams, parser,
                this);
        logoutRequest.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object resultData) {
                // The dialog is dismissed on every response. On success the list is rebuilt from
                // the server by getHistoryRecord rather than emptied locally.
                historyRefresh.finishRefresh();
                myDialog.dismiss();
                if (resultData instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) resultData;
                    int statuscode = jsonObject.optInt("statuscode");
                    String message = jsonObject.optString("message");
                    if (statuscode == 0) {
                        getHistoryRecord();
                    }else {
                        Utils.showToast(message);
                    }
                }
            }
        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
