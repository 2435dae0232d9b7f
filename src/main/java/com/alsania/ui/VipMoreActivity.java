/*
 * Shows the VIP membership props owned by a user and lets the viewer renew one with gold. onCreate
 * reads the target user id and the stored login info, then init builds the list and calls getData.
 * getData loads the props over HTTP and hands the result map to handleRequest, which fills the
 * adapter or shows an empty-state footer. Tapping a row's renew control opens propUpDialog;
 * confirming it calls goldBuyVip, whose task result comes back through mHandler into refresh. On
 * success, refresh reloads the list; on status -300, it offers a jump to recharge.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.VipMoreAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class VipMoreActivity extends BaseActivity {

    /**
     * Props currently shown; handleRequest replaces it wholesale with the response's
     * "vipPropsBean" list, so after a load it can be null.
     */
    private ArrayList<PropShallBean> mMotoringlist = new ArrayList();
    private ClickListener mMotoringClickListerner;
    private VipMoreAdapter adapter;
    private Button back_btn;
    private ListView glory_lv;
    /**
     * Id of the user whose memberships are listed, from the "id" intent extra (0 when absent);
     * init compares it with the logged-in user's id.
     */
    private int id;
    /**
     * 1 when viewing one's own memberships, 0 otherwise; the adapter receives it only at
     * construction, so init must set it before building the adapter.
     */
    private int type = 0;
    private LoginResultInfo resultInfo;
    /**
     * Empty-list text, chosen in init by whose profile this is and shown by handleRequest in the
     * empty footer.
     */
    private String tips;
    private TextView title_tv;
    private ImageLoader imageLoader;

    /**
     * Delivers task results to refresh as (what, obj, arg1), so refresh reads msg.what as the
     * action and msg.obj as the result map; goldBuyVip registers this handler with its task.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mHandler == null) {
                return;
            }
            switch (msg.what) {
                default:
                    refresh(msg.what, msg.obj, msg.arg1);
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motoring_more_layout);
        id = getIntent().getIntExtra("id", 0);
        imageLoader = ImageLoader.getInstance(this);
        // init dereferences this without a null check, so stored login info must exist before the
        // screen opens.
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        mMotoringClickListerner = new ClickListener();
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
        back_btn = findViewById(R.id.btn_nav_left);
        title_tv = findViewById(R.id.tv_nav_title);
        title_tv.setSelected(true);
        back_btn.setOnClickListener(mMotoringClickListerner);
        glory_lv = findViewById(R.id.lv_glory_user);
        // Viewing your own id switches the title and empty text and sets type 1, which the adapter
        // gets next.
        if(id == resultInfo.getUserId()) {
            title_tv.setText("我的会员");
            type = 1;
            tips ="您还木有会员呢~";

        } else {
            tips ="TA还木有会员呢~";
            title_tv.setText("Ta的会员");
        }
        // The adapter gets the same listener as the back button, so its renew buttons arrive in
        // ClickListener with the row's PropShallBean as the view tag.
        adapter = new VipMoreAdapter(this, type, mMotoringClickListerner);
        glory_lv.setAdapter(adapter);
        // Shows the initial empty list until getData's response arrives.
        adapter.notifyChangeed(mMotoringlist);
        getData();

    }
    /**
     * Builds a dialog showing the prop's image, name, buy price and renew price; its button asks
     * for confirmation, and only a confirmed choice closes the dialog and calls goldBuyVip with
     * the prop's product id.
     */
    public void propUpDialog(final PropShallBean propInfo) {
        final MyDialog dialogprop = new MyDialog();
        View showView = View.inflate(this, R.layout.show_prop_dialog, null);

        ImageView show_prop_pic = (ImageView) showView.findViewById(R.id.iv_show_prop_pic);
        imageLoader.displayImage(propInfo.getV_url(),show_prop_pic);
        TextView priName = (TextView) showView.findViewById(R.id.tv_content);
        TextView priPrice = (TextView) showView.findViewById(R.id.tv_show_prop_gold);
        TextView proRenewals = (TextView) showView.findViewById(R.id.tv_show_prop_renewals);
        priName.setText(propInfo.getName());
        priPrice.setText(getString(R.string.text_buy_price) + propInfo.getPrice() + getString(R.string.text_buy_unit));
        proRenewals.setText(getString(R.string.text_renew_price) + propInfo.getRenew_price() + getString(R.string.text_buy_unit));
        Button button = (Button) showView.findViewById(R.id.bt_buy);
        button.setText("续费");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so several confirmation dialogs cannot stack up.
                if (Utils.isFastClick()) {
                    return;
                }
                Utils.showDialogWithTwoButton(VipMoreActivity.this, null, getString(R.string.buy_prop_prompt), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
                        getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                            @Override
                            public void userAction(boolean isTrue) {
                                if (isTrue) {
                                    dialogprop.cancel();
                                    goldBuyVip(propInfo.getProductid());
                                } else {
                                    // On decline, a tap that counts as a fast click returns early
                                    // and leaves the prop dialog open.
                                    if (Utils.isFastClick()) {
                                        return;
                                    }
                                    dialogprop.cancel();
                                }
                            }
                        }, true);

            }
        });
        showView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogprop.cancel();
            }
        });
        dialogprop.showCustomDialog(this, showView, 1, Gravity.CENTER, R.style.anim_sclae_inout_style);
    }

    /**
     * Queues a TASK_BUY_VIP task with "product_id" and shows progress; refresh dismisses the
     * progress when the result arrives through mHandler.
     */
    public void goldBuyVip(int productId) {
        final HashMap<Object, Object> params = new HashMap<>();
        params.put("product_id", productId);
        addTask(new Task(Task.TASK_BUY_VIP, params), this, mHandler);
        Utils.showProgress(this);
    }

    /**
     * Requests the profile props of user id with category 5; the GetPropShallParser result map
     * goes to handleRequest. refresh calls this again after a successful purchase.
     */
    private void getData() {
        EnBaseHttpParams httpParams = new EnBaseHttpParams();
        httpParams.addJsonBodyParams("fuid", id);
        httpParams.addJsonBodyParams("category", 5);
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_PROFILE_PROP, 0);
        GetPropShallParser textParser = new GetPropShallParser();
        EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, httpParams, textParser, this);
        httpRequest.startRequest(new HttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object data) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) data;
                handleRequest(result);
            }
            });
    }
    /**
     * Variant query keyed by "anchor_uid" with type 2, asking for 20 records from index 0; it uses
     * the same parser and handleRequest.
     */
    private void getUserPrivilege() {
        EnBaseHttpParams httpParams = new EnBaseHttpParams();
        httpParams.addJsonBodyParams("anchor_uid", id);
        httpParams.addJsonBodyParams("type", 2);
        httpParams.addJsonBodyParams("startindex", 0);
        httpParams.addJsonBodyParams("recordnum", 20);
        String url = EnBaseHttpRequest.getUrlWithPath(
                "serv_getprop_shall.php", 0);
        GetPropShallParser textParser = new GetPropShallParser();
        EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url,
                httpParams, textParser,this);
        httpRequest.startRequest(new HttpCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object data) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) data;
                handleRequest(result);

            }
        });
    }



    /**
     * A null result is ignored. Otherwise the status code picks between showing the parsed props
     * and showing the server message.
     */
    private void handleRequest(HashMap<Object, Object> result) {
        if (result != null) {
            int status = (Integer) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {

                adapter.notifyDataSetChanged();
                // Replaces the list rather than appending, so a reload after a purchase shows
                // exactly the server's current items.
                mMotoringlist =(ArrayList<PropShallBean>) result.get("vipPropsBean");
                adapter.notifyChangeed(mMotoringlist);

                // With no items, a LoadingMoreView footer shows the fish image and the tips text
                // in place of rows; 175 is passed through as given.
                if(mMotoringlist == null || mMotoringlist.size() == 0) {
                    final LoadingMoreView loadView = new LoadingMoreView(this);
                    glory_lv.addFooterView(loadView.getLoadingView());
                    loadView.setEmptyFootView(R.drawable.fish_nothing, tips, 175);
                }
            } else {
                // On failure, the empty footer appears only if nothing was shown before, so
                // earlier items stay visible; the message is toasted either way.
                if(mMotoringlist == null || mMotoringlist.size() == 0) {
                    final LoadingMoreView loadView = new LoadingMoreView(this);
                    glory_lv.addFooterView(loadView.getLoadingView());
                    loadView.setEmptyFootView(R.drawable.fish_nothing, tips, 175);
                }

                Utils.showToast(this, message);
            }
        }
    }

    /**
     * params come from mHandler: params[0] is the action, params[1] the result map, params[2]
     * arg1. Progress is dismissed first, even for a null result.
     */
    @Override
    public void refresh(Object... params) {
        Utils.diessProgerss(null);
        int action = (Integer) params[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            int status = (Integer) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status == -300) {
                //金钱不足
                creatDialog(message);

            }else if (status == 0) {
                // Reloads the list so the renewed membership shows, then toasts the server
                // message.
                getData();
                Utils.showToast(this, message);
            } else {
                Utils.showToast(this, message);
            }
        }

    }

    /**
     * Confirmation dialog with the server message; only the positive choice opens the recharge
     * screen through RechargeRedirectManager.
     */
    private void creatDialog(String message) {
        Utils.showDialogWithTwoButton(this, getString(R.string.prompt), message, getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isTrue) {
                        if (isTrue) {
                            RechargeRedirectManager.enterProductActivity(VipMoreActivity.this);
                        }
                    }
                }, true);
    }



    /**
     * Shared by the back button and the adapter rows: the back button closes the screen, and
     * either renew control opens propUpDialog for the bean stored in its tag.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btn_nav_left:
                    VipMoreActivity.this.finish();
                    break;

                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                    PropShallBean info = (PropShallBean) v.getTag();
                    propUpDialog(info);
                    break;


            }

        }

    }
}
