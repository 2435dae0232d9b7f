/*
 * Builds and runs the room's chest box panels. getView builds a paged grid of enabled category-4
 * items, and getFuncView builds two horizontal lists of category-1 and category-2 items; addItems
 * fills both from the activity's boxList. Taps go to onClicked (grid) or onFuncItemClick (lists).
 * Each branches on the item's type string and then its codeKey to open web pages, download or
 * start games, flip per-user display flags after a confirm dialog, or open bottom panels. The
 * panels' data comes back later through ChestBoxPresenter into onRefreshView. The beans are the
 * activity's own objects and are changed in place, and download events from EventBus update grid
 * cells only while the grid view is attached.
 */
package com.alsania.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbedex.ui.R;
import com.alsania.adapter.FunctionAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.adapter.MyShowChestBoxAdapter;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.event.DownloadProgressEvent;
import com.alsania.show.event.DownloadResultEvent;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.download.DownloadChestBoxGameManager;
import com.alsania.show.view.ChestBoxPresenter;
import com.alsania.show.view.IChestBoxView;
import com.alsania.show.view.RoomClothView;
import com.alsania.show.view.RoomGameTicketManager;
import com.alsania.show.view.RoomPrettySignView;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.RectifyRuleUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 宝箱view
 */
public class ChestBoxView implements IChestBoxView {

    /**
     * Beans shown in the paged grid. The bean at index i sits on page i / 12 at slot i % 12, and
     * the download handlers and onGameIconClicked rely on that layout to repaint a single cell.
     */
    private ArrayList<BoxItemBean> mItemList = new ArrayList<>();
    /**
     * Category-2 beans for play_recycler, filled by addItems(1) and indexed by the adapter
     * position passed to its click listener.
     */
    private ArrayList<BoxItemBean> mPlayList = new ArrayList<>();
    /**
     * Category-1 beans for func_recycler, filled by addItems(1) alongside mPlayList.
     */
    private ArrayList<BoxItemBean> mFuncList = new ArrayList<>();

    /**
     * Pager holding the grid pages. Its children are fetched by index and cast to RecyclerView
     * when only one cell needs repainting.
     */
    private ViewPager vp_show_chestbox_scroll;
    /**
     * Page indicator with one RadioButton per page, filled by addRadioButton only when there is
     * more than one page.
     */
    private RadioGroup radioGroup;
    /**
     * One layout params object is shared by every indicator dot: a 7dp square with a 10dp right
     * margin.
     */
    private RadioGroup.LayoutParams params4;
    private MyShowChestBoxAdapter mChestBoxAdapter;
    private FunctionAdapter playAdapter;
    private FunctionAdapter funcAdapter;

    /**
     * Page the user last selected, written by MyOnPageChangeListener. notifyDataSetChanged uses it
     * to restore the page after resetting the adapter, and onGameIconClicked uses it to find the
     * visible page.
     */
    private int mPosition;
    /**
     * Number of grid pages, the ceiling of mItemList.size() / 12. For example, 13 items give 2
     * pages, 12 give 1 and 0 give 0.
     */
    private int size;
    private View mView;
    private Context mContext;
    private AudioShowActivity mActivity;
    private ChestBoxPresenter mPresenter;
    private PreferenceOfLoginInfo ofLoginInfo;
    /**
     * Grid indexes of the codeKey 4 and codeKey 17 beans, recorded while addItems(0) runs.
     * onRefreshView uses them to update those cells without searching, so they are only meaningful
     * after getView has built the grid.
     */
    private int mRemindPosition;
    private int mAnonymousPosition;
    /**
     * Login info read once in the constructor. Its user id keys the gift and vehicle effect flags
     * and is appended to the store URL.
     */
    private LoginResultInfo resultInfo;
    private RoomClothView clothView;
    private RoomPrettySignView prettySignView;
    private RoomGameTicketManager gameTicketManager;
    /**
     * One dialog slot shared by the pretty-sign, game-ticket and cloth panels. Opening any of them
     * dismisses whatever is showing, and onRefreshView hands data to a panel only while this
     * dialog is showing.
     */
    private MyDialog mDialog;

    /**
     * Root of the function layout. getFuncView must set it before initFuncView looks up the two
     * recyclers inside it.
     */
    private View functionView;


    /**
     * Stores references and creates the presenter, which reports back through onRefreshView. No
     * view exists until getView or getFuncView is called.
     */
    public ChestBoxView(AudioShowActivity activity) {
        this.mActivity = activity;
        // Layouts and indicator dots are created with the application context. The activity itself
        // is passed wherever dialogs, adapters and layout managers are built.
        this.mContext = mActivity.getApplicationContext();
        this.resultInfo = SharePrenceUtil.getLonginInfo(mContext);
        this.ofLoginInfo = PreferenceOfLoginInfo.getInstance();
        mPresenter = new ChestBoxPresenter(mActivity, this);
    }

    //初始化视图
    private void initView() {
        // Without the activity's baseInfo nothing is built and the pager field stays as it was;
        // notifyDataSetChanged checks for a null pager.
        if (mActivity.baseInfo == null)
            return;
        vp_show_chestbox_scroll = mView.findViewById(R.id.vp_show_gift_scroll);
        radioGroup = mView.findViewById(R.id.radioGroup);
        params4 = new RadioGroup.LayoutParams(DensityUtil.dip2px(7), DensityUtil.dip2px(7));
        params4.rightMargin = DensityUtil.dip2px(10);
        // Clearing the dots and the field list before addItems(0) stops a repeated getView from
        // appending the same beans a second time.
        radioGroup.removeAllViews();

        mItemList.clear();
        addItems(0);
        // Page count with rounding up. For example, 25 items leave a remainder of 1, so 25 / 12 +
        // 1 = 3 pages.
        if (mItemList.size() % MyShowChestBoxAdapter.ITEM_COUNT_PER_PAGE == 0) {
            size = mItemList.size() / MyShowChestBoxAdapter.ITEM_COUNT_PER_PAGE;
        } else {
            size = mItemList.size() / MyShowChestBoxAdapter.ITEM_COUNT_PER_PAGE + 1;
        }
        // addRadioButton reads size, so the page count must be computed before it runs.
        addRadioButton();
        vp_show_chestbox_scroll.setOnPageChangeListener(new MyOnPageChangeListener());
        // Grid taps are passed to onClicked with the tapped bean.
        mChestBoxAdapter = new MyShowChestBoxAdapter(mActivity, mItemList, new MyShowChestBoxAdapter.OnItemClickListener() {
            @Override
            public void onChestItemClicked(BoxItemBean box) {
                onClicked(box);
            }
        });
        vp_show_chestbox_scroll.setAdapter(mChestBoxAdapter);
    }

    private void initFuncView() {
        if (mActivity.baseInfo == null)
            return;
        // Each recycler gets its own LinearLayoutManager, because a RecyclerView layout manager
        // cannot be shared between two views.
        RecyclerView playRecycler = functionView.findViewById(R.id.play_recycler);
        RecyclerView funcRecycler = functionView.findViewById(R.id.func_recycler);
        LinearLayoutManager playManager = new LinearLayoutManager(mActivity);
        LinearLayoutManager funcManager = new LinearLayoutManager(mActivity);
        playManager.setOrientation(RecyclerView.HORIZONTAL);
        funcManager.setOrientation(RecyclerView.HORIZONTAL);
        playRecycler.setLayoutManager(playManager);
        funcRecycler.setLayoutManager(funcManager);
        TextView tvSubTitle1 = functionView.findViewById(R.id.tv_function_title_1);
        TextView tvSubTitle2 = functionView.findViewById(R.id.tv_function_title_2);
        tvSubTitle1.setText(ResourceManager.getTreasureBoxesTitle2());
        tvSubTitle2.setText(ResourceManager.getTreasureBoxesTitle1());
        // Both lists are emptied before addItems(1) refills them, so calling getFuncView again
        // does not duplicate entries.
        mPlayList.clear();
        mFuncList.clear();
        addItems(1);
        playAdapter = new FunctionAdapter(mActivity, R.layout.layout_room_function_item, mPlayList);
        funcAdapter = new FunctionAdapter(mActivity, R.layout.layout_room_function_item, mFuncList);
        playRecycler.setAdapter(playAdapter);
        funcRecycler.setAdapter(funcAdapter);
        // Quick repeated taps are dropped by Utils.isFastClick. The position indexes the same list
        // the adapter was built with, here mPlayList.
        playAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Utils.isFastClick())
                    return;
                onFuncItemClick(position, mPlayList.get(position));
            }
        });
        // Same filtering for the func recycler, with the position indexing mFuncList.
        funcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Utils.isFastClick())
                    return;
                onFuncItemClick(position, mFuncList.get(position));
            }
        });
    }

    /**
     * Setting the adapter again makes the pager rebuild every page, which also picks up beans
     * changed in place. setCurrentItem(mPosition) then returns the user to the page they were on.
     * Nothing happens if the grid was never built.
     */
    public void notifyDataSetChanged() {
        if (vp_show_chestbox_scroll != null) {
            vp_show_chestbox_scroll.setAdapter(mChestBoxAdapter);
            vp_show_chestbox_scroll.setCurrentItem(mPosition);
        }
    }

    public View getView() {
        // A fresh layout is inflated on every call and the grid is rebuilt from the activity's
        // boxList.
        mView = View.inflate(mContext, R.layout.show_chestbox_dialog, null);
        initView();
        // EventBus registration follows attach and detach, so the download subscribers below
        // receive events only while the grid is on screen.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The outer instance is registered because the @Subscribe methods belong to
                // ChestBoxView, not to this listener.
                EventBus.getDefault().register(ChestBoxView.this);

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ChestBoxView.this);
            }
        });
        return mView;
    }

    /**
     * Like getView, this inflates anew on each call. It does not register with EventBus, so the
     * function lists get no download updates.
     */
    public View getFuncView() {
        functionView = View.inflate(mContext, R.layout.layout_room_function, null);
        initFuncView();
        return functionView;
    }

    /**
     * Handles taps in the function lists. The type string is checked first (H5Page, Interaction,
     * Refer), and only then the codeKey. Toggles here repaint both list adapters through
     * updateFuncItem rather than the grid. Any codeKey not matched falls through to the activity's
     * input fragment as a prop request.
     */
    private void onFuncItemClick(int position, BoxItemBean boxItemBean) {
        if ((boxItemBean.type).equals("H5Page")) {
            String url = boxItemBean.url;
            // The codeKey 27 link is always tracked. It opens only when
            // ResourceManager.getUseNewStore() is true and the url is non-empty, and then gets the
            // user id appended. For example, url u and user 123 give u?uid=123.
            if (boxItemBean.codeKey == 27) {
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("TreasureBox")
                        .setPage("TreasureBoxPage")
                        .setAction("Mall")
                        .setType(com.alsania.tracker.EventType.Click)
                        .addParam("roomId", mActivity.getRoomId()).build());
                if (!ResourceManager.getUseNewStore() || TextUtils.isEmpty(url)) {
                    return;
                }
                url = url + "?uid=" + resultInfo.getUserId();
            }
            // The chest dialog is dismissed before the web view opens. Exceptions from either call
            // are printed and swallowed.
            try {
                mActivity.dismissChestBoxDialog();
                mActivity.setWebView(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (boxItemBean.type.equals("Interaction")) {
            // Asks the input fragment for the game by gameCode. gameCode 58 also clears the chest
            // dot preference. When pushOrPull is true and the code matches the saved chest game
            // code, that code is reset to -1 and the red dot flag cleared.
            mActivity.inputFragment.getGameIfNecessary(boxItemBean.gameCode);
            if (boxItemBean.gameCode == 58)
                PreferenceOfLoginInfo.getInstance().saveChestDot(false);
            if (mActivity.pushOrPull) {
                if (boxItemBean.gameCode == PreferenceOfLoginInfo.getInstance().getChestGameCode()) {
                    PreferenceOfLoginInfo.getInstance().saveChestGameCode(-1);
                    PreferenceOfLoginInfo.getInstance().saveChestRedDot(false);
                }
            }
        } else if (boxItemBean.type.equals("Refer")) {
            // The tracker event comes first, then CustomUrlUtil turns the url into an Intent that
            // is started. The function dialog is dismissed only after startActivity, so if parsing
            // or starting throws, the exception is printed and the dialog stays open.
            String url = boxItemBean.url;
            try {
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Ranking")
                        .setPage("TreasureBoxPage")
                        .setAction("RoomList")
                        .setType(com.alsania.tracker.EventType.View)
                        .addParam("roomId", mActivity.getRoomId()).build());
                Intent intent = CustomUrlUtil.parseUrl(url, mActivity);
                mActivity.startActivity(intent);
                mActivity.dismissFunctionDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (boxItemBean.codeKey == 4) {
            // The presenter changes the remind status for the current anchor, and its result
            // arrives later as LIVE_REMIND in onRefreshView.
            mPresenter.changeLiveRemindStatus(mActivity.currentAnchor.getAnchor_uid());
        } else if (boxItemBean.codeKey == 10) {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Fans")
                    .setPage("TreasureBoxPage")
                    .setAction("FansList")
                    .setType(com.alsania.tracker.EventType.View)
                    .build());
            //tracker粉丝贡献值
            mActivity.showContributionDialog();
            mActivity.dismissFunctionDialog();
        } else if (boxItemBean.codeKey == 14) {
            // The flag decides the wording of the close or open prompt. It is read again inside
            // the runnable, so the flip uses the value at the moment of confirming. 1 - flag maps
            // 1 to 0 and 0 to 1. Reaching 0 calls removeCocosAnimation(1), and the bean's
            // displayState becomes the new flag + 1.
            int showGift = ofLoginInfo.getGiftEffectFlag(resultInfo.getUserId());
            showDialogWithTwoButton(showGift == 1 ? R.string.gift_effects_close_title : R.string.gift_effects_open_title,
                    showGift == 1 ? R.string.gift_effects_close_note : R.string.gift_effects_open_note,
                    new Runnable() {
                        @Override
                        public void run() {
                            int showGift = ofLoginInfo.getGiftEffectFlag(resultInfo.getUserId());
                            showGift = 1 - showGift;
                            if (showGift == 0) {
                                mActivity.removeCocosAnimation(1);
                            }
                            Tracker.getInstance().send(EventBuilder.create()
                                    .setCategory("TreasureBox")
                                    .setPage("TreasureBoxPage")
                                    .setAction("GiftEffect")
                                    .setType(com.alsania.tracker.EventType.Click)
                                    .addParam("roomId", mActivity.getRoomId())
                                    .addParam("status", showGift == 0 ? "off" : "on")
                                    .build());
                            // The new flag is saved per user before the toast and the list
                            // refresh, so a later addItems reads the same value.
                            ofLoginInfo.saveGiftEffectFlag(resultInfo.getUserId(), showGift);
                            Utils.showToast(showGift == 0 ? R.string.gift_effects_close_succeed_note : R.string.gift_effects_open_succeed_note);
                            updateFuncItem(boxItemBean, showGift);
                        }
                    });

        } else if (boxItemBean.codeKey == 13) {
            // Same confirm-and-flip pattern as the codeKey 14 branch, using the vehicle effect
            // flag and removeCocosAnimation(2) when it turns to 0.
            int showVehicle = ofLoginInfo.getVehicleEffectFlag(resultInfo.getUserId());
            showDialogWithTwoButton(showVehicle == 1 ? R.string.vehicle_effects_close_title : R.string.vehicle_effects_open_title,
                    showVehicle == 1 ? R.string.vehicle_effects_close_note : R.string.vehicle_effects_open_note,
                    new Runnable() {
                        @Override
                        public void run() {
                            int showVehicle = ofLoginInfo.getVehicleEffectFlag(resultInfo.getUserId());
                            showVehicle = 1 - showVehicle;
                            if (showVehicle == 0) {
                                mActivity.removeCocosAnimation(2);
                            }
                            Tracker.getInstance().send(EventBuilder.create()
                                    .setCategory("TreasureBox")
                                    .setPage("TreasureBoxPage")
                                    .setAction("EnterRoomEffect")
                                    .setType(com.alsania.tracker.EventType.Click)
                                    .addParam("roomId", mActivity.getRoomId())
                                    .addParam("status", showVehicle == 0 ? "off" : "on")
                                    .build());
                            ofLoginInfo.saveVehicleEffectFlag(resultInfo.getUserId(), showVehicle);
                            Utils.showToast(showVehicle == 0 ? R.string.vehicle_effects_close_succeed_note : R.string.vehicle_effects_open_succeed_note);
                            updateFuncItem(boxItemBean, showVehicle);
                        }
                    });

        } else if (boxItemBean.codeKey == 17) {
            // The presenter receives the current anonymous value, and its result arrives later as
            // ANONYMOUS in onRefreshView.
            mPresenter.changeAnonymousStatus(mActivity.baseInfo.getAnonymous());
        } else if (boxItemBean.codeKey == 24) {
            // This tracker event is sent before the user confirms. Its status comes from the
            // current isShowPoster, so 1 reports "off".
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("TreasureBox")
                    .setPage("TreasureBoxPage")
                    .setAction("Poster")
                    .setType(com.alsania.tracker.EventType.Click)
                    .addParam("roomId", mActivity.getRoomId())
                    .addParam("status", mActivity.isShowPoster == 1 ? "off" : "on")
                    .build());
            showDialogWithTwoButton(mActivity.isShowPoster == 1 ? R.string.room_post_close_title : R.string.room_post_open_title,
                    mActivity.isShowPoster == 1 ? R.string.room_post_close_note : R.string.room_post_open_note,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The activity flips isShowPoster itself, and the value it leaves
                            // behind sets displayState.
                            mActivity.changeShowPoster();
                            updateFuncItem(boxItemBean, mActivity.isShowPoster);

                        }
                    });
        } else if (boxItemBean.codeKey == 26) {
            showDialogWithTwoButton(mActivity.isShowFly == 1 ? R.string.room_fly_screen_close_title : R.string.room_fly_screen_open_title,
                    mActivity.isShowFly == 1 ? R.string.room_fly_screen_close_note : R.string.room_fly_screen_open_note,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The status is computed before the flip below, so a current isShowFly
                            // of 1 is reported as "off".
                            Tracker.getInstance().send(EventBuilder.create()
                                    .setCategory("TreasureBox")
                                    .setPage("TreasureBoxPage")
                                    .setAction("Flyscreen")
                                    .setType(com.alsania.tracker.EventType.Click)
                                    .addParam("roomId", mActivity.getRoomId())
                                    .addParam("status", mActivity.isShowFly == 1 ? "off" : "on")
                                    .build());
                            // Flips isShowFly in place, saves it with saveFlyingFlag, and has the
                            // activity apply it with manageFly, in that order.
                            mActivity.isShowFly = 1 - mActivity.isShowFly;
                            ofLoginInfo.saveFlyingFlag(mActivity.isShowFly);
                            mActivity.manageFly();
                            updateFuncItem(boxItemBean, mActivity.isShowFly);

                        }
                    });
        } else if (boxItemBean.codeKey == 5129) {
            // Other chest box dialogs are dismissed first, then the panel opens in the shared
            // mDialog slot; the same applies to the codeKey 5130 and 5131 branches below.
            mActivity.dismissChestBoxOtherDialogShow();
            showPrettyDialog();
        } else if (boxItemBean.codeKey == 5130) {
            mActivity.dismissChestBoxOtherDialogShow();
            showGameTicketDialog();
        } else if (boxItemBean.codeKey == 5131) {
            mActivity.dismissChestBoxOtherDialogShow();
            showClothDialog();
        } else if (boxItemBean.codeKey == 5135) {
            // codeKey 5135 and 5136 close the function dialog before showing the next screen. 5136
            // is only listed when pushOrPull is true.
            mActivity.dismissFunctionDialog();
            mActivity.showLoginAccount();
        } else if (boxItemBean.codeKey == 5136) {
            com.alsania.tracker.Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("TreasureBox")
                    .setPage("TreasureBoxPage")
                    .setAction("FontButton")
                    .setType(com.alsania.tracker.EventType.Click)
                    .addParam("uid", resultInfo.getUserId())
                    .addParam("roomid", mActivity.getRoomId())
                    .build());
            mActivity.dismissFunctionDialog();
            mActivity.showPublicMsgSize();
        } else if (boxItemBean.codeKey == 20) {
            mActivity.showShareDialog();
        } else {
            // Every unmatched codeKey is treated as a prop, passing the list position and 0 to the
            // input fragment.
            mActivity.inputFragment.getPropIfNecessary(boxItemBean.codeKey, position, 0);
        }
    }

    /**
     * Shows the two-button confirm dialog only when a runnable is given; with null, nothing
     * appears. The runnable runs only when the positive button is chosen, and the negative button
     * does nothing.
     */
    private void showDialogWithTwoButton(int title, int content, Runnable runnable) {
        if (runnable != null)
            Utils.showDialogWithTwoButton(mActivity,
                    Utils.getString(title),
                    Utils.getString(content),
                    Utils.getString(R.string.negative),
                    Utils.getColor(R.color.custom_dialog_negative),
                    Utils.getString(R.string.positive),
                    Utils.getColor(R.color.custom_dialog_positive),
                    new CustomDialogActionCallBack() {
                        @Override
                        public void userAction(boolean isPositive) {
                            if (isPositive) {
                                if (runnable != null)
                                    runnable.run();
                            }
                        }
                    }, true);
    }

    /**
     * Any showing panel is dismissed and a new MyDialog replaces it, with a pretty-sign view built
     * for it (a view already in the last dialog can't be put in another).
     */
    private void showPrettyDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MyDialog();
        prettySignView = new RoomPrettySignView(mActivity, mDialog, mPresenter.getHandler());
        mDialog.showCustomDialog(mActivity, prettySignView.getView(), 1f, Gravity.BOTTOM, ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(mActivity, 328), 0, R.style.dialog_transparent);
        // Every way of closing the panel ends in showLiveBottom on the activity.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.showLiveBottom();
            }
        });
        // Data is requested only after the dialog is showing, because onRefreshView drops
        // BEAUTY_NUMBER data unless mDialog.isShowing() is true.
        mPresenter.getBeautyNumberData();
    }

    /**
     * Same pattern as showPrettyDialog: a cloth view is built for each dialog, and CLOTH data is
     * requested after the dialog appears.
     */
    private void showClothDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MyDialog();
        clothView = new RoomClothView(mActivity, mPresenter.getHandler());
        mDialog.showCustomDialog(mActivity, clothView.getView(), 1f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(mActivity, 300), 0, R.style.dialog_transparent);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.showLiveBottom();
            }
        });
        mPresenter.getClothData();
    }

    private void showGameTicketDialog() {
        // Unlike the other panels, a new manager is built on every call. It replaces the one that
        // onRefreshView GAME_TICKET writes into, so the data always lands in the panel on screen.
        gameTicketManager = new RoomGameTicketManager(mActivity);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MyDialog();
        mDialog.showCustomDialog(mActivity, gameTicketManager.getView(), 1f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(mActivity, 320), 0, R.style.dialog_transparent);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.showLiveBottom();
            }
        });
        // Requested after showing, so the GAME_TICKET reply passes the isShowing check in
        // onRefreshView.
        mPresenter.getGameTicketData(resultInfo);
    }

    /**
     * 动态加载RadioButton
     */
    private void addRadioButton() {
        // A single page, or none, gets no dots. Otherwise each page gets one dot and the first is
        // checked to match page 0.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton radioBtn = new RadioButton(mContext);
                // An empty BitmapDrawable replaces the radio button's own mark, so only the
                // show_chestbox_radio background is drawn.
                radioBtn.setButtonDrawable(new BitmapDrawable());
                radioBtn.setBackgroundResource(R.drawable.show_chestbox_radio);
                radioBtn.setLayoutParams(params4);
                radioGroup.addView(radioBtn);
            }
            RadioButton childItem = (RadioButton) radioGroup.getChildAt(0);
            childItem.setChecked(true);
        }
    }


    /**
     * 填充数据
     */
    private void addItems(int type) {
        // type 0 fills mItemList with enabled category-4 beans. Any other type fills mFuncList
        // with category 1 and mPlayList with category 2. anchorId is 0 when there is no current
        // anchor.
        int anchorId = mActivity.currentAnchor != null ? mActivity.currentAnchor.getAnchor_uid() : 0;
        if (mActivity.boxList != null && mActivity.boxList.size() > 0) {
            for (int i = 0; i < mActivity.boxList.size(); i++) {
                int codeKey = mActivity.boxList.get(i).codeKey;
                boolean enable = mActivity.boxList.get(i).enabled;
                BoxItemBean bean = mActivity.boxList.get(i);
                // displayState is reset to 1 on every bean before filtering, including disabled or
                // skipped ones. Toggle beans then get their flag + 1, so a gift flag of 1 gives
                // displayState 2.
                bean.displayState = 1;
                if (type == 0) {
                    if (enable && bean.category == 4) {
                        if (codeKey == 4) {
                            updateItem(bean, mActivity.isStartRemind, false);
                            // The index is taken before the add below, so it equals the index this
                            // bean will have in mItemList.
                            mRemindPosition = mItemList.size();
                        } else if (codeKey == 17) {
                            updateItem(bean, mActivity.baseInfo.getAnonymous(), false);
                            mAnonymousPosition = mItemList.size();
                        } else if (codeKey == 14) {
                            updateItem(bean, ofLoginInfo.getGiftEffectFlag(resultInfo.getUserId()), false);
                        } else if (codeKey == 13) {
                            updateItem(bean, ofLoginInfo.getVehicleEffectFlag(resultInfo.getUserId()), false);
                        } else if (codeKey == 24) {
                            updateItem(bean, mActivity.isShowPoster, false);
                        } else if (codeKey == 26) {
                            updateItem(bean, mActivity.isShowFly, false);
                        } else if (codeKey == 5132) {
                            // codeKey 5132 beans are never added; continue skips the add below.
                            continue;
                        }

                        mItemList.add(bean);
                    }
                } else {
                    if (enable && (bean.category == 1 || bean.category == 2)) {
                        if (codeKey == 4) {
                            updateItem(bean, mActivity.isStartRemind, false);
                        } else if (codeKey == 17) {
                            updateItem(bean, mActivity.baseInfo.getAnonymous(), false);
                        } else if (codeKey == 14) {
                            updateItem(bean, ofLoginInfo.getGiftEffectFlag(resultInfo.getUserId()), false);
                        } else if (codeKey == 13) {
                            updateItem(bean, ofLoginInfo.getVehicleEffectFlag(resultInfo.getUserId()), false);
                        } else if (codeKey == 24) {
                            updateItem(bean, mActivity.isShowPoster, false);
                        } else if (codeKey == 26) {
                            updateItem(bean, mActivity.isShowFly, false);
                        } else if (codeKey == 5132) {
                            continue;
                        }
                        if (bean.category == 1) {
                            // The codeKey 5136 bean is listed only when pushOrPull is true. All
                            // other category-1 beans are always listed.
                            if (codeKey == 5136) {
                                if (mActivity.pushOrPull) {
                                    mFuncList.add(bean);
                                }
                            } else {
                                mFuncList.add(bean);
                            }
                        } else if (bean.category == 2) {
                            // When pushOrPull is false, the bean with id 1004 is listed only if
                            // RectifyRuleUtils.isFanListShow accepts the anchor id and the
                            // activity's consumption coin amount. Otherwise every category-2 bean
                            // is listed.
                            if (bean.id == 1004 && !mActivity.pushOrPull) {
                                if (RectifyRuleUtils.isFanListShow(anchorId, mActivity.getConsumptionCoinAmount())) {
                                    mPlayList.add(bean);
                                }
                            } else {
                                mPlayList.add(bean);
                            }
                        }
                    }
                }
            }
            if (type == 0) {
                // Only the grid list goes to initDownloadState, after it is fully built. The
                // function lists are never passed.
                DownloadChestBoxGameManager.getInstance().initDownloadState(mItemList);
            }
        }
    }

    /**
     * displayState is the flag + 1, so 0 becomes 1 and 1 becomes 2. addTracker reads it back as an
     * index. Pass isRefreshAll false while building, before the pager has its new adapter, and
     * true to rebuild the grid pages afterwards.
     */
    private void updateItem(BoxItemBean bean, int showGift, boolean isRefreshAll) {
        bean.displayState = showGift + 1;
        if (isRefreshAll)
            notifyDataSetChanged();
    }

    /**
     * Same mapping as updateItem. Both function adapters are refreshed because the bean may belong
     * to either list, and a null check covers getFuncView never having been called.
     */
    private void updateFuncItem(BoxItemBean bean, int showGift) {
        bean.displayState = showGift + 1;
        if (playAdapter != null)
            playAdapter.notifyDataSetChanged();
        if (funcAdapter != null)
            funcAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the grid bean at the recorded index, if it still holds codeKey, and any function-list
     * beans with that codeKey to the given state.
     */
    private void refreshToggleItems(int index, int codeKey, int state) {
        if (index >= 0 && index < mItemList.size() && mItemList.get(index).codeKey == codeKey)
            updateItem(mItemList.get(index), state, true);
        for (BoxItemBean bean : mFuncList) {
            if (bean.codeKey == codeKey)
                updateFuncItem(bean, state);
        }
        for (BoxItemBean bean : mPlayList) {
            if (bean.codeKey == codeKey)
                updateFuncItem(bean, state);
        }
    }

    /**
     * Presenter callback. LIVE_REMIND and ANONYMOUS rewrite the grid bean at the recorded index and
     * any matching function-list beans from the activity's current state. The three panel cases cast the data
     * to List or LinkedHashMap and pass it on only while mDialog is showing; otherwise the data is
     * dropped.
     */
    @Override
    public void onRefreshView(EventType eventType, Object data) {
        switch (eventType) {
            case LIVE_REMIND:
                refreshToggleItems(mRemindPosition, 4, mActivity.isStartRemind);
                break;
            case ANONYMOUS:
                refreshToggleItems(mAnonymousPosition, 17, mActivity.baseInfo.getAnonymous());
                break;
            case GAME_TICKET:
                if (mDialog != null && mDialog.isShowing()) {
                    gameTicketManager.setData((List) data);
                }
                break;
            case CLOTH:
                if (mDialog != null && mDialog.isShowing()) {
                    clothView.setData((LinkedHashMap) data);
                }
                break;
            case BEAUTY_NUMBER:
                if (mDialog != null && mDialog.isShowing()) {
                    prettySignView.setData((LinkedHashMap) data);
                }
                break;
        }

    }

    /**
     * Delivered on the main thread. args[0] is the game code as a string and args[1] the progress
     * as an int. The matching bean is marked as downloading and given the progress before its cell
     * is repainted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DownloadProgressEvent event) {
        int pos = retrieveBoxItemBean((String) event.args[0]);
        if (pos >= 0) {
            BoxItemBean boxItemBean = mItemList.get(pos);
            if (boxItemBean != null) {
                int progress = (int) event.args[1];

                boxItemBean.downloadState = 1;
                boxItemBean.progress = progress;

                // The pager child at index pos / 12 is repainted at slot pos % 12; for example,
                // pos 14 gives page 1, slot 2. If that child is missing or is not a RecyclerView,
                // only the bean changes, and the values show the next time the page is bound.
                View view = vp_show_chestbox_scroll.getChildAt(pos / MyShowChestBoxAdapter.ITEM_COUNT_PER_PAGE/*floor*/);
                if (view != null && view instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) view;
                    recyclerView.getAdapter().notifyItemChanged(pos % MyShowChestBoxAdapter.ITEM_COUNT_PER_PAGE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DownloadResultEvent event) {
        // args[2] is the success flag and args[3] the room id. A successful download for the
        // current room closes the chest dialog.
        if ((boolean) event.args[2]) {
            int roomId = (int) event.args[3];
            if (roomId == mActivity.getRoomId())
                mActivity.dismissChestBoxDialog();
        }

        int pos = retrieveBoxItemBean((String) event.args[0]);
        if (pos >= 0) {
            BoxItemBean boxItemBean = mItemList.get(pos);
            if (boxItemBean != null) {
                // Success moves the bean to state 2, so the next tap starts the game. Failure puts
                // it back to 0, so the next tap enqueues the download again in onGameIconClicked.
                boxItemBean.downloadState = (boolean) event.args[2] ? 2 : 0;

                View view = vp_show_chestbox_scroll.getChildAt(pos / MyShowChestBoxAdapter.ITEM_COUNT_PER_PAGE/*floor*/);
                if (view != null && view instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) view;
                    recyclerView.getAdapter().notifyItemChanged(pos % MyShowChestBoxAdapter.ITEM_COUNT_PER_PAGE);
                }
            }
        }
    }

    /**
     * Compares each bean's int gameCode, as a string, with the event's code; for example, gameCode
     * 58 matches "58". The first match wins, and -1 means no grid bean has that code, so the
     * handlers do nothing.
     */
    private int retrieveBoxItemBean(String gameCode) {
        if (mItemList != null) {
            for (int i = 0; i < mItemList.size(); i++) {
                BoxItemBean bean = mItemList.get(i);
                if (("" + bean.gameCode).equals(gameCode))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Handles grid taps. Quick repeats are ignored. Login info is read fresh here rather than from
     * resultInfo, and an spvswitch of 1 blocks every action. The chest dialog is closed at the end
     * unless the Interaction branch says to keep it, so NativeCode confirm dialogs appear after
     * the panel has closed.
     */
    public void onClicked(BoxItemBean boxItemBean) {
        if (Utils.isFastClick()) {
            return;
        }

        LoginResultInfo info = SharePrenceUtil.getLonginInfo(mActivity);
        int spvSwitch = info.getSpvswitch();
        if (spvSwitch == 1) {
            return;
        }

        boolean deserveCloseDialog = true;
        // gameCode 58 clears the chest dot. The tap is tracked before onGameIconClicked decides
        // whether the panel stays open.
        if ((boxItemBean.type).equals("Interaction")) {
            if (boxItemBean.gameCode == 58)
                PreferenceOfLoginInfo.getInstance().saveChestDot(false);

            addTracker(boxItemBean);
            deserveCloseDialog = onGameIconClicked(boxItemBean);
        } else if ("H5Page".equals(boxItemBean.type)) {
            String url = boxItemBean.url;
            // Same store rule as the function list: it needs ResourceManager.getUseNewStore() and
            // a non-empty url, and gets ?uid= plus the user id appended.
            if (boxItemBean.codeKey == 27) {
                if (!ResourceManager.getUseNewStore() || TextUtils.isEmpty(url)) {
                    return;
                }
                url = url + "?uid=" + resultInfo.getUserId();
            }
            try {
                mActivity.dismissChestBoxDialog();
                mActivity.setWebView(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (boxItemBean.type.equals("NativeCode")) {
            // The NativeCode toggles mirror the function-list ones, but they repaint the grid with
            // updateItem(…, true) instead of the function adapters.
            if (boxItemBean.codeKey == 4) {
                mPresenter.changeLiveRemindStatus(mActivity.currentAnchor.getAnchor_uid());
            } else if (boxItemBean.codeKey == 14) {
                int showGift = ofLoginInfo.getGiftEffectFlag(resultInfo.getUserId());
                showDialogWithTwoButton(showGift == 1 ? R.string.gift_effects_close_title : R.string.gift_effects_open_title,
                        showGift == 1 ? R.string.gift_effects_close_note : R.string.gift_effects_open_note,
                        new Runnable() {
                            @Override
                            public void run() {
                                int showGift = ofLoginInfo.getGiftEffectFlag(resultInfo.getUserId());
                                showGift = 1 - showGift;
                                if (showGift == 0) {
                                    mActivity.removeCocosAnimation(1);
                                }
                                ofLoginInfo.saveGiftEffectFlag(resultInfo.getUserId(), showGift);
                                Utils.showToast(showGift == 0 ? R.string.gift_effects_close_succeed_note : R.string.gift_effects_open_succeed_note);
                                updateItem(boxItemBean, showGift, true);
                            }
                        });

            } else if (boxItemBean.codeKey == 13) {
                int showVehicle = ofLoginInfo.getVehicleEffectFlag(resultInfo.getUserId());
                showDialogWithTwoButton(showVehicle == 1 ? R.string.vehicle_effects_close_title : R.string.vehicle_effects_open_title,
                        showVehicle == 1 ? R.string.vehicle_effects_close_note : R.string.vehicle_effects_open_note,
                        new Runnable() {
                            @Override
                            public void run() {
                                int showVehicle = ofLoginInfo.getVehicleEffectFlag(resultInfo.getUserId());
                                showVehicle = 1 - showVehicle;
                                if (showVehicle == 0) {
                                    mActivity.removeCocosAnimation(2);
                                }
                                ofLoginInfo.saveVehicleEffectFlag(resultInfo.getUserId(), showVehicle);
                                Utils.showToast(showVehicle == 0 ? R.string.vehicle_effects_close_succeed_note : R.string.vehicle_effects_open_succeed_note);
                                updateItem(boxItemBean, showVehicle, true);
                            }
                        });

            } else if (boxItemBean.codeKey == 17) {
                mPresenter.changeAnonymousStatus(mActivity.baseInfo.getAnonymous());
            } else if (boxItemBean.codeKey == 24) {
                showDialogWithTwoButton(mActivity.isShowPoster == 1 ? R.string.room_post_close_title : R.string.room_post_open_title,
                        mActivity.isShowPoster == 1 ? R.string.room_post_close_note : R.string.room_post_open_note,
                        new Runnable() {
                            @Override
                            public void run() {
                                mActivity.changeShowPoster();
                                updateItem(boxItemBean, mActivity.isShowPoster, true);

                            }
                        });
            } else if (boxItemBean.codeKey == 26) {
                showDialogWithTwoButton(mActivity.isShowFly == 1 ? R.string.room_fly_screen_close_title : R.string.room_fly_screen_open_title,
                        mActivity.isShowFly == 1 ? R.string.room_fly_screen_close_note : R.string.room_fly_screen_open_note,
                        new Runnable() {
                            @Override
                            public void run() {
                                mActivity.isShowFly = 1 - mActivity.isShowFly;
                                ofLoginInfo.saveFlyingFlag(mActivity.isShowFly);
                                mActivity.manageFly();
                                updateItem(boxItemBean, mActivity.isShowFly, true);

                            }
                        });
            } else if (boxItemBean.codeKey == 5129) {
                mActivity.dismissChestBoxOtherDialogShow();
                showPrettyDialog();
            } else if (boxItemBean.codeKey == 5130) {
                mActivity.dismissChestBoxOtherDialogShow();
                showGameTicketDialog();
            } else if (boxItemBean.codeKey == 5131) {
                mActivity.dismissChestBoxOtherDialogShow();
                showClothDialog();
            }
        }

        // deserveCloseDialog starts true, so every branch except a game download keeps the close,
        // including unknown types. After an H5Page tap, dismissChestBoxDialog is called a second
        // time.
        if (deserveCloseDialog) {
            mActivity.dismissChestBoxDialog();
        }
    }

    /**
     * Drives the download state: 0 enqueues and moves to 1, 1 ignores the tap, and 2 starts or
     * resumes the game. It returns false while a download is pending so the panel stays open to
     * show progress. States outside 0 to 2 return true.
     */
    private boolean onGameIconClicked(BoxItemBean boxItemBean) {
        switch (boxItemBean.downloadState) {
            case 0: // not started
                // While isShowPlaneGame is true, a prompt is shown instead of starting another
                // download.
                if (mActivity.isShowPlaneGame) {
                    Utils.showDialogWithTwoButton(mActivity,
                            Utils.getString(R.string.prompt),
                            "您还有游戏未结束！", null,
                            0, Utils.getString(R.string.positive),
                            Utils.getColor(R.color.custom_dialog_positive_btn),
                            null, true);
                } else {
                    // The state is set to 1 before enqueueing, so a second tap lands in case 1 and
                    // cannot enqueue the same game twice.
                    boxItemBean.downloadState = 1;

                    // The visible page is found through mPosition and the cell through the bean's
                    // index modulo 12. For example, index 26 on page 2 repaints slot 2.
                    View view = vp_show_chestbox_scroll.getChildAt(mPosition);
                    if (view instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) view;
                        int pos = mItemList.indexOf(boxItemBean);
                        recyclerView.getAdapter().notifyItemChanged(pos % MyShowChestBoxAdapter.ITEM_COUNT_PER_PAGE);
                    }

                    DownloadChestBoxGameManager.getInstance().enqueueTask(boxItemBean, mActivity.getRoomId());
                }
                return false;
            case 1: // downloading
                return false;
            case 2: // downloaded
                if (mActivity.isShowPlaneGame) {
                    // If the minimized game is this same game, a RESUME_MINIMIZED_GAME message
                    // brings it back instead of showing the prompt.
                    if (mActivity.mMinimizedGameCode == boxItemBean.gameCode) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.RESUME_MINIMIZED_GAME));
                    } else {
                        Utils.showDialogWithTwoButton(mActivity,
                                Utils.getString(R.string.prompt),
                                "您还有游戏未结束！", null,
                                0, Utils.getString(R.string.positive),
                                Utils.getColor(R.color.custom_dialog_positive_btn),
                                null, true);
                    }
                } else {
                    // With no game running, the downloaded game is started by its gameCode and the
                    // panel is closed.
                    mActivity.StartChestBoxGame(boxItemBean.gameCode);
                }
                return true;
        }
        return true;
    }


    /**
     * Only page selection matters. It records mPosition and checks the matching dot, with position
     * % size keeping the index within the number of dots.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            RadioButton childItem = (RadioButton) radioGroup.getChildAt(position % size);
            childItem.setChecked(true);
        }
    }

    /**
     * displayState 1 or 2 maps to appearances index 0 or 1, whose text is sent as gameName. The
     * event is skipped if the list is too short; for example, displayState 2 needs at least two
     * appearances.
     */
    private void addTracker(BoxItemBean item) {
        int index = item.displayState - 1;
        if (item.displayState == 1 || item.displayState == 2) {
            if (item.appearances.size() > index) {
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("GameBox")
                        .setPage("GamePage")
                        .setAction("Game")
                        .setType(com.alsania.tracker.EventType.Click)
                        .addParam("roomId", mActivity.getRoomId())
                        .addParam("gameCode", item.gameCode)
                        .addParam("gameName", item.appearances.get(index).text)
                        .build());
            }
        }
    }

}
