/*
 * Shows the auction for one gift and lets the user raise the bid. The pull-to-refresh header
 * drives loading: onHeaderRefresh calls getAuctionInfo, which queues task 10093. Both network
 * tasks report back through refresh. That method fills the header with the price, time left and
 * bidder avatar, builds the increment wheel and wires the buy button. Pressing buy sends task
 * 10094 with the loaded cost and the chosen increment. The fields cost, addrate and id are written
 * by refresh and the wheel listener, and read by auction and the avatar click.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.PullToRefreshView;
import com.alsania.wheel.ArrayWheelAdapter;
import com.alsania.wheel.OnWheelChangedListener;
import com.alsania.wheel.WheelView;

import java.util.HashMap;

public class AuctionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private View header_view;
    private ImageView iv_gift_image;
    private TextView tv_gift_price;
    private TextView tv_left_time;
    private ImageView iv_avatar;
    private WheelView wheelView;
    private Button btn_buy;
    ImageLoader imageLoader;
    /**
     * Set by auction and cleared at the top of every refresh call, so any task result, even a
     * failed 10093 load, unlocks the next bid.
     */
    private boolean isloading;
    private int fuid;
    private int gid;
    /**
     * Price from the last successful 10093 result; auction sends it unchanged as "money".
     */
    private int cost;
    /**
     * Chosen increment; reset to the first rate after each successful load and then updated by the
     * wheel listener.
     */
    private int addrate;
    /**
     * Bidder id from the "auctor" field; stays 0 until a load succeeds, which keeps the avatar
     * click inert.
     */
    private int id;
    private String gift_image;
    /**
     * Rates from the last successful 10093 result, read by the single wheel listener.
     */
    private String[] rates;
    private OnWheelChangedListener rateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction);
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        fuid = getIntent().getIntExtra("fuid", 0);
        // When the extra is absent, gid falls back to 9999 and fuid falls back to 0.
        gid = getIntent().getIntExtra("gid", 9999);
        gift_image = getIntent().getStringExtra("gift_image");
        init();
        // The first load goes through the header refresh; onHeaderRefresh is where getAuctionInfo
        // is called.
        pullToRefreshView.headerRefreshing();
    }

    /**
     * 获取拍卖信息,结果走Task,拿值
     */
    private void getAuctionInfo() {
        // The result comes back through refresh under task id 10093.
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("fuid", fuid);
        hashMap.put("gid", gid);
        Task task = new Task(Task.TASK_GET_AUCTION_INFO, hashMap);
        addTask(task, this);
    }

    /**
     * 拍卖网络请求，结果走Task,成功就刷新页面
     */
    private void auction() {
        // Drops repeated taps while a bid is pending; refresh resets the flag.
        if (isloading)
            return;
        isloading = true;
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("fuid", fuid);
        hashMap.put("gid", gid);
        // Money is the price as last loaded, not cost plus addrate; the increment travels
        // separately as "addrate".
        hashMap.put("money", cost);
        hashMap.put("addrate", addrate);
        Task task = new Task(Task.TASK_AUCTION, hashMap);
        addTask(task, this);
    }

    @Override
    public void init() {
        TextView tv_title = (TextView) findViewById(R.id.tv_nav_title);
        Button btn_back = (Button) findViewById(R.id.btn_nav_left);
        tv_title.setText(R.string.auction);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_auction);
        header_view = View.inflate(getApplicationContext(), R.layout.auction_header, null);
        iv_gift_image = (ImageView) header_view.findViewById(R.id.iv_gift_image);
        tv_gift_price = (TextView) header_view.findViewById(R.id.tv_gift_price);
        tv_left_time = (TextView) header_view.findViewById(R.id.tv_left_time);
        iv_avatar = (ImageView) header_view.findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (id != 0) {
                    Intent intent = new Intent(getApplicationContext(), CardActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        wheelView = (WheelView) findViewById(R.id.wv_price);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        // The header is added before setAdapter, which older ListView versions require; with a
        // null adapter the list shows only this header.
        listView.addHeaderView(header_view);
        listView.setAdapter(null);
        imageLoader.displayImage(gift_image, iv_gift_image);
    }

    @Override
    public void refresh(Object... params) {
        // Cleared before the status is checked, so a failed or null result still allows another
        // bid and stops the refresh indicator.
        isloading = false;
        pullToRefreshView.onHeaderRefreshComplete();
        int tId = (Integer) params[0];
        HashMap<String, Object> statusMap = (HashMap<String, Object>) params[1];
        // A null status map leaves the screen unchanged apart from ending the refresh.
        if (statusMap != null) {
            int statusCode = (Integer) statusMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) statusMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (tId) {
                case Task.TASK_GET_AUCTION_INFO:
                    if (statusCode == 0) {
                        String url = (String) statusMap.get("auctor_avatar");
                        imageLoader.displayImage(url, iv_avatar);
                        cost = (Integer) statusMap.get("cost");
                        id = (Integer) statusMap.get("auctor");
                        tv_gift_price.setText(cost + getString(R.string.pay_money));
                        long duration = (Long) statusMap.get("duration");
                        String time = Utils.getLeftTime(duration);
                        tv_left_time.setText(time);
                        final String[] rate = (String[]) statusMap.get("rate");
                        // Each rate becomes a label, e.g. a rate of "10" gives "+ 10  " followed
                        // by the pay_money text.
                        String[] rateLabels = new String[rate.length];
                        int index = 0;
                        for (String string : rate) {
                            rateLabels[index++] = "+ " + string + "  " + getString(R.string.pay_money);
                        }
                        wheelView.setVisibleItems(5);
                        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, rateLabels));
                        rates = rate;
                        if (rateListener == null) {
                            rateListener = new OnWheelChangedListener() {
                                @Override
                                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                                    // Maps the wheel index back to the raw rate string and parses it,
                                    // so a rate like "10" yields addrate 10.
                                    addrate = Integer.parseInt(rates[newValue]);
                                }
                            };
                            wheelView.addChangingListener(rateListener);
                        }
                        wheelView.setCurrentItem(0);
                        // Assigned directly so addrate matches item 0 whether or not
                        // setCurrentItem fires the change listener.
                        addrate = Integer.parseInt(rate[0]);
                        // Bounds are read once, at the time of this result, and reused by the
                        // touch listener below.
                        final int top = wheelView.getTop();
                        final int bottom = wheelView.getBottom();
                        // Only a down press whose y lies strictly between the saved top and bottom
                        // is handed to the wheel and consumed; every other event returns false and
                        // stays with the pull view.
                        pullToRefreshView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                final int action = event.getAction();
                                final int y = (int) event.getY();
                                if (action == MotionEvent.ACTION_DOWN) {
                                    if (y > top && y < bottom) {
                                        wheelView.dispatchTouchEvent(event);
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                        // The buy button only gets a listener after a successful load, so a bid
                        // cannot be sent before cost is known.
                        btn_buy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                auction();
                            }
                        });
                    } else if (statusCode == -1200 || statusCode == -1300) {
                        // For -1200 and -1300 the dialog's only button closes the screen.
                        showDialog(message);
                    } else {
                        Utils.showToast(getApplicationContext(), message);
                    }
                    break;
                case Task.TASK_AUCTION:
                    if (statusCode == 0) {
                        // After a successful bid the info is reloaded so the new price and bidder
                        // show.
                        pullToRefreshView.headerRefreshing();
                        Utils.showToast(getApplicationContext(), message);
                    } else if (statusCode == -1400) {
                        // For -1400 only the message is shown, with no reload.
                        Utils.showToast(getApplicationContext(), message);
                    } else if (statusCode == -1500) {
                        // For -1500 and -1600 the message is shown and the info is reloaded.
                        Utils.showToast(getApplicationContext(), message);
                        pullToRefreshView.headerRefreshing();
                    } else if (statusCode == -1600) {
                        Utils.showToast(getApplicationContext(), message);
                        pullToRefreshView.headerRefreshing();
                    } else if (statusCode == -300) {
                        // For -300 a prompt offers recharge; any other code is ignored silently.
                        dialogForAsk(message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 余额不足弹出提示
     */
    private void dialogForAsk(String message) {
        // Two-button prompt: the positive button opens the recharge product screen, while the
        // negative button only closes the dialog.
        Utils.showDialogWithTwoButton(this, getString(R.string.send_gift_alert), message, getString(R.string.negative),
            getResources().getColor(R.color.custom_dialog_negative), getString(R.string.get_money_free), getResources()
                .getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

                @Override
                public void userAction(boolean action) {
                    if (action) {// 去充值界面充值
                        RechargeRedirectManager.enterProductActivity(AuctionActivity.this);
                    }
                }
            }, true);
    }

    private void showDialog(String message) {
        // Single-button dialog with no title; the callback finishes the activity whatever action
        // is reported.
        Utils.showDialogWithTwoButton(this, null, message, null, 0, getString(R.string.positive),
            getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

                @Override
                public void userAction(boolean action) {
                    finish();
                }
            }, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Every pull reloads the auction state, which also rebuilds the wheel from the fresh
        // rates.
        getAuctionInfo();
    }
}
