/*
 * Lists recharge amounts and starts a payment for the one tapped. onCreate reads title, type
 * (default 121) and category (default 1), builds the list, then queues task 10075 for the amounts.
 * A row tap stores that row's product_id and queues task 10076. Both results return through
 * refresh, which switches on the task code. 10075 fills the adapter, and 10076 opens
 * YBWebviewRecharge on the returned URL and closes this screen.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.AlipayRechargeAdapter;
import com.alsania.domain.RechargeValue;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class YBDepositPayActivity extends BaseActivity {

	private ListView payList;
	private List<RechargeValue> values;
	private AlipayRechargeAdapter alipayRechargeAdapter;
	private String title;
	private int type;
	private int category;
	private boolean paying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_list);
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 121);
		category = getIntent().getIntExtra("category", 1);
		init();
		getRechargeValues();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void init() {
		TextView tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
		Button btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
		payList = (ListView) findViewById(R.id.lv_live_address_content);
		tv_nav_title.setText(title);
		btn_nav_left.setOnClickListener(clickListener);
		alipayRechargeAdapter = new AlipayRechargeAdapter(this, clickListener);
		payList.setAdapter(alipayRechargeAdapter);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_nav_left:

				finish();
				break;
			// The row's tag must be a RechargeValue. Its product_id is stored in the field before
			// recharge reads it.
			case R.id.tv_local_city_num:
				RechargeValue r = (RechargeValue) v.getTag();
				product_id = r.getProduct_id();
				recharge();
				break;
			}
		}
	};

	private int product_id;

	@Override
	public void refresh(Object... params) {
		// Dismissed for every result, including the list load, which never showed a progress
		// dialog.
		Utils.diessProgerss(this);
		int enAction = (Integer) params[0];
		HashMap<String, Object> paramMap = (HashMap<String, Object>) params[1];
		if (null != paramMap) {
			int status_code = (Integer) paramMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String status_message = (String) paramMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (enAction) {
			case Task.TASK_GET_RECHARGE_VALUES:
				if (status_code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					values = (List<RechargeValue>) paramMap.get("recharge_list");
					// A null or empty list leaves the adapter as it was, so the screen stays blank
					// without a message.
					if (values != null && values.size() > 0) {
						alipayRechargeAdapter.setMyMedalInfos(values);
					}
				} else {
					Utils.showToast(YBDepositPayActivity.this, status_message);
				}
				break;
			case Task.TASK_RECHARGE:
				paying = false;
				if (status_code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					Integer ret = (Integer) paramMap.get("ret");
					String retmsg = (String) paramMap.get("retmsg");
					if (ret != null && ret != 0) {
						Utils.showToast(YBDepositPayActivity.this, retmsg);
						break;
					}
					Intent intent = new Intent(YBDepositPayActivity.this, YBWebviewRecharge.class);
					// The payment page URL arrives in retmsg, and the page title is fixed.
					intent.putExtra("url", retmsg);
					intent.putExtra("title", "充值");
					startActivity(intent);
					finish();
				} else {
					Utils.showToast(YBDepositPayActivity.this, status_message);
				}
				break;
			}
		}
		// Every result, handled or not, ends with this activity removed from TaskService.
		TaskService.removeActivity(this);
	}

	/**
	 * 获取充值面值
	 */
	private void getRechargeValues() {
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("type", type);
		hashMap.put("category", category);// 充值类型
		Task t = new Task(Task.TASK_GET_RECHARGE_VALUES, hashMap);
		this.addTask(t, this);
	}

	/**
	 * 充值
	 */
	private void recharge() {
		// Sends the same type and category as the list request so the product_id matches that
		// list. paying is set and progress is shown until refresh handles 10076.
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("fuid", SharePrenceUtil.getLonginInfo(this).getUserId());
		hashMap.put("type", type);
		hashMap.put("category", category);// 充值类型
		hashMap.put("product_id", product_id);
		Task t = new Task(Task.TASK_RECHARGE, hashMap);
		this.addTask(t, this);
		paying = true;
		Utils.showProgress(this);
	}
}
