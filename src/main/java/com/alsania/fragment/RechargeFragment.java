/*
 * Shows the recharge screen: the user's coin balance, a grid of products and two pay-type buttons.
 * Every onResume queues task 10008 through the host activity. Its reply arrives on the handler and
 * goes to refresh, which updates the balance, refills the product list in place and restores the
 * selection. Grid clicks set selectedProduct and mark exactly one item as selected, and the pay
 * buttons set selectedPayType. Pressing recharge looks up, among the selected product's entries,
 * the product id for the chosen pay type and passes it with the product's gold to a
 * RechargeManager created on first use.
 */
package com.alsania.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.adapter.RechargeAdapter;
import com.alsania.domain.ProductsInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeManager;
import com.alsania.view.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值
 */
public class RechargeFragment extends BaseFragment {

    protected static final int SDK_PAY_FLAG = 0;

    private Context mContext;
    private BaseActivity baseActivity;
    /**
     * Read from the hide_titlebar argument. When true, initView hides the title bar.
     */
    private boolean mHideTitleBar;
    private RechargeAdapter adapter;

    private Button mLeftButton;
    private View mTitleBar;
    private ImmersiveStatusBar mStatusBar;

    /**
     * Product whose gold amount and pay entries drive recharge. It is null until the first
     * successful load or a grid click.
     */
    private ProductsInfo selectedProduct;

    private TextView title_tv, total_tv;
    private TextView myMoneyTitle_tv;
    private GridView gvCommodity;
    private TextView tv_alipay;
    private TextView tv_wechat;
    private ImageView iv_recharge_service;
    private TextView tv_recharge;
    private TextView tv_foreign_currency;
    private int myMoney = 0; //我的金币数

    /**
     * Shared by reference with RechargeAdapter, so it is cleared and refilled in place rather than
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<ProductsInfo> mProductArray = new ArrayList<>();
    private RechargeManager mRechargeManager;
    /**
     * The shown code assigns only 116 or 131. initView starts it at 131.
     */
    private int selectedPayType; //选中的支付方式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity and its application context are captured before super.onCreate, so
        // setView and later requests can use them. The host must be a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHideTitleBar = bundle.getBoolean("hide_titlebar", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_recharge, null);
    }

    public void refreshStatusBar() {
        if (mStatusBar != null) {
            StatusBarUtil.setLightMode(getActivity(), mStatusBar, R.color.WhiteColor, true);
        }
    }

    @Override
    protected void initView() {
        mLeftButton = (Button) findViewById(R.id.btn_nav_left);
        mTitleBar = findViewById(R.id.btn_title_relative);
        title_tv = (TextView) findViewById(R.id.tv_nav_title);
        total_tv = (TextView) findViewById(R.id.tv_notification_num);
        myMoneyTitle_tv = (TextView) findViewById(R.id.tv_product_my_money);
        gvCommodity = (GridView) findViewById(R.id.gv_commodity);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        iv_recharge_service = (ImageView) findViewById(R.id.iv_recharge_service);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_foreign_currency = (TextView) findViewById(R.id.tv_foreign_currency);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);

        //下划线
        tv_foreign_currency.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_foreign_currency.getPaint().setAntiAlias(true);
        // The adapter receives the same click listener, which picks its action by the view's tag
        // when one is set and otherwise by the view's id.
        adapter = new RechargeAdapter(mContext, mProductArray, clickListener);
        gvCommodity.setAdapter(adapter);

        title_tv.setText("充值");
        // Starts with pay type 131 and the tv_wechat view selected, which is the same state a
        // click on that view sets.
        selectedPayType = 131;
        tv_wechat.setSelected(true);

        mLeftButton.setOnClickListener(clickListener);
        tv_alipay.setOnClickListener(clickListener);
        tv_wechat.setOnClickListener(clickListener);
        iv_recharge_service.setOnClickListener(clickListener);
        tv_recharge.setOnClickListener(clickListener);
        tv_foreign_currency.setOnClickListener(clickListener);

        refreshStatusBar();
        if (mHideTitleBar) {
            mTitleBar.setVisibility(View.GONE);
        }
        //商品选中
        gvCommodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Records the tapped product and clears every other item's flag, so only one item
                // is shown as selected.
                selectedProduct = mProductArray.get(position);

                for (int i = 0; i < mProductArray.size(); i++) {
                    mProductArray.get(i).isSelected = (i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates the manager on the first recharge only and reuses it afterwards.
     */
    private void initRechargeManager() {
        if (mRechargeManager == null) {
            mRechargeManager = new RechargeManager(baseActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the balance is current. firstEnter keeps the earlier
        // selection on later loads.
        requestUserMoney();
    }

    /**
     * Receives task replies, with msg.what as the task tag and msg.obj as the result map.
     * onDestroy nulls the handler, and this check turns later messages into no-ops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            int type = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * 获取我的金币
     */
    private void requestUserMoney() {
        // 10008 is both the task id here and the tag that refresh switches on.
        HashMap<Object, Object> maps = new HashMap<>();
        maps.put("subcategory", "android");
        Task task = new Task(Task.TASK_GET_PRODUCT_INFO, maps);
        baseActivity.addTask(task, mContext, handler);
    }

    private void recharge() {
        // Without a selected product nothing is sent and a toast asks the user to choose one.
        if (selectedProduct == null) {
            Utils.onClickCenterToast(getResources().getString(R.string.unselect_product));
            return;
        }
        // Both pay types follow the same steps: find the matching product id, and if there is
        // none, show that type's unsupported toast instead of paying.
        if (selectedPayType == 116) { //选中支付宝支付
            int productId = isSupportPay(116);
            if (productId != -1) { //-1:不支持当前支付方式
                initRechargeManager();
                mRechargeManager.recharge(116, productId, selectedProduct.gold);
            } else {
                Utils.onClickCenterToast(getResources().getString(R.string.unsupport_alipay));
            }

        } else if (selectedPayType == 131) {
            int productId = isSupportPay(131);
            if (productId != -1) {
                initRechargeManager();
                mRechargeManager.recharge(131, productId, selectedProduct.gold);
            } else {
                Utils.onClickCenterToast(getResources().getString(R.string.unsupport_wechat));
            }
        } else {
            // Reached only when selectedPayType holds neither 116 nor 131.
            Utils.onClickCenterToast(getResources().getString(R.string.unselect_pay_type));
        }
    }

    /**
     * 判断是否支持该支付，返回对应的商品id，不支持时返回-1
     */
    private int isSupportPay(int type) {
        // Scans the selected product's pay entries in order and returns the productId of the first
        // entry whose type matches. For example, entries (116, 7) and (131, 9) with type 131 give
        // 9, and a null or empty list gives -1.
        int productId = -1;
        if (selectedProduct != null && selectedProduct.products != null && selectedProduct.products.size() > 0) {
            List<ProductsInfo.RechargeType> list = selectedProduct.products;
            for (int i = 0; i < list.size(); i++) {
                if (type == list.get(i).type) {
                    productId = list.get(i).productId;
                    break;
                }
            }
        }
        return productId;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that Utils.isFastClick flags are ignored before any action.
            if (Utils.isFastClick()) return;
            int what;
            // A view tag, when present, takes precedence over the view id as the switch key. The
            // tag must be an Integer.
            if (view.getTag() != null) {
                what = (int) view.getTag();
            } else {
                what = view.getId();
            }
            switch (what) {
                case R.id.btn_nav_left:
                    baseActivity.finish();
                    break;
                case R.id.tv_alipay:
                    selectedPayType = 116;
                    tv_alipay.setSelected(true);
                    tv_wechat.setSelected(false);
                    break;
                case R.id.tv_wechat:
                    selectedPayType = 131;
                    tv_wechat.setSelected(true);
                    tv_alipay.setSelected(false);
                    break;
                // The service icon and the foreign-currency link both open the same
                // customer-service request.
                case R.id.iv_recharge_service: //跳转客服
                case R.id.tv_foreign_currency:
                    ServiceCenterUtil.getInstance().startSobotRequest(baseActivity);
                    break;
                case R.id.tv_recharge: //充值
                    recharge();
                    break;
            }
        }
    };

    public void refresh(Object... params) {
        // Dismisses the progress indicator for every reply, even when the result is null.
        Utils.diessProgerss(null);
        // params follow the handler's order: tag, result map, then arg1, which is not read here.
        int tag = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            int statusCode = (int) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msgInfo = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (tag) {
                case Task.TASK_GET_PRODUCT_INFO:
                    if (NetworkConstant.NETWORK_STATUS_OK_CODE == statusCode) {   //成功
                        myMoney = (int) result.get("money");
                        myMoneyTitle_tv.setText(getString(R.string.my_money) + " " + myMoney);
                        mProductArray.clear();
                        // The list is refilled in place, so the adapter keeps the same backing
                        // list.
                        mProductArray.addAll((List<ProductsInfo>) result.get("product_list")); //商品列表
                        // The first successful load selects the 100-gold product, and later loads
                        // re-mark the earlier choice. firstEnter is cleared only after a success,
                        // so if the first load fails, the next success still selects 100.
                        setSelectedProduct(firstEnter); //选中金币
                        firstEnter = false;
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(mContext, msgInfo);
                    }
                    break;
            }
        }

    }

    /**
     * True until the first successful product load. Resuming the fragment does not reset it.
     */
    private boolean firstEnter = true;
    /**
     * 第一次进入 。选中100金币相应商品
     * 再次返回，不改变原先商品选择状态
     */
    private void setSelectedProduct(boolean firstEnter) {
        if (firstEnter) {
            for (int i = 0; i < mProductArray.size(); i++) {
                // If no product has exactly 100 gold, nothing is marked and selectedProduct keeps
                // its previous value, which is null on the first load. If several products match,
                // the last one wins.
                if (mProductArray.get(i).gold == 100) {
                    mProductArray.get(i).isSelected = true;
                    selectedProduct = mProductArray.get(i);
                } else {
                    mProductArray.get(i).isSelected = false;
                }
            }
        } else {
            for (int i = 0; i < mProductArray.size(); i++) {
                // Matches by gold value, not by object, because the list was just refilled from
                // the reply. selectedProduct still refers to the object chosen earlier, and
                // recharge uses that object's gold and pay entries.
                if (selectedProduct != null && mProductArray.get(i).gold == selectedProduct.gold) {
                    mProductArray.get(i).isSelected = true;
                } else {
                    mProductArray.get(i).isSelected = false;
                }
            }
        }
    }


    @Override
    public void updateMsgNum() {
        // A null count hides the badge. Otherwise the count text is shown as it is.
        String msg = NotificationNumber.getShareNotificationNum().getTotalNum();
        if (msg == null) {
            total_tv.setVisibility(View.GONE);
        } else {
            total_tv.setVisibility(View.VISIBLE);
            total_tv.setText(msg);
        }
    }

    @Override
    public void onDestroy() {
        // With the handler nulled, any task reply delivered after destruction returns early in
        // handleMessage.
        handler = null;
        selectedProduct = null;
        if (mProductArray != null) {
            mProductArray.clear();
        }
        super.onDestroy();
    }
}
