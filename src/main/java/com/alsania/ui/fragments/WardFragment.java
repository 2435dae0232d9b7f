/*
 * Shows store prop items in a pull-to-refresh list and keeps the balance shown on a parent
 * StoreShowFragment up to date. A header pull queues a task carrying the user id through the
 * hosting BaseActivity, and the reply returns through mHandler to refresh, which writes the
 * balance or shows a toast. An inner receiver listening for "com.alsania.refresh.stor", which
 * VipFragment sends after a successful purchase, also triggers the header refresh. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.alsania.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.adapter.StoreWardHongRenAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.StorePropBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

public class WardFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {

    private Context mContext;
    private PullToRefreshView pullRefresh;
    private LoadingMoreView moreView;
    private ListView mListView;
    private StoreWardHongRenAdapter adapter;
    private BaseActivity baseActivity;
    private boolean isloading;
    /**
     * Holds the latest balance from a successful reply; it is copied into the parent's money view
     * and not read elsewhere.
     */
    private int mMoney;
    private List<StorePropBean> props;
    private RefreshReceiver mReceiver;
    private StoreShowFragment storeShowFragment;

    /**
     * Keeps the list and the parent fragment by reference; an adapter is built only for a
     * non-empty list.
     */
    public WardFragment(List<StorePropBean> props,StoreShowFragment storeShowFragment) {
        super();
        this.props = props;
        this.storeShowFragment=storeShowFragment;
    }

    public WardFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();

        // Registered on the activity rather than the application context, so onDestroy must
        // unregister it through the same baseActivity.
        mReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.refresh.stor");
        baseActivity.registerReceiver(mReceiver, filter);
        // Supplies the uid for every balance task queued by onHeaderRefresh.
        resultInfo = SharePrenceUtil.getLonginInfo(mContext);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.refresh_layout, null, false);
        pullRefresh = (PullToRefreshView) mView
                .findViewById(R.id.refresh_activity);
        pullRefresh.setOnHeaderRefreshListener(this);
        mListView = (ListView) mView.findViewById(R.id.lv_store_content);
        if (props != null && props.size() > 0) {
            adapter = new StoreWardHongRenAdapter(getActivity(), props);
            mListView.setAdapter(adapter);
        }

        return mView;
    }

    /**
     * Resets the loading flag and the spinner for every reply, then handles only action 200025;
     * replies to any other action are ignored.
     */
    public void refresh(Object... param) {
        isloading = false;
        pullRefresh.onHeaderRefreshComplete();
        int action = (Integer) param[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> result = (HashMap<String, Object>) param[1];
        if (result != null) {
            Integer statusCode = (Integer) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

            switch (action) {
                case Task.TASK_GET_STORE_PROP:
                    // A zero status writes the balance as text into the parent's money view; any
                    // other status shows the server message.
                    if (statusCode == 0) {
                        mMoney = (Integer) result.get("money");
                        if (storeShowFragment != null) {
                            storeShowFragment.mMoneyView.setText(mMoney + "");
                        }
                    } else {
                        Utils.showToast(mContext, message);
                    }
                    break;
            }
        }
    }

    private Handler mHandler = new Handler() {

        // Every message is forwarded to refresh as action, result map and arg1. Once onDestroy has
        // nulled the field, messages still queued are dropped.
        public void handleMessage(Message msg) {
            if (mHandler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Ignores pulls while a task is pending; only refresh clears the flag.
        if (isloading)
            return;
        isloading = true;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("uid", resultInfo.getUserId());
        Task task = new Task(Task.TASK_GET_STORE_PROP, params);
        baseActivity.addTask(task, mContext, mHandler);
    }

    @Override
    public void onDestroy() {
        // Nulls the Handler first so pending replies are dropped, then unregisters the receiver
        // registered in onCreate.
        mHandler = null;
        super.onDestroy();
        if (mReceiver != null)
            baseActivity.unregisterReceiver(mReceiver);
    }

    /**
     * On every matching broadcast, calls headerRefreshing on the list; the intent's extras are not
     * read.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pullRefresh.headerRefreshing();
        }
    }

    /**
     * Loaded in onCreate and used for the uid in onHeaderRefresh.
     */
    private LoginResultInfo resultInfo;

}
