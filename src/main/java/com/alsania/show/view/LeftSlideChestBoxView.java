/*
 * Builds the grid of chest-box shortcuts shown in the room's left slide panel and routes taps on
 * them to room actions. setData matches the given available ids against the activity's box list,
 * stamps each matched item's display state from room or saved flags, and lays the items out four
 * to a row. Taps dispatch on the item's type and codeKey to toggles, dialogs, games, links or web
 * pages. Toggles show a confirm dialog and then write the new state back to the bean.
 * ChestBoxPresenter does the slower work and reports back through onRefreshView, which redraws the
 * grid or fills whichever bottom-sheet dialog is open.
 */
package com.alsania.show.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.adapter.LeftSlideChestBoxAdapter;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.RankingListActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.RectifyRuleUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own adapter click listener and as the IChestBoxView that ChestBoxPresenter calls
 * back into.
 */
public class LeftSlideChestBoxView extends RelativeLayout implements BaseQuickAdapter.OnItemClickListener, IChestBoxView {

    /**
     * Backs the adapter directly, so adding to this list and calling notifyDataSetChanged is
     * enough to update the grid.
     */
    private ArrayList<BoxItemBean> mItemList = new ArrayList<>();
    private PreferenceOfLoginInfo mLoginInfo;
    /**
     * Index in mItemList of the item with codeKey 17, recorded during addItems so that an
     * ANONYMOUS refresh can find it again.
     */
    private int mAnonymousPosition;
    private LeftSlideChestBoxAdapter mAdapter;
    /**
     * Index in mItemList of the item with codeKey 4, used by the LIVE_REMIND refresh in the same
     * way.
     */
    private int mRemindPosition;
    private AudioShowActivity mActivity;
    private int mItemHeight;
    private RoomClothView clothView;
    private LoginResultInfo mResultInfo;
    private RoomPrettySignView prettySignView;
    private ChestBoxPresenter mPresenter;
    /**
     * Holds the single bottom-sheet dialog for the beauty-number, game-ticket and cloth views;
     * opening any of them first dismisses the one still showing.
     */
    private MyDialog mDialog;
    private RoomGameTicketManager gameTicketManager;
    private RecyclerView mRecyclerView;

    public LeftSlideChestBoxView(Context context) {
        this(context, null);
    }

    public LeftSlideChestBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. inflateView must run before initView, because initView
     * attaches the adapter to the RecyclerView that inflateView creates.
     */
    public LeftSlideChestBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
        initView(context);
    }

    private void inflateView() {
        // The grid is built in code rather than inflated from a layout, and it is the only child
        // of this RelativeLayout.
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        addView(mRecyclerView);
    }

    private void initView(Context context) {
        // The view only works inside an AudioShowActivity: any other context fails this cast and
        // construction throws ClassCastException.
        mActivity = (AudioShowActivity) context;
        mPresenter = new ChestBoxPresenter(mActivity, this);
        mLoginInfo = PreferenceOfLoginInfo.getInstance();
        // The stored login info provides the user id that keys the per-user gift and vehicle
        // effect flags.
        mResultInfo = SharePrenceUtil.getLonginInfo(context);
        mItemHeight = (int) (getResources().getDimension(R.dimen.left_slide_chest_item_height) + getResources().getDimension(R.dimen.left_slide_chest_top_margin) * 2);
        mAdapter = new LeftSlideChestBoxAdapter(R.layout.left_slide_chest_box_item, mItemList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Returns true when no item matched and the panel was hidden, and false when the grid is
     * shown. Items are appended to mItemList, which is never cleared here.
     */
    public boolean setData(ArrayList<String> mAvalibleList) {
        addItems(mAvalibleList);
        if (mItemList == null || mItemList.isEmpty()) {
            setVisibility(View.GONE);
            return true;
        } else {
            setVisibility(View.VISIBLE);
            // four items per row
            mRecyclerView.getLayoutParams().height = (mItemList.size() + 3) / 4 * DensityUtil.dip2px(72);
            mAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Walks the requested ids in their own order and, for each one, scans the activity's box list.
     * The grid therefore follows the order of mAvalibleList, and a box whose id appears twice
     * there is added twice.
     */
    private void addItems(ArrayList<String> mAvalibleList) {
        // Stays 0 when no current anchor is set; that value is what the fan-list check then
        // receives.
        int anchorUid = 0;
        if (mActivity.currentAnchor != null) {
            anchorUid = mActivity.currentAnchor.getAnchor_uid();
        }
        if (mActivity.boxList != null && mActivity.boxList.size() > 0) {
            if (mAvalibleList != null) {
                for (int j = 0; j < mAvalibleList.size(); ++j) {
                    for (int i = 0; i < mActivity.boxList.size(); i++) {
                        int id = mActivity.boxList.get(i).id;
                        BoxItemBean itemBean = mActivity.boxList.get(i);
                        // The ids arrive as strings, so the int id is turned into text before
                        // comparing.
                        if (("" + id).equals(mAvalibleList.get(j))) {
                            // Every matched item starts with state 1; the keyed cases below
                            // overwrite it with flag + 1.
                            itemBean.displayState = 1;
                            int codeKey = mActivity.boxList.get(i).codeKey;
                            switch (codeKey) {
                                case 4:
                                    updateItem(itemBean, mActivity.isStartRemind, false);
                                    // The index is taken before the item is added, so it is the
                                    // slot this item will fill if the filters below let it
                                    // through.
                                    mRemindPosition = mItemList.size();
                                    break;
                                case 17:
                                    if (mActivity.baseInfo != null)
                                        updateItem(itemBean, mActivity.baseInfo.getAnonymous(), false);
                                    mAnonymousPosition = mItemList.size();
                                    break;
                                case 14:
                                    updateItem(itemBean, mLoginInfo.getGiftEffectFlag(mResultInfo.getUserId()), false);
                                    break;
                                case 13:
                                    updateItem(itemBean, mLoginInfo.getVehicleEffectFlag(mResultInfo.getUserId()), false);
                                    break;
                                case 24:
                                    updateItem(itemBean, mActivity.isShowPoster, false);
                                    break;
                                case 26:
                                    updateItem(itemBean, mActivity.isShowFly, false);
                                    break;
                                default:

                                    break;
                            }
                            // Item 1039 is kept only when the rank tab is allowed, and item 1004
                            // only when the fan list is allowed for this anchor and the viewer's
                            // consumption amount. Every other id passes both checks.
                            boolean rankTabShow = RectifyRuleUtils.isRankTabShow();
                            if (rankTabShow || itemBean.id != 1039) {
                                boolean fanListShow = RectifyRuleUtils.isFanListShow(anchorUid, mActivity.getConsumptionCoinAmount());
                                if (fanListShow || itemBean.id != 1004) {
                                    mItemList.add(itemBean);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A flag of 0 gives state 1 and a flag of 1 gives state 2. When refresh is true, the adapter
     * is set again so the whole grid rebinds and picks up the new state.
     */
    private void updateItem(BoxItemBean itemBean, int state, boolean refresh) {
        itemBean.displayState = state + 1;
        if (refresh) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that Utils.isFastClick reports as too quick are ignored, which stops a double tap
        // from running a toggle twice.
        if (!Utils.isFastClick()) {
            int codeKey = mItemList.get(position).codeKey;
            String type = mItemList.get(position).type;
            // Dispatches first on the item's type string and then, for native items, on codeKey. A
            // type that matches none of the four branches does nothing.
            if (type.equals("NativeCode")) {
                if (codeKey == 5132) {
                    mActivity.dismissChestBoxOtherDialogShow();
                    mActivity.startActivity(new Intent(mActivity, RankingListActivity.class));
                } else if (codeKey == 4) {
                    // Assumes a current anchor is set; the presenter answers later with
                    // LIVE_REMIND, which redraws this item.
                    mPresenter.changeLiveRemindStatus(mActivity.currentAnchor.getAnchor_uid());
                } else if (codeKey == 10) {
                    Tracker.getInstance()
                            .send(EventBuilder.create().setCategory("RoomSwipeLeft")
                                    .setPage("FollowingPage").setAction("Room").setType(com.alsania.tracker.EventType.Click)
                                    .addParam("roomId", mActivity.getRoomId())
                                    .build());
                    mActivity.showContributionDialog();
                    mActivity.dismissFunctionDialog();
                } else if (codeKey == 14) {
                    // A stored flag of 1 means the effect is on, so the dialog offers to close it;
                    // any other value offers to open it.
                    boolean isClose = mLoginInfo.getGiftEffectFlag(mResultInfo.getUserId()) == 1;
                    showDialogWithTwoButton(isClose ? R.string.gift_effects_close_title : R.string.gift_effects_open_title,
                            isClose ? R.string.gift_effects_close_note : R.string.gift_effects_open_note,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is read again when the user confirms, not when the
                                    // dialog opened, so the flip always starts from the saved
                                    // value. For example, a saved 1 gives isOpen 0, which clears
                                    // the animations shown for this effect before the new flag is
                                    // saved.
                                    int isOpen = 1 - mLoginInfo.getGiftEffectFlag(mResultInfo.getUserId());
                                    if (isOpen == 0) {
                                        mActivity.removeCocosAnimation(1);
                                    }
                                    Tracker.getInstance().send(EventBuilder.create().setCategory("RoomSwipeLeft").setPage("Effect").setAction("Effect").setType(com.alsania.tracker.EventType.Click).addParam("roomId", mActivity.getRoomId()).addParam("Effect", "礼物特效").build());
                                    mLoginInfo.saveGiftEffectFlag(mResultInfo.getUserId(), isOpen);
                                    Utils.showToast(isOpen == 0 ? R.string.gift_effects_close_succeed_note : R.string.gift_effects_open_succeed_note);
                                    // position is captured when the tap happens, so this assumes
                                    // mItemList has not been reordered while the dialog was open.
                                    updateItem(mItemList.get(position), isOpen, true);
                                }
                            });
                } else if (codeKey == 13) {
                    boolean isClose = mLoginInfo.getVehicleEffectFlag(mResultInfo.getUserId()) == 1;
                    showDialogWithTwoButton(isClose ? R.string.vehicle_effects_close_title : R.string.vehicle_effects_open_title,
                            isClose ? R.string.vehicle_effects_close_note : R.string.vehicle_effects_open_note,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Same flip as for gift effects, using the vehicle flag and
                                    // animation channel 2.
                                    int isOpen = 1 - mLoginInfo.getVehicleEffectFlag(mResultInfo.getUserId());
                                    if (isOpen == 0) {
                                        mActivity.removeCocosAnimation(2);
                                    }
                                    Tracker.getInstance().send(EventBuilder.create().setCategory("RoomSwipeLeft").setPage("Effect").setAction("Effect").setType(com.alsania.tracker.EventType.Click).addParam("roomId", mActivity.getRoomId())
                                            .addParam("Effect", "进场特效").build());
                                    mLoginInfo.saveVehicleEffectFlag(mResultInfo.getUserId(), isOpen);
                                    Utils.showToast(isOpen == 0 ? R.string.vehicle_effects_close_succeed_note : R.string.vehicle_effects_open_succeed_note);
                                    updateItem(mItemList.get(position), isOpen, true);
                                }
                            });
                } else if (codeKey == 17) {
                    // Sends the current anonymous value; the presenter replies with ANONYMOUS,
                    // which redraws the item at mAnonymousPosition.
                    mPresenter.changeAnonymousStatus(mActivity.baseInfo.getAnonymous());
                } else if (codeKey == 24) {
                    int title;
                    int note;
                    // The text is chosen from the state before the change: 1 offers to close the
                    // poster and anything else offers to open it.
                    if (mActivity.isShowPoster == 1) {
                        title = R.string.room_post_close_title;
                        note = R.string.room_post_close_note;
                    } else {
                        title = R.string.room_post_open_title;
                        note = R.string.room_post_open_note;
                    }
                    showDialogWithTwoButton(title, note, new Runnable() {
                        @Override
                        public void run() {
                            // The tracked status is worked out before changeShowPoster runs, so it
                            // records the state being left, not the new one.
                            Tracker.getInstance().send(EventBuilder.create().setCategory("RoomSwipeLeft").setPage("Poster").setAction("Poster").setType(com.alsania.tracker.EventType.Click).addParam("roomId", mActivity.getRoomId())
                                    .addParam("status", mActivity.isShowPoster == 1 ? "off" : "on").build());
                            mActivity.changeShowPoster();
                            updateItem(mItemList.get(position), mActivity.isShowPoster, true);
                        }
                    });
                } else if (codeKey == 26) {
                    int title;
                    int note;
                    if (mActivity.isShowFly == 1) {
                        title = R.string.room_fly_screen_close_title;
                        note = R.string.room_fly_screen_close_note;
                    } else {
                        title = R.string.room_fly_screen_open_title;
                        note = R.string.room_fly_screen_open_note;
                    }
                    showDialogWithTwoButton(title, note, new Runnable() {
                        @Override
                        public void run() {
                            Tracker.getInstance().send(EventBuilder.create().setCategory("RoomSwipeLeft").setPage("Flyscreen").setAction("Flyscreen").setType(com.alsania.tracker.EventType.Click).addParam("roomId", mActivity.getRoomId())
                                    .addParam("status", mActivity.isShowFly == 1 ? "off" : "on").build());
                            // Flips between 0 and 1, saves the value to preferences, and then
                            // calls manageFly, so the saved flag and the room state stay the same.
                            mActivity.isShowFly = 1 - mActivity.isShowFly;
                            mLoginInfo.saveFlyingFlag(mActivity.isShowFly);
                            mActivity.manageFly();
                            updateItem(mItemList.get(position), mActivity.isShowFly, true);
                        }
                    });
                } else if (codeKey == 5129) {
                    // The three dialog launchers each close any other chest-box dialog first, so
                    // only one bottom sheet is ever shown.
                    mActivity.dismissChestBoxOtherDialogShow();
                    showBeautyNumberDialog();
                } else if (codeKey == 5130) {
                    mActivity.dismissChestBoxOtherDialogShow();
                    showGameTicketDialog();
                } else if (codeKey == 5131) {
                    mActivity.dismissChestBoxOtherDialogShow();
                    showClothDialog();
                } else {
                    // Any other native codeKey is treated as a prop and passed to the input
                    // fragment with its grid position.
                    mActivity.inputFragment.getPropIfNecessary(codeKey, position, 1);
                }
            } else if (type.equals("Interaction")) {
                mActivity.inputFragment.getGameIfNecessary(mItemList.get(position).gameCode);
                if (mItemList.get(position).gameCode == 58) {
                    // Opening game 58 clears the chest dot that is saved in preferences.
                    PreferenceOfLoginInfo.getInstance().saveChestDot(false);
                }
                // The red dot and the saved game code are cleared only when pushOrPull is set and
                // this game is the one that was saved; -1 marks that no game is saved.
                if (mActivity.pushOrPull && mItemList.get(position).gameCode == PreferenceOfLoginInfo.getInstance().getChestGameCode()) {
                    PreferenceOfLoginInfo.getInstance().saveChestGameCode(-1);
                    PreferenceOfLoginInfo.getInstance().saveChestRedDot(false);
                }
            } else if (type.equals("Refer")) {
                Tracker.getInstance()
                        .send(EventBuilder.create().setCategory("RoomSwipeLeft")
                                .setPage("RankingPage").setAction("Room").setType(com.alsania.tracker.EventType.Click)
                                .addParam("roomId", mActivity.getRoomId())
                                .build());
                String url = mItemList.get(position).url;
                try {
                    // If parsing or launching throws, the exception is printed and the function
                    // dialog stays open, because dismissFunctionDialog is skipped.
                    Intent intent = CustomUrlUtil.parseUrl(url, mActivity);
                    mActivity.startActivity(intent);
                    mActivity.dismissFunctionDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type.equals("H5Page")) {
                String url = mItemList.get(position).url;
                if (codeKey == 27) {
                    // The store item does nothing unless the new store is enabled and the item has
                    // a URL; in that case nothing is tracked and no page opens.
                    if (ResourceManager.getUseNewStore() == false) return;
                    if (TextUtils.isEmpty(url)) return;
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("RoomSwipeLeft")
                            .setPage("MallHomePage")
                            .setAction("Room")
                            .setType(com.alsania.tracker.EventType.Click)
                            .addParam("roomId", mActivity.getRoomId())
                            .build());
                    // The user id is appended as the first query parameter, which assumes the
                    // configured URL has no query string yet.
                    url = url + "?uid=" + mResultInfo.getUserId();
                }
                try {
                    // Other H5 items open their URL unchanged. The chest-box dialog is closed
                    // before the web view loads.
                    mActivity.dismissChestBoxDialog();
                    mActivity.setWebView(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null action returns before any dialog is shown. Otherwise the action runs only when the
     * positive button is pressed; cancelling leaves every flag as it was.
     */
    private void showDialogWithTwoButton(final int title, final int note, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Utils.showDialogWithTwoButton(mActivity, Utils.getString(title), Utils.getString(note),
                Utils.getString(R.string.negative), Utils.getColor(R.color.custom_dialog_negative),
                Utils.getString(R.string.positive), Utils.getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isSure) {
                        if (isSure) {
                            if (runnable != null)
                                runnable.run();
                        }
                    }
                }, true);
    }

    private void showGameTicketDialog() {
        // The ticket view is built once and reused every time the dialog opens, while the dialog
        // itself is created fresh each time.
        if (gameTicketManager == null) {
            gameTicketManager = new RoomGameTicketManager(mActivity);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MyDialog();
        // A full-width bottom sheet 320dp tall using the transparent dialog style.
        mDialog.showCustomDialog(mActivity, gameTicketManager.getView(), 1, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mActivity, 320), 0, R.style.dialog_transparent);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the sheet, however it happens, brings back the live room's bottom bar.
                mActivity.showLiveBottom();
            }
        });
        // The dialog is shown first and filled later: the presenter answers with GAME_TICKET, and
        // onRefreshView passes the data on only while this dialog is still showing.
        mPresenter.getGameTicketData(mResultInfo);
    }

    private void showBeautyNumberDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MyDialog();
        if (prettySignView == null) {
            // Built once with the first MyDialog. Later calls create a new dialog but keep this
            // view, so the view keeps a reference to the first dialog.
            prettySignView = new RoomPrettySignView(mActivity, mDialog, mPresenter.getHandler());
        }
        // Uses wrap-content width and a 328dp height, unlike the full-width sheets used for
        // tickets and clothes.
        mDialog.showCustomDialog(mActivity, prettySignView.getView(), 1, Gravity.BOTTOM, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mActivity, 328), 0, R.style.dialog_transparent);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.showLiveBottom();
            }
        });
        // The result comes back through onRefreshView as BEAUTY_NUMBER, carrying a LinkedHashMap.
        mPresenter.getBeautyNumberData();
    }

    private void showClothDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MyDialog();
        if (clothView == null) {
            // Created on first use and then reused, sharing the presenter's handler.
            clothView = new RoomClothView(mActivity, mPresenter.getHandler());
        }
        mDialog.showCustomDialog(mActivity, clothView.getView(), 1, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mActivity, 300), 0, R.style.dialog_transparent);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.showLiveBottom();
            }
        });
        // The result comes back through onRefreshView as CLOTH.
        mPresenter.getClothData();
    }

    @Override
    public void onRefreshView(IChestBoxView.EventType type, Object data) {
        switch (type) {
            case LIVE_REMIND:
                // Looks up the item by the index saved in addItems, so this relies on setData
                // having run and added the item with codeKey 4.
                updateItem(mItemList.get(mRemindPosition), mActivity.isStartRemind, true);
                break;
            case ANONYMOUS:
                updateItem(mItemList.get(mAnonymousPosition), mActivity.baseInfo.getAnonymous(), true);
                break;
            case BEAUTY_NUMBER:
                // Data that arrives after its dialog has closed is dropped, and the view's content
                // is left as it was.
                if (mDialog != null && mDialog.isShowing()) {
                    // The raw LinkedHashMap cast relies on the presenter sending a map for
                    // BEAUTY_NUMBER.
                    prettySignView.setData((LinkedHashMap) data);

                }
                break;
            case GAME_TICKET:
                if (mDialog != null && mDialog.isShowing()) {
                    // Checks only that some dialog is showing, not which one. This assumes the
                    // ticket dialog is the one open when GAME_TICKET arrives.
                    gameTicketManager.setData((List) data);
                }
                break;
            case CLOTH:
                if (mDialog != null && mDialog.isShowing()) {
                    clothView.setData((LinkedHashMap) data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter is detached before the view leaves the window, so its callbacks stop
        // before the view goes away.
        mPresenter.onDetach();
        super.onDetachedFromWindow();
    }
}
