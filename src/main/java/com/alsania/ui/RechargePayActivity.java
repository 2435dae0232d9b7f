/*
 * Lists the recharge products for one card type and opens RechargeActivity for the product the
 * user taps. onCreate reads type, category and other extras, and init attaches an
 * AlipayRechargeAdapter that shares this screen's click listener. getRechargeValues then queues
 * task 10075. refresh fills the adapter from that task's recharge_list. A tap on a row reads the
 * RechargeValue stored in the row view's tag and passes its money and product id on.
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
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 充值列表界面
 *
 */
public class RechargePayActivity extends BaseActivity {
	private ListView payList;//充值方式列表
	private String title;// 标题名称
	private int type;// 充值方式
	private int category;// 网游种类
	private int vip_productid;
	private int realValue;// 实际到账的金额
	private int product_id;//对应的id
	private String nohint;// 没有填写账号边框的提示
	private String pwhint;// 没有填写密码边框的提示
	private String prompt;//提示文字
	private List<RechargeValue> values;//充值的产品的基本信息
	private boolean paying=false;//是否正在支付
	private AlipayRechargeAdapter alipayRechargeAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_list);
		title=getIntent().getStringExtra("title");
		// These are the same defaults as in RechargeActivity (type 103, category 1), so an intent
		// without extras requests the first card type's list.
		type=getIntent().getIntExtra("type", 103);
		nohint=getIntent().getStringExtra("nohint");
		pwhint=getIntent().getStringExtra("pwhint");
		category=getIntent().getIntExtra("category", 1);
		vip_productid=getIntent().getIntExtra("vip_productid", 0);
		prompt=getIntent().getStringExtra("prompt");
		realValue=getIntent().getIntExtra("realvalue", 0);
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
		// The adapter receives this same listener, so clicks on its row views arrive here with the
		// id tv_local_city_num.
		alipayRechargeAdapter = new AlipayRechargeAdapter(RechargePayActivity.this,clickListener);
		payList.setAdapter(alipayRechargeAdapter);
	}
	// 点击控件监听
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_nav_left) {//返回
				RechargePayActivity.this.finish();
			} else if (id == R.id.tv_local_city_num) {//点击列表
				//判定id 确定产品
				RechargeValue rv=(RechargeValue) view.getTag();
				// The clicked row view must carry its RechargeValue as its tag; that product id
				// and its money become the next screen's product_id and value.
				product_id=rv.getProduct_id();
				//跳转到用户输入界面
				Intent intent=new Intent(RechargePayActivity.this,RechargeActivity.class);
				// Title, hints and category are passed on as received; only value and
				// product_id change with the chosen row.
				intent.putExtra("title", title);
				intent.putExtra("type", type);
				intent.putExtra("nohint", nohint);
				intent.putExtra("pwhint", pwhint);
				intent.putExtra("category", category);
				intent.putExtra("value", rv.getMoney());
				intent.putExtra("product_id", product_id);
				startActivity(intent);
			}
		}
	};

	@Override
	public void refresh(Object... obj) {
		Utils.diessProgerss(this);
		int taskId = (Integer) obj[0];
		HashMap<String, Object> map = (HashMap<String, Object>) obj[1];
		if (map != null) {
			int statusCode = ((Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
			String statusError = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (taskId) {
			case Task.TASK_GET_RECHARGE_VALUES://充值产品列表
				if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					values=(List<RechargeValue>)map.get("recharge_list");
					// A missing or empty list leaves the adapter's contents unchanged and shows no
					// toast.
					if (values != null && values.size()>0) {
						alipayRechargeAdapter.setMyMedalInfos(values);
					}
				} else {
					Utils.showToast(RechargePayActivity.this, statusError);
				}
				break;
			default:
				break;
			}
		}
		// Runs after every result, including one whose map is null.
		TaskService.removeActivity(this);
	}
	/**
	 * 
	 * 获取充值列表
	 */
	private void getRechargeValues(){
		// Only type and category are sent; the reply comes back through refresh as task 10075.
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		map.put("type", type);
		map.put("category", category);
		addTask(new Task(Task.TASK_GET_RECHARGE_VALUES, map), RechargePayActivity.this);
		
	}
}
