/*
 * Lets the user pick one conversion option and submit it. The option list arrives as a JSON
 * string, and both balances come in the launching intent. onCreate parses the list into four
 * parallel arrays, and init wires the buttons and opens the option dialog at once. A pick in that
 * dialog fills cId and jewel_selected. convertCoin checks the pick against the jewel balance and
 * queues task 20011 with cId, and refresh takes that task's reply, replaces both balances and
 * redraws them through setValue.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换界面
 * 
 */
public class ConvertActivity extends BaseActivity implements View.OnClickListener {
    private int money;
    private int jewel;
    /**
     * ids, items, diamonds and moneys share one index per option, so a dialog row position selects
     * the matching entry in each array.
     */
    private int[] ids;
    private String[] items;
    private int[] diamonds;
    private int[] moneys;
    private int cId;// 选中的记录的id
    /**
     * Stays 0 until an option is picked, and convertCoin treats 0 as no selection; after a pick it
     * holds that option's diamond value.
     */
    private int jewel_selected;

    private TextView tv_value1, tv_value2, tv_coint, tv_jewel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_layout);
        Intent intent = this.getIntent();
        try {
            // If parsing fails, the stack trace is printed and all four arrays keep their default
            // null; an empty JSON array also leaves them null.
            JSONArray array = new JSONArray(intent.getStringExtra("jsonArray"));
            if(array.length()>0){
                items = new String[array.length()];
                ids = new int[array.length()];
                diamonds = new int[array.length()];
                moneys = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // The label puts the diamond value first and the money value second, e.g.
                    // diamond 100 and money 10 give "100 蜜金兑换 10 蜜钻".
                    items[i] = object.optString("diamond") + " 蜜金兑换 " + object.optString("money") + " 蜜钻";
                    ids[i] = object.optInt("c_id");
                    moneys[i] = object.optInt("money");
                    diamonds[i] = object.optInt("diamond");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both balances fall back to 0 when the extra is absent, so with jewel at 0 every picked
        // option fails the balance check in convertCoin.
        money = intent.getIntExtra("money", 0);
        jewel = intent.getIntExtra("jewel", 0);
        init();
    }

    @Override
    public void init() {
        findViewById(R.id.btn_nav_left).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_nav_title);
        tv_title.setText(R.string.convert_money);// 兑换
        findViewById(R.id.bt_selecter).setOnClickListener(this);// 下拉框
        findViewById(R.id.bt_action).setOnClickListener(this);// 确认兑换
        tv_value1 = (TextView) findViewById(R.id.tv_show_jewel1);// 带出
        tv_value2 = (TextView) findViewById(R.id.tv_show_jewel2);// 兑换为
        tv_coint = (TextView) findViewById(R.id.tv_product_my_money);
        tv_jewel = (TextView) findViewById(R.id.tv_product_my_jewel);
        // The picker appears as soon as the screen opens; setValue still runs right after because
        // AlertDialog.show() returns without waiting for a choice.
        showSelecterDialog();
        setValue();
    }
    // 设置数值
    private void setValue() {
        tv_coint.setText(getString(R.string.my_money) + ":" + money);
        tv_jewel.setText(getString(R.string.my_jewel) + ":" + jewel);
    }

    @Override
    public void refresh(Object... obj) {
        // The progress dialog and the TaskService registration are cleared before the null check,
        // so both are released even when the reply carries no map.
        Utils.diessProgerss(null);
        TaskService.removeActivity(this);
        int id = (Integer) obj[0];
        HashMap<String, Object> map = (HashMap<String, Object>) obj[1];
        if (map == null)
            return;
        switch (id) {
        case Task.TASK_CHANGEDIAMOND:
            int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);// 获取结束信息
            String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            // On success the reply's money and diamonds values replace the local balances; the
            // server message is toasted whether or not the call succeeded.
            if (NetworkConstant.NETWORK_STATUS_OK_CODE == code) {
                money = (Integer) map.get("money");
                jewel = (Integer) map.get("diamonds");
                setValue();
            }
            Utils.showToast(ConvertActivity.this, message);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_nav_left:
            onBackPressed();
            break;
        case R.id.bt_selecter:
            showSelecterDialog();
            break;
        case R.id.bt_action:
            convertCoin();
            break;
        default:
            break;
        }
    }
    /**
     * 选择框
     */
    private void showSelecterDialog() {
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int index) {
                // Copies the tapped row's id and diamond value into the selection state; the
                // moneys value is only displayed.
                cId = ids[index];
                tv_value1.setText(diamonds[index] + "");
                jewel_selected = diamonds[index];
                tv_value2.setText(moneys[index] + "");
            }
        }).show();
    }
    /**
     * 进行兑换的请求
     */
    private void convertCoin() {
        // With jewel 50, choosing an option whose diamond value is 100 stops here with a toast,
        // while 30 passes, shows progress and queues the task.
        if (jewel_selected == 0) {
            Utils.showToast(this, "请选择兑换数量");
            return;
        } else if (jewel_selected > jewel) {
            Utils.showToast(this, "您的蜜金数量不够");
            return;
        }
        Utils.showProgress(this);
        // Only the selected record's c_id is sent; the new balances come back in the reply handled
        // by refresh.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("c_id", cId);
        Task task = new Task(Task.TASK_CHANGEDIAMOND, map);
        addTask(task, this);
    }
}
