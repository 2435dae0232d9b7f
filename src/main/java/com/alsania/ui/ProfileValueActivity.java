/*
 * Shows one user's value summary: it inflates a single card into the page, requests the data as
 * task 10014, and fills the card when the result arrives. onCreate reads the extras and calls
 * init, which builds the card and sends the request only while third_valueInfo is still null. The
 * task service calls refresh with the task type and a result map. On success the ProfileValueInfo
 * is stored in valueInfo and third_valueInfo, and mhandler is messaged to format and show it; on
 * failure the server's message appears as a toast.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ProfileValueInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

public class ProfileValueActivity extends BaseActivity{
	private Button btn_back;
	private LinearLayout ll_parent;
	private RelativeLayout rl_first;
	private TextView tv_value_first_overage_value,
	tv_value_first_cost_value,tv_value_first_value,tv_value_first_total_rank,tv_value_first_time,tv_value_first_total,tv_value_first_add;
	private Bundle bundle;
	private int userId;
	private int id;
	private int gender;
	private ProfileValueInfo third_valueInfo;
	private ProfileValueInfo valueInfo;
	private LoginResultInfo resultInfo;
	private class ClickListener implements View.OnClickListener{
        @Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_profile_value_leftButton) {
				finish();
			}
		}
	}
	/**
	 * Reads valueInfo, so a message must only be sent after refresh has stored it; the date text
	 * is built before the switch, for any message.
	 */
	public Handler mhandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(valueInfo.getDateline());
            int year=calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence month+1 in the displayed text.
            int month=calendar.get(Calendar.MONTH);
            int day=calendar.get(Calendar.DAY_OF_MONTH);
            int hour=calendar.get(Calendar.HOUR_OF_DAY);
            int min=calendar.get(Calendar.MINUTE);
            String mint=min+"";
            // Minutes are padded to two digits, so 5 becomes "05".
            if(min<10){
                mint="0"+min;
            }
            String time= getString(R.string.cut_off) +year+ getString(R.string.year)+(month+1)+ getString(R.string.month)+day+ getString(R.string.day)+"  "+hour+":"+mint;
            switch (msg.what) {
            case 1:
                tv_value_first_overage_value.setText(valueInfo.getMoney()+"");
                tv_value_first_cost_value.setText(valueInfo.getSpendmoney()+"");
                tv_value_first_value.setText(valueInfo.getTotalscore()+ getString(R.string.score));
                tv_value_first_total_rank.setText(valueInfo.getTotalrankdesc()+"");
                tv_value_first_time.setText(time);
                tv_value_first_total.setText(valueInfo.getLasttotalscore()+ getString(R.string.score));
                tv_value_first_add.setText(valueInfo.getChangescore()+ getString(R.string.score));
                break;

            default:
                break;
            }
        };
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_value_tab);
		bundle=getIntent().getExtras();
		// Extras are required here: id is the user whose value is fetched, and userId is read only
		// when the key is present.
		gender = bundle.getInt("gender");
		id = bundle.getInt("id");
		if(bundle.containsKey("userId")){
			userId=bundle.getInt("userId");
		}
		init();
        
        
	}
	@Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onResume() {
        super.onResume();
        
    }


	/**
	 * Queues task 10014 with fuid and category; the answer comes back through refresh with the
	 * same task type.
	 */
	private void getValue(int fuid, int category){
		HashMap<Object, Object> parameterMap=new HashMap<>();
		parameterMap.put("fuid", fuid);
		parameterMap.put("category", category);
		
		Task task = new Task(Task.TASK_GET_PROFILE_VALUE, parameterMap);
        addTask(task,this);
	}
	@Override
	public void init() {
		resultInfo = SharePrenceUtil.getLonginInfo(this);
		btn_back=(Button)findViewById(R.id.btn_profile_value_leftButton);
		btn_back.setOnClickListener(new ClickListener());
		
		ll_parent=(LinearLayout)findViewById(R.id.ll_profile_value);
		LayoutInflater layoutInflater=LayoutInflater.from(this);
        rl_first=(RelativeLayout)layoutInflater.inflate(R.layout.profile_value_first, null);
        tv_value_first_overage_value=(TextView)rl_first.findViewById(R.id.tv_value_first_overage_value);
        tv_value_first_cost_value=(TextView)rl_first.findViewById(R.id.tv_value_first_cost_value);
        tv_value_first_value=(TextView)rl_first.findViewById(R.id.tv_value_first_value);
        tv_value_first_total_rank=(TextView)rl_first.findViewById(R.id.tv_value_first_total_rank);
        tv_value_first_time=(TextView)rl_first.findViewById(R.id.tv_value_first_time);
        tv_value_first_total=(TextView)rl_first.findViewById(R.id.tv_value_first_total);
        tv_value_first_add=(TextView)rl_first.findViewById(R.id.tv_value_first_add);
        
        // The container is cleared before the card is added, so calling init again does not stack
        // a second card.
        ll_parent.removeAllViews();
        ll_parent.addView(rl_first);
        // third_valueInfo stays null until a request succeeds, so later init calls skip the
        // request; category is always 5 here.
        if(this.third_valueInfo == null){
            getValue(id,5);
        }
	}
    @Override
    public void refresh(Object... params) {
        // params[0] is the task type and params[1] the result map, which may be null.
        int taskType = (Integer)params[0];
        HashMap<Object, Object> dataMap = (HashMap<Object, Object>)params[1];
        if(null != dataMap){
            // The status code is unboxed straight from the map, so any non-null map must contain
            // it under this key.
            int statusCode = (Integer) dataMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY); 
            String statusMessage = (String) dataMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskType) {
            case Task.TASK_GET_PROFILE_VALUE:
                if(NetworkConstant.NETWORK_STATUS_OK_CODE == statusCode){
                    //成功获取到用户信息
                    valueInfo=(ProfileValueInfo) dataMap.get("profilevalue");
                    third_valueInfo=valueInfo;
                    Message message=new Message();
                    message.what=1;
                    mhandler.sendMessage(message);
                }else{
                    Utils.showToast(this, statusMessage);
                }
                break;
            default:
                break;
            }
        }
        // This runs for every result, including a null map or a failed request.
        TaskService.removeActivity(this);
    }
}
