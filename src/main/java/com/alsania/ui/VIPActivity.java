/*
 * Runs the VIP centre: it shows the user's owned VIP levels in a list header and the VIP catalogue
 * below it. A header refresh queues task 10078, and refresh fills both the header and the shared
 * vips list from its reply. refresh routes three more task ids. 10076 returns a payment string,
 * which is run through PayTask on a worker thread; its result comes back through mHandler. 10080
 * is a gold purchase. 10079 is the action behind each owned-VIP button. isloading is shared by the
 * info load and the gold purchase, and onRestart reloads everything when the screen comes back.
 */
package com.alsania.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.VIPBoardAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MineVIP;
import com.alsania.domain.VIPDetial;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.PullToRefreshView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * VIP中心
 */
public class VIPActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pullRefresh;
    private ListView listView;
    private LinearLayout header;
    /**
     * Same list instance the adapter reads. refresh fills it in place and onDestroy releases it.
     */
    private List<VIPDetial> vips = new ArrayList<VIPDetial>();
    private VIPBoardAdapter vipAdapter;
    private boolean isloading;
    private TextView tv_vip_desc, tv_vip_info;
    private LinearLayout ll_vip_content_myvip;
    private String vip_name;
    ImageLoader imageLoader;
    FoxMessageDao dao;
    boolean paying;
    /**
     * Created during construction on the main thread, so payment results posted from the worker
     * thread are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 1: {
                        closeProgress();
                        // Takes the text between "resultStatus={" (14 characters, hence +14) and
                        // "};memo=". For example, "resultStatus={X};memo=..." gives "X". If either
                        // marker is missing, substring throws and the catch below swallows it
                        // without any toast.
                        int start = result.indexOf("resultStatus={");
                        start += 14;
                        int end = result.indexOf("};memo=");
                        String resultStatus = result.substring(start, end).trim();
                        // The success toast appears only when the result contains success="true"
                        // and the extracted status equals 9000. Every other result shows the
                        // failure toast.
                        if (result.contains("success=\"true\"") && "9000".equals(resultStatus)) {
                            Utils.showToast(VIPActivity.this,getString(R.string.recharge_success));
                        } else {
                            Utils.showToast(VIPActivity.this,getString(R.string.recharge_fail));
                        }
                    }
                    break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private ProgressDialog mProgress = null;
    private LoginResultInfo resultInfo;
    private Button leftMenu_btn;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_content);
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
    protected void onRestart() {
        // Reloads when the user returns, for example from the recharge screen that creatDialog can
        // open.
        super.onRestart();
        pullRefresh.headerRefreshing();
    }

    @Override
    public void init() {
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        dao = FoxMessageDao.getInstance();
        TextView title = (TextView) findViewById(R.id.tv_nav_title);
        title.setText(getString(R.string.vip_service));
        leftMenu_btn = (Button) findViewById(R.id.btn_nav_left);
        leftMenu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullRefresh = (PullToRefreshView) findViewById(R.id.refresh_activity);
        pullRefresh.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_vip_content);
        // Inflated without a parent and kept GONE until the first successful 10078 reply, so empty
        // labels never show. It is added before setAdapter.
        header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.vip_content_header, null);
        header.setVisibility(View.GONE);
        listView.addHeaderView(header);
        // The adapter shares vips, so changes made in refresh appear after notifyDataSetChanged.
        vipAdapter = new VIPBoardAdapter(this, vips, null);
        listView.setAdapter(vipAdapter);
        tv_vip_desc = (TextView) header.findViewById(R.id.tv_vip_desc);
        tv_vip_info = (TextView) header.findViewById(R.id.tv_vip_info);
        ll_vip_content_myvip = (LinearLayout) header.findViewById(R.id.ll_vip_content_myvip);
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        pullRefresh.headerRefreshing();
    }

    @Override
    public void refresh(Object... params) {
        // Runs for every task id: it clears the shared guard, ends the pull header and dismisses
        // the Utils progress.
        isloading = false;
        pullRefresh.onHeaderRefreshComplete();
        Utils.diessProgerss(this);
        int id = (Integer) params[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            Integer status = (Integer) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

            switch (id) {
                case Task.TASK_GET_VIP_DETIAL://vip信息
                    if (status == 0) {
                        // The header is rebuilt even when "vips" is absent. The list and the
                        // adapter's itemViews are only cleared and refilled when the reply carries
                        // a list.
                        refreshHeader(result);
                        List<VIPDetial> vd = (List<VIPDetial>) result.get("vips");
                        if (vd != null) {
                            vips.clear();
                            vipAdapter.itemViews.clear();
                            vips.addAll(vd);
                        }
                        header.setVisibility(View.VISIBLE);
                        vipAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                case Task.TASK_RECHARGE:
                    paying = false;
                    if (status == 0) {
                        // When ret is 0, retmsg is URL-decoded and passed to PayTask.pay on a new
                        // thread, and the result string returns with what 1. Any other ret shows
                        // retmsg in a one-button dialog.
                        final Integer ret = (Integer) result.get("ret");
                        final String retmsg = (String) result.get("retmsg");
                        if (ret != null && ret == 0) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The one-argument URLDecoder.decode uses the platform default
                                    // charset.
                                    String urlsString = URLDecoder.decode(retmsg);
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(VIPActivity.this);
                                    // 调用支付接口，获取支付结果
                                    String result = alipay.pay(urlsString, true);

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            // Any earlier dialog is closed before the paying dialog opens. Handler
                            // case 1 closes this one when the payment result arrives.
                            closeProgress();
                            mProgress = showProgress(this, null, getString(R.string.paying), false, true);
                        } else {
                            showDialog(retmsg);
                        }
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                case Task.TASK_GOLD_EXCHANGE_VIP:
                    if (status == 0) {
                        // Type 1 reloads the page, stores the returned VIP level locally and shows
                        // the purchase-success toast. Any other type shows retmsg with an offer to
                        // open the recharge screen.
                        int type = (Integer) result.get("type");
                        String retMsg = (String) result.get("retmsg");
                        Integer vipLevel = (Integer) result.get("vip");
                        if (type == 1) {
                            pullRefresh.headerRefreshing();
                            PreferenceOfLoginInfo.getInstance().saveVipLevel(vipLevel);
                            Utils.showToast(this, getString(R.string.buy_success));
                        } else {
                            creatDialog(retMsg);
                        }
                    }
                    break;
                case Task.TASK_VIP_EXCHANGE_GOLD:
                    // The server message is shown whatever the status. Only status 0 triggers a
                    // reload.
                    Utils.showToast(this, message);
                    if (status == 0) {
                        pullRefresh.headerRefreshing();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshHeader(HashMap<Object, Object> result) {
        tv_vip_desc.setText((String) result.get("curr_desc"));
        tv_vip_info.setText((String) result.get("info"));
        List<MineVIP> vips = (List<MineVIP>) result.get("owns");
        // btn_show 1 shows a button on each owned row that opens a confirmation for that level. 2
        // hides the buttons. Other values leave the layout's default visibility.
        int btnstatus = (Integer) result.get("btn_show");
        // An empty or missing owns list leaves the previous rows in place, because removeAllViews
        // only runs when there is something to add.
        if (vips != null && vips.size() > 0) {
            ll_vip_content_myvip.removeAllViews();
            for (int i = 0, len = vips.size(); i < len; i++) {
                View view = View.inflate(this, R.layout.vip_mine_item, null);
                ImageView iv_vip_content_vip_icon = (ImageView) view.findViewById(R.id.iv_vip_content_vip_icon);
                TextView tv_vip_content_desc = (TextView) view.findViewById(R.id.tv_vip_content_desc);
                final TextView tv_vip_btn = (TextView) view.findViewById(R.id.tv_vip_btn);

                // Final per iteration, so each row's button uses its own level and alert text.
                final int vipLevel = vips.get(i).getVip();

                // The icon URL is looked up from the local dao by VIP level.
                String url = dao.getVipInfo(vipLevel, 0);
                imageLoader.displayImage(url, iv_vip_content_vip_icon);
                tv_vip_content_desc.setText(vips.get(i).getVdes());
                final String text = vips.get(i).getAlert_des();
                if (btnstatus == 1) {
                    tv_vip_btn.setVisibility(View.VISIBLE);
                    tv_vip_btn.setText(vips.get(i).getBtn_des());
                    tv_vip_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            creatDialog(text, vipLevel);
                        }
                    });
                } else if (btnstatus == 2) {
                    tv_vip_btn.setVisibility(View.GONE);
                }

                ll_vip_content_myvip.addView(view);
            }
        }
    }

    /**
     * productId is sent as both product_id and vip_productid. The reply is handled under 10076,
     * which clears paying again.
     */
    public void orderRequest(int productId) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", SharePrenceUtil.getLonginInfo(this).getUserId());
        params.put("type", 116);
        params.put("product_id", productId);
        params.put("vip_productid", productId);
        params.put("category", 2);
        addTask(new Task(Task.TASK_RECHARGE, params), this);
        paying = true;
        Utils.showProgress(this);
    }

    /**
     * Ignored while an info load or another purchase is pending, because both share isloading.
     * refresh clears it.
     */
    public void goldBuyVip(int vipProductId, String vip_name) {
        this.vip_name = vip_name;
        if (!isloading) {
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("product_id", vipProductId);
            addTask(new Task(Task.TASK_GOLD_EXCHANGE_VIP, params), this);
            isloading = true;
            Utils.showProgress(this);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Skips the request if a load or gold purchase is still running. The header is still ended
        // when that earlier reply arrives.
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("gender", resultInfo.getGender());
            addTask(new Task(Task.TASK_GET_VIP_DETIAL, params), this);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the list and the adapter's resources before the base class tears down.
        if (vips != null) {
            vips.clear();
            vips = null;
        }
        if (vipAdapter != null) {
            vipAdapter.destory();
        }
        super.onDestroy();
    }

    /**
     * Shown when a gold purchase reply has a type other than 1. Confirming opens the recharge
     * product screen.
     */
    private void creatDialog(String text) {
        Utils.showDialogWithTwoButton(this,getString(R.string.prompt),
                text,
                getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean positive) {
                        if (positive) {
                            RechargeRedirectManager.enterProductActivity(VIPActivity.this);
                        }
                    }
                }, true);
    }

    /**
     * Confirming sends task 10079 with the chosen level. Its reply shows a toast and, on status 0,
     * reloads the page.
     */
    private void creatDialog(String text, final int vid) {
        Utils.showDialogWithTwoButton(this,getString(R.string.prompt),
                text,
                getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean positive) {
                        if (positive) {
                            HashMap<Object, Object> params = new HashMap<Object, Object>();
                            params.put("vid", vid);
                            addTask(new Task(Task.TASK_VIP_EXCHANGE_GOLD, params), VIPActivity.this);
                        }
                    }
                }, true);
    }

    /**
     * Builds and shows a ProgressDialog. The caller keeps it in mProgress so closeProgress can
     * dismiss it later.
     */
    public ProgressDialog showProgress(Context context, CharSequence title,
                                       CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Safe to call repeatedly: it nulls the field after dismissing and catches any exception
     * thrown by dismiss.
     */
    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-button alert with retmsg as its text and no callback, used when an order reply has a
     * non-zero ret.
     */
    private void showDialog(String retmsg) {
        Utils.showDialogWithTwoButton(this,
                getString(R.string.recharge_alert),
                retmsg,
                null,
                0,
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                null, true);
    }
}
