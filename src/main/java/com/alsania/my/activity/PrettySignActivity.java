/*
 * Lists a user's PrettyBean entries and lets the owner use, stop using or renew them. toPretty
 * opens the screen with the user id, and onCreate compares it with the logged-in user to choose
 * the adapter mode. Requests are queued with addTask and reply through mHandler, which hands each
 * result to refresh. refresh dispatches on the task id: list results replace the adapter data, and
 * a successful renewal fetches the list again. Clicks from the adapter's buttons and the back
 * button all go through one ClickListener.
 */
package com.alsania.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PrettyBean;
import com.alsania.my.adapter.PrettySignAdapter;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyAlterDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrettySignActivity extends BaseActivity {
    private Button back_btn;
    private TextView title_tv;
    /**
     * Starts empty so the adapter has data before the first response; list responses replace it.
     */
    private ArrayList<PrettyBean> mMotoringlist = new ArrayList<PrettyBean>();
    private ListView glory_lv;
    private PrettySignAdapter adapter;
    private ClickListener mMotoringClickListerner;
    private ImmersiveStatusBar mStatusBar;
    /**
     * Passed to the adapter when it is created in init, so it must be decided before then.
     */
    private int type = 0;//1 代表查看自己的靓号
    private String tips;
    private LoginResultInfo resultInfo;

    /**
     * Uid of the user whose entries are shown, read from the "current_user_id" extra; 0 when the
     * extra is absent.
     */
    private int id;

    public static void toPretty(Context context, int buyerUid) {
        Intent intent = new Intent(context, PrettySignActivity.class);
        intent.putExtra("current_user_id", buyerUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motoring_more_layout);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // id and resultInfo must be set before init, which compares them, and the listener must
        // exist before init attaches it.
        id = getIntent().getIntExtra("current_user_id", 0);
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        mMotoringClickListerner = new ClickListener();
        tips = getResources().getText(R.string.tex_no_pretty).toString();
        init();
        // Runs after init because mStatusBar is only looked up in init.
        StatusBarUtil.setLightMode(this,mStatusBar, R.color.navigationbar_bg,true);
    }

    @Override
    public void init() {
        back_btn = (Button) findViewById(R.id.btn_nav_left);
        title_tv = (TextView) findViewById(R.id.tv_nav_title);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        title_tv.setText("我的靓号");
        title_tv.setSelected(true);
        back_btn.setOnClickListener(mMotoringClickListerner);
        glory_lv = (ListView) findViewById(R.id.lv_glory_user);
        if (id == resultInfo.getUserId()) {
            type = 1;
        }
        adapter = new PrettySignAdapter(this, type, mMotoringClickListerner);
        glory_lv.setAdapter(adapter);
        adapter.notifyChangeed(mMotoringlist);
        getPretty();
    }

    /**
     * Task replies arrive here with the task id in what and the result map in obj. refresh reads
     * only those two, so arg1 is passed along but unused.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null)
                return;
            final int what = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Task 20112 with the uid fetches the list; refresh handles the reply under the same id.
     */
    private void getPretty() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("uid", id);
        addTask(new Task(Task.TASK_GET_MY_PRETTY, params), this, mHandler);

    }

    /**
     * An entry with status 0 is sent as task 20113, and any other status as task 20114. Both carry
     * only adminPropId, and both replies replace the list.
     */
    private void userPretty(PrettyBean info) {
        final PrettyBean tag = info;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("adminPropId", tag.getAdminPropId());
        if (tag.getStatus() == 0) {
            addTask(new Task(Task.TASK_USE_PRETTY, params), this, mHandler);
        } else {
            addTask(new Task(Task.TASK_QUIT_PRETTY, params), this, mHandler);
        }
    }

    /**
     * Task 20111 renews the entry by its adminPropId; refresh re-fetches the list when it
     * succeeds.
     */
    private void renewPretty(PrettyBean info) {
        final PrettyBean tag = info;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("adminPropId", tag.getAdminPropId());
        addTask(new Task(Task.TASK_BUY_PRETTY, params), this, mHandler);
    }

    @Override
    public void refresh(Object... params) {
        // This local id is the task id and shadows the user-id field for the rest of the method.
        int id = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map == null)
            return;
        // Assumes the result map always holds an integer status code; a missing entry would fail
        // to unbox.
        int statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String statusCodeMessage = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

        switch (id) {
            case Task.TASK_GET_MY_PRETTY:
                if (statusCode == 0) {
                    if (map.get("data") != null) {

                        mMotoringlist = (ArrayList<PrettyBean>) map.get("data");
                        adapter.notifyChangeed(mMotoringlist);
                    }
                } else {
                    Utils.showToast(this, statusCodeMessage);
                }
                // When the fetch failed or returned no entries, an empty-state footer is added,
                // sized 110dp converted to pixels for both dimensions.
                if (mMotoringlist == null || mMotoringlist.size() == 0) {
                    LoadingMoreView llm = new LoadingMoreView(this);
                    glory_lv.addFooterView(llm.getLoadingView());
                    int height = DensityUtil.dip2px(110);
                    llm.setEmptyFootView(R.drawable.icon_no_manager, tips, height, height, 175);
                }
                break;
            case Task.TASK_USE_PRETTY:
            case Task.TASK_QUIT_PRETTY:
                if (statusCode == 0) {
                    if (map.get("data") != null) {
                        mMotoringlist = (ArrayList<PrettyBean>) map.get("data");
                        adapter.notifyChangeed(mMotoringlist);
                    }
                } else {
                    Utils.showToast(this, statusCodeMessage);
                }
                break;
            case Task.TASK_BUY_PRETTY:
                if (statusCode == 0) {
                    Utils.showToast(this, statusCodeMessage);
                    getPretty();
                } else if (statusCode == -300) {
                    dialogForAsk(statusCodeMessage);
                } else {
                    Utils.showToast(this, statusCodeMessage);
                }
        }

    }

    /**
     * The confirm button's callback ignores rapid repeat taps, then opens the recharge product
     * activity.
     */
    private void dialogForAsk(String content) {
        Utils.showMyAlterDialog(
                PrettySignActivity.this,
                getResources().getString(R.string.sweet_hint),
                content,
                getResources().getString(R.string.get_money_free),
                new MyAlterDialog.AlterDialogCallBack() {

                    @Override
                    public void callBack() {
                        if (Utils.isFastClick()) {
                            return;
                        }
                        RechargeRedirectManager.enterProductActivity(PrettySignActivity.this);
                    }
                });

    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Drops taps that come too quickly after the previous one, so one press cannot queue
            // duplicate requests.
            if (Utils.isFastClick()) {
                return;
            }
            PrettyBean cancleMotoringInfo;
            PrettyBean tag;
            int id = v.getId();
            switch (id) {
                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                    // The adapter stores the row's PrettyBean as the button's tag. Renewal is sent
                    // only after the dialog's confirm callback runs.
                    cancleMotoringInfo = (PrettyBean) v.getTag();
                    Utils.showMyAlterDialog(PrettySignActivity.this, "确定续费靓号 ", cancleMotoringInfo.getName(), cancleMotoringInfo.getDuration() + "", new MyAlterDialog.AlterDialogCallBack() {
                        @Override
                        public void callBack() {
                            if (Utils.isFastClick()) {
                                return;
                            }
                            renewPretty(cancleMotoringInfo);
                        }
                    }, null);
                    break;
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    // Using and stopping both go through userPretty, which picks the request from
                    // the entry's status.
                    tag = (PrettyBean) v.getTag();
                    userPretty(tag);
                    break;
                case R.id.btn_nav_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
