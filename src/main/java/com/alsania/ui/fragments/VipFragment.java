/*
 * Shows a list of VIP items in a pull-to-refresh list and handles the replies to network tasks and
 * a payment call, all through one Handler. A header pull queues a task carrying the user id
 * through the hosting BaseActivity. The reply returns to mHandler, which passes the action code,
 * result map and arg1 on to refresh. refresh updates the balance shown on the shared
 * StoreShowFragment, shows toasts or dialogs, and for one action starts a payment on a background
 * thread whose result string comes back to the same Handler as message what 1. The host must be a
 * BaseActivity, and the login info read in onCreateView must exist before any pull.
 */
package com.alsania.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.StoreVIPHongRenAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.VIPDetial;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.PullToRefreshView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {

    private Context mContext;
    private ListView listView;
    private PullToRefreshView pullRefresh;
    /**
     * Replaced by the constructor's list; an adapter is created from it only when it is non-null
     * and non-empty.
     */
    private List<VIPDetial> vips = new ArrayList<VIPDetial>();
    private BaseActivity baseActivity;
    private boolean isloading;
    private StoreVIPHongRenAdapter storeVIPAdapter;
    private ImageLoader imageLoader;
    private ImageView goldCardImage;
    private ImageView silverCardImage;
    private ImageView copperCardImage;
    private LinearLayout ll_vip_content_myvip;
    private String vip_name;
    private LinearLayout header;
    private FoxMessageDao dao;
    private StoreShowFragment storeShowFragment;
    /**
     * Cleared whenever a reply for action 10076 arrives; nothing in this class reads it.
     */
    boolean paying;


    /**
     * Keeps both the list and the parent fragment by reference; the parent's mMoneyView is written
     * on every successful balance reply.
     */
    public VipFragment(List<VIPDetial> vips,StoreShowFragment storeShowFragment) {
        this.vips = vips;
        this.storeShowFragment=storeShowFragment;
    }

    public VipFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a BaseActivity; addTask,
        // sendBroadcast and all dialogs go through this reference.
        baseActivity = (BaseActivity) getActivity();
        // The application context is used for toasts and preference reads, so they do not hold on
        // to the activity.
        mContext = baseActivity.getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.refresh_layout, null, false);
        imageLoader = ImageLoader.getInstance(getActivity());
        dao = FoxMessageDao.getInstance();
        pullRefresh = (PullToRefreshView) mView
                .findViewById(R.id.refresh_activity);
        pullRefresh.setOnHeaderRefreshListener(this);
        listView = (ListView) mView.findViewById(R.id.lv_store_content);
        header = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.vip_content_header, null);
        // The header is inflated hidden and is not attached to the list in this class; it is only
        // used to look up ll_vip_content_myvip.
        header.setVisibility(View.GONE);
        // With a null or empty list no adapter is set and the list stays blank; the adapter is
        // given mHandler so it can post to the same Handler that feeds refresh.
        if (vips != null && vips.size() > 0) {
            storeVIPAdapter = new StoreVIPHongRenAdapter(
                    baseActivity, vips,mHandler);
            listView.setAdapter(storeVIPAdapter);
        }
        // Each card image URL is read from the dao with a level argument and loaded into its
        // ImageView.
        imageLoader.displayImage(
                dao.getVipInfo(3, 0),
                goldCardImage);
        imageLoader.displayImage(
                dao.getVipInfo(2, 0),
                silverCardImage);
        imageLoader.displayImage(
                dao.getVipInfo(1, 0),
                copperCardImage);
        ll_vip_content_myvip=(LinearLayout) header
                .findViewById(R.id.ll_vip_content_myvip);
        // resultInfo is loaded here rather than in onCreate, so onHeaderRefresh needs the view to
        // have been created first.
        resultInfo = SharePrenceUtil.getLonginInfo(mContext);
        return mView;
    }

    /**
     * param[0] is the action code and param[1] the result map; the third value, arg1 from the
     * Handler, is not read. The loading flag, spinner and progress are reset for every reply
     * before the map is checked, so even a failed reply allows the next pull.
     */
    public void refresh(Object... param) {
        isloading = false;
        pullRefresh.onHeaderRefreshComplete();
        Utils.diessProgerss(null);
        int action = (Integer) param[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> result = (HashMap<String, Object>) param[1];
        // A null map skips all handling; the refresh state has already been cleared above.
        if (result != null) {
            Integer statusCode = (Integer) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (action) {
                case Task.TASK_GET_STORE_PROP:
                    // statusCode is unboxed here, so a map without the status key throws
                    // NullPointerException, which the Handler's try block catches.
                    if (statusCode == 0) {
                        int money = (Integer) result.get("money");
                        storeShowFragment.mMoneyView.setText(money + "");
                    } else {
                        Utils.showToast(mContext, message);
                    }
                    break;
                case Task.TASK_BUY_VIP:
                    // This status opens a two-button dialog that can lead to the recharge screen
                    // instead of showing a toast.
                    if (statusCode == -300) {//msg:余额不足
                        creatDialog(message);
                    }else if (statusCode == 0) {
                        // On success the list pulls again, which re-queues the balance task, and
                        // the broadcast makes any registered receiver, such as WardFragment's,
                        // refresh as well.
                        pullRefresh.headerRefreshing();
                        Utils.showToast(mContext, message);
                        baseActivity.sendBroadcast(new Intent("com.alsania.refresh.stor"));
                    } else {
                        Utils.showToast(mContext, message);
                    }
                    break;
                // The message is shown whatever the status; only a zero status starts a new pull.
                case Task.TASK_VIP_EXCHANGE_GOLD:
                    Utils.showToast(mContext, message);
                    if (statusCode == 0) {
                        pullRefresh.headerRefreshing();
                    }
                    break;
                case Task.TASK_RECHARGE://充值
                    paying = false;
                    if (statusCode == 0) {
                        final Integer ret = (Integer) result.get("ret");
                        final String retmsg = (String) result.get("retmsg");
                        // A missing or non-zero ret shows retmsg in a dialog and returns early, so
                        // no payment thread is started.
                        if (ret == null || ret != 0) {
                            showDialog(retmsg);
                            return;
                        }
                        // PayTask.pay blocks until the payment flow ends, so it runs here off the
                        // main thread. retmsg is URL-decoded to form the order string, and the raw
                        // result is posted back as what 1 so that it is parsed on the Handler's
                        // thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                String alpayAppPayInfo = URLDecoder.decode(retmsg);
                                PayTask alipay = new PayTask(
                                        (Activity) baseActivity);
                                String result = alipay.pay(alpayAppPayInfo,
                                        true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                Handler handler = mHandler;
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    } else {
                        Utils.showToast(mContext, message);
                    }
                    break;
            }
        }
    }


    /**
     * Message what 1 is the payment result; any other value is treated as a task reply and
     * forwarded to refresh. Exceptions are printed and swallowed, including those from parsing a
     * result string that lacks the expected markers.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Once onDestroy nulls the field, messages still queued are dropped here.
            if (mHandler == null) {
                return;
            }
            try {
                if (msg.what == 1) {
                    String retVal = (String) msg.obj;
                    closeProgress();

                    // 取得"resultStatus={"的索引值，并加上该字符串的长度14，以取得子字符串的开始位置
                    String resultStatus = retVal.substring(
                            retVal.indexOf("resultStatus={") + 14,
                            retVal.indexOf("};memo=")).trim();

                    // 判断交易状态码是否为9000,true的为成功
                    boolean success = retVal.contains("success=\"true\"");

                    // Both checks must pass; a 9000 status without success="true" still shows the
                    // failure toast.
                    if (resultStatus.equals("9000") && success)
                        Utils.showToast(mContext, R.string.recharge_success);
                    else
                        Utils.showToast(mContext, R.string.recharge_fail);

                    return;
                }

                // Passes what, obj and arg1 in the order refresh reads them as param[0], param[1]
                // and param[2].
                refresh(msg.what, msg.obj, msg.arg1);
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private ProgressDialog mProgress = null;

    @Override
    public void onDestroy() {
        // Nulling the field makes handleMessage ignore any later delivery.
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A second pull is ignored while a task is pending; the flag is cleared only when refresh
        // runs.
        if (isloading)
            return;
        isloading = true;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        // resultInfo must be non-null here, or the call throws.
        params.put("uid", resultInfo.getUserId());
        Task task = new Task(Task.TASK_GET_STORE_PROP, params);
        baseActivity.addTask(task, mContext, mHandler);
    }

    private void creatDialog(String msg){
        // The negative button only closes the dialog; the positive one opens the recharge product
        // screen through RechargeRedirectManager.
        Utils.showDialogWithTwoButton(baseActivity, null, msg,getString(R.string.negative),getResources().getColor(R.color.custom_dialog_negative),"获取蜜钻",getResources().getColor(R.color.custom_dialog_positive),new CustomDialogActionCallBack() {
            @Override
            public void userAction(boolean isPositive) {
                if(isPositive){
                    RechargeRedirectManager.enterProductActivity(baseActivity);
                }
            }
        },true);

    }

    /**
     * 显示对话框
     */
    public ProgressDialog showProgress(Context context, CharSequence title,
                                       CharSequence message, boolean indeterminate, boolean cancelable) {
        // The dialog is shown immediately and returned; the caller must keep it and dismiss it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 关闭对话框
     */
    void closeProgress() {
        // Dismissal errors are caught so the payment-result path cannot fail here; clearing the
        // field makes a repeat call do nothing.
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog(String msg) {
        // A single positive button with no callback, so tapping it only closes the dialog.
        Utils.showDialogWithTwoButton(baseActivity,
                getString(R.string.recharge_alert), msg, null, 0,
                getString(R.string.positive),getResources().getColor(R.color.custom_dialog_positive),
                null, true);
    }

    /**
     * Loaded in onCreateView; supplies the uid for each balance task.
     */
    private LoginResultInfo resultInfo;

}
