/*
 * Shows the vehicle list in a pull-to-refresh view and refreshes the user's balance shown by the
 * parent StoreShowFragment. A header pull, or a "com.alsania.refresh.stor" broadcast, sends task
 * 200025 with the stored user id through the host BaseActivity. The result arrives on mHandler,
 * which passes it to refresh. That writes the money value into the parent's money view on status
 * 0, or shows the message as a toast otherwise. onCreate registers the receiver and reads the
 * login info, so it must run before any refresh. onDestroy clears the handler and unregisters the
 * receiver.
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
import com.alsania.adapter.StoreVehicleHongRenAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.StoreVehicleBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

public class VehicleFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pullRefresh;
    private RefreshReceiver mReceiver;
    private boolean isloading;
    private BaseActivity baseActivity;
    private Context mContext;
    private StoreShowFragment storeShowFragment;
    /**
     * Login info read once in onCreate; its user id is sent with every balance request.
     */
    private LoginResultInfo resultInfo;
    private List<StoreVehicleBean> props;
    private ListView listView;
    private StoreVehicleHongRenAdapter adapter;

    public VehicleFragment() {
    }

    public VehicleFragment(List<StoreVehicleBean> props, StoreShowFragment storeShowFragment) {
        this.props = props;
        this.storeShowFragment = storeShowFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        // The application context is used for toasts and task submission, not for the receiver,
        // which is registered on the activity.
        mContext = baseActivity.getApplicationContext();
        mReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.refresh.stor");
        baseActivity.registerReceiver(mReceiver, intentFilter);
        resultInfo = SharePrenceUtil.getLonginInfo(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, null, false);
        pullRefresh = (PullToRefreshView) view.findViewById(R.id.refresh_activity);
        pullRefresh.setOnHeaderRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.lv_store_content);
        // The adapter is built only for a non-empty list. Unlike the prop list, it is not given
        // the parent fragment.
        if (props != null && props.size() > 0) {
            adapter = new StoreVehicleHongRenAdapter(getActivity(), props);

        }
        // Runs even when no adapter was built, leaving the list with a null adapter and no rows.
        listView.setAdapter(adapter);
        return view;
    }

    public void refresh(Object... params) {
        // The in-flight flag and the header animation are reset before the null check, so an empty
        // result still lets the next pull send a request.
        isloading = false;
        pullRefresh.onHeaderRefreshComplete();
        int key = (Integer) params[0];
        HashMap<String, Object> infos = (HashMap<String, Object>) params[1];
        if (infos == null) {
            return;
        }
        Integer statusCode = (Integer) infos.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String descrip = (String) infos.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (key) {
            case Task.TASK_GET_STORE_PROP:
                if (statusCode == 0) {
                    // The balance is kept only in a local variable and shown as text, e.g. 250
                    // becomes "250".
                    int money = (Integer) infos.get("money");
                    if (storeShowFragment != null) {
                        storeShowFragment.mMoneyView.setText(money + "");
                    }
                } else {
                    Utils.showToast(mContext, descrip);
                }
                break;
        }

    }

    private class RefreshReceiver extends BroadcastReceiver {


        public void onReceive(Context context, Intent intent) {
            // A broadcast triggers the same path as a manual pull by starting the header refresh,
            // which leads to onHeaderRefresh.
            pullRefresh.headerRefreshing();
        }
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Ignores refresh calls while a request is pending, so repeated broadcasts do not stack
        // tasks.
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> infos = new HashMap<Object, Object>();
            infos.put("uid", resultInfo.getUserId());
            Task task = new Task(Task.TASK_GET_STORE_PROP, infos);
            baseActivity.addTask(task, mContext, mHandler);
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Returns once onDestroy has nulled the field, so no view work happens after teardown.
            if (mHandler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public void onDestroy() {
        // Nulled before unregistering so any result delivered during destruction is ignored.
        mHandler = null;
        super.onDestroy();
        if (mReceiver != null) {
            baseActivity.unregisterReceiver(mReceiver);
        }
    }
}
