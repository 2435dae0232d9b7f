/*
 * Shows the user's two balances and a three-column grid of conversion options, then submits the
 * chosen option. init builds the grid over the shared convertMoneyInfos list and calls
 * requestUserMoney. The reply to that task 1008 request, handled in refresh, fills the balances
 * and replaces the list contents. Tapping a cell marks only that entry as selected and records its
 * c_id and money value. The convert button sends task 20011 with that c_id, and refresh updates
 * the balances from the reply and logs a tracker event for success or failure.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbedex.ui.R;
import com.alsania.adapter.ConvertAdapter;
import com.alsania.domain.ConvertMoneyInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ConvertMoneyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_coint, tv_jewel, tv_convert_btn;
    private int myMoney, myJewel;
    private ImageView iv_convert_back;
    private ImmersiveStatusBar mStatusBar;
    private JSONArray jsonArray;
    /**
     * startIndex and recordNum are passed as the paging parameters of each list request built in
     * requestUserMoney.
     */
    private int startIndex = 0;
    private int recordNum = 20;
    /**
     * Set in requestUserMoney and cleared at the start of refresh, it keeps a second list request
     * from being queued while one is pending.
     */
    private boolean isloading = false;
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private ArrayList<ConvertMoneyInfo> convertMoneyInfos = new ArrayList<ConvertMoneyInfo>();
    /**
     * -100 marks that nothing is selected and is what onClick checks; a tap on a grid cell
     * replaces it with that entry's c_id.
     */
    private int selectId = -100;
    private int selectMoney; // 选中的选项的值
    private RecyclerView convert_recycler;
    private ConvertAdapter convertAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_money_layout);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        init();
        // Runs after init because mStatusBar is only looked up inside init.
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.WhiteColor, true);
    }

    @Override
    public void init() {
        iv_convert_back = (ImageView) findViewById(R.id.iv_convert_back);
        tv_coint = (TextView) findViewById(R.id.tv_convert_money);// 虾币
        tv_jewel = (TextView) findViewById(R.id.tv_convert_jewel);// 蜜钻
        tv_convert_btn = (TextView) findViewById(R.id.tv_convert_btn);
        convert_recycler = (RecyclerView) findViewById(R.id.convert_recycler);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);

        iv_convert_back.setOnClickListener(this);
        tv_convert_btn.setOnClickListener(this);

        /**
         * 初始化布局相关
         */
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3); //每行3个
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        convert_recycler.setLayoutManager(gridLayoutManager);
        convertAdapter = new ConvertAdapter(R.layout.layout_convert_item, convertMoneyInfos);

        convertAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every entry is cleared first so that at most one is marked selected, then the
                // whole grid is redrawn to show the change.
                for (int i = 0; i < convertMoneyInfos.size(); i++) {
                    convertMoneyInfos.get(i).setSelect(false);
                }
                convertMoneyInfos.get(position).setSelect(true);
                selectId = convertMoneyInfos.get(position).getC_id();
                selectMoney = convertMoneyInfos.get(position).getMoney();
                convertAdapter.notifyDataSetChanged();
            }
        });

        convert_recycler.setAdapter(convertAdapter);
        requestUserMoney();

    }

    // 设置虾币蜜钻的数
    private void setValue() {
        tv_coint.setText(myMoney + "");
        tv_jewel.setText(myJewel + "");
    }

    @Override
    public void refresh(Object... obj) {
        //页面请求后关闭进度条
        Utils.diessProgerss(null);
        // Cleared before the null check so that a reply without a map still allows a later list
        // request.
        isloading = false;
        TaskService.removeActivity(this);
        int id = (Integer) obj[0];
        HashMap<String, Object> map = (HashMap<String, Object>) obj[1];
        if (map == null)
            return;
        // Both task replies are read for the same status code and message keys here, once, before
        // branching on the task id.
        int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (id) {
            case Task.TASK_GET_SYSTEM_PRODUCT://用户的Money信息,以及蜜金可以对换的蜜钻的选项
                if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    myMoney = (Integer) map.get("money");
                    myJewel = (Integer) map.get("diamond");
                    // When the reply has no convert entry, jsonArray keeps the array from an
                    // earlier reply, and the grid is rebuilt from that.
                    Object object = map.get("convert");
                    if (object != null)
                        jsonArray = (JSONArray) object;
                    // Clearing and refilling in place keeps the adapter's reference to the list
                    // valid.
                    convertMoneyInfos.clear();
                    convertMoneyInfos.addAll(ConvertMoneyInfo.json2Bean(jsonArray));
                    convertAdapter.notifyDataSetChanged();
                    setValue();
                }
                break;
            case Task.TASK_CHANGEDIAMOND:// 兑换结果
                if (NetworkConstant.NETWORK_STATUS_OK_CODE == code) {
                    // The amount logged on success is the selected option's money value taken at
                    // tap time, not a figure from the reply.
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Bank")
                            .setPage("ExchangeHome")
                            .setAction("Exchange")
                            .setType(EventType.Click)
                            .addParam("amount", selectMoney)
                            .build());
                    myMoney = (Integer) map.get("money");
                    // The conversion reply names the diamond balance "diamonds", unlike the list
                    // reply's "diamond" key.
                    myJewel = (Integer) map.get("diamonds");
                    setValue();
                } else {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Bank")
                            .setPage("ExchangeHome")
                            .setAction("CancelExchange")
                            .setType(EventType.Click)
                            .build());
                }
                // The server message is toasted for both outcomes, after the tracker event has
                // been sent.
                Utils.showToast(this, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_convert_back:
                this.onBackPressed();
                break;
            case R.id.tv_convert_btn:
                // The button does nothing until a grid cell has been tapped; selectId stays set
                // after a conversion, so tapping again submits the same option.
                if (selectId != -100)
                    convertCoin(selectId);
                break;
            default:
                break;
        }
    }

    /**
     * 请求用户金币信息
     */
    private void requestUserMoney() {
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("type", "IAP");
            map.put("startindex", startIndex);
            map.put("recordnum", recordNum);
            map.put("subcategory", "android");
            Task task = new Task(Task.TASK_GET_SYSTEM_PRODUCT, map);
            addTask(task, this);
        }
    }

    /**
     * Reads the ConvertMoneyInfo stored as the tapped view's tag and converts it directly,
     * bypassing the grid's selection state.
     */
    private class ConvertListerner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_local_city_num:
                    ConvertMoneyInfo convertMoneyInfo = (ConvertMoneyInfo) v.getTag();
                    convertCoin(convertMoneyInfo.getC_id());
                    break;
            }
        }
    }

    /**
     * 请求兑换服务
     */
    private void convertCoin(int cId) {
        // No local balance check is made before the task is queued; the outcome arrives through
        // refresh under task 20011.
        Utils.showProgress(this);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("c_id", cId);
        Task task = new Task(Task.TASK_CHANGEDIAMOND, map);
        addTask(task, this);
    }
}
