/*
 * Drives the bottom-sheet gift picker: setGiftDialogData stores the sender, anchor, room, balance,
 * count templates and tabbed gift lists, and showGiftDialog inflates a fresh dialog with one pager
 * page per category plus a separate backpack view, then restores the last used tab. getGiftId is
 * the selection entry point and records the chosen gift's id, backpack stock, type and picture,
 * while the count and receiver popups change mGiftCount, currentGiftTempId and currentUid.
 * sendGift reads this shared state and calls the room or private-chat send on SJChatModel, and
 * handlerCallBackMap applies the result map to the balance, backpack counts and callbacks. The
 * view fields are only assigned in showGiftDialog, so methods that touch views need it to have run
 * first.
 */
package gift;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.model.ISJChatModelCallback;
import chat.model.SJChatModel;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.ui.activity.SJChatActivity;
import chat.utils.SJChatDialogUtils;
import chat.utils.SJChatSharePrenceUtils;
import chat.utils.SJChatUtils;
import chat.utils.SJCustomDialogActionCallBack;

import com.sssp.sjchat.R;

import gift.adapter.SJGiftItemGiftAdapter;
import gift.adapter.SJGiftPagerAdapter;
import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;
import gift.bean.SJUserBean;
import gift.view.SJGiftCategoryTab;
import gift.view.SJGiftView;
import gift.view.SJGiftViewPager;
import gift.view.SJPacketGiftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every control in the dialog; onClick dispatches on the view id.
 */
public class SJGiftManager implements View.OnClickListener{
    public SJChatDialogUtils mGiftDialog;
    private Activity mActivity;
    /**
     * Set from getGiftId; when it is 1, a successful send asks the callback to showLianSong.
     */
    private int giftType = 0;//0送礼，1联送
    /**
     * Shown in tv_show_gift_money when the dialog is built; getPacketGift overwrites it with the
     * fetched balance.
     */
    private long user_diamond_count = 0;
    private IGiftDialogCallback iGiftDialogCallback;
    private TextView tv_gift_receiver,tv_show_gift_money,tv_title_luck;
    private TextView tv_show_gift_personP;
    private SJPacketGiftView bt_back_pack;
    private ListView select_gift_list_view;
    private View ll_gift_list,view_gift_cover,rl_gift_root;
    private AbsListView.LayoutParams params;
    /**
     * A value of 0 means no personal receiver, in which case sendGift sends a room gift and
     * replaces this with anchorId.
     */
    private int currentUid = 0;
    private int roomId;
    private int own_uid;
    private int anchorId;
    private String currentNickName;
    /**
     * Count templates. The first entry supplies the default count and template id, and entries
     * whose count is 0 open the custom-number dialog.
     */
    private ArrayList<SJChatGiftTplsBean> giftTplBeen;
    private ArrayList<SJUserBean> userbeen = new ArrayList();
    /**
     * Keyed by tab title. showGiftDialog removes the backpack key from this map, and since the map
     * is stored by reference, the caller's map changes too.
     */
    private HashMap<String,ArrayList<SJChatGiftBean>> mDialogGiftList;
    private int currentGiftId = 0;
    /**
     * Template id sent along with the gift; it changes when a count entry is picked.
     */
    private int currentGiftTempId = 0;
    /**
     * Requested count. It can be 0 when a template with count 0 is chosen, so sendGift clamps it
     * to at least 1.
     */
    private int mGiftCount = 1;
    /**
     * Backpack stock of the selected gift. A positive value makes sendGift spend backpack stock
     * instead of balance.
     */
    private int packetGiftNum = 0;
    private ArrayList<SJChatGiftBean> mPacketGiftList = null;
    private ArrayList<String> tabLists = new ArrayList<>();
    private SJGiftCategoryTab tab_gift;
    private SJGiftView packet_view;
    private SJGiftViewPager vp_show_gift_scroll;
    private boolean isFromDefinedGiftNum = false;//是否来自自定义送礼数
    private boolean isDefinedGiftNumState = false;//是否处于自定义送礼数状态
    private String select_gift_pic_url;
    /**
     * Title of the active tab, which is either a category key or the backpack button text; the
     * backpack button is ignored when it already matches.
     */
    private String last_click_tab;
    /**
     * Pending-send guard: it is set before a send request and cleared first thing in
     * handlerCallBackMap, so while it is set, sendGift issues no new request.
     */
    private boolean isSendingPackageGift = false;

    private SJGiftPagerAdapter giftPagerAdapter;
    private View currentGiftView;
    private int gridIndex;//grid的滚动位置
    private InputMethodManager input_manager;
    private String subtype = "";
    /**
     * Set by sendGift so the dialog's dismiss listener skips the cancel event once, then resets
     * it.
     */
    private boolean sendGiftDismiss;
    private ArrayList<RelativeLayout> giftListViews = new ArrayList<>();
    private boolean isClickPacket = false;
    /**
     * Private-chat mode: hides the receiver picker, sends through sendChatGift, and keeps at most
     * one receiver in setReceiverInfo.
     */
    private boolean isChatGift = false;
    public SJGiftManager(Activity mActivity) {
        this.mActivity = mActivity;
    }
    public SJGiftManager(Activity activity, boolean isChatGift) {
        this.mActivity = activity;
        this.isChatGift = isChatGift;
    }

    /**
     * Stores the arguments by reference; the later dialog build reads them, and the receiver
     * fallback in sendGift uses anchor_uid.
     */
    public void setGiftDialogData(int own_uid,int anchor_uid,int roomId, long money,
                                  ArrayList<SJChatGiftTplsBean> giftTplBeen,
                                  HashMap<String,ArrayList<SJChatGiftBean>> mDialogGiftList, IGiftDialogCallback iGiftDialogCallback){
        this.own_uid = own_uid;
        this.anchorId = anchor_uid;
        this.roomId = roomId;
        this.user_diamond_count = money;
        this.giftTplBeen = giftTplBeen;
        this.mDialogGiftList = mDialogGiftList;
        this.iGiftDialogCallback = iGiftDialogCallback;
        //移除其他数量数据
        if (giftTplBeen != null && giftTplBeen.size() > 0){
            // Removes only the first template whose note matches. The break right after the remove
            // is what keeps the for-each from hitting a ConcurrentModificationException on its
            // next step.
            for (SJChatGiftTplsBean giftTplsBean : giftTplBeen){
                if (TextUtils.equals("其他数量",giftTplsBean.note)){
                    giftTplBeen.remove(giftTplsBean);
                    break;
                }
            }
        }
    }

    public boolean isShowGiftDialog(){
        if (mGiftDialog != null) {
            return mGiftDialog.isShowing();
        } else {
            return false;
        }
    }

    public void dismissGiftDialog(){
        if (mGiftDialog != null) {
            mGiftDialog.dismiss();
        }
    }
    public void setSubtype(String subtype){
        this.subtype = subtype;
    }
    public boolean getIsDefinedGiftNumState(){
        return isDefinedGiftNumState;
    }
    /**
     * Returns at once if the dialog is already showing. Otherwise every call builds a new dialog
     * and inflates a new view, rebinding all view fields, so state held only in the old views is
     * lost.
     */
    public void showGiftDialog(int uid){
        if (mGiftDialog!=null&&mGiftDialog.isShowing())return;
        // The backpack list comes from the copy cached in SJChatManager, which getPacketGift
        // refreshes.
        setPacketGiftData(SJChatManager.getInstance().getmGiftList());
        setCurrentUid(uid);
        mGiftDialog = new SJChatDialogUtils();
        final View giftView = View.inflate(mActivity, R.layout.sjchat_show_gift_dialog, null);
        tab_gift = (SJGiftCategoryTab) giftView.findViewById(R.id.tab_gift);
        packet_view = (SJGiftView) giftView.findViewById(R.id.packet_view);
        tv_title_luck = (TextView) giftView.findViewById(R.id.tv_title_luck);

        bt_back_pack = (SJPacketGiftView) giftView.findViewById(R.id.bt_back_pack);
        tv_show_gift_money = (TextView) giftView.findViewById(R.id.tv_show_gift_money);
        vp_show_gift_scroll = (SJGiftViewPager) giftView.findViewById(R.id.vp_show_gift_scroll);
        Button bt_show_send_bt = (Button) giftView.findViewById(R.id.bt_show_send_bt);
        RelativeLayout rl_gift_changeP = (RelativeLayout) giftView.findViewById(R.id.rl_gift_changeP);
        tv_show_gift_personP = (TextView) giftView.findViewById(R.id.tv_show_gift_personP);
        tv_gift_receiver = (TextView) giftView.findViewById(R.id.tv_gift_receiver);
        RelativeLayout rv_gift_receiver = (RelativeLayout) giftView.findViewById(R.id.rv_gift_receiver);
        rv_gift_receiver.setOnClickListener(this);
        // In chat mode the receiver is fixed, so the picker is hidden but still takes up its
        // space.
        if (isChatGift){
            rv_gift_receiver.setVisibility(View.INVISIBLE);
        }
        ImageView iv_show_gift_recharge = (ImageView) giftView.findViewById(R.id.iv_show_gift_recharge);
        select_gift_list_view = (ListView) giftView.findViewById(R.id.select_gift_list_view);
        ll_gift_list =  giftView.findViewById(R.id.ll_gift_list);
        rl_gift_root =  giftView.findViewById(R.id.rl_gift_root);
        view_gift_cover = giftView.findViewById(R.id.view_gift_cover);
        if(rl_gift_root != null){
            rl_gift_root.setOnClickListener(this);
        }
        if (view_gift_cover != null){
            view_gift_cover.setOnClickListener(this);
        }

        tv_show_gift_money.setText(user_diamond_count + "");
        tv_gift_receiver.setText(currentNickName);


        giftView.findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(this);
        tv_show_gift_money.setOnClickListener(this);
        iv_show_gift_recharge.setOnClickListener(this);
        rl_gift_changeP.setOnClickListener(this);
        bt_show_send_bt.setOnClickListener(this);
        bt_show_send_bt.setVisibility(View.VISIBLE);
        // Default count comes from the first template. For example, a first entry with count 0
        // gives mGiftCount 1 and shows "1".
        if (giftTplBeen != null && giftTplBeen.size() > 0) {
            currentGiftTempId = giftTplBeen.get(0).gifttpl_id;
            mGiftCount = giftTplBeen.get(0).count;
            if (mGiftCount == 0) {
                mGiftCount = 1;
            }
            tv_show_gift_personP.setText(mGiftCount + "");
        }
        // Clears any previous selection, so sendGift refuses to send until a gift is picked again.
        currentGiftId = 0;
        giftView.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.VISIBLE);
        String defaultTabText = SJChatUtils.getStringFromId(R.string.tex_gift_packet);
        bt_back_pack.setOnClickListener(this);
        packet_view.setData(this,defaultTabText,mPacketGiftList);
        tabLists.clear();
        giftListViews.clear();
        if (mDialogGiftList != null && mDialogGiftList.size() > 0) {
            // The backpack is shown by packet_view, not as a pager page, so its key is dropped
            // before the pages are built.
            mDialogGiftList.remove(defaultTabText);
            int index = 0;
            int sumIndex = 0;
            last_click_tab = SJChatSharePrenceUtils.getLastTimeSendGiftTab();
            // Builds one empty clipped page per category in HashMap iteration order, and that
            // order also sets the tab order. sumIndex becomes the index of the saved tab; for
            // example, if the saved tab is the third key, it is 2. If no key matches, it stays 0.
            for (Map.Entry<String,ArrayList<SJChatGiftBean>> entry: mDialogGiftList.entrySet())
            {
                String giftType = entry.getKey();
                if (giftType.equals(last_click_tab)){
                    sumIndex = index;
                }
                tabLists.add(giftType);
                RelativeLayout convertView = new RelativeLayout(mActivity);
                convertView.setClipChildren(false);
                giftListViews.add(convertView);
                index++;
            }
            giftPagerAdapter = new SJGiftPagerAdapter<>(giftListViews);
            vp_show_gift_scroll.setAdapter(giftPagerAdapter);
            // Passes the manager and lists to the tab strip; tab clicks come back through
            // selectGiftTab.
            tab_gift.setViewPager(this, vp_show_gift_scroll, giftListViews, mDialogGiftList, tabLists, new SJGiftCategoryTab.IClickTab() {
                @Override
                public void clickTab(int position) {
                    selectGiftTab(position);
                }
            });

            if (mPacketGiftList != null && mPacketGiftList.size() > 0){//优先显示背包,下面代码记录为关闭背包页的时候tab index和grid index
                selectPacketBtn(bt_back_pack);
            }else {
                // When the backpack is empty, the backpack button is reopened only if the saved
                // tab is the backpack title and the last send was not from the backpack. Otherwise
                // the saved category tab is restored.
                boolean isPacket = SJChatSharePrenceUtils.getLastTimeSendGiftIsPacket();
                if (!TextUtils.isEmpty(last_click_tab) && last_click_tab.equals(defaultTabText) && !isPacket){
                    selectPacketBtn(bt_back_pack);
                }else {
                    //记忆上一次点击tab grid滚动索引
                    tab_gift.rememberSelectGridIndex(sumIndex,gridIndex);
                    selectGiftTab(sumIndex);
                    // Index 0 is selected on the tab strip directly, while other indices are
                    // reached by moving the pager.
                    if (sumIndex == 0){
                        tab_gift.selectItem(sumIndex);
                    }else {
                        vp_show_gift_scroll.setCurrentItem(sumIndex);
                    }
                }
            }

        }
        // Full-width, wrap-height dialog anchored to the bottom with a transparent style.
        mGiftDialog.showCustomDialog(mActivity, giftView, 1.0F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        // On every dismiss, the listener notifies the callback, logs a cancel event unless the
        // dismiss came from sendGift, and saves the scroll index for the next showGiftDialog.
        mGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(iGiftDialogCallback != null){
                    iGiftDialogCallback.dismiss();
                }
                if (sendGiftDismiss) {
                    sendGiftDismiss = false;
                } else { //发送取消送礼点击事件
                    SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Gift").setPage("RoomGift").setAction("CancelSendGift").setType(SJEventType.Click).build());
                }
                if (!isClickPacket) {
                    gridIndex = tab_gift.getCurrentIndex(); //记录当前tab滚动位置
                }else {
                    gridIndex = packet_view.getCurrentIndex(); //记录当前背包滚动位置
                }
            }
        });
    }



    /**
     *
     * @param id 礼物ID
     * @param num 背包中该礼物剩余数
     * @param giftName 礼物名字
     * @param giftDec 礼物描述
     * @param giftPrice 礼物价格
     * @param giftType 礼物类型
     * @param currentGiftView 当前点击礼物视图
     * @param giftpicurl 礼物网络路径
     * @param rawX 当前点击屏幕X位置
     * @param rawY 当前点击屏幕Y位置
     */
    public void getGiftId(int id, int num, String giftName, String giftDec, String giftPrice, int giftType, View currentGiftView, String giftpicurl, int rawX, int rawY){
        // The callback fires only when a different gift is picked, but the stored selection state
        // below is always refreshed, even for the same gift.
        if (id != currentGiftId && iGiftDialogCallback != null) {
            iGiftDialogCallback.selectGiftCallback(id,num, giftName, giftDec, giftPrice, giftType,currentGiftView,giftpicurl);
        }
        this.currentGiftView = currentGiftView;
        currentGiftId = id;
        this.packetGiftNum = num;
        this.giftType = giftType;
        this.select_gift_pic_url = giftpicurl;
        // Shows the description bubble near the touch point.
        showGiftToast(giftDec, rawX, rawY);
        // For gift ids 408 and 410, the template falls back to the first entry and the shown count
        // to "1". This needs giftTplBeen to be non-empty.
        if (currentGiftId == 408 || currentGiftId == 410) {
            currentGiftTempId = giftTplBeen.get(0).gifttpl_id;
            mGiftCount = 1;
            tv_show_gift_personP.setText("1");
        }
    }

    /**
     * Sets the text colour on the given button, but always toggles the underline on bt_back_pack.
     */
    private void setTabBtn(Button button ,boolean isChoose){
        if (isChoose) {
            bt_back_pack.setShowBottomLine(true);
            button.setTextColor(mActivity.getResources().getColor(R.color.color_gift_tab_selected));
        }else {
            bt_back_pack.setShowBottomLine(false);
            button.setTextColor(mActivity.getResources().getColor(R.color.color_room_gift_name_unselect));
        }
    }

    private void giftTabClicked() {
        // The hint text depends on whether the active tab title is "幸运"; the backpack button is
        // then drawn unselected.
        if("幸运".equals(last_click_tab)){
            showGiftToast(mActivity.getString(R.string.luck_gift_title_txt));
        }else {
            showGiftToast(mActivity.getString(R.string.ordinary_gift_title_txt));
        }
        setTabBtn(bt_back_pack,false);
    }

    private void showGiftToast(String giftDec) {
        // Passing 0,0 puts the bubble 100dp above the container top and 10dp from the left edge.
        showGiftToast(giftDec, 0, 0);
    }
    private void showGiftToast(String giftDec, int rawX, int rawY) {
        // Empty text stops any running fade and hides the bubble.
        if(TextUtils.isEmpty(giftDec)) {
            tv_title_luck.clearAnimation();
            tv_title_luck.setVisibility(View.GONE);
            return;
        }
        if(tv_title_luck.getVisibility() != View.VISIBLE){
            tv_title_luck.setVisibility(View.VISIBLE);
        }
        tv_title_luck.setText(giftDec);
        // Each call restarts a 5-second fade; because fill-after is set, the bubble stays fully
        // transparent but VISIBLE afterwards.
        AlphaAnimation alpha = new AlphaAnimation(1, 0);//alpha渐变效果 ，两个参数的取值范围为0~1，0表示完全透明，1表示完全不透明
        alpha.setDuration(5000);//动画持续5000毫秒
        alpha.setFillAfter(true);//动画结束后希望保持动画结束时的状态
        tv_title_luck.startAnimation(alpha);//启动动画

        RelativeLayout.LayoutParams tv_title_luck_params = (RelativeLayout.LayoutParams) tv_title_luck.getLayoutParams();
        // Margins are edited in place on the existing layout params. The top margin is the touch Y
        // minus 100dp.
        tv_title_luck_params.topMargin = rawY - SJChatUtils.dip2px(100);
        // A touch in the right half puts the bubble to the left, based on the text width measured
        // at 13dp. For example, with a 1080 px wide window, rawX 800 and text 200 px wide,
        // leftMargin = 800 − 200 + 270 − 20dp.
        if(rawX>SJChatUtils.getRealWindowWidth()/2){
            Paint mPaint = new Paint();
            mPaint.setTextSize(SJChatUtils.dip2px(13));
            int width = (int)mPaint.measureText(giftDec);
            tv_title_luck_params.leftMargin = rawX - width + SJChatUtils.getRealWindowWidth()/4 - SJChatUtils.dip2px(20);
            tv_title_luck.setBackgroundResource(R.drawable.icon_select_gift_left_bg);
        }else{
            tv_title_luck_params.leftMargin = rawX + SJChatUtils.dip2px(10);
            tv_title_luck.setBackgroundResource(R.drawable.icon_select_gift_right_bg);
        }

    }


    @Override
    public void onClick(View v) {
        // Debounces rapid taps for every control routed through here.
        if (SJChatUtils.isFastClick()){
            return;
        }
        int i = v.getId();
        if (i == R.id.rv_gift_receiver) {
            showPopupWindow(v, 1);
        } else if (i == R.id.rl_gift_root) {
            // A tap on the root closes only the popup list if it is open; otherwise it dismisses
            // the whole dialog.
            if (ll_gift_list.isShown()) {
                hideGiftPopupWindow();
            } else {
                mGiftDialog.dismiss();//触摸送礼dialog隐藏
            }
        } else if (i == R.id.view_gift_cover) {
            hideGiftPopupWindow();
        } else if (i == R.id.tv_show_gift_money || i == R.id.tv_show_gift_recharge_tag || i == R.id.iv_show_gift_recharge) {
            // Recharge entry points close the dialog, notify the callback, and open the recharge
            // screen.
            if (mGiftDialog != null && mGiftDialog.isShowing()) {
                mGiftDialog.dismiss();
            }
            if(iGiftDialogCallback != null){
                iGiftDialogCallback.clickRechargeCallback();
            }
            SJChatManager.getInstance().toRechargeView(mActivity);
        } else if (i == R.id.rl_gift_changeP) {
            // For these gift ids the count cannot be changed, so the count popup is replaced by a
            // toast.
            if (currentGiftId == 408 || currentGiftId == 410) {
                currentGiftTempId = giftTplBeen.get(0).gifttpl_id;
                SJChatUtils.showToast(R.string.show_gift_num_one_tip);
            } else {
                showPopupWindow(v, 0);
            }
        } else if (i == R.id.bt_show_send_bt) {
            sendGift();
        } else if (i == R.id.bt_back_pack) {
            Button btn = (Button) v;
            String title = btn.getText().toString();
            // Reselecting the backpack while it is already the active tab does nothing.
            if (!TextUtils.isEmpty(last_click_tab) && last_click_tab.equals(title)) {
                return;
            }
            selectPacketBtn(btn);
            packet_view.notifyAdapter();
        }
    }

    private void selectGiftTab(int position){
        // Leaving the backpack clears the selection and shows the pager at once, while the
        // backpack view is hidden 50 ms later.
        if (packet_view.getVisibility() != View.GONE){
            currentGiftId = 0;
            packet_view.notifyAdapter();
            vp_show_gift_scroll.setVisibility(View.VISIBLE);
            packet_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    packet_view.setVisibility(View.GONE);
                }
            },50);
        }
        // position must be a valid index into tabLists.
        last_click_tab = tabLists.get(position);
        giftTabClicked();
    }

    private void selectPacketBtn(Button btn){
        // Logs the tab click, saves the backpack title as the last tab, highlights the button, and
        // clears the tab strip and the gift selection.
        SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Gift").setPage("RoomGift").setAction("GiftTab").setType(SJEventType.Click).build());
        last_click_tab = btn.getText().toString();
        SJChatSharePrenceUtils.saveLastTimeSendGiftTab(last_click_tab);
        setTabBtn(bt_back_pack,true);
        tab_gift.unSelectItem();
        currentGiftId = 0;
        packet_view.setVisibility(View.VISIBLE);
        // The pager adapter is refreshed and the pager is hidden 50 ms after the backpack view
        // becomes visible.
        if (vp_show_gift_scroll.getVisibility() == View.VISIBLE) {
            tab_gift.updateGiftAdapter();
            vp_show_gift_scroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp_show_gift_scroll.setVisibility(View.GONE);
                }
            },50);
        }
    }

    private void updateMoney(long money){
        if(iGiftDialogCallback != null){
            iGiftDialogCallback.updateMoney(money);
        }
    }

    public void sendGift(){
        // Checks run in this order: self-send, then no gift chosen. Both only show a toast and
        // return before the dialog is dismissed.
        if(own_uid == currentUid){
            SJChatUtils.showToast("不可以给自己赠送礼物哦");
            return;
        }
        if(currentGiftId == 0){
            SJChatUtils.showToast("请选择礼物！");
            return;
        }
        if (mGiftDialog!=null&&mGiftDialog.isShowing())mGiftDialog.dismiss();
        // This local int shadows the String field subtype within this method only.
        int subtype = 1;//房间礼物
        // Without a personal receiver, the gift goes to the room, and currentUid is permanently
        // set to anchorId.
        if(currentUid!=0){
            subtype = 2;//个人礼物
        }else {
            currentUid = anchorId;
        }

        // A count of 0 or below is sent as 1.
        int count = mGiftCount<1?1:mGiftCount;
        String tplIdString = null;
        sendGiftDismiss = true;
        // While a send is pending, the call returns silently, but the dialog has already been
        // dismissed and currentUid may already hold anchorId.
        if (!isSendingPackageGift){
            // Backpack stock must cover mGiftCount. For example, with stock 3 and count 5, a toast
            // is shown and nothing is sent, while stock 5 sends with template string "999". A
            // stock of 0 sends a paid gift with a null template string.
            if (packetGiftNum > 0){
                if (packetGiftNum >= mGiftCount) {
                    tplIdString = "999";
                    isSendingPackageGift = true;
                } else {
                    SJChatUtils.showToast(R.string.toast_text_pack_gift_lacked);
                    return;
                }
            }else if (packetGiftNum == 0){
                isSendingPackageGift = true;
            }
            // Records whether this send used the backpack; showGiftDialog reads it to choose the
            // opening tab.
            SJChatSharePrenceUtils.saveLastTimeSendGiftIsPacket(tplIdString != null);
            if (isChatGift){
                SJChatModel.getInstance().sendChatGift(currentUid, count, currentGiftId, currentGiftTempId, tplIdString, new ISJChatModelCallback() {
                    @Override
                    public void callback(HashMap<Object, Object> map) {
                        handlerCallBackMap(map);}

                });
            }else {
                SJChatModel.getInstance().sendGift(subtype, roomId, currentUid, count, currentGiftId, currentGiftTempId, tplIdString, new ISJChatModelCallback() {
                    @Override
                    public void callback(HashMap<Object, Object> map) {
                        handlerCallBackMap(map);}
                });
            }
        }
    }

    private void handlerCallBackMap(HashMap<Object, Object> map) {
        // The guard is cleared before parsing, so a malformed result map still unblocks later
        // sends.
        isSendingPackageGift = false;
        try {
            // Any missing key or wrong type in the map throws, and the catch below only prints it,
            // skipping the remaining updates.
            int statusCode = (int) map.get("statusCode");
            String message = (String) map.get("message");
            if (statusCode == 0) {
                if (isChatGift){
                    // The event subtype is 6 when hosted in SJChatActivity and 5 otherwise. The
                    // room event below reads the String field subtype.
                    SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Gift").setPage("PrivateChat").setAction("SendGift").setType(SJEventType.Click).addParam("roomId", roomId).addParam("uid", own_uid).addParam("touid", currentUid).addParam("giftid", currentGiftId).addParam("subtype", mActivity instanceof SJChatActivity ? 6 : 5).build());
                }else {
                    SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Gift").setPage("RoomGift").setAction("SendGift").setType(SJEventType.Click).addParam("roomId", roomId).addParam("uid", currentUid).addParam("giftid", currentGiftId).addParam("subtype", subtype).build());
                }
                // The result map's money is read as an Integer and pushed to both the callback and
                // the balance label.
                int money = (int) map.get("money");
                updateMoney((long) money);
                if(tv_show_gift_money != null){
                    tv_show_gift_money.setText(money + "");
                }
                if (isChatGift){
                    if(iGiftDialogCallback != null){
                        iGiftDialogCallback.handlerSendGiftChatMsg(map);
                    }
                }
                // When the response carries a backpack list, the local stock drops by mGiftCount.
                // For example, stock 5 and count 2 updates the item's label to 3. When stock
                // reaches 0 or below, the selection is cleared, the pager gets a backpack adapter,
                // and the combo state is reset.
                mPacketGiftList = (ArrayList<SJChatGiftBean>) map.get(SJChatUtils.getStringFromId(R.string.tex_gift_list));
                if (mPacketGiftList != null && mPacketGiftList.size() > 0) {
                    packetGiftNum = packetGiftNum - mGiftCount;
                    if(currentGiftView != null){
                        TextView packetGiftCount = currentGiftView.findViewById(R.id.tv_show_gift_count);
                        packetGiftCount.setText(packetGiftNum + "");
                    }
                    if(packetGiftNum <= 0){
                        currentGiftId = 0;
                        SJGiftItemGiftAdapter packetGift = new SJGiftItemGiftAdapter(mActivity,mPacketGiftList, SJChatUtils.getStringFromId(R.string.tex_gift_packet), this);
                        vp_show_gift_scroll.setAdapter(packetGift);
                        if(iGiftDialogCallback != null){
                            iGiftDialogCallback.initLianSong();
                        }
                    }else if(giftType == 1){
                        if(iGiftDialogCallback != null){
                            iGiftDialogCallback.showLianSong();
                        }
                    }
                }else if(giftType == 1){
                    if(iGiftDialogCallback != null){
                        iGiftDialogCallback.showLianSong();
                    }
                }

            } else {
                // Codes -300 and -310 lead to the recharge prompt, -301 and -302 go to the
                // guard/VIP callback, and any other code shows the server message.
                if (statusCode == -300 || statusCode == -310) {//余额不足
                    dialogForAsk(message);
                } else if(statusCode == -301){//未开通守护
                    if(iGiftDialogCallback != null){
                        iGiftDialogCallback.onOpenGuardOrVip(statusCode,message);
                    }
                } else if(statusCode == -302){//未开通贵族
                    if(iGiftDialogCallback != null){
                        iGiftDialogCallback.onOpenGuardOrVip(statusCode,message);
                    }
                } else{
                    SJChatUtils.showToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches balance and gift lists and caches the lists in SJChatManager for the next
     * showGiftDialog. A non-zero status is ignored, and a failed cast is printed and skips the
     * callbacks.
     */
    public void getPacketGift(){
        SJChatModel.getInstance().getPacketGift(new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> map) {
                int statusCode = (int) map.get("statusCode");
                String message = (String) map.get("message");
                if(statusCode == 0){
                    try {
                        user_diamond_count = (long) map.get("money");
                        updateMoney(user_diamond_count);
                        HashMap<String,ArrayList<SJChatGiftBean>> mGiftList = (HashMap<String,ArrayList<SJChatGiftBean>>)map.get(SJChatUtils.getStringFromId(R.string.tex_gift_list));
                        SJChatManager.getInstance().setmGiftList(mGiftList);
                        if(iGiftDialogCallback != null){
                            iGiftDialogCallback.handlerMsg(statusCode,message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Picks the backpack list by its tab key; a null result makes showGiftDialog take the
     * non-backpack path.
     */
    public void setPacketGiftData(HashMap<String,ArrayList<SJChatGiftBean>> mGiftList){
        mPacketGiftList = mGiftList.get(SJChatUtils.getStringFromId(R.string.tex_gift_packet));
    }

    /**
     * Only the positive button does anything: it opens the recharge screen, debounced.
     */
    private void dialogForAsk(String message){
        SJChatDialogUtils.showDialogWithTwoButton(mActivity, mActivity.getString(R.string.send_gift_alert),message, mActivity.getString(R.string.tex_negative), mActivity.getResources().getColor(R.color.custom_dialog_negative), SJChatManager.getInstance().getTex_recharge_alert(), mActivity.getResources().getColor(R.color.custom_dialog_positive), new SJCustomDialogActionCallBack() {
            @Override
            public void userAction(boolean isPositiveBtn) {
                if (isPositiveBtn){
                    if (SJChatUtils.isFastClick()) {
                        return;
                    }
                    SJChatManager.getInstance().toRechargeView(mActivity);
                }
            }
        },true);
    }

    /**
     * The exit animation plays while the list and cover are set to GONE immediately.
     */
    private void hideGiftPopupWindow(){
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.gift_bottom_exit);
        select_gift_list_view.setAnimation(animation);
        select_gift_list_view.startAnimation(animation);
        ll_gift_list.setVisibility(View.GONE);
        view_gift_cover.setVisibility(View.GONE);
    }

    public int getCurrentUid() {
        return currentUid;
    }

    public void setCurrentUid(int currentUid) {
        this.currentUid = currentUid;
    }
    /**
     * Type 0 lists count templates and type 1 lists receivers. Nothing is shown when there are no
     * templates, even for the receiver list.
     */
    private void showPopupWindow(View view, final int type) {
        if(mActivity == null){
            return;
        }
        if(giftTplBeen == null||giftTplBeen.size() <= 0){
            return;
        }
        // Created once and shared by every row, giving each row a height of 33dp.
        if (params == null) {
            params = new AbsListView.LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT,
                     SJChatUtils.dip2px(33));

        }
        ll_gift_list.setTag(type);
        if (type == 0) {
            select_gift_list_view.setAdapter(new BaseAdapter() {
                @Override
                public View getView(int position, View conrvertView, ViewGroup parent) {
                    View view = conrvertView;
                    if (view == null) {
                        view = View.inflate(mActivity, R.layout.show_room_popup_item, null);
                        view.setLayoutParams(params);
                    }
                    TextView tv_gift_user = (TextView) view;
                    // Templates with count 0 show their note text instead of a number.
                    if (giftTplBeen.get(position).count == 0) {
                        tv_gift_user.setText(giftTplBeen.get(position).note);
                    } else {
                        tv_gift_user.setText(giftTplBeen.get(position).count + "");
                    }
                    tv_gift_user.setTag(giftTplBeen.get(position));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SJChatUtils.isFastClick()) {
                                return;
                            }
                            // Choosing a template sets the template id and count. A count of 0
                            // opens the custom-number dialog; otherwise the number is shown.
                            SJChatGiftTplsBean giftBean = (SJChatGiftTplsBean) v.getTag();
                            currentGiftTempId = giftBean.gifttpl_id;
                            mGiftCount = giftBean.count;
                            hideGiftPopupWindow();
                            if (mGiftCount == 0) {
                                isFromDefinedGiftNum = true;
                                setGiftNum();//自定义送礼数
                            }else{
                                isFromDefinedGiftNum = false;
                                tv_show_gift_personP.setText(mGiftCount + "");//显示选中的礼物数
                            }
                        }
                    });
                    return view;
                }

                @Override
                public Object getItem(int position) {
                    if (giftTplBeen != null) {
                        return giftTplBeen.get(position).note;
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    return giftTplBeen.size();
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }
            });

        } else if (type == 1) {
            select_gift_list_view.setAdapter(new BaseAdapter() {

                @Override
                public View getView(int position, View conrvertView, ViewGroup parent) {
                    View view = conrvertView;

                    if (view == null) {
                        view = View.inflate(mActivity, R.layout.show_room_popup_item, null);
                        view.setLayoutParams(params);
                    }
                    TextView tv_gift_user = (TextView) view;
                    tv_gift_user.setText(userbeen.get(position).getNickname());
                    tv_gift_user.setTag(userbeen.get(position));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SJChatUtils.isFastClick()) {
                                return;
                            }
                            // Choosing a receiver sets currentUid and the name label.
                            SJUserBean giftBean = (SJUserBean) v.getTag();
                            currentUid = giftBean.getUid();
                            currentNickName = giftBean.getNickname();
                            tv_gift_receiver.setText(currentNickName);//显示选中的用户昵称
                            hideGiftPopupWindow();
                        }
                    });
                    return view;
                }

                @Override
                public int getCount() {
                    return userbeen.size();
                }

                @Override
                public Object getItem(int position) {

                    if (userbeen != null && userbeen.size() > 0) {
                        return userbeen.get(position);
                    }
                    return null;

                }

                @Override
                public long getItemId(int position) {

                    return position;
                }
            });
        }
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

        // Centres a 108dp-wide list over the anchor. For example, if 108dp is 324 px and the
        // anchor is at x=300 and 200 px wide, x = 300 + (200 − 324)/2 = 238.
        int x = location[0] + (view.getWidth() - SJChatUtils.dip2px(108)) / 2;
        int y = location[1];
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_gift_list.getLayoutParams();
        layoutParams.leftMargin = x;
        // Puts the list's bottom 5dp above the anchor's top, measured from the bottom of the root.
        layoutParams.bottomMargin = rl_gift_root.getMeasuredHeight() - y + SJChatUtils.dip2px(5);
        showGiftPopupWindow();
    }
    private void showGiftPopupWindow(){
        Animation  animation = AnimationUtils.loadAnimation(mActivity, R.anim.gift_bottom_enter);
        select_gift_list_view.setAnimation(animation);
        select_gift_list_view.startAnimation(animation);
        ll_gift_list.setVisibility(View.VISIBLE);
        view_gift_cover.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the main dialog's content instead of dismissing it, so its dismiss listener does not
     * fire and the selection survives while the number dialog is open.
     */
    private void setGiftNum() {
        if(iGiftDialogCallback != null){
            iGiftDialogCallback.showCustomGiftNumView();
        }
        isDefinedGiftNumState = true;
        mGiftDialog.getContentView().setVisibility(View.GONE);
        View giftNumView = LayoutInflater.from(mActivity).inflate(R.layout.show_defined_giftnum_layout, null);
        SJChatDialogUtils definedGiftnumDialog = new SJChatDialogUtils();
        definedGiftnumDialog.showCustomDialog(mActivity, giftNumView, 1.0F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        final EditText etDefinedGiftNum = giftNumView.findViewById(R.id.et_defined_giftnum);
        definedGiftnumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(iGiftDialogCallback != null){
                    iGiftDialogCallback.dismissCustomGiftNumView();
                }
                mGiftDialog.getContentView().setVisibility(View.VISIBLE);
                isDefinedGiftNumState = false;
                String giftNumText = etDefinedGiftNum.getText().toString();
                // Leaving with an empty field resets the count to 1 and clears the custom flag,
                // and the shown count label is updated to match.
                if (TextUtils.isEmpty(giftNumText)){//取消选中自定义送礼数
                    isFromDefinedGiftNum = false;
                    mGiftCount = 1;
                    tv_show_gift_personP.setText(mGiftCount + "");
                }
            }
        });
        etDefinedGiftNum.setFocusable(true);
        etDefinedGiftNum.setFocusableInTouchMode(true);
        etDefinedGiftNum.requestFocus();
        input_manager = (InputMethodManager) etDefinedGiftNum.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard request is posted 100 ms after focus is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                input_manager.showSoftInput(etDefinedGiftNum, 0);//显示输入法
            }
        }, 100);
        giftNumView.findViewById(R.id.tv_defined_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  String giftNumText = etDefinedGiftNum.getText().toString();
                  if (!TextUtils.isEmpty(giftNumText)){
                      // For example, "5000" shows a toast and keeps the dialog open, while "0"
                      // becomes a count of 1. Empty input just closes the dialog.
                      if(Integer.parseInt(giftNumText) > 3344){
                          SJChatUtils.showToast("礼物数量至多3344");
                          return;
                      }
                      if (Integer.parseInt(giftNumText) == 0) {
                          mGiftCount = 1;
                      } else {
                          mGiftCount = Integer.parseInt(giftNumText);
                      }
                      tv_show_gift_personP.setText(mGiftCount + "");//显示选中的礼物数
                  }
                definedGiftnumDialog.dismiss();
            }
        });

        etDefinedGiftNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s ,int start, int before, int count) {
                if (s != null){
                    String  giftNumText = s.toString();
                    if (!TextUtils.isEmpty(giftNumText)){
                        // Typing past the limit rewrites the text to "3344" and puts the cursor at
                        // the end (length 4). The rewrite triggers this watcher again with a value
                        // that passes.
                        if(Integer.parseInt(giftNumText) > 3344){
                            etDefinedGiftNum.setText("3344");
                            etDefinedGiftNum.setSelection(4);
                            return;
                        }
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    /**
     * Ignores null, and skips duplicates as decided by SJUserBean.equals.
     */
    public void addSendUserData(SJUserBean userBean){
        if (userBean == null) {
            return;
        }
        if (!userbeen.contains(userBean)) {
            userbeen.add(userBean);
        }
    }
    public void showGiftList(SJUserBean userBean) {
        // Adds the user if new, marks the send source, and makes that user the current receiver,
        // all under a lock on the receiver list.
        synchronized (userbeen) {
            if (!userbeen.contains(userBean)) {
                userbeen.add(userBean);
            }
            subtype = "点击昵称送礼";
            currentUid = userBean.getUid();
            currentNickName = userBean.getNickname();
        }
    }

    public void setReceiverInfo(int touid, String toNick, String subtype) {
        currentUid = touid;
        currentNickName = toNick;
        SJUserBean userBean = new SJUserBean();
        userBean.setUid(currentUid);
        userBean.setNickname(currentNickName);
        // In chat mode the list is reduced to this one receiver.
        if(isChatGift){
            userbeen.clear();
        }
        if (!userbeen.contains(userBean)){
            userbeen.add(userBean);
        }
        this.subtype = subtype;
    }

    public void clearSendUserGiftList(){
        userbeen.clear();
    }
    public boolean isFromDefinedGiftNum(){
        return isFromDefinedGiftNum;
    }
    public void setFromDefinedGiftNum(boolean isFromDefinedGiftNum){
        this.isFromDefinedGiftNum = isFromDefinedGiftNum;
    }
    public int getmGiftCount(){
        return mGiftCount;
    }
    public void setmGiftCount(int giftCount){
        mGiftCount = giftCount;
    }
    public String getSelect_gift_pic_url(){
        return select_gift_pic_url;
    }
    public int getCurrentGiftId(){
        return currentGiftId;
    }
    /**
     * Its onClick only runs the debounce check and has no other effect.
     */
    private class GiftClickTab implements View.OnClickListener{
        public GiftClickTab() {
        }

        @Override
        public void onClick(View view) {
            if (SJChatUtils.isFastClick()) {
                return;
            }
        }
    }
}
