/*
 * Shows a prop list in a pull-to-refresh view. A header pull, or a "com.alsania.refresh.stor"
 * broadcast, requests task 200025 for the logged-in user and writes the returned money into the
 * parent StoreShowFragment's money view. onCreate must run first: it registers the receiver and
 * loads the login info whose user id is sent. isloading keeps repeated pulls from queuing extra
 * requests until refresh clears it.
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
import com.alsania.adapter.StorePorpHongRenAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

public class StoreFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView pullRefresh;
	private RefreshReceiver mReceiver;
	private boolean isloading;
	/**
	 * Holds the balance from the last status-0 response.
	 */
	private int money = 0;
	private BaseActivity baseActivity;
	private Context mContext;
	private StoreShowFragment storeShowFragment;
	private LoginResultInfo resultInfo;
	private List<PropInfo> props;
	private ListView listView;
	private StorePorpHongRenAdapter adapter;

	public StoreFragment() {
	}

	public StoreFragment(List<PropInfo> props, StoreShowFragment storeShowFragment) {
		this.props = props;
		this.storeShowFragment = storeShowFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseActivity = (BaseActivity) getActivity();
		// The application context is used for toasts and task submission.
		mContext = baseActivity.getApplicationContext();
		mReceiver = new RefreshReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alsania.refresh.stor");
		// Registered on the activity, so onDestroy must unregister on the same activity.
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
		// A null or empty list leaves the ListView without an adapter, so nothing is shown.
		if (props != null && props.size() > 0){
			adapter = new StorePorpHongRenAdapter(getActivity(), props,storeShowFragment);
			listView.setAdapter(adapter);
		}
		return view;
	}

	public void refresh(Object... params) {
		// isloading is cleared and the header animation stopped before the null check, so a later
		// pull can still send a new request after an empty result.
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
				money = (Integer) infos.get("money");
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
			// Starts the header refresh in code, which calls onHeaderRefresh and sends a new
			// request.
			pullRefresh.headerRefreshing();
		}
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Drops pulls while a request is in flight; refresh resets the flag.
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
			// After onDestroy sets the field to null, late messages return here without touching
			// views.
			if(mHandler == null){
				return;
			}
			refresh(msg.what, msg.obj , msg.arg1);
		}
	};

	@Override
	public void onDestroy() {
		// Cleared before teardown so a result that arrives during destruction is dropped.
		mHandler = null;
		super.onDestroy();
		if (mReceiver != null){
			baseActivity.unregisterReceiver(mReceiver);
		}
	}
}
