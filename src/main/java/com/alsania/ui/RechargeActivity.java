/*
 * Collects a prepaid card number and password for one chosen product, checks their digit lengths
 * for the card type, and submits a recharge task. The values arrive as intent extras read in
 * onCreate, before init shows the matching input fields. A click on the right nav button runs
 * check and then recharge, which queues task 10076 and sets paying so that repeat clicks only show
 * a toast. In refresh, a 10076 reply with ret 0 starts getRechargeResult, whose thread counts time
 * down in seconds and then queues task 10077 with the order id. The 10077 reply ends the flow, and
 * it closes the screen when the status is not OK.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

/**
 * 充值界面
 * 
 */
public class RechargeActivity extends BaseActivity {
	private EditText et_recharge_cardnum;// 输入充值卡里的卡号
	private EditText et_recharge_pw;// 输入充值卡里的密码
	private TextView tv_nav_title;// 导航条标题
	private TextView tv_recharge_tip;// 充值金额提示
	private TextView tv_recharge_prompt;//提示文字
	private Button byn_nav_right;// 导航条右边的充值按钮
	private Button btn_nav_left;// 导航条左边的返回按钮
	/**
	 * Selects which pair of input fields init shows and which length rule check applies; 103/123,
	 * 106/124 and 112/125 each share a branch, and any other value leaves the fields unassigned.
	 */
	private int type;//充值类型
	/**
	 * Only the value 2 makes init show the prompt text view.
	 */
	private int category=1;// 网游种类
	private int vip_productid;
	/**
	 * Zero, the intent default, makes the recharge button show the select-item toast instead of
	 * submitting.
	 */
	private int value;// 充值的金额
	private int realValue;// 实际到账的金额
	private int product_id;//对应的id
	private LinearLayout ll_charge_type1;// 用户输入的布局
	private String title;// 标题名称
	private String nohint;// 没有填写账号边框的提示
	private String pwhint;// 没有填写密码边框的提示
	private String prompt;//提示文字
	private String cardnum;// 充值卡上的点卡号码
	private String password;// 充值卡上的点卡密码
	private String[] valuelist;// 充值卡的金额列表
	/**
	 * Set by recharge and cleared only when the 10076 result arrives, so a second click in between
	 * is refused.
	 */
	private boolean paying=false;//是否正在支付
	/**
	 * Seconds the polling thread waits before querying, replaced by the server's actiontime when
	 * one is given; the loop runs until the value reaches -1, so the default 10 gives 11
	 * one-second sleeps.
	 */
	private int time=10;//充值结果查询时间 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		title=getIntent().getStringExtra("title");
		// When the caller omits these extras, type defaults to 103 and category to 1, which
		// selects the first card branch.
		type=getIntent().getIntExtra("type", 103);
		nohint=getIntent().getStringExtra("nohint");
		pwhint=getIntent().getStringExtra("pwhint");
		category=getIntent().getIntExtra("category", 1);
		vip_productid=getIntent().getIntExtra("vip_productid", 0);
		prompt=getIntent().getStringExtra("prompt");
		realValue=getIntent().getIntExtra("realvalue", 0);
		value=getIntent().getIntExtra("value", 0);
		product_id=getIntent().getIntExtra("product_id", 0);
		init();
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
	public void init() {
		btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
		tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
		tv_recharge_tip=(TextView)findViewById(R.id.tv_recharge_tip);
		byn_nav_right = (Button) findViewById(R.id.btn_nav_right);

		byn_nav_right.setVisibility(View.VISIBLE);
		byn_nav_right.setText(getString(R.string.recharge));
		byn_nav_right.setBackgroundDrawable(null);
		tv_nav_title.setText(title);
		tv_recharge_tip.setText("您选择的金额为 "+value+" 元");
		btn_nav_left.setOnClickListener(clickListener);
		byn_nav_right.setOnClickListener(clickListener);
		ll_charge_type1 = (LinearLayout) findViewById(R.id.ll_charge_type1);
		ll_charge_type1.setVisibility(View.VISIBLE);
		// Each case points et_recharge_cardnum and et_recharge_pw at that card's own layout
		// fields, so check later reads whichever pair was made visible here.
		switch (type) {
		case 103:
		case 123:
			et_recharge_cardnum=(EditText)findViewById(R.id.et_recharge_cardnum_yidong);
			et_recharge_pw=(EditText)findViewById(R.id.et_recharge_pw_yidong);
			et_recharge_cardnum.setVisibility(View.VISIBLE);
			et_recharge_pw.setVisibility(View.VISIBLE);
			et_recharge_cardnum.setHint(nohint);
			et_recharge_pw.setHint(pwhint);
			break;
		case 106:
		case 124:
			et_recharge_cardnum=(EditText)findViewById(R.id.et_recharge_cardnum_liantong);
			et_recharge_pw=(EditText)findViewById(R.id.et_recharge_pw_liantong);
			et_recharge_cardnum.setVisibility(View.VISIBLE);
			et_recharge_pw.setVisibility(View.VISIBLE);
			et_recharge_cardnum.setHint(nohint);
			et_recharge_pw.setHint(pwhint);
			break;
		case 112:
		case 125:
			et_recharge_cardnum=(EditText)findViewById(R.id.et_recharge_cardnum_dianxin);
			et_recharge_pw=(EditText)findViewById(R.id.et_recharge_pw_dianxin);
			et_recharge_cardnum.setVisibility(View.VISIBLE);
			et_recharge_pw.setVisibility(View.VISIBLE);
			et_recharge_cardnum.setHint(nohint);
			et_recharge_pw.setHint(pwhint);
			break;
		}
		if (category==2) {
			tv_recharge_prompt=(TextView) findViewById(R.id.tv_recharge_prompt);
			tv_recharge_prompt.setText(prompt);
			tv_recharge_prompt.setVisibility(View.VISIBLE);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_nav_left) {
				RechargeActivity.this.finish();
			} else if (id == R.id.btn_nav_right) {
				// The checks run in order: a chosen amount, then valid card digits, then no
				// payment already in flight; each failure shows its own toast.
				if (value!=0) {
					if (check()) {//检查用户名 密码是否正确
						if (paying) {
							Utils.showToast(RechargeActivity.this, getString(R.string.paying_wait));
						}else {
							recharge();
						}
					}else {
						Utils.showToast(RechargeActivity.this, getString(R.string.account_pwd_error));
					}
				}else {
					Utils.showToast(RechargeActivity.this, getString(R.string.select_recharge_item));
				}
			}
		}
	};

	/**
	 * 充值
	 */
	private void recharge(){
		// Card number and password come from the fields that check stored, and check always runs
		// just before this method.
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		map.put("fuid", SharePrenceUtil.getLonginInfo(RechargeActivity.this).getUserId());
		map.put("type", type);
		map.put("category", category);
		map.put("product_id", product_id);
		map.put("vip_productid", vip_productid);
		map.put("cardnum", cardnum);
		map.put("password", password);
		addTask(new Task(Task.TASK_RECHARGE, map), RechargeActivity.this);
		// Set after queuing the task so that clicks are turned away until refresh handles the
		// 10076 reply.
		paying=true;
		Utils.showProgress(RechargeActivity.this);
	}
	/**
	 * 
	 * 查询充值支付结果
	 */
	private void getRechargeResult(String actionTime,final String orderid){
		// A null actionTime keeps the current time value; a non-numeric string makes parseInt
		// throw NumberFormatException.
		if (actionTime != null) {
			time=Integer.parseInt(actionTime);
		}
		new Thread(){
			@Override
			public void run() {
				// Sleeps one second per pass until time drops below zero (for example, actionTime
				// "5" gives six sleeps), then queues the result query for the given order id.
				while (time >= 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					time--;
				}
				HashMap<Object, Object> map=new HashMap<Object, Object>();
				map.put("orderid", orderid);
				addTask(new Task(Task.TASK_GET_RECHARGE_RESULT, map), RechargeActivity.this);
			};
		}.start();
	}
	
	/**
	 * 验证用户输入点卡号、密码是否符合规定
	 */
	private boolean check() {
		// Trimming means leading or trailing spaces are not counted in the digit lengths below.
		cardnum = et_recharge_cardnum.getText().toString().trim();
		password = et_recharge_pw.getText().toString().trim();
		if (cardnum != null && password != null) {
		switch (type) {
		case 103:
		case 123:
			// Both values must be all digits and of exact length; here that is 17 and 18, so a
			// 16-digit card number fails and falls through to false.
			if (cardnum.matches("\\d{17}") && password.matches("\\d{18}")) {
				return true;
			}
			break;
		case 106:
		case 124:
			if (cardnum.matches("\\d{15}") && password.matches("\\d{19}")) {
				return true;
			}
			break;
		case 112:
		case 125:
			if (cardnum.matches("\\d{19}") && password.matches("\\d{18}")) {
				return true;
			}
			break;
		}
		}
		// Reached on any length mismatch and for a type outside the three branches.
		return false;
	}

	@Override
	public void refresh(Object... obj) {
		// Hides the progress shown by recharge before any task result is handled.
		Utils.diessProgerss(this);
		int taskId = (Integer) obj[0];
		HashMap<String, Object> map = (HashMap<String, Object>) obj[1];
		if (map != null) {
			// Reads the status code entry on the assumption that every non-null result map
			// contains it.
			int statusCode = ((Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
			String statusError = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (taskId) {
			case Task.TASK_GET_RECHARGE_VALUES:
				if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
	
				} else {
					Utils.showToast(RechargeActivity.this, statusError);
				}
				break;
			case Task.TASK_RECHARGE:
				paying=false;
				if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					Integer ret=(Integer)map.get("ret");
					String retmsg=(String)map.get("retmsg");
					String actiontime=(String)map.get("actiontime");
					String orderid=(String)map.get("orderid");
					// Only ret 0 shows progress again and starts the countdown query with the
					// server's actiontime and orderid; any other ret just toasts the status
					// message.
					if (ret!=null&&ret==0) {//充值成功并开始查询支付结果 
						Utils.showProgress(RechargeActivity.this, false);
						getRechargeResult(actiontime, orderid);
					}else{
						Utils.showToast(RechargeActivity.this, statusError);
					}				
				} else {
					Utils.showToast(RechargeActivity.this, statusError);
				}
				break;
			case Task.TASK_GET_RECHARGE_RESULT:
				// An OK query result only shows a toast; a failed one shows a toast and closes the
				// screen.
				if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					String retmsg=(String)map.get("retmsg");
					Utils.showToast(RechargeActivity.this, statusError);
				} else {
					Utils.showToast(RechargeActivity.this, statusError);
					finish();
				}
				break;
			default:
				break;
			}
		}
		// Runs after every result, including one whose map is null.
		TaskService.removeActivity(this);
	}
}
