/*
 * Runs the in-room gift dialog: showGiftDialog inflates a bottom sheet, sends all of its clicks to
 * onClick, and picks an opening view, either a category page or the pack view. The selection (gift
 * id, count template, count, receiver) is filled in by getGiftId, the count and receiver popup,
 * and the custom-count dialog. sendGift reads that selection, may ask for confirmation, and calls
 * SJChatModel.sendGift. Every reply goes through handlerCallBackMap, which refreshes the balance,
 * the pack stock and the GiftDialogCallback. setGiftDialogData must run before the dialog or popup
 * is used, because it supplies the templates, categories, room and callback.
 */
package com.alsania.gift;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.model.ISJChatModelCallback;
import chat.model.SJChatModel;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.utils.SJChatDialogUtils;
import chat.utils.SJChatUtils;
import chat.utils.SJCustomDialogActionCallBack;

import com.elbedex.ui.R;
import com.alsania.domain.gift.CommonBanner;
import com.alsania.domain.gift.GiftBannerBean;
import com.alsania.gift.adapter.GiftItemGiftAdapter;
import com.alsania.gift.adapter.GiftPagerAdapter;
import com.alsania.gift.view.GiftCategoryTab;
import com.alsania.gift.view.GiftView;
import com.alsania.gift.view.GiftViewPager;
import com.alsania.gift.view.PacketGiftView;
import com.alsania.model.GiftBannerModel;
import com.alsania.resource.ResourceGiftCategoryInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.event.MessageEvent;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.CustomSwitch;
import com.alsania.view.GiftBannerView;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;
import gift.bean.SJUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物管理类
 */

public class GiftManager implements View.OnClickListener {

    /**
     * Item view of the selected gift; after a successful pack send, handlerCallBackMap writes the
     * remaining stock into its tv_show_gift_count child.
     */
    private View currentGiftView;// 点击事件上面显示多少个的control

    /**
     * Created in the constructor with mGiftBannerView as its listener; getGiftId requests banner
     * data for every picked gift, and the result comes back through
     * IGiftBannerView.onGetGiftBannerData.
     */
    private GiftBannerModel mGiftBannerModel;
    /**
     * Set just before a send closes the dialog; the dismiss listener uses it up and skips the
     * CancelSendGift event, so every other way of closing is logged as a cancel.
     */
    private boolean sendGiftDismiss;
    /**
     * Host activity from the constructor; it is the context for every inflation, resource lookup,
     * dialog and recharge navigation here.
     */
    private Activity mActivity;
    /**
     * Hint bubble over the gift grid; showGiftToast positions it, fades it out or hides it.
     */
    private TextView tv_title_luck;// 提示信息
    /**
     * Track switch; its checked state is copied into giftTrackDisabled, and setGiftTrackState
     * flips it back when the server rejects a change.
     */
    private CustomSwitch cs_gift_paodao;
    /**
     * Shows currentNickName; it is set when the dialog opens and again when a receiver is picked
     * in the popup.
     */
    private TextView tv_gift_receiver;
    /**
     * Fallback receiver: sendGift sends to this id when no receiver is selected (currentUid is 0).
     */
    private int anchorId;// 房间主人的id
    /**
     * Called by the gift item views when a gift is tapped. The selection callback fires only when
     * the id differs from the current one, so tapping the same gift again does not notify the
     * callback again. The method then stores the gift's id, pack stock, note and type, shows the
     * title bubble near (left, top) and requests banner data. It also clamps the count for ids 408
     * and 410, and for an all-in count left over outside the pack tab.
     */
    public void getGiftId(String giftNote, int giftId, int packetNum, String giftName, String title, String imageUrl, int giftType, int multiple, View currentGiftView, String select_gift_pic_url, int left, int top) {
        if (this.currentGiftId != giftId) {
            if (iGiftDialogCallback != null) {
                iGiftDialogCallback.selectGiftCallback(giftId, packetNum, giftName, title, imageUrl, giftType, currentGiftView, select_gift_pic_url);
            }
        }
        this.currentGiftView = currentGiftView;
        this.currentGiftId = giftId;// 获取选择的礼物id
        this.packetGiftNum = packetNum;// 获取当前礼物的个数
        this.currentGiftNote = giftNote;
        this.giftType = giftType;// 当前礼物的类型
        this.select_gift_pic_url = select_gift_pic_url;//礼物的icon_url
        this.showGiftToast(title, left, top);
        mGiftBannerModel.getBannerData(GiftManager.this.currentGiftId, multiple);

        // 礼物id为408、410时，数量固定为1
        if (GiftManager.this.currentGiftId == 408 || GiftManager.this.currentGiftId == 410) {
            // Needs at least one count template; the first template becomes the one used for the
            // fixed single count.
            currentGiftTempId = giftTpLists.get(0).gifttpl_id;
            mGiftCount = 1;
            tv_show_gift_personP.setText("1");
        }
        // 非背包礼物不能使用全部送出
        if (mGiftCount == -1 && !last_click_tab.equals("背包")) {
            // An all-in count (-1) left from the pack tab is turned back into 1 when a category
            // gift is picked.
            mGiftCount = 1;
            tv_show_gift_personP.setText("" + mGiftCount);
        }
    }

    /**
     * Handles every view that showGiftDialog wires to this listener; isFastClick is checked first,
     * so rapid repeat taps on any of them are dropped.
     */
    @Override
    public void onClick(View v) {
        if (SJChatUtils.isFastClick()) return;
        if (v.getId() == R.id.rv_gift_receiver) {
            showPopupWindow(v, 1);
        } else if (v.getId() == R.id.rl_gift_root) {
            if (ll_gift_list.isShown()) hideGiftPopupWindow();
            else mGiftDialog.dismiss();
        } else if (v.getId() == R.id.view_gift_cover) hideGiftPopupWindow();
        else if (v.getId() == R.id.tv_show_gift_money || v.getId() == R.id.tv_show_gift_recharge_tag) {
            // Closes the dialog before the callback and the recharge view run; sendGiftDismiss is
            // not set here, so the dismiss listener logs this as CancelSendGift.
            if (mGiftDialog != null && mGiftDialog.isShowing()) mGiftDialog.dismiss();
            if (iGiftDialogCallback != null) {
                iGiftDialogCallback.clickRechargeCallback();
            }
            SJChatManager.getInstance().toRechargeView(mActivity);
        } else if (v.getId() == R.id.rl_gift_changeP) {
            // For ids 408 and 410 the count popup never opens: the template is pinned to the first
            // one and a toast explains that only one can be sent.
            if (currentGiftId == 408 || currentGiftId == 410) {
                currentGiftTempId = giftTpLists.get(0).gifttpl_id;
                SJChatUtils.showToast(R.string.show_gift_num_one_tip);
            } else {
                showPopupWindow(v, 0);
            }
        } else if (v.getId() == R.id.bt_show_send_bt) {
            sendGift();
        } else if (v.getId() == R.id.bt_back_pack) {
            // The button text is the pack tab name; a tap while that tab is already the last
            // clicked tab does nothing, and otherwise the pack view is shown and its adapter
            // refreshed.
            Button b = (Button) v;
            String type = b.getText().toString();
            if (!TextUtils.isEmpty(last_click_tab) && last_click_tab.equals(type)) {
                return;
            }
            selectPacketBtn(b);

            packet_view.notifyAdapter();
        }
    }
    /**
     * List inside ll_gift_list that shows either the count templates or the receivers, depending
     * on the type passed to showPopupWindow.
     */
    private ListView select_gift_list_view;

    /**
     * Pack button; its text is stored in last_click_tab when selected, and setTabBtn switches its
     * underline.
     */
    private PacketGiftView bt_back_pack;
    /**
     * Popup container; showPopupWindow tags it with the popup type and places it through its
     * margins.
     */
    private View ll_gift_list;
    /**
     * Pack grid; selectPacketBtn and selectGiftTab swap its visibility with vp_show_gift_scroll.
     */
    private GiftView packet_view;    // 包裹
    /**
     * A new instance is created on each showGiftDialog and it is null before the first one, so the
     * public accessors check for null.
     */
    public SJChatDialogUtils mGiftDialog; // 送礼物的dialog

    /**
     * One page per gift category; each page is an empty RelativeLayout built in showGiftDialog and
     * handed to tab_gift.setViewPager.
     */
    private GiftViewPager vp_show_gift_scroll;
    // 户头余额
    private long user_diamond_count = 0;
    /**
     * Balance label; tapping it opens recharge, the same as the recharge tag.
     */
    private TextView tv_show_gift_money;        //用户钻石余额
    /**
     * Shown together with the popup; tapping it closes only the popup.
     */
    private View view_gift_cover;   // 点击一下消失的view
    /**
     * Category tab strip bound to vp_show_gift_scroll.
     */
    private GiftCategoryTab tab_gift;  // 顶部分类选项卡
    /**
     * Grid position saved on dismiss, from tab_gift or from packet_view depending on
     * isClickPacket, and passed to rememberSelectGridIndex on the next open.
     */
    private int gridIndex;
    // 需要默认选中的礼物分类id
    public int categoryId = 0;

    /**
     * Receiver uid, where 0 means the anchor. sendGift replaces 0 with anchorId. For example, with
     * anchorId 55 the first send goes out with to_uid 1; after that currentUid holds 55, so later
     * sends take the to_uid 2 branch.
     */
    private int currentUid = 0;  //获取送到哪个用户id
    /**
     * Nickname shown in tv_gift_receiver.
     */
    private String currentNickName;//选中收到礼物的昵称
    /**
     * Receivers offered in the popup; showGiftList and setReceiverInfo add an entry only when
     * contains() is false, so duplicate checks depend on SJUserBean equality.
     */
    private ArrayList<SJUserBean> sendUserGiftList = new ArrayList<>();
    /**
     * Selected gift id; 0 means nothing is selected, and sendGift refuses to send with it.
     */
    private int currentGiftId = 0;//礼物的id
    /**
     * Count template id sent with each gift, except for the pack shortfall path, which sends
     * allgifttpl_id.
     */
    private int currentGiftTempId = 0;//礼物数量模板的id：gifttpl_id
    /**
     * Count encoding: a positive value is a real count, 0 means the custom-entry template was
     * chosen, and -1 means all in; sendGift sends any other value below 1 as 1.
     */
    private int mGiftCount = 1;    // 礼物的个数
    /**
     * Gift note, used in the all-in confirmation texts.
     */
    private String currentGiftNote;
    /**
     * Pack stock of the selected gift as passed to getGiftId; handlerCallBackMap subtracts
     * mGiftCount from it after a successful send.
     */
    private int packetGiftNum = 0;//当前礼物个数
    // 礼物数量选项
    private ArrayList<SJChatGiftTplsBean> giftTpLists = new ArrayList<>();
    /**
     * Pack gifts stored under the tex_gift_packet string key; replaced by the list in each
     * successful send reply.
     */
    private ArrayList<SJChatGiftBean> mPacketGiftList = null;
    /**
     * Category names in the iteration order of mDialogGiftList; the indexes match giftListViews
     * and the pager pages.
     */
    private ArrayList<String> tabLists = new ArrayList<>();

    // 是否从自定义礼物数量获取的数量
    private boolean isFromDefinedGiftNum = false;
    /**
     * True once all in is chosen in the popup or a send-everything dialog opens; the dismiss
     * listener resets it.
     */
    private boolean isAllIn = false;
    // 判断是否处于定义礼物数量
    private boolean isDefinedGiftNumState = false;

    /**
     * Row layout params, built once and shared by every popup row (full width, 33dp high).
     */
    private AbsListView.LayoutParams params;
    /**
     * Kept so the delayed keyboard request in setGiftNum can reach it.
     */
    private InputMethodManager input_manager;

    /**
     * Set when a send goes out and cleared only in handlerCallBackMap; while it is true, sendGift
     * and its confirm callbacks send nothing.
     */
    private boolean isSendingPackageGift = false;

    /**
     * Template list exactly as the caller passed it; showPopupWindow rebuilds giftTpLists from it
     * every time.
     */
    private ArrayList<SJChatGiftTplsBean> giftTpList;

    /**
     * Type of the selected gift; only the value 1 triggers the showLianSong or initLianSong
     * callbacks after a send.
     */
    private int giftType = 0;  // 当前选的礼物的类型
    /**
     * Room id sent with every gift, with the track toggle and with the tracking event.
     */
    private int roomId;
    /**
     * The sender's uid, compared with currentUid to stop self-gifting.
     */
    private int own_uid;
    /**
     * Must be called before the dialog or the count popup is shown. giftTpList must be non-null,
     * because it is copied before any check. The last template's count becomes definedMaxCount,
     * the cap for custom entry; for counts 1, 10 and 99 the cap is 99. allgifttpl_id becomes the
     * id of the template whose note is "其他数量", or 0 if none matches.
     */
    public void setGiftDialogData(int own_uid, int anchorId, int roomId, long user_diamond_count, ArrayList<SJChatGiftTplsBean> giftTpList
            , HashMap<String, ArrayList<SJChatGiftBean>> mDialogGiftList, GiftDialogCallback iGiftDialogCallback) {
        this.own_uid = own_uid;
        this.anchorId = anchorId;
        this.roomId = roomId;
        this.user_diamond_count = user_diamond_count;
        this.giftTpList = giftTpList;
        // Clearing first makes repeated calls replace the templates instead of appending to them.
        giftTpLists.clear();
        giftTpLists.addAll(giftTpList);
        this.mDialogGiftList = mDialogGiftList;
        this.iGiftDialogCallback = iGiftDialogCallback;
        if (this.giftTpLists != null && this.giftTpLists.size() > 0) {
            if (this.giftTpLists.get(this.giftTpLists.size() - 1) != null) {
                definedMaxCount = this.giftTpLists.get(this.giftTpLists.size() - 1).count;
            }
            allgifttpl_id = 0;
            for (SJChatGiftTplsBean bean : giftTpList) {
                if (TextUtils.equals("其他数量", bean.note)) {
                    allgifttpl_id = bean.gifttpl_id;
                    break;
                }
            }
        }
    }

    /**
     * Returns false before the first showGiftDialog, while the dialog is still null.
     */
    public boolean isShowGiftDialog() {
        if (mGiftDialog != null)
            return mGiftDialog.isShowing();
        else
            return false;
    }

    /**
     * Safe to call before the dialog exists; a dismissal here counts as a cancel unless
     * sendGiftDismiss was set first.
     */
    public void dismissGiftDialog() {
        if (mGiftDialog != null)
            mGiftDialog.dismiss();
    }

    /**
     * Categories mapped to their gifts; showGiftDialog removes the pack entry from this same map
     * object, so the caller's map changes too.
     */
    private HashMap<String, ArrayList<SJChatGiftBean>> mDialogGiftList;
    /**
     * The value is reported as "subtype" on the SendGift tracking event.
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }
    //服务器传递的埋点字段
    private String subtype="";
    public boolean getIsDefinedGiftNumState() {
        return isDefinedGiftNumState;
    }

    // 弹出礼物栏
    private View rl_gift_root;
    /**
     * Adapter over giftListViews, recreated on each open.
     */
    private GiftPagerAdapter giftPagerAdapter;
    /**
     * Empty page containers, one per tab, cleared and rebuilt on each open.
     */
    private ArrayList<RelativeLayout> giftListViews = new ArrayList<>();
    // 自定义礼物数量获取
    private int allgifttpl_id;
    /**
     * Host callback; every use here checks it for null first.
     */
    private GiftDialogCallback iGiftDialogCallback;
    /**
     * Only read on dismiss, to choose which view's current index is saved into gridIndex.
     */
    private boolean isClickPacket = false;

    /**
     * Banner listener given to GiftBannerModel in the constructor.
     */
    private IGiftBannerView mGiftBannerView = new IGiftBannerView();
    /**
     * Banner view of the current dialog; it stays null before the first open, which is why
     * publishDialogStateChangeEvent checks it.
     */
    private GiftBannerView gift_banner_view;
    /**
     * Banner from the last successful getPacketGift; when it is non-null on open, it is shown as
     * the recharge banner and the gift banner is hidden.
     */
    private CommonBanner commonBanner;
    /**
     * Takes the activity and builds the banner model at once, so getGiftId can request banners on
     * the first pick.
     */
    public GiftManager(AudioShowActivity activity) {
        this.mActivity = activity;
        mGiftBannerModel = new GiftBannerModel(activity,mGiftBannerView);
    }

    /**
     * Does nothing while the dialog is already open. Otherwise it reloads the pack from
     * SJChatManager's cached list, sets the receiver, inflates a fresh layout, resets the
     * selection and fills the balance, receiver and default count. It then builds one page per
     * category, picks the opening tab or the pack, shows the dialog and registers the dismiss
     * handling.
     */
    public void showGiftDialog(int uid) {
        if (mGiftDialog != null && mGiftDialog.isShowing()) return;
        isFromDefinedGiftNum = false;
        // The pack list is read before the views are built, so packet_view.setData below gets the
        // latest cached pack.
        setPacketGiftData(SJChatManager.getInstance().getmGiftList());
        setCurrentUid(uid);//赠送的达人
        mGiftDialog = new SJChatDialogUtils();
        View root = View.inflate(mActivity, R.layout.mf_show_gift_dialog, null);
        gift_banner_view = root.findViewById(R.id.gift_banner_view);
        tab_gift = root.findViewById(R.id.tab_gift);
        packet_view = root.findViewById(R.id.packet_view);
        tv_title_luck = root.findViewById(R.id.tv_title_luck);
        bt_back_pack = root.findViewById(R.id.bt_back_pack);
        tv_show_gift_money = root.findViewById(R.id.tv_show_gift_money);
        vp_show_gift_scroll = root.findViewById(R.id.vp_show_gift_scroll);
        Button bt_show_send_bt = root.findViewById(R.id.bt_show_send_bt);
        RelativeLayout rl_gift_changeP = root.findViewById(R.id.rl_gift_changeP);
        tv_show_gift_personP = root.findViewById(R.id.tv_show_gift_personP);
        tv_gift_receiver = root.findViewById(R.id.tv_gift_receiver);
        cs_gift_paodao = root.findViewById(R.id.cs_gift_paodao);
        RelativeLayout rl_gift_receiver = root.findViewById(R.id.rv_gift_receiver);
        rl_gift_receiver.setOnClickListener(this);

        select_gift_list_view = root.findViewById(R.id.select_gift_list_view);
        ll_gift_list = root.findViewById(R.id.ll_gift_list);
        rl_gift_root = root.findViewById(R.id.rl_gift_root);
        view_gift_cover = root.findViewById(R.id.view_gift_cover);
        if (null != rl_gift_root) rl_gift_root.setOnClickListener(this);
        if (null != view_gift_cover) view_gift_cover.setOnClickListener(this);
        // 每次打开时重置选中的礼物
        currentGiftId = 0;
        // A banner kept from getPacketGift wins on open; the gift banner stays hidden until a gift
        // pick brings new data.
        if(commonBanner!=null){
            gift_banner_view.setRechargeBannerData(false,commonBanner);
            gift_banner_view.hideGiftBannerVisible();
        }
        // Posts the dialog height now, and again when banner data arrives, so listeners see the
        // height with the banner included.
        publishDialogStateChangeEvent();
        // Set before the listener below is registered, so this initial state sends no request.
        cs_gift_paodao.setChecked(giftTrackDisabled);
        tv_show_gift_money.setText("" + user_diamond_count);
        // 设置默认的昵称
        tv_gift_receiver.setText(currentNickName);
        root.findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(this);
        tv_show_gift_money.setOnClickListener(this);
        rl_gift_changeP.setOnClickListener(this);
        bt_show_send_bt.setOnClickListener(this);
        bt_show_send_bt.setVisibility(View.VISIBLE);
        // Any change updates giftTrackDisabled, but only a press by the user sends
        // setGiftTrackState. The programmatic revert in setGiftTrackState therefore does not start
        // another request.
        cs_gift_paodao.setOnCheckedChangeListener((checkedBtn, isChecked) -> {
            giftTrackDisabled = isChecked;
            if (checkedBtn.isPressed())
                setGiftTrackState(isChecked ? 0 : 1);
        });
        // 初始化选中一个礼物个数
        if (giftTpLists != null && giftTpLists.size() > 0) {
            // The first template is the default; a count of 0 (the custom-entry template) is shown
            // and used as 1.
            currentGiftTempId = giftTpLists.get(0).gifttpl_id;
            mGiftCount = giftTpLists.get(0).count;
            if (mGiftCount == 0) mGiftCount = 1;
            tv_show_gift_personP.setText("" + mGiftCount);
        }
        root.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.VISIBLE);
        String typeName = SJChatUtils.getStringFromId(R.string.tex_gift_packet);
        // 设置监听器
        bt_back_pack.setOnClickListener(this);
        // The pack view gets this manager as its item listener, which is how taps reach getGiftId.
        packet_view.setData(this, typeName,mPacketGiftList);

        // 清空先前的分类数据
        tabLists.clear();
        giftListViews.clear();

        // Without category data no pages are built and no opening tab is chosen; only the pack
        // view set up above is filled.
        if (mDialogGiftList != null && mDialogGiftList.size() > 0) {
            // 背包单独显示，不作为分类
            mDialogGiftList.remove(typeName);
            // The remembered tab comes from preferences; it is replaced below when a category id
            // was requested.
            last_click_tab = SharePrenceUtil.getLiveLastTimeSendGiftTab();
            // 指定了分类时，默认选中该分类
            if (categoryId > 0) {
                // The requested category id is looked up by name in ResourceManager's tab list; if
                // no entry matches, the remembered tab stays.
                String lastName = "";
                for (ResourceGiftCategoryInfo categoryInfo : ResourceManager.getSJGiftTabListData()) {
                    if (categoryInfo.getCategoryId() == categoryId) {
                        lastName = categoryInfo.getName();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(lastName)) last_click_tab = lastName;
            }
            // Page index of the remembered tab in iteration order; it stays 0 when no name
            // matches.
            int selectIndex = 0;
            int count = 0;
            // HashMap iteration order sets the tab order; names and page containers are added in
            // the same pass, so their indexes line up.
            for (Map.Entry<String, ArrayList<SJChatGiftBean>> entry : mDialogGiftList.entrySet()) {
                String key = entry.getKey();
                if (key.equals(last_click_tab)) selectIndex = count;
                tabLists.add(key);
                RelativeLayout rl = new RelativeLayout(mActivity);
                // Lets content of a page draw outside the page bounds.
                rl.setClipChildren(false);
                giftListViews.add(rl);
                count++;
            }
            giftPagerAdapter = new GiftPagerAdapter(giftListViews);
            vp_show_gift_scroll.setAdapter(giftPagerAdapter);
            // Tab clicks come back through selectGiftTab, which updates last_click_tab and the
            // hint.
            tab_gift.setViewPager(GiftManager.this, vp_show_gift_scroll, giftListViews, mDialogGiftList, tabLists, new GiftCategoryTab.IClickTab() {
                @Override
                public void clickTab(int position) {
                    selectGiftTab(position);
                }
            });
            // 背包有礼物且未指定分类时，默认进入背包
            if (mPacketGiftList != null && mPacketGiftList.size() > 0 && categoryId == 0) {
                // A non-empty pack wins when no category was requested.
                selectPacketBtn(bt_back_pack);
            } else {
                // When the pack is empty or a category was requested, the pack is still chosen if
                // the stored tab is the pack name and the stored last-send flag is false;
                // otherwise the remembered category page opens.
                boolean isLastPacket = SharePrenceUtil.getLiveLastTimeSendGiftIsPacket();
                if (!TextUtils.isEmpty(last_click_tab) && last_click_tab.equals(typeName) && !isLastPacket) {
                    selectPacketBtn(bt_back_pack);
                } else {
                    // Restores the grid position saved on the last dismiss.
                    tab_gift.rememberSelectGridIndex(selectIndex, gridIndex);
                    selectGiftTab(selectIndex);
                    // A new pager already sits on page 0, so for index 0 the tab item is selected
                    // directly instead of through setCurrentItem.
                    if (selectIndex == 0) tab_gift.selectItem(selectIndex);
                    else vp_show_gift_scroll.setCurrentItem(selectIndex);
                }
            }
        }
        // Shown full width and wrap height at the bottom, with the transparent dialog style.
        mGiftDialog.showCustomDialog(mActivity, root, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        // Reports the dismissal to the callback, logs CancelSendGift unless a send closed the
        // dialog, saves the grid position, and clears isAllIn and categoryId so they apply to one
        // opening only.
        mGiftDialog.setOnDismissListener(dialog -> {
            if (iGiftDialogCallback != null)
                iGiftDialogCallback.dismiss();
            if (sendGiftDismiss) sendGiftDismiss = false;
            else {
                SJChatManager.getInstance().sendEvent(SJEventBuilder.create()
                        .setCategory("Gift").setPage("RoomGift").setAction("CancelSendGift").setType(SJEventType.Click).build());
            }
            if (!isClickPacket) {
                gridIndex = tab_gift.getCurrentIndex();
            } else {
                gridIndex = packet_view.getCurrentIndex();
            }
            isAllIn = false;
            categoryId = 0;
        });
    }
    /**
     * The underline is always switched on bt_back_pack, whatever button is passed, while the color
     * is set on the given button.
     */
    private void setTabBtn(Button button, boolean check) {
        int selectColor = mActivity.getResources().getColor(R.color.color_gift_tab_selected);
        int noSelectColor = mActivity.getResources().getColor(R.color.color_room_gift_name_unselect);
        if (check) {
            bt_back_pack.setShowBottomLine(true);
            button.setTextColor(selectColor);
        } else {
            bt_back_pack.setShowBottomLine(false);
            button.setTextColor(noSelectColor);
        }
    }

    /**
     * 点击了礼物分类tab
     */
    private void giftTabClicked() {
        // The "幸运" tab gets the luck hint and every other category gets the ordinary hint; the
        // pack button is then drawn as unselected.
        if ("幸运".equals(last_click_tab)) {
            showGiftToast(mActivity.getString(R.string.luck_gift_title_txt));
        } else {
            showGiftToast(mActivity.getString(R.string.ordinary_gift_title_txt));
        }
        setTabBtn(bt_back_pack, false);
    }

    /**
     * Name of the selected tab or pack button text; it stays null until a tab is chosen, and
     * several checks compare it with the literal "背包".
     */
    private String last_click_tab;

    /**
     * Without a position the bubble is placed from (0, 0).
     */
    private void showGiftToast(String text) {
        showGiftToast(text, 0, 0);
    }

    // 如果没有给出position,则取默认的x,y
    private void showGiftToast(String text, int left, int top) {
        // Empty text stops the fade and hides the bubble; any other text restarts the fade and
        // moves the bubble.
        if (TextUtils.isEmpty(text)) {
            tv_title_luck.clearAnimation();
            tv_title_luck.setVisibility(View.GONE);
        } else {
            if (tv_title_luck.getVisibility() != View.VISIBLE) {
                tv_title_luck.setVisibility(View.VISIBLE);
            }
            tv_title_luck.setText(text);
            // Fades from opaque to clear over SHOW_DURATION; fillAfter keeps it clear afterwards
            // while the view itself stays VISIBLE.
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(SHOW_DURATION);
            animation.setFillAfter(true);
            tv_title_luck.startAnimation(animation);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_title_luck.getLayoutParams();
            // The bubble's top sits 100dp above the given top.
            params.topMargin = top - SJChatUtils.dip2px(100);
            // For a tap on the right half, the bubble's right end is pulled left by the text width
            // measured at 13dp. For example, with a 1080px window, left 600, a text width of 200
            // and dip2px(20) returning 60: 600 + 270 - 200 - 60 = 610. Taps on the left half are
            // simply offset by 10dp to the right.
            if (left > SJChatUtils.getRealWindowWidth() / 2) {
                Paint p = new Paint();
                p.setTextSize(SJChatUtils.dip2px(13));
                int width = (int) p.measureText(text);
                params.leftMargin = left + SJChatUtils.getRealWindowWidth() / 4 - width - SJChatUtils.dip2px(20);
                tv_title_luck.setBackgroundResource(R.drawable.icon_select_gift_left_bg);
            } else {
                params.leftMargin = left + SJChatUtils.dip2px(10);
                tv_title_luck.setBackgroundResource(R.drawable.icon_select_gift_right_bg);
            }
        }
    }

    /**
     * When the pack view is showing, the selection is cleared and the pager is shown at once,
     * while the pack is hidden 50 ms later. The new tab name is not saved to preferences here,
     * unlike selectPacketBtn.
     */
    private void selectGiftTab(int selectPosition) {
        if (packet_view.getVisibility() != View.GONE) {
            currentGiftId = 0;
            packet_view.notifyAdapter();
            vp_show_gift_scroll.setVisibility(View.VISIBLE);
            packet_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    packet_view.setVisibility(View.GONE);
                }
            }, 50);
        }
        // selectPosition must be a valid index into tabLists.
        last_click_tab = tabLists.get(selectPosition);
        giftTabClicked();
    }

    /**
     * Logs a GiftTab event, saves the pack name as the last tab in preferences, underlines the
     * pack button, deselects the category tab, clears the selection and shows the pack. A visible
     * pager has its adapter refreshed and is hidden 50 ms later.
     */
    private void selectPacketBtn(Button button) {
        SJChatManager.getInstance().sendEvent(SJEventBuilder.create()
                .setCategory("Gift").setPage("RoomGift").setAction("GiftTab").setType(SJEventType.Click).build());
        last_click_tab = button.getText().toString();
        SharePrenceUtil.saveLiveLastTimeSendGiftTab(last_click_tab);
        setTabBtn(bt_back_pack, true);
        tab_gift.unSelectItem();
        currentGiftId = 0;
        packet_view.setVisibility(View.VISIBLE);
        if (vp_show_gift_scroll.getVisibility() == View.VISIBLE) {
            tab_gift.updateGiftAdapter();
            vp_show_gift_scroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp_show_gift_scroll.setVisibility(View.GONE);
                }
            }, 50);
        }
    }

    /**
     * Only forwards the new balance to the callback; the label is updated by the callers.
     */
    private void updateMoney(long money) {
        if (iGiftDialogCallback != null) {
            iGiftDialogCallback.updateMoney(money);
        }
    }

    /**
     * Checks self-gifting and that a gift is selected, resolves the receiver, then turns the count
     * encoding into a real count. All in and a pack shortfall each open a confirmation dialog and
     * return; the send then happens in its callback. Other pack sends pass giftNum "999", and
     * non-pack sends pass null. For example, pack stock 5 with count 10 offers to send all 5;
     * stock 20 with count 10 sends 10 at once.
     */
    public void sendGift() {
        // Compared before the anchor fallback, so this only catches an explicitly chosen receiver
        // equal to the sender.
        if (own_uid==currentUid) {
            SJChatUtils.showToast("不可以给自己赠送礼物哦");
            return;
        }
        if (currentGiftId == 0) {
            SJChatUtils.showToast("请选择礼物！");
            return;
        }
        int to_uid;
        //1是给房间主赠送礼物  2是送给判断选择的用户
        if (currentUid != 0) {
            // to_uid 2 means a chosen receiver and 1 means the anchor.
            to_uid = 2;
        } else {
            // Storing anchorId means later sends in this session take the to_uid 2 branch, and the
            // tracking event reports the anchor's id.
            currentUid = anchorId;
            to_uid = 1;
        }

        // Local copy for the plain send path; mGiftCount itself keeps its 0 or -1 value.
        int count = mGiftCount;
        if (mGiftCount < 1) {
            // All in: the dialog names the pack stock; on confirm the gift dialog closes, the
            // count becomes the whole stock and that amount is sent.
            if (mGiftCount == -1) {
                isAllIn = true;
                SJChatDialogUtils.showDialogWithTwoButton(mActivity, mActivity.getString(R.string.send_gift_alert),
                        "是否将背包中" + packetGiftNum + "个" + currentGiftNote + "礼物全部送出", mActivity.getString(R.string.tex_negative),
                        mActivity.getResources().getColor(R.color.custom_dialog_negative), mActivity.getString(R.string.tex_confirm),
                        mActivity.getResources().getColor(R.color.custom_dialog_positive), new SJCustomDialogActionCallBack() {
                            @Override
                            public void userAction(boolean isPositive) {
                                if (isPositive) {
                                    dismissGiftDialog();
                                    // From here on the count equals the stock, so the pack counter
                                    // in handlerCallBackMap drops to 0.
                                    mGiftCount = packetGiftNum;
                                    int count2 = mGiftCount; // 最后一次赠送的个数
                                    sendGiftDismiss = true;
                                    String giftNum = null;
                                    if (!isSendingPackageGift) {
                                        if (packetGiftNum > 0) {
                                            if (packetGiftNum < mGiftCount) {
                                                SJChatUtils.showToast(R.string.toast_text_pack_gift_lacked);
                                                return;
                                            } else {
                                                isSendingPackageGift = true;
                                                giftNum = "999";
                                            }
                                        } else if (packetGiftNum == 0) isSendingPackageGift = true;
                                        // Saves true only when a pack stock was present (giftNum
                                        // set); showGiftDialog reads this back as isLastPacket.
                                        SharePrenceUtil.saveLiveLastTimeSendGiftIsPacket(giftNum != null);
                                        SJChatModel.getInstance().sendGift(to_uid,roomId,currentUid, count2, currentGiftId, currentGiftTempId, giftNum, new ISJChatModelCallback() {
                                            @Override
                                            public void callback(HashMap<Object, Object> map) {
                                                handlerCallBackMap(map);
                                            }
                                        });
                                    }
                                }
                            }
                        }, true);
                // Nothing is sent until the user confirms.
                return;
            } else {
                // Other values below 1, such as 0, are sent as 1.
                count = 1;
            }
        }
        // If a send is still in progress, nothing is sent and the dialog stays open.
        if (!isSendingPackageGift) {
            String giftNum = null;
            // A positive stock means a pack gift; the stock is compared with the chosen count.
            if (packetGiftNum > 0) {
                /*背包领取的礼物总数小于赠送礼物的个数判断：
                        从背包中送礼物时，默认赠送的礼物数量为礼物类型数量，如：送1314个礼物，从背包中选中礼物后，礼物数量显示1314，此时背包中礼物数量发生变化，小于1314个，
                        点击赠送按钮，会弹出warningDialog,显示框的提示文字为“您背包中XXX礼物只有XX个,是否全部送出？”
                        右侧按钮为“全部送出”，左侧按钮为negative相同；点击全部送出，默认赠送的礼物数量为背包礼物的数量*/
                if (packetGiftNum < mGiftCount) {
                    // Shortfall: the dialog offers the whole stock; on confirm it sends that stock
                    // with allgifttpl_id instead of the chosen template.
                    isAllIn = true;
                    SJChatDialogUtils.showDialogWithTwoButton(mActivity, mActivity.getString(R.string.send_gift_alert),
                            "您背包中" + currentGiftNote + "礼物只有" + packetGiftNum + "个，是否全部送出？", mActivity.getString(R.string.tex_negative),
                            mActivity.getResources().getColor(R.color.custom_dialog_negative), mActivity.getString(R.string.tex_all_in),
                            mActivity.getResources().getColor(R.color.custom_dialog_positive), new SJCustomDialogActionCallBack() {
                                @Override
                                public void userAction(boolean isPositive) {
                                    if (isPositive) {
                                        dismissGiftDialog();
                                        mGiftCount = packetGiftNum;
                                        int count1 = mGiftCount; // 最后一次赠送的个数
                                        sendGiftDismiss = true;
                                        if (!isSendingPackageGift) {
                                            isSendingPackageGift = true;
                                            SharePrenceUtil.saveLiveLastTimeSendGiftIsPacket(true);
                                            SJChatModel.getInstance().sendGift(to_uid,roomId, currentUid, count1, currentGiftId, allgifttpl_id, "999", new ISJChatModelCallback() {
                                                @Override
                                                public void callback(HashMap<Object, Object> map) {
                                                    handlerCallBackMap(map);
                                                }
                                            });
                                        }
                                    }
                                }
                            }, true);
                    // Nothing is sent until the user confirms.
                    return;
                } else {
                    // Enough stock: the chosen count is sent as a pack send.
                    isSendingPackageGift = true;
                    giftNum = "999";
                }
            } else if (packetGiftNum == 0) {
                // A stock of 0 also marks a send in progress, with a null giftNum.
                isSendingPackageGift = true;
            }
            // Closed only when a send is actually made; sendGiftDismiss is set first, so no
            // cancel is logged.
            sendGiftDismiss = true;
            if (mGiftDialog != null && mGiftDialog.isShowing())
                mGiftDialog.dismiss();
            isAllIn = false;
            // Records whether this send came from the pack, for the opening choice in
            // showGiftDialog.
            SharePrenceUtil.saveLiveLastTimeSendGiftIsPacket(giftNum != null);
            SJChatModel.getInstance().sendGift(to_uid,roomId, currentUid, count, currentGiftId, currentGiftTempId, giftNum, new ISJChatModelCallback() {
                @Override
                public void callback(HashMap<Object, Object> map) {
                    handlerCallBackMap(map);
                }
            });
        }
    }

    /**
     * Icon url of the selected gift, saved by getGiftId and read through getSelect_gift_pic_url.
     */
    private String select_gift_pic_url;

    /**
     * Reads statusCode, message, money and the tex_gift_list entry from the reply. 0 is success;
     * -300 and -310 open the recharge prompt; -301 and -302 go to onOpenGuardOrVip; any other code
     * shows the message as a toast.
     */
    private void handlerCallBackMap(HashMap<Object, Object> map) {
        // Cleared before any parsing, so even a failed or malformed reply lets the next send
        // through.
        isSendingPackageGift = false;
        // A missing key, or a value of another boxed type, throws inside this block; the error is
        // printed and the rest of the handling is skipped.
        try {
            int statusCode = (int) map.get("statusCode");
            String message = (String) map.get("message");
            // On success the send is logged with room, receiver, gift and subtype before the
            // balance and the pack are refreshed.
            if (statusCode == 0) {
                SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Gift")
                        .setPage("RoomGift").setAction("SendGift").setType(SJEventType.Click)
                        .addParam("roomId", roomId).addParam("uid", currentUid)
                        .addParam("giftid", currentGiftId).addParam("subtype",subtype).build());
                int gift_user_diamond_count = (int) map.get("money");
                updateMoney(gift_user_diamond_count);
                if (tv_show_gift_money != null)
                    tv_show_gift_money.setText("" + gift_user_diamond_count);
                // The reply's pack list replaces the local one; an empty or missing list skips the
                // stock update.
                mPacketGiftList = (ArrayList<SJChatGiftBean>) map.get(SJChatUtils.getStringFromId(R.string.tex_gift_list));
                if (mPacketGiftList != null && mPacketGiftList.size() > 0) {
                    // 赠送成功刷新当前列表(但是刷新当前不能进行刷新，因为会改变当前页面)
                    packetGiftNum -= Math.max(mGiftCount, 1);
                    // The item view shows the stock after subtraction: a stock of 10 with 3 sent
                    // shows 7.
                    if (currentGiftView != null) {
                        TextView tv_show_gift_count = (TextView) this.currentGiftView.findViewById(R.id.tv_show_gift_count);
                        tv_show_gift_count.setText("" + packetGiftNum);
                    }
                    // When the stock runs out, the selection is cleared, the pager gets a
                    // GiftItemGiftAdapter over the new pack list, and the callback resets the
                    // LianSong state.
                    if (packetGiftNum <= 0) {
                        currentGiftId = 0;
                        vp_show_gift_scroll.setAdapter(new GiftItemGiftAdapter(mActivity, mPacketGiftList, SJChatUtils.getStringFromId(R.string.tex_gift_packet), this));
                        if (iGiftDialogCallback != null) {
                            iGiftDialogCallback.initLianSong();
                        }
                    } else {
                        // While stock remains, only type 1 gifts show the LianSong control.
                        if (giftType == 1) {
                            if (iGiftDialogCallback != null) {
                                iGiftDialogCallback.showLianSong();
                            }
                        }
                    }
                } else {
                    // With no pack list in the reply, a type 1 gift resets LianSong on the "背包"
                    // tab and shows it on any other tab.
                    if (giftType == 1) {
                        if (last_click_tab.equals("背包")) {
                            if (iGiftDialogCallback != null) {
                                iGiftDialogCallback.initLianSong();
                            }
                        }
                        else {
                            if (iGiftDialogCallback != null) {
                                iGiftDialogCallback.showLianSong();
                            }
                        }
                    }
                }
            } else if (statusCode == -300 || statusCode == -310) {//余额不足以送这个礼物
                // 显示对话框提示去充值
                dialogForAsk(message);
            } else if (statusCode == -301) {
                // -301 and -302 are both passed to the callback with their code and message, and
                // it decides what to open.
                if (iGiftDialogCallback != null) {
                    iGiftDialogCallback.onOpenGuardOrVip(statusCode,message);
                }
            } else if (statusCode == -302) {
                if (iGiftDialogCallback != null) {
                    iGiftDialogCallback.onOpenGuardOrVip(statusCode,message);
                }
            } else {
                // Unknown codes just show the server message.
                SJChatUtils.showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the balance, the banner and the grouped gift lists. On status 0 it stores them and
     * calls handlerMsg; any other status is ignored. statusCode and message are read outside the
     * try.
     */
    public void getPacketGift() {
        SJChatModel.getInstance().getPacketGift(new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> map) {
                int statusCode = (int) map.get("statusCode");
                String message = (String) map.get("message");
                if (statusCode == 0) {
                    try {
                        // money is read as a long here, unlike the int read in send replies.
                        user_diamond_count = (long) map.get("money");
                        updateMoney(user_diamond_count);
                        // Both branches leave commonBanner equal to the reply's banner, or null
                        // when the reply has none.
                        if((commonBanner=(CommonBanner) map.get("commonBanner"))!=null)
                            commonBanner = (CommonBanner) map.get("commonBanner");
                        else {
                            commonBanner = null;
                        }
                        // The cached map is what the next showGiftDialog reads through
                        // getmGiftList.
                        SJChatManager.getInstance().setmGiftList((HashMap<String, ArrayList<SJChatGiftBean>>) map.get(SJChatUtils.getStringFromId(R.string.tex_gift_list)));
                        if (iGiftDialogCallback != null) {
                            iGiftDialogCallback.handlerMsg(statusCode, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * mGiftList must be non-null; the pack is its entry under the tex_gift_packet string, or null
     * when there is none.
     */
    public void setPacketGiftData(HashMap<String, ArrayList<SJChatGiftBean>> mGiftList) {
        mPacketGiftList = mGiftList.get(SJChatUtils.getStringFromId(R.string.tex_gift_packet));
    }

    /**
     * Fade length of the hint bubble, in milliseconds.
     */
    private static final int SHOW_DURATION = 5000;
    /**
     * Cap for a custom count, taken from the last template; it is 0 until setGiftDialogData runs.
     */
    private int definedMaxCount = 0;

    /**
     * Two-button prompt; the positive button text comes from SJChatManager and opens recharge,
     * with a fast-click guard.
     */
    private void dialogForAsk(String message) {
        SJChatDialogUtils.showDialogWithTwoButton(mActivity, mActivity.getString(R.string.send_gift_alert), message,
                mActivity.getString(R.string.tex_negative),
                mActivity.getResources().getColor(R.color.custom_dialog_negative),
                SJChatManager.getInstance().getTex_recharge_alert(),
                mActivity.getResources().getColor(R.color.custom_dialog_positive), new SJCustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {
                        if (isPositive) {
                            // A second quick tap on the positive button does not open recharge
                            // twice.
                            if (SJChatUtils.isFastClick()) return;
                            //进入充值页面
                            SJChatManager.getInstance().toRechargeView(mActivity);
                        }
                    }
                }, true);
    }

    /**
     * 返回礼物选择框
     */
    private void hideGiftPopupWindow() {
        // Starts the exit animation on the list, while the container and the cover are hidden at
        // once.
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.gift_bottom_exit);
        select_gift_list_view.setAnimation(animation);
        select_gift_list_view.startAnimation(animation);
        ll_gift_list.setVisibility(View.GONE);
        view_gift_cover.setVisibility(View.GONE);
    }

    /**
     * Stores the switch's checked state and starts true; onNewIntent sets it back to true. Checked
     * sends disable 0 to the server.
     */
    private boolean giftTrackDisabled = true;

    /**
     * Sends roomId and disable to the server. On code 0 a toast reports the switch's current
     * state; on failure the switch is flipped back, which only updates this field, because the
     * listener needs a press to send again.
     */
    private void setGiftTrackState(int disable) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("disable", disable);
        RequestManager.sendJavaPostRequest("/v2/yrooms/setGiftTrackDisable", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResp data) {
                        if (code == 0) {
                            Utils.showToast(cs_gift_paodao.isChecked() ? "已开启送礼上跑道" : "已关闭送礼上跑道");
                        } else {
                            cs_gift_paodao.setChecked(!cs_gift_paodao.isChecked());
                        }
                    }
                });
    }

    /**
     * 获取接受礼物人的id
     */
    public int getCurrentUid() {
        return currentUid;
    }

    /**
     * Called with 0 to select the anchor; showGiftDialog sets it on every open.
     */
    public void setCurrentUid(int currentUid) {
        this.currentUid = currentUid;
    }

    //礼物数量
    private TextView tv_show_gift_personP;
    /**
     * type 0 lists the count templates and type 1 lists the receivers; nothing opens without a
     * context or without templates. The list is then placed above the clicked view and animated
     * in.
     */
    private void showPopupWindow(View v, int type) {
        if (mActivity == null || giftTpLists == null) return;
        if (giftTpLists.size() <= 0) return;
        if (params == null)
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SJChatUtils.dip2px(33));
        // The tag records which list is showing.
        ll_gift_list.setTag(type);
        // type 0 是数量 1 是人
        if (type == 0) {
            // Rebuilding from giftTpList on each open keeps the all-in row from piling up across
            // openings.
            giftTpLists.clear();
            giftTpLists.addAll(giftTpList);
            if (last_click_tab != null && last_click_tab.equals("背包")) {
                // 背包中增加全部送出选项
                SJChatGiftTplsBean chatGiftTplsBean = new SJChatGiftTplsBean();
                // 背包的数量-1表示all in
                chatGiftTplsBean.count = -1;
                // The all-in row uses the "其他数量" template id and the count -1, which the click
                // handler and sendGift treat as "send everything".
                chatGiftTplsBean.gifttpl_id = allgifttpl_id;
                chatGiftTplsBean.note = "all in";
                chatGiftTplsBean.icon = "";
                // Inserted right after the first template.
                giftTpLists.add(1, chatGiftTplsBean);

            }

            // Each count row is bound to a live view of giftTpLists.
            select_gift_list_view.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return giftTpLists.size();
                }

                @Override
                public Object getItem(int position) {
                    return giftTpLists != null ? giftTpLists.get(position).note : null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = View.inflate(mActivity, R.layout.show_room_popup_item, null);
                        convertView.setLayoutParams(params);
                    }
                    TextView view = (TextView) convertView;
                    // Rows with count 0 or -1 show their note text, and all other rows show the
                    // number.
                    if (giftTpLists.get(position).count == 0 || giftTpLists.get(position).count == -1) {
                        view.setText(giftTpLists.get(position).note);
                    } else {
                        view.setText("" + giftTpLists.get(position).count);
                    }
                    // The bean is kept on the row, so the click handler reads the choice back from
                    // the view.
                    view.setTag(giftTpLists.get(position));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SJChatUtils.isFastClick()) return;
                            SJChatGiftTplsBean obj = (SJChatGiftTplsBean) v.getTag();
                            // Stores the template and the raw count, closes the popup, then
                            // branches on the count encoding.
                            currentGiftTempId = obj.gifttpl_id;
                            mGiftCount = obj.count;
                            hideGiftPopupWindow();
                            // Count 0 opens the custom-count dialog and leaves mGiftCount at 0
                            // until it is confirmed.
                            if (mGiftCount == 0) {
                                isFromDefinedGiftNum = true;
                                isAllIn = false;
                                setGiftNum();
                            } else if (mGiftCount == -1) {
                                isFromDefinedGiftNum = false;
                                isAllIn = true;
                                tv_show_gift_personP.setText(obj.note);
                            } else {
                                isAllIn = false;
                                isFromDefinedGiftNum = false;
                                tv_show_gift_personP.setText("" + mGiftCount);
                            }
                        }
                    });
                    return convertView;
                }
            });
        } else if (type == 1) {
            // Receiver rows list sendUserGiftList by nickname.
            select_gift_list_view.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return sendUserGiftList.size();
                }

                @Override
                public Object getItem(int position) {

                    return sendUserGiftList != null && sendUserGiftList.size() > 0 ? sendUserGiftList.get(position) : null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = View.inflate(mActivity, R.layout.show_room_popup_item, null);
                        convertView.setLayoutParams(params);
                    }
                    TextView view = (TextView) convertView;
                    view.setText(sendUserGiftList.get(position).getNickname());
                    view.setTag(sendUserGiftList.get(position));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SJChatUtils.isFastClick()) return;
                            final SJUserBean obj = (SJUserBean) v.getTag();
                            // A picked receiver becomes currentUid, so the next send takes the
                            // to_uid 2 branch.
                            currentUid = obj.getUid();
                            currentNickName = obj.getNickname();
                            tv_gift_receiver.setText(currentNickName);
                            hideGiftPopupWindow();
                        }
                    });
                    return convertView;
                }
            });
        }
        // Holds the window position of the clicked view.
        int[] loc = new int[2];
        //获取展示的位置，需要相对于dialog的位移
        v.getLocationInWindow(loc);
        // Centers the 108dp list horizontally on the view: with the view at x 300, width 200 and
        // 108dp equal to 324px, x = 300 + (200 - 324) / 2 = 238.
        int x = loc[0] + (v.getWidth() - SJChatUtils.dip2px(108f)) / 2;// 由于popup的宽度108dp
        int y = loc[1];
        // The margins only take effect through the layout pass that the visibility change in
        // showGiftPopupWindow starts.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ll_gift_list.getLayoutParams();
        lp.leftMargin = x;
        // Anchors the list from the bottom of the root, 5dp above the view's top: with a root
        // height of 1000, y 800 and 5dp equal to 15px, the margin is 215.
        lp.bottomMargin = rl_gift_root.getMeasuredHeight() - y + SJChatUtils.dip2px(5);
        showGiftPopupWindow();
    }
    /**
     * 弹出出礼物选择框
     */
    private void showGiftPopupWindow() {
        // Counterpart of hideGiftPopupWindow: the enter animation plays while the list and the
        // cover become visible.
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.gift_bottom_enter);
        select_gift_list_view.setAnimation(animation);
        select_gift_list_view.startAnimation(animation);
        ll_gift_list.setVisibility(View.VISIBLE);
        view_gift_cover.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the gift dialog's content without dismissing it and opens a second bottom dialog with
     * a number field. On dismiss the content comes back and isDefinedGiftNumState is cleared.
     */
    private void setGiftNum() {
        if (iGiftDialogCallback != null) {
            iGiftDialogCallback.showCustomGiftNumView();
        }
        // Readable through getIsDefinedGiftNumState while the entry dialog is open.
        isDefinedGiftNumState = true;
        mGiftDialog.getContentView().setVisibility(View.GONE);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.show_defined_gift_num_layout, null);
        final SJChatDialogUtils definedGiftnumDialog = new SJChatDialogUtils();
        definedGiftnumDialog.showCustomDialog(mActivity, view, 1, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        final EditText et_defined_giftnum1 = view.findViewById(R.id.et_defined_giftnum);
        et_defined_giftnum1.setHint("输入赠送数量，至多" + definedMaxCount);
        // An empty field, or closing without the confirm button, falls back to count 1, and the
        // count label shows it.
        definedGiftnumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (iGiftDialogCallback != null) {
                    iGiftDialogCallback.dismissCustomGiftNumView();
                }
                mGiftDialog.getContentView().setVisibility(View.VISIBLE);
                isDefinedGiftNumState = false;
                if (mGiftCount == 0 || TextUtils.isEmpty(et_defined_giftnum1.getText().toString())) {
                    isFromDefinedGiftNum = false;
                    mGiftCount = 1;
                    tv_show_gift_personP.setText("" + mGiftCount);
                }
            }
        });
        // The field needs focus before the keyboard can target it.
        et_defined_giftnum1.setFocusable(true);
        et_defined_giftnum1.setFocusableInTouchMode(true);
        et_defined_giftnum1.requestFocus();
        // Stored in a field, so the delayed runnable can reach it.
        input_manager = (InputMethodManager) et_defined_giftnum1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested 100 ms later, after the dialog has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                input_manager.showSoftInput(et_defined_giftnum1, 0);
            }
        }, 100);
        TextView tv_defined_sure = view.findViewById(R.id.tv_defined_sure);
        // Confirm: a value above the cap shows a toast and keeps the dialog open; 0 becomes 1; an
        // empty field closes the dialog with the count unchanged.
        tv_defined_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getText = et_defined_giftnum1.getText().toString();
                if (!TextUtils.isEmpty(getText)) {
                    if (Integer.parseInt(getText) > definedMaxCount) {
                        SJChatUtils.showToast("礼物数量至多" + definedMaxCount);
                        return;
                    }
                    if (Integer.parseInt(getText) == 0) {
                        mGiftCount = 1;
                    } else {
                        mGiftCount = Integer.parseInt(getText);
                    }
                    tv_show_gift_personP.setText("" + mGiftCount);
                }
                definedGiftnumDialog.dismiss();
            }
        });

        // Clamps typing to the cap: with a cap of 99, typing 150 replaces the text with 99 and
        // moves the cursor to the end. The replacement triggers this callback again, and 99 then
        // passes.
        et_defined_giftnum1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence getText, int start, int before, int count) {
                if (getText != null) {
                    String text = getText.toString();
                    if (!TextUtils.isEmpty(text)) {
                        if (Integer.parseInt(text) > definedMaxCount) {
                            String setText = definedMaxCount + "";
                            et_defined_giftnum1.setText(setText);
                            et_defined_giftnum1.setSelection(setText.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Called when a nickname is tapped: the user is added as a receiver option if absent, becomes
     * the current receiver, and the tracking subtype is set.
     */
    public void showGiftList(SJUserBean bean) {
        // Synchronized on the list itself; no other access in this class uses the lock.
        synchronized (sendUserGiftList) {
            if (!sendUserGiftList.contains(bean))
                sendUserGiftList.add(bean);
            subtype = "点击昵称送礼";
            currentUid = bean.getUid();
            currentNickName = bean.getNickname();
        }
    }

    /**
     * Same as showGiftList, but the caller supplies the subtype.
     */
    public void setReceiverInfo(int currentUID,String currentNickName,String subtype) {
        currentUid=currentUID;
        this.currentNickName=currentNickName;
        // A new bean matches an existing entry only if SJUserBean defines equality by value;
        // otherwise every call adds a row.
        SJUserBean bean = new SJUserBean();
        bean.setUid(currentUid);
        bean.setNickname(currentNickName);
        if (!sendUserGiftList.contains(bean))
            sendUserGiftList.add(bean);
        this.subtype=subtype;
    }
    /**
     * Resets the track flag; the switch shows it on the next showGiftDialog.
     */
    public void onNewIntent() {
        giftTrackDisabled = true;
    }
    /**
     * Banner results that arrive while the dialog is closed are dropped. After a banner is shown,
     * the dialog height is posted again.
     */
    public class IGiftBannerView implements com.alsania.view.IGiftBannerView {
        @Override
        public void onGetGiftBannerData(GiftBannerBean data) {
            if (mGiftDialog != null && mGiftDialog.isShowing()) {
                gift_banner_view.setGiftBannerData(data);
                publishDialogStateChangeEvent();
            }
        }
    }

    /**
     * Does nothing before the first showGiftDialog, while gift_banner_view is null.
     */
    private void publishDialogStateChangeEvent() {
        if (gift_banner_view != null) {
            // Base height is gift_view_height, plus gift_view_banner_height when the banner is
            // visible, posted as SHOW_GIFT_DIALOG.
            int height = mActivity.getResources()
                    .getDimensionPixelSize(R.dimen.gift_view_height);
            if (gift_banner_view.isBannerShow()) {
                height += mActivity.getResources()
                        .getDimensionPixelSize(R.dimen.gift_view_banner_height);
            }
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.SHOW_GIFT_DIALOG, height));
        }
    }
    /**
     * Clears the receiver options; currentUid and currentNickName keep their values.
     */
    public void clearSendUserGiftList(){
        sendUserGiftList.clear();
    }

    /**
     * True after the custom-entry template was chosen, until an empty entry is dismissed.
     */
    public boolean isFromDefinedGiftNum() {
        return isFromDefinedGiftNum;
    }

    public void setFromDefinedGiftNum(boolean fromDefinedGiftNum) {
        isFromDefinedGiftNum = fromDefinedGiftNum;
    }

    /**
     * May return 0 or -1, following the count encoding, rather than a real count.
     */
    public int getmGiftCount() {
        return mGiftCount;
    }

    /**
     * Setting 0 or -1 has the same meaning in sendGift as choosing those entries in the popup.
     */
    public void setmGiftCount(int giftCount) {
        this.mGiftCount = giftCount;
    }

    public String getSelect_gift_pic_url() {
        return select_gift_pic_url;
    }

    public int getCurrentGiftId() {
        return currentGiftId;
    }

    /**
     * Set when all in is chosen or a send-everything dialog opens; cleared on dismiss.
     */
    public boolean isAllIn() {
        return isAllIn;
    }

    public void setAllIn(boolean allIn) {
        isAllIn = allIn;
    }
}
