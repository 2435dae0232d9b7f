/*
 * Runs the chat input bar of a live audio room and the room's treasure-box actions. It handles
 * text, emoji and topic-bank input, plain chat, bullet-screen (danmu) and broadcast sends, the
 * prop and guard dialogs, the song-request dialog with its paged lists, and the combo counter for
 * repeated gift sends. Requests take two routes. Task objects are queued through the hosting
 * AudioShowActivity with mHandler as the callback; their results come back through handleMessage
 * into refresh(), which switches on the task id. EnBaseHttpRequest calls handle their own replies
 * in inline callbacks. The fragment shares state with the activity, such as baseInfo money,
 * currentAnchor and the combo views in mShowMainView. chatMode records which input panel is open;
 * only speakClick and hideInputLayout change it.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import chat.Emoji.SJEmoji.util.EmojiInputParser;
import chat.Emoji.SJEmoji.view.EmojiView;

import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.KeyboardUtils;
import com.elbedex.ui.R;
import com.alsania.adapter.CheckSongItemAdapter;
import com.alsania.adapter.ClickSongItemAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SelectSongInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.gift.GiftDialogCallback;
import com.alsania.gift.GiftManager;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.show.adapter.MyShowPropAdapter;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.view.TopTopicsBankView;
import com.alsania.show.view.TopicsBankView;
import com.alsania.show.xmpp.IQCallback;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.RectifyRuleUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RedPacketDialog;
import com.alsania.view.ReportTypeDialogView;
import com.alsania.view.SoftKeyBoardListener;
import com.renmezo.ImageLoadManager;

import gift.bean.SJUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InputFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

    /**
     * Prop dialog, created anew on every showGiftDialog call. isGiftDialogShow and
     * dismissGiftDialog read it, and the recharge click in MyclickListener closes it before
     * opening the product page.
     */
    public MyDialog mGiftDialog;
    private TextView tv_show_gift_money;
    private TextView tv_show_prop_money;
    private TextView tv_gift_receiver;

    private RadioGroup radioGroup;
    /**
     * Layout shared by every page-indicator radio button: a 4dp square with a 4dp left margin.
     * initInputView builds it, and addRadioButton rebuilds it if it is still null.
     */
    private RadioGroup.LayoutParams params4;
    /**
     * Number of pages in the current prop list, at eight props per page. addRadioButton uses it as
     * the indicator count, and MyOnPageChangeListener uses it as the modulus when picking which
     * indicator to check.
     */
    private int size = 0;

    private ViewPager vp_show_gift_scroll;
    private EditText et_chat_context;
    public RelativeLayout rl_input;
    /**
     * Set by talkTo and cleared after each send attempt. While it is true, the rate-limited length
     * check in sendMessage does not count the "@" and the stored nickName.
     */
    private boolean isTalkTo;
    private String nickName;

    private String mPointSongText;
    private int mPointCoin;
    private MyclickListener mClickListener;
    private ImageView iv_chat_switch;
    private InputMethodManager input_manager;
    private AudioShowActivity mActivity;
    private EmojiView emoji_view;
    private View view_hide_input;
    private Context mContext;
    /**
     * Uid of the current receiver or target. In sendMessage, -1 sends chat as a broadcast and 0
     * selects the idClass 1 send. refresh sets it back to 0 after a successful 20004 send;
     * showGiftList and initCurrentUsersInfo set it to a chosen user.
     */
    private int currentUid = 0;
    /**
     * Uid of the first anchor, copied in initInputView. It is sent as fuid for broadcasts, bullet
     * screens and type-1 prop purchases, and as anchor_uid for prop-list requests and report
     * targets.
     */
    public int AnchorId;

    private boolean isDefinedGiftNumState;//是否是自定义礼物数量
    /**
     * When true, the next dismiss of mGiftDialog skips the CancelSendGift tracking event, and the
     * dismiss listener then sets it back to false.
     */
    private boolean sendGiftDismiss;


    public String last_click_tab;
    private LoginResultInfo resultInfo;
    /**
     * Holds the gift_list map from a successful action-33 reply to task 20004.
     */
    private HashMap<String, ArrayList<GiftBean>> mGiftList = null;
    private HashMap<String, ArrayList<GiftBean>> mGiftPackList = new HashMap<>();
    private int armyGroupId;
    /**
     * Guards joinArmyTeamGroup so that only one 200029 request is in flight. The 200029 branch of
     * refresh clears it whatever the status.
     */
    private boolean isLoading;
    private String note;
    /**
     * Copied from baseInfo in initInputView. Role 2 sends chat without any limit checks. Roles 0
     * and 1 go through the broadcast, silence and rate-limit checks. Any other value leaves the
     * previous value in place, which is 0 at first.
     */
    private int role;
    private GiftManager mGiftManager;
    /**
     * Prop lists keyed by category name, in server order. Task 20007 fills it, and a successful
     * purchase (task 10085) sets it to null, so the next guard or car open asks for the list
     * again.
     */
    private LinkedHashMap<String, ArrayList<ShowProp>> proMap;
    /**
     * Chooses which proMap list showGiftDialog shows: 3 picks the "座驾" list, and any other value
     * (getPropIfNecessary sets 2 for the guard path) picks "守护".
     */
    private int selectPropTabPosition;
    private ImageLoader imageload;
    private int mineUid;

    private Button Mbt_click_song;
    private ImageView mIv_click_song;
    private ImageView iv_danmu;
    private RelativeLayout mRl_clicksong;
    private TextView mTv_click_song;
    private RelativeLayout mRl_checksong;
    private TextView mTv_check_song;
    private CheckSongItemAdapter checkSongItemAdapter;
    private ClickSongItemAdapter clickSongItemAdapter;
    private MyDialog mdialog;
    private SongListener songListener;
    private clickSonglistener clicksongListener;
    private ListView mChenkListView;
    private ListView mClickListView;
    private PullToRefreshView mRefreshViewClick;
    private PullToRefreshView mRefreshViewCheck;
    private EditText mTv_input_song;
    /**
     * Paging offsets for the two song lists. onHeaderRefresh sets them back to 0, and each
     * non-empty page in refresh moves them forward by its size.
     */
    private int mChecksongStart;
    private int mClickSongStart;
    /**
     * Time in milliseconds of the last rate-limited send. It is compared with
     * getMin_sendmsg_interval for users below the wealth threshold who are not VIP.
     */
    private long lastTalkTime = 0;
    private int mScrollState;
    /**
     * Text of the last chat payload that was built. The rate-limited path in sendMessage compares
     * it with the new text to reject repeats. Note it differs from the talkContent parameter only
     * by letter case.
     */
    private String talkcontent = "";
    /**
     * Lets showRedPacketDialog open only one RedPacketDialog at a time until changeRedPacketable
     * sets it back to true.
     */
    private  boolean redpacketable = true;

    private LoadingMoreView moreViewCheck;
    private LoadingMoreView moreViewClick;
    /**
     * speakClick returns at once when asked for the mode that is already active, so
     * hideInputLayout must set this back to -1 before the bar can be reopened in the same mode.
     */
    private  int chatMode = -1;  //-1 隐藏  0 输入  1 表情  2 话题库


    private TopTopicsBankView topTopicsBankView;

    private TopicsBankView topicsBankView;

    /**
     * Lists that build up across pages. refresh clears them only when the matching start offset is
     * 0, then hands the whole list to the adapter.
     */
    ArrayList<ClickSongInfo> clickSongInfoList = new ArrayList<ClickSongInfo>();
    ArrayList<SelectSongInfo> checkSongInfoList = new ArrayList<SelectSongInfo>();
    /**
     * Page size sent as recordnum. A page shorter than this tells refresh that no more records
     * remain.
     */
    private int RECORDNUM = 20;
    /**
     * Running total of combo gift sends, built up in showLian and set back to 0 by initLianBar.
     */
    public int lianSongCount = 0;

    /**
     * Passed through to GiftManager.setReceiverInfo together with the current receiver.
     */
    public String subtype = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast means this fragment can only be attached to an AudioShowActivity. mContext is
        // the application context, so inflation and toasts that use it are not tied to the
        // activity theme.
        mActivity = (AudioShowActivity) getActivity();
        mContext = mActivity.getApplicationContext();
        imageload = ImageLoader.getInstance(mContext);
        mineUid = SharePrenceUtil.getLonginInfo(mContext).getUserId();
        // Registers a keyboard listener on the host activity once per fragment creation. It closes
        // the input bar when the keyboard hides in text mode.
        softKeyboardListnenr();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        // The layout is inflated with no parent. BaseFragment is expected to attach it and to back
        // findViewById.
        View view = View.inflate(mContext, R.layout.show_input, null);
        return view;
    }

    /**
     * Binds the input-bar views and their listeners and sets the receiver to the first anchor.
     * baseInfo must already hold at least one anchor, because index 0 is read without a check.
     * showGiftDialog reuses mClickListener, so this method must run before it.
     */
    public  void  initInputView(){
        //初始化成员变量
        currentUid = mActivity.baseInfo.getAnchors().get(0).getAnchor_uid();
        currentNickName = mActivity.baseInfo.getAnchors().get(0).getAnchor_nickname();
        AnchorId = currentUid;
        // An existing GiftManager is reused, and only its list of users who have sent gifts is
        // cleared, so choices made in its dialog survive a re-init.
        if (mGiftManager == null)
            mGiftManager = new GiftManager(mActivity);
        mGiftManager.clearSendUserGiftList();
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        view_hide_input = findViewById(R.id.view_hide_input);
        iv_chat_switch = (ImageView) findViewById(R.id.iv_chat_switch);
        et_chat_context = (EditText) findViewById(R.id.et_chat_context);
        iv_danmu = (ImageView) findViewById(R.id.iv_danmu);
        TextView btn_chat_send = (TextView) findViewById(R.id.btn_chat_send);
        emoji_view = (EmojiView) findViewById(R.id.emoji_view);
        params4 = new RadioGroup.LayoutParams(DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4));
        params4.leftMargin = DensityUtil.dip2px(mContext, 4);
        // The InputMethodManager is fetched once here. speakClick, hideInputLayout and hideSoft
        // depend on it; hideSoft is the only one that checks it for null.
        input_manager = (InputMethodManager) et_chat_context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
        // Copies only the known roles 0, 1 and 2 from baseInfo. An unknown role leaves the field
        // unchanged.
        if (mActivity.baseInfo.getRole() == 1) {
            role = 1;
        } else if (mActivity.baseInfo.getRole() == 2) {
            role = 2;
        } else if (mActivity.baseInfo.getRole() == 0) {
            role = 0;
        }

        // One MyclickListener instance serves the send button, emoji switch, text box and
        // tap-to-close overlay, and is kept in mClickListener for the prop dialog's recharge
        // controls.
        btn_chat_send.setOnClickListener(mClickListener = new MyclickListener());
        iv_chat_switch.setOnClickListener(mClickListener);
        et_chat_context.setOnClickListener(mClickListener);
        view_hide_input.setOnClickListener(mClickListener);
        // The parsed emoji text is appended to the end of the box, not inserted at the cursor.
        emoji_view.setOnEmojiClickListener(new EmojiView.OnEmojiClickListener() {
            @Override
            public void onClick(String imgName) {
                //解析表情图片
                et_chat_context.append(EmojiInputParser.replace(imgName));
            }
        });
        // Toggles bullet-screen mode. The hint shows the free bullet-screen count when it is
        // positive; for example, bulletScreenNum 3 is formatted into danmu_hint_with_free_danmu.
        // Turning the mode off restores the plain input hint.
        iv_danmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDanmu = !mDanmu;
                if (mDanmu) {
                    iv_danmu.setImageResource(R.drawable.icon_danmu_pink);
                    if (bulletScreenNum > 0) {
                        et_chat_context.setHint(String.format(getString(R.string.danmu_hint_with_free_danmu), bulletScreenNum));
                    } else {
                        et_chat_context.setHint(R.string.danmu_hint_without_free_danmu);
                    }
                } else {
                    iv_danmu.setImageResource(R.drawable.icon_danmu_gray);
                    et_chat_context.setHint(getResources().getString(R.string.input_hint_txt));
                }
            }
        });
        // Fetches the free bullet-screen count now, so the hint is right as soon as danmu mode is
        // turned on.
        requestDanmuNum();
    }

    @Override
    protected void initView() {
        //  初始化表库 和话题
        initTopTopicsBankView();
        initTopicsBankView();
    }


    /**
     * 初始化榜单话题库
     */
    private void initTopTopicsBankView() {
        topTopicsBankView = (TopTopicsBankView) findViewById(R.id.topTopicsBankView);
        // Clicks in the top topic strip work as follows. Close hides the strip. A topic sends at
        // once as a topic-bank message, so the text box is left as it is. "More" opens the full
        // topic bank (mode 2).
        topTopicsBankView.setOnTopTopicsBankClickListener(new TopTopicsBankView.OnTopTopicsBankClickListener() {
            @Override
            public void onCloseClick(View view) {
                super.onCloseClick(view);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onTopicsClick(String content) {
                sendMessage(content, true);
            }

            @Override
            public void onMoreTopicsClick(View view) {
                speakClick(2);
            }
        });
    }

    /**
     * 初始化话题库
     */
    private void initTopicsBankView() {
        // A topic picked from the full bank is sent straight away, leaving the typed text alone,
        // and a success tracking event follows the send call.
        topicsBankView = (TopicsBankView) findViewById(R.id.topicsBankView);
        topicsBankView.setOnTopicsBankClickListener(new TopicsBankView.OnTopicsBankClickListener() {
            @Override
            public void onTopicsClick(String content) {
                sendMessage(content, true);
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Room")
                        .setPage("Chat")
                        .setAction("RecommendedMessageMore")
                        .setType(EventType.Success)
                        .build());
            }
        });
    }


    /**
     * 书剑礼物弹框
     *
     * @param uid
     */
    private void showSJGiftDualog(int uid) {
        if (mGiftManager != null && mGiftManager.isShowGiftDialog()) {
            mGiftManager.dismissGiftDialog();
        }
        mActivity.dismissChestBoxOtherDialogShow();
        mHandler.removeMessages(0);
        initLianBar();
        mGiftManager.showGiftDialog(uid);
    }


    /**
     * 礼物弹框
     *
     * @param uid
     * @param posi    礼物tab的下标
     */
    public void showGiftDialog(int uid, int posi) {
        mActivity.dismissChestBoxOtherDialogShow();
        mActivity.updatePKFKHeight(getResources().getDimensionPixelSize(R.dimen.gift_view_height) + getResources().getDimensionPixelSize(R.dimen.gift_view_hint_height));
        this.currentUid = uid;
        mGiftDialog = new MyDialog();
        View view = View.inflate(mActivity, R.layout.show_other_function_dialog, null);
        tv_show_gift_money = (TextView) view.findViewById(R.id.tv_show_gift_money);
        tv_show_prop_money = (TextView) view.findViewById(R.id.tv_show_prop_money);
        vp_show_gift_scroll = (ViewPager) view.findViewById(R.id.vp_show_gift_scroll);
        RelativeLayout rl_gift_changeP = (RelativeLayout) view.findViewById(R.id.rl_gift_changeP);
        tv_gift_receiver = (TextView) view.findViewById(R.id.tv_gift_receiver);
        RelativeLayout rv_gift_receiver = (RelativeLayout) view.findViewById(R.id.rv_gift_receiver);
        ImageView iv_show_gift_recharge = (ImageView) view.findViewById(R.id.iv_show_gift_recharge);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // Both money labels show the same baseInfo balance.
        tv_show_gift_money.setText(String.valueOf(mActivity.baseInfo.getMoney()));
        tv_show_prop_money.setText(String.valueOf(mActivity.baseInfo.getMoney()));
        tv_gift_receiver.setText(currentNickName); //收礼人
        rv_gift_receiver.setOnClickListener(new MyclickListener());
        view.findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(mClickListener);
        tv_show_gift_money.setOnClickListener(mClickListener);
        iv_show_gift_recharge.setOnClickListener(mClickListener);
        rl_gift_changeP.setOnClickListener(mClickListener);
        // Indicators from an earlier open are removed before addRadioButton adds the new set, so
        // the dots never pile up.
        radioGroup.removeAllViews();

        mHandler.removeMessages(0);
        initLianBar();
        // Posi 3 hides the tab strip and the gift count row and shows the prop count row instead.
        if (posi == 3) {
            if (proMap != null) {
                ArrayList<ShowProp> mShowProp;
                view.findViewById(R.id.ll_show_tab).setVisibility(View.GONE);
                view.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.GONE);
                view.findViewById(R.id.rl_show_prop_change_count).setVisibility(View.VISIBLE);
                if (selectPropTabPosition == 3) {
                    mShowProp = proMap.get("座驾");
                } else {
                    mShowProp = proMap.get("守护");
                }
                if (mShowProp != null) {
                    // Page count is the ceiling of props divided by eight. For example, 16 props
                    // give 2 pages and 17 props give 17/8+1 = 3 pages.
                    if (mShowProp.size() % 8 == 0) {
                        size = mShowProp.size() / 8;
                    } else {
                        size = (mShowProp.size() / 8 + 1);
                    }

                    addRadioButton(size);
                    vp_show_gift_scroll.setOnPageChangeListener(new MyOnPageChangeListener());
                    vp_show_gift_scroll.setAdapter(new MyShowPropAdapter(mContext, mShowProp, InputFragment.this));
                }
                view.findViewById(R.id.bt_show_prop_bt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RechargeRedirectManager.enterProductActivity(mActivity);
                    }
                });
            }
        }
        // 礼物弹框
        mGiftDialog.showCustomDialog(mActivity, view, 1, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        // Any dismiss other than one marked by sendGiftDismiss counts as a cancelled send for
        // tracking. Every dismiss restores the live bottom bar and game bubble.
        mGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sendGiftDismiss) {
                    sendGiftDismiss = false;
                } else {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Gift")
                            .setPage("RoomGift")
                            .setAction("CancelSendGift")
                            .setType(EventType.Click)
                            .build());
                }
                mActivity.showLiveBottom();
                mActivity.showGameBubble();
            }
        });
    }



    /**
     * Adds one indicator per page and checks the first. Nothing is added for a single page or
     * none, so MyOnPageChangeListener is only meaningful when count is greater than 1. radioGroup
     * must already be cleared by the caller.
     */
    private void addRadioButton(int count) {
        if (count > 1) {
            for (int i = 0; i < count; i++) {

                RadioButton child = new RadioButton(mContext);
                child.setBackgroundResource(R.drawable.show_gift_radio);
                if (params4 == null) {
                    params4 = new RadioGroup.LayoutParams(DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4));
                    params4.leftMargin = DensityUtil.dip2px(mContext, 4);
                }
                child.setLayoutParams(params4);
                radioGroup.addView(child);
            }
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }

    /***
     * 图片滑动监听
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            ((RadioButton) radioGroup.getChildAt(arg0 % size)).setChecked(true);
        }
    }

    public boolean getIsDefinedGiftNumState() {
        return isDefinedGiftNumState;
    }

    /**
     * True while bullet-screen mode is on. sendMessage then sends through sendDanmuMsg instead of
     * chat.
     */
    private boolean mDanmu;
    /**
     * Free bullet-screen count from the last flyscreen GET or POST reply. It only affects the hint
     * text.
     */
    private int bulletScreenNum;//弹幕免费发送条数

    /**
     * 输入框+号点击
     * chatMode 0 消息输入
     * chatMode  1  表情
     * chatMode  2  表库话题
     */
    public void speakClick(int chatswitch) {
        if (chatMode == chatswitch)
            return;
        chatMode = chatswitch;
        boolean isPast = false;
        if (!rl_input.isShown()) {
            if (isShowTopicsBank()) {
                topTopicsBankView.setVisibility(View.VISIBLE);
                if (mActivity != null && mActivity.currentAnchor != null) {
                    isPast = mActivity.currentAnchor.getAnchor_gander() == 1;
                    topTopicsBankView.refreshData(isPast);
                }
            } else {
                topTopicsBankView.setVisibility(View.GONE);
            }
        }
        et_chat_context.setVisibility(View.VISIBLE);
        rl_input.setVisibility(View.VISIBLE);
        et_chat_context.setFocusable(true);
        et_chat_context.setFocusableInTouchMode(true);

        if (chatMode == 1) {
            //点击表情
            iv_chat_switch.setImageResource(R.drawable.icon_emoji);
            topicsBankView.setVisibility(View.GONE);
            emoji_view.setVisibility(View.VISIBLE);
            mActivity.setFlyFaceBottom();
            // Emoji and topic modes hide the keyboard on purpose. The keyboard listener only
            // closes the bar when the keyboard hides in mode 0, so the bar stays open here.
            hideSoft();
        } else if (chatMode == 2) {
            //点击话题库
            if (isShowTopicsBank()) {
                //弹出话题库
                topicsBankView.setVisibility(View.VISIBLE);
                topicsBankView.refreshData(isPast);
                emoji_view.setVisibility(View.GONE);
                iv_chat_switch.setImageResource(R.drawable.icon_emoji_pink);
                hideSoft();
            }
        } else {
            et_chat_context.requestFocus();
            topicsBankView.setVisibility(View.GONE);
            emoji_view.setVisibility(View.GONE);
            iv_chat_switch.setImageResource(R.drawable.icon_emoji_pink);
            // The short delay lets the EditText that was just shown and focused gain focus before
            // the keyboard is asked for. A request made before then can be ignored by the input
            // method.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    input_manager.showSoftInput(et_chat_context, 0);
                }
            }, 100);
        }
    }

    /**
     * 是否展示话题库
     * 主播本人除外
     */
    private boolean isShowTopicsBank() {
        boolean selfBoo = false;
        if (mActivity != null && !mActivity.pushOrPull && mActivity.currentAnchor != null) {
            LoginResultInfo info = SharePrenceUtil.getLonginInfo(requireContext());
            selfBoo = mActivity.currentAnchor.getAnchor_uid() != info.getUserId();
        }
        return selfBoo;
    }


    /**
     * 选中礼物,显示礼物列表
     * @param userBean
     */
    public void showGiftList(SJUserBean userBean) {
        if(RectifyRuleUtils.isNeedBindPhone()){
            mActivity.jumpBindPhoneH5Page();
            return;
        }
        currentNickName = userBean.getNickname();
        currentUid = userBean.getUid();
        if(mGiftManager!=null){
            mGiftManager.showGiftList(userBean);
        }
        mActivity.showGiftDialog();
    }

    /**
     * 聊天窗送礼的用户名
     */
    private String currentNickName;

    public void talkTo(String name) {
        isTalkTo = true;
        nickName = name;
        et_chat_context.setText("@" + name);
        et_chat_context.setSelection(et_chat_context.getText().toString().length());
        speakClick(0);
    }

    /**
     * 发送广播消息
     *
     * @param flag
     * @param value
     */
    private void sendBoardcastMsg(int flag, String value) {
        Utils.showProgress(mActivity);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomid", mActivity.getRoomId());
        params.put("fuid", AnchorId);
        params.put("action", 53);
        params.put("note", value);
        params.put("flag", flag);
        Task task = new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, params);
        mActivity.addTask(task, mContext, mHandler);
    }

    /**
     * 查询弹幕剩余免费条数
     */
    public void requestDanmuNum() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        String url = String.format(EnBaseHttpRequest.getUrlWithPath("v2/yrooms/%s/flyscreen", 1), mActivity.getRoomId() + "");
        EnBaseHttpRequest enRequest = new EnBaseHttpRequest(url, params, parser, mContext);
        enRequest.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
                if (mActivity.shouldExitActivity()) {
                    return;
                }
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    int statuscode = jsonObject.optInt("statuscode");
                    if (statuscode == 0 && jsonObject.optJSONObject("data")!=null){
                        JSONObject data = jsonObject.optJSONObject("data");
                        bulletScreenNum = data.optInt("count");
                        if(mDanmu){
                            if(bulletScreenNum>0){
                                et_chat_context.setHint(String.format(getString(R.string.danmu_hint_with_free_danmu),bulletScreenNum));
                            }else {
                                et_chat_context.setHint(R.string.danmu_hint_without_free_danmu);
                            }

                        }

                    }
                }
            }
        });
    }

    /**
     * 发送弹幕
     *
     * @param content
     */
    private void sendDanmuMsg(String content) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("fuid", AnchorId);
        params.addJsonBodyParams("text", content);
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        String url = String.format(EnBaseHttpRequest.getUrlWithPath("v2/yrooms/%s/flyscreen", 1), mActivity.getRoomId() + "");
        EnBaseHttpRequest enRequest = new EnBaseHttpRequest(url, params, parser, mContext);
        enRequest.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    int statuscode = jsonObject.optInt("statuscode");
                    String message = jsonObject.optString("message");
                    if (statuscode == 0 && jsonObject.optJSONObject("data")!=null){
                        JSONObject data = jsonObject.optJSONObject("data");
                        int money = data.optInt("money");
                        if (mActivity.baseInfo != null) {
                            mActivity.baseInfo.setMoney(money);
                        }
                        resetInputBox();
                        Utils.showToast(mContext, jsonObject.optString("message"));
                        bulletScreenNum = data.optInt("count");
                        if(mDanmu){
                            if(bulletScreenNum>0){
                                et_chat_context.setHint(String.format(getString(R.string.danmu_hint_with_free_danmu),bulletScreenNum));
                            }else {
                                et_chat_context.setHint(R.string.danmu_hint_without_free_danmu);
                            }

                        }
                        hideInputLayout();
                    }else if(statuscode==-300 ||statuscode==-310){//余额不足
                        dialogForAsk(message);
                    }else{
                        Utils.showToast(mContext, message);
                    }
                }
            }
        });
    }

    /**
     * UI线程
     *
     * @param msg
     */
    private void refresh(Object... msg) {
        Utils.diessProgerss(mActivity);
        HashMap<String, Object> responseInfo;
        String mAction;
        int taskId = (Integer) msg[0];
        HashMap<String, Object> resultMap = (HashMap<String, Object>) msg[1];
        if (resultMap != null) {
            int status = (Integer) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            int event_id;
            int event_cost;
            switch (taskId) {
                case Task.TASK_BUY_PROP:
                    if (status == 0) {
                        proMap = null;
                        // A successful purchase sets proMap to null, so the prop list is fetched
                        // again next time. A money value of 0 is treated as absent and leaves the
                        // balance as it is. The love animation size is event_cost times the
                        // affinity value for "13"; for example, a cost of 5 and an affinity of 2
                        // give 10.
                        int money = (Integer) resultMap.get("money");
                        event_cost = (Integer) resultMap.get("event_cost");
                        if (money != 0) {
                            if (mActivity.baseInfo != null) {
                                mActivity.baseInfo.setMoney(money);
                            }
                        }
                        event_id = ShowSelfApp.getAffinityValues("13");
                        int num = event_cost * event_id;
                        mActivity.startLoveAnim(num);
                        Utils.showToast(mContext, message);

                    } else if (status == -300 || status == -310) {
                        dialogForAsk(message);
                    }else {
                        Utils.showToast(mContext, message);
                    }
                    break;
                case Task.TASK_GET_SHOW_PROP:
                    if (status == 0) {
                        // A fresh prop list is stored and the prop dialog is opened at once on
                        // posi 3, using the tab chosen earlier in selectPropTabPosition.
                        LinkedHashMap<String, ArrayList<ShowProp>> mPropListArray = (LinkedHashMap<String, ArrayList<ShowProp>>) resultMap.get("prop_list");
                        this.proMap = mPropListArray;
                        showGiftDialog(0, 3);
                    } else {
                        Utils.showToast(mContext, message);
                    }
                    break;
                case Task.TASK_SEND_PRIVILEGE_REQUEST:
                    responseInfo = resultMap;
                    // The reply action is compared as a string. Actions 12 and 53 share the
                    // send-result branch, and 33 carries pack gifts.
                    mAction = ((Integer) responseInfo.get("action")).toString();

                    if (mAction.equals("12") || mAction.equals("53") ) {
                        if (status == 0) {
                            // After a successful send the receiver falls back to 0, so later
                            // unrestricted chat uses the idClass 1 path until a new target is
                            // chosen.
                            currentUid = 0;
                            resetInputBox();
                            int money = (Integer) responseInfo.get("money");
                            if (mActivity.baseInfo != null) {
                                mActivity.baseInfo.setMoney(money);
                            }
                            event_id = (Integer) responseInfo.get("eventTypeId");
                            event_cost = (Integer) responseInfo.get("event_cost");
                            // The love animation only plays when both the event type and the cost
                            // are non-zero; its size is cost times that event's affinity value.
                            if (event_id != 0 && event_cost != 0) {
                                int affinity_value = ShowSelfApp.getAffinityValues(String.valueOf(event_id));
                                int num = event_cost * affinity_value;
                                mActivity.startLoveAnim(num);
                            }
                            hideInputLayout();
                            Utils.showToast(mContext, message);
                        } else if (status == -300 || status == -310) {
                            dialogForAsk(message);
                        } else {
                            Utils.showToast(mContext, message);
                        }
                    } else if (mAction.equals("33")) {
                        //获取用户背包中的礼物信息
                        if (status == 0) {
                            mGiftList = (LinkedHashMap<String, ArrayList<GiftBean>>) resultMap.get("gift_list");
                            int money = (Integer) responseInfo.get("money");
                            if (mActivity.baseInfo != null) {
                                mActivity.baseInfo.setMoney(money);
                            }
                            // 移除礼物tab中背包类别的数据
                            if (mActivity.gift_list != null && mActivity.gift_list.containsKey("背包")) {
                                mActivity.gift_list.remove("背包");
                            }
                            showSJGiftDualog(currentUid);
                        } else {
                            Utils.showToast(mContext, message);
                        }
                    }
                    break;

                case Task.TASK_GET_ARMY_JOIN_TEAMGROUP:
                    isLoading = false;
                    if (status == 0) {
                        // The local role shadows the field of the same name, so this reply never
                        // changes the chat role. isJoin 0 opens the join screen, 1 opens the team
                        // screen with the group id, and any other value does nothing.
                        int isJoin = (Integer) resultMap.get("isJoin");
                        armyGroupId = (int) resultMap.get("armyGroupId");
                        int role = (int) resultMap.get("role");
                        if (isJoin == 0) {//申请加入
                            Intent intent = new Intent(mActivity, JoinTeamGroupActivity.class);
                            mActivity.startActivity(intent);
                        } else if (isJoin == 1) {
                            Intent intent = new Intent(mActivity, TeamPersonActivity.class);
                            intent.putExtra("jid", armyGroupId);
                            mActivity.startActivity(intent);
                        }
                    } else {
                        Utils.showToast(mContext, message);
                    }
                    break;
                // One page of requestable songs. Offset 0 clears the list first. A page shorter
                // than RECORDNUM ends paging. For example, pages of 20 then 7 leave
                // mClickSongStart at 27 and isClickSongMore false, which switches the footer from
                // state 0 to state 2. The price in pointCoin is stored for the balance checks.
                case Task.TASK_GET_SONGLIST:
                    if (status == 0) {
                        isClickloading = false;
                        mRefreshViewClick.onHeaderRefreshComplete();
                        ArrayList<ClickSongInfo> ClickSongInfoList = (ArrayList<ClickSongInfo>) resultMap.get("songlist");
                        mPointCoin = (Integer) resultMap.get("pointCoin");
                        if(mClickSongStart==0){
                            clickSongInfoList.clear();
                        }
                        if(ClickSongInfoList!=null && !ClickSongInfoList.isEmpty()){
                            clickSongInfoList.addAll(ClickSongInfoList);
                            if(ClickSongInfoList.size()<RECORDNUM){
                                isClickSongMore = false;
                            }else{
                                isClickSongMore = true;
                            }
                            mClickSongStart += ClickSongInfoList.size();
                        }else{
                            isClickSongMore = false;
                        }
                        if(isClickSongMore) {
                            moreViewClick.setViewState(0);
                        }else{
                            moreViewClick.setViewState(2);
                        }
                        clickSongItemAdapter.setClickSongInfo(clickSongInfoList);
                        clickSongItemAdapter.notifyDataSetChanged();
                    }else{
                        isClickloading = false;
                        mRefreshViewClick.onHeaderRefreshComplete();
                        Utils.showToast(mContext, message);
                    }
                    break;
                // Task 30001 does two jobs. After getIsCheckSong, isClickVisibility is true and
                // the reply is a permission check: isclicksong 1 shows the cannot-request toast,
                // and any other value, including a missing key read as -1, opens the song dialog.
                // Otherwise it is a page of requested songs, added the same way as in the 30000
                // branch. The flag is cleared only after a successful reply.
                case Task.TASK_CUST_POINTSONGLIST:
                    if (status == 0) {
                        if(isClickVisibility){
                            int isClick = resultMap.containsKey("isclicksong")?(Integer)resultMap.get("isclicksong"):-1;
                            if (isClick == 1) {
                                Utils.showToast(R.string.toast_text_cannot_song);
                            }else{
                                showSongDialog();
                            }
                        }else {
                            isCheckloading = false;
                            mRefreshViewCheck.onHeaderRefreshComplete();
                            ArrayList<SelectSongInfo> selectSongInfoList = (ArrayList<SelectSongInfo>) resultMap.get("pointSongList");

                            if (mChecksongStart == 0) {
                                checkSongInfoList.clear();
                            }
                            if (selectSongInfoList != null && !selectSongInfoList.isEmpty()) {
                                checkSongInfoList.addAll(selectSongInfoList);
                                if(selectSongInfoList.size()<RECORDNUM){
                                    isCheckSongMore = false;
                                }else{
                                    isCheckSongMore = true;
                                }
                                mChecksongStart += selectSongInfoList.size();

                            }else{
                                isCheckSongMore = false;
                            }
                            if(isCheckSongMore){
                                moreViewCheck.setViewState(0);
                            }else{
                                moreViewCheck.setViewState(2);
                            }
                            checkSongItemAdapter.setSelectSongInfo(checkSongInfoList);
                            checkSongItemAdapter.notifyDataSetChanged();
                        }
                        isClickVisibility = false;
                    }else{
                        if (!isClickVisibility) {
                            isCheckloading = false;
                            mRefreshViewCheck.onHeaderRefreshComplete();
                        }
                        Utils.showToast(mContext, message);
                    }
                    break;
                // Both song-name requests and song-id requests end here. The typed name is cleared
                // and the balance is set from newMoney.
                case Task.TASK_USER_POINTSONG:
                    if (status == 0) {
                        Utils.showToast(mContext,  R.string.toast_text_song_succeed);
                        mTv_input_song.setText("");
                        int newMoney = (Integer) resultMap.get("newMoney");
                        if (mActivity.baseInfo != null) {
                            mActivity.baseInfo.setMoney(newMoney);
                        }
                    }else{
                        Utils.showToast(mContext,message);
                    }
                    break;

            }
        }
    }

    /**
     * Adds the last send to the combo display. Sends with a custom number or all-in only clear
     * their flag and show no combo. The label stops at 9999 while the counter keeps counting; for
     * example, two sends of 5000 store 10000 but show "9999".
     */
    private void showLian() {
        if (mGiftManager.isFromDefinedGiftNum()) {//按自定义数量送
            mGiftManager.setFromDefinedGiftNum(false);
            return;
        }
        if (mGiftManager.isAllIn()) {//All_in
            mGiftManager.setAllIn(false);
            return;
        }
        if (!mActivity.mShowMainView.fl_liansong.isShown()) {
            mActivity.mShowMainView.fl_liansong.setVisibility(View.VISIBLE);
        }
        lianSongCount += mGiftManager.getmGiftCount();
        if(lianSongCount>9999){
            mActivity.mShowMainView.tv_liansong_text.setText("9999");
        }else{
            mActivity.mShowMainView.tv_liansong_text.setText(lianSongCount + "");
        }

        ImageLoadManager.loadImage(mGiftManager.getSelect_gift_pic_url(), mActivity.mShowMainView.iv_liansong_gift);
        mActivity.mShowMainView.lottie_liansong.playAnimation();
    }

    /**
     * Stops the combo animation and hides and clears the combo bar. The count goes back to 0, so
     * the next showLian starts a new streak.
     */
    public void initLianBar() {
        if (mActivity.mShowMainView.lottie_liansong != null && mActivity.mShowMainView.lottie_liansong.isAnimating()) {
            mActivity.mShowMainView.lottie_liansong.cancelAnimation();
        }
        mActivity.mShowMainView.fl_liansong.setVisibility(View.GONE);
        mActivity.mShowMainView.tv_liansong_text.setText("");
        lianSongCount = 0;
    }

    /**
     * Makes the current anchor the receiver, creating GiftManager if needed so the receiver can be
     * passed on together with subtype.
     */
    public void initCurrentUsersInfo() {
        currentNickName = mActivity.currentAnchor.getAnchor_nickname();
        currentUid = mActivity.currentAnchor.getAnchor_uid();
        if (mGiftManager == null)
            mGiftManager = new GiftManager(mActivity);
        mGiftManager.setReceiverInfo(currentUid, currentNickName, subtype);
    }


    /**
     * 背包入口
     *
     * @param openPackisFromTool 礼物分类id
     */
    public void getPackSack(int openPackisFromTool) {
        initLianBar();
        if (mGiftManager == null)
            mGiftManager = new GiftManager(mActivity);
        mGiftManager.categoryId = openPackisFromTool;
        mGiftManager.setmGiftCount(1);//送礼数量重置
        mGiftManager.setGiftDialogData(resultInfo.getUserId(), mActivity.currentAnchor.getAnchor_uid(), mActivity.getRoomId(),
                mActivity.baseInfo.getMoney(), mActivity.giftTpList, mActivity.gift_list,
                new GiftDialogCallback() {
                    @Override
                    public void dismiss() {
                        // Closing the gift dialog drops the PK area height to 0 and brings back
                        // the bottom bar and game bubble.
                        mActivity.updatePKFKHeight(0);
                        mActivity.showLiveBottom();
                        mActivity.showGameBubble();

                    }

                    @Override
                    public void selectGiftCallback(int giftId, int mGiftCount, String mAction,
                                                   String select_gift_pic_url,
                                                   String giftPriceDesc, int type, View v,
                                                   String bagGiftBaseNumStr) {
                        //点击不同礼物,连送取消
                        mHandler.removeMessages(0);
                        initLianBar();
                    }

                    @Override
                    public void clickRechargeCallback() {
                        //点击充值回调
                        if (mdialog != null) {
                            mdialog.dismiss();
                        }
                    }

                    @Override
                    public void initLianSong() {
                        mHandler.removeMessages(0);
                        initLianBar();
                    }

                    @Override
                    public void showLianSong() {
                        showLian();
                    }

                    @Override
                    public void showCustomGiftNumView() {
                        mActivity.hideSmallMsg();
                        mActivity.hideBottom();
                    }

                    @Override
                    public void dismissCustomGiftNumView() {
                        mActivity.showCuetomMsg();
                    }

                    @Override
                    public void onOpenGuardOrVip(int code, String msg) {
                        // Code -301 offers to open the guard path, and -302 shows the VIP notice;
                        // any other code is ignored.
                        if (code == -301) {
                            dialogForGuard(msg);
                        } else if (code == -302) {
                            dialogForVip(msg);
                        }
                    }

                    @Override
                    public void updateMoney(long money) {
                        mActivity.baseInfo.setMoney(money);

                    }

                    @Override
                    public void handlerMsg(int what, String value) {
                        // what 0 reopens the gift dialog for the current receiver. Any other value
                        // shows the text and restores the bottom bar.
                        if (what == 0) {
                            showSJGiftDualog(currentUid);
                        } else {
                            Utils.showToast(value);
                            mActivity.showLiveBottom();
                        }
                    }

                    @Override
                    public void handlerSendGiftChatMsg(HashMap<Object, Object> ret) {
                    }
                });
        mGiftManager.getPacketGift();
    }



    /**
     * send gift
     */
    public void sendGift() {
        if (mGiftManager != null)
            mGiftManager.sendGift();

    }


    /**
     * 座驾使用点击，显示车的详情
     */
    public void propUpDialog(ShowProp showProp) {
        final MyDialog dialogprop = new MyDialog();
        View view = View.inflate(mContext, R.layout.show_car_detail_layout, null);
        ImageView iv_show_prop_pic = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_show_prop_gold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
        TextView tv_show_prop_renewals = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
        TextView tv_show_prop_duration = (TextView) view.findViewById(R.id.tv_show_prop_duration);
        TextView mShow_prop_descr = (TextView) view.findViewById(R.id.show_prop_descr);
        Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
        final ShowProp propBean = showProp;
        imageload.displayImage(propBean.pic_url, iv_show_prop_pic);
        tv_content.setText(propBean.name);
        tv_show_prop_gold.setText(propBean.price + getString(R.string.text_buy_unit));
        tv_show_prop_renewals.setText(propBean.renew_price + getString(R.string.text_buy_unit));
        mShow_prop_descr.setVisibility(TextUtils.isEmpty(propBean.descr) ? View.GONE : View.VISIBLE);
        mShow_prop_descr.setText((propBean.descr));
        tv_show_prop_duration.setText(propBean.duration + "天");
        mShow_prop_descr.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (!"".equals(propBean.remain)) {
            bt_buy.setText(R.string.text_renew);
        }
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    return;
                }
                String msg = "".equals(propBean.remain) ? getString(R.string.dialog_text_ask_buy)
                    : getString(R.string.dialog_text_ask_renew);
                Utils.showDialogWithTwoButton(mActivity, null, msg, getString(R.string.negative),
                    getResources().getColor(R.color.custom_dialog_negative),
                    "确定",getResources().getColor(R.color.custom_dialog_positive),
                    new CustomDialogActionCallBack() {

                        @Override
                        public void userAction(boolean dialogResult) {
                            if (dialogResult) {
                                if (Utils.isFastClick()) {
                                    return;
                                }
                                dialogprop.cancel();
                                buyProp(propBean);
                                if (mdialog != null)
                                    mdialog.dismiss();
                            } else {
                                if (Utils.isFastClick()) {
                                    return;
                                }
                                dialogprop.cancel();
                                if (mdialog != null)
                                    mdialog.dismiss();
                            }
                        }
                    }, true);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogprop.cancel();
            }
        });
        dialogprop.showCustomDialog(mActivity, view, 1, Gravity.CENTER, R.style.anim_sclae_inout_style);
    }

    /**
     * Queues task 10085. Prop type 0 sends to the user and type 1 sends to the anchor; any other
     * type sends no fuid. Owned props renew with type 2 and renew_id, and new props buy with type
     * 1 and admin_pid.
     */
    private void buyProp(ShowProp propBean) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("uid", mineUid);
        if (propBean.type == 0) {
            params.put("fuid", mineUid);
        } else if (propBean.type == 1) {
            params.put("fuid", AnchorId);
        }
        if (!"".equals(propBean.remain)) {
            params.put("type", 2);//续费
            params.put("admin_pid", propBean.renew_id);//prop id
        } else {
            params.put("type", 1);//购买
            params.put("admin_pid", propBean.admin_pid);//prop id
        }
        params.put("used", 2);
        params.put("roomid", mActivity.getRoomId());

        Task task = new Task(Task.TASK_BUY_PROP, params);
        mActivity.addTask(task, mContext, mHandler);
    }

    /**
     * 宝箱功能入口
     * 守护 1
     * 座驾 2
     * 充值 3
     * 点歌 9
     * 背包 11
     * 房管 15
     * 红包 18
     * 举报 21
     * 君王团 22
     * 守护列表 25
     * 回放 26
     * 全场禁言 5128
     */
    public void getPropIfNecessary(int actionType,int money,int from) {
        switch (actionType) {
            case 1:
                Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("TreasureBox")
                    .setPage("WardPage")
                    .setAction("Ward")
                    .setType(EventType.Click)
                    .build());
                // The new guard page gets the anchor id as a query parameter, joined with "&" if
                // the URL already has a "?" and with "?" otherwise. For example, anchor 123 gives
                // "...?anchorId=123". A null URL does nothing and leaves the chest-box dialog
                // open.
                if (ResourceManager.getUseNewGuard()) {
                    String h5Url = ResourceManager.getRoomGuardNewUrl();
                    if (h5Url != null) {
                        if (h5Url.contains("?")) {
                            h5Url += "&";
                        } else {
                            h5Url += "?";
                        }
                        h5Url += "anchorId=" + mActivity.currentAnchor.getAnchor_uid();
                        mActivity.setWebView(h5Url);
                        mActivity.dismissChestBoxDialog();
                    }
                } else {
                    // The older guard path picks the "守护" list through tab 2. It shows the cached
                    // prop list if there is one, or else fetches it with task 20007, whose reply
                    // opens the dialog.
                    selectPropTabPosition = 2;
                    if (proMap != null && proMap.size() > 0) {
                        showGiftDialog(0, 3);
                    } else {//没有proplist，进行请求
                        HashMap<Object, Object> params = new HashMap<Object, Object>();
                        params.put("anchor_uid", AnchorId);
                        Task task = new Task(Task.TASK_GET_SHOW_PROP, params);
                        mActivity.addTask(task, mContext, mHandler);
                    }
                }
                break;
            case 2:
                // Cars use the same cache-or-fetch path as guards but select tab 3, the "座驾" list.
                selectPropTabPosition = 3;
                this.mActivity.dismissFunctionDialog();
                if (proMap != null && proMap.size() > 0) {
                    showGiftDialog(0, 3);
                } else {
                    HashMap<Object, Object> params = new HashMap<Object, Object>();
                    params.put("anchor_uid", AnchorId);
                    Task task = new Task(Task.TASK_GET_SHOW_PROP, params);
                    mActivity.addTask(task, mContext, mHandler);
                }
                break;
            case 26:
                mActivity.dismissChestBoxOtherDialogShow();
                mActivity.showRoomReplayDialog();
                break;
            case 5128:
                // Muting the whole room needs confirmation; only a positive answer sends the
                // request.
                Utils.showDialogWithTwoButton(getActivity(), null, "是否开启全场禁言功能？", "取消", getResources().getColor(R.color.custom_dialog_negative), "确认", getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean bo) {
                        if (bo) {
                            setRoomBanner();
                        }
                    }
                }, false);
                break;
            case 18:
                mActivity.dismissChestBoxDialog();
                showRedPacketDialog();
                break;
            case 15:
                Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("TreasureBox")
                    .setPage("TreasureBoxPage")
                    .setAction("Manager")
                    .setType(EventType.Click)
                    .build());
                mActivity.dismissChestBoxDialog();
                mActivity.showRoomGuardDialog(1);
                break;
            case 25:
                Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("TreasureBox")
                    .setPage("WardPage")
                    .setAction("User")
                    .setType(EventType.Click)
                    .build());
                mActivity.dismissChestBoxDialog();
                mActivity.showRoomGuardDialog(2);
                break;
            case 22:
                Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("TreasureBox")
                    .setPage("TreasureBoxPage")
                    .setAction("Army")
                    .setType(EventType.Click)
                    .addParam("roomId", mActivity.getRoomId())
                    .build());
                mActivity.dismissChestBoxDialog();
                joinArmyTeamGroup();
                break;
            case 21:
                Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("TreasureBox")
                    .setPage("TreasureBoxPage")
                    .setAction("Report")
                    .setType(EventType.Click)
                    .build());
                //举报
                if (ResourceManager.getConstantsInt("h5.user.report.enabled") == 1) {
                    String h5Url = ResourceManager.getConstantsString("h5.user.report");
                    if (!TextUtils.isEmpty(h5Url)) {
                        if (h5Url.contains("?")) {
                            h5Url += "&";
                        } else {
                            h5Url += "?";
                        }
                        h5Url += "uid=" + AnchorId + "&roomId=" + mActivity.getRoomId() + "&isAnchor=1";
                        Intent intent = new Intent();
                        intent.setClass(mContext, HtmlDisplayActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("url", h5Url);
                        intent.putExtra("noTitleBar", true);
                        mActivity.startActivity(intent);
                    }
                } else {
                    showReportTypeDialog(AnchorId);
                }
                break;
            case 11:
                //背包入口
                Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("TreasureBox")
                    .setPage("GiftPage")
                    .setAction("Room")
                    .setType(EventType.View)
                    .build());
                mActivity.dismissChestBoxDialog();
                intoGiftPack();
                break;
            case 9://点歌
                mActivity.dismissChestBoxDialog();
                getIsCheckSong();
                break;
            case 3:
                if(from== 0){
                    Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("TreasureBox")
                        .setPage("TreasureBoxPage")
                        .setAction("Charge")
                        .setType(EventType.View)
                        .build());
                }else{
                    Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("RoomSwipeLeft")
                        .setPage("ChargePage")
                        .setAction("Room")
                        .setType(EventType.Click)
                        .addParam("roomId", mActivity.getRoomId())
                        .build());
                }

                mActivity.dismissChestBoxDialog();
                RechargeRedirectManager.enterProductActivity(mActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a PUT to the room-banned path for this room, after a fast-click check. The progress
     * dialog cannot be cancelled and is dismissed when any reply arrives. Success and failure each
     * send their own tracking event, and a failure also shows the server message.
     */
    private void setRoomBanner() {
        if (Utils.isFastClick()) {
            return;
        }
        Utils.showProgress(getActivity(), null, false, false);
        EnBaseHttpParams params = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.ROOM_BANNED, mActivity.getRoomId()), 1);
        EnBaseHttpRequest enRequest = new EnBaseHttpRequest(url, params, parser, getActivity());
        enRequest.startPutRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
                Utils.diessProgerss(getActivity());
                if (object instanceof JSONObject) {
                    JSONObject jo = (JSONObject) object;
                    int status = jo.optInt("statuscode");
                    if (status == 0) {
                        Utils.showToast(getActivity(), "禁言成功");
                        Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("ActionToUserPage")
                            .setPage("TreasureBoxPage")
                            .setAction("SuccessBlock")
                            .setType(EventType.Click)
                            .build());
                    } else {
                        Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("ActionToUserPage")
                            .setPage("TreasureBoxPage")
                            .setAction("CancelBlock")
                            .setType(EventType.Click)
                            .build());
                        String msg = jo.optString("message");
                        Utils.showToast(getActivity(), msg);
                    }
                }
            }
        });
    }

    public void getGameIfNecessary(int index) {
        mActivity.StartChestBoxGame(index);
    }

    /**
     * Checks team membership before going anywhere; the 200029 reply decides between the join and
     * team screens.
     */
    private void joinArmyTeamGroup() {
    /*
     * 需要先检测一下是否加入了君王团
     */
        if (!isLoading) {
            isLoading = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("uid", resultInfo.getUserId());
            Task task = new Task(Task.TASK_GET_ARMY_JOIN_TEAMGROUP, params);
            mActivity.addTask(task, mContext, mHandler);
        }
    }
    /**
     * 举报类型弹框
     *
     * @param userId
     */
    public void showReportTypeDialog(int userId) {
        MyDialog mdialog = new MyDialog();
        ReportTypeDialogView reportView = new ReportTypeDialogView(mContext, mdialog, this, userId);
        View view = reportView.getView();
        mdialog.showCustomDialog(mActivity, view, 1, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    public void startChestBoxTipOff(String reportContent, int userId) {
        // Passes the report on to the activity as privilege request type 3, with the target uid
        // and the report text.
        mActivity.sendPrivilegeRequest(AudioShowActivity.ACTION_TIP_OFFS, userId, reportContent);
    }

    private void intoGiftPack() {
        Intent intent = new Intent(mActivity, GiftPackActivity.class);
        intent.putExtra("roomid", mActivity.getRoomId());
        // The pack screen is always opened for the first anchor in baseInfo, not the current
        // receiver.
        intent.putExtra("anchor_uid", mActivity.baseInfo.getAnchors().get(0).getAnchor_uid());
        startActivity(intent);
    }

    /**
     * Opens at most one red-packet dialog. redpacketable stays false until changeRedPacketable is
     * called, and nothing happens when there is no login info.
     */
    private void showRedPacketDialog(){
        if(resultInfo!=null && redpacketable){
            new RedPacketDialog(InputFragment.this,mActivity,mActivity.getRoomId(),resultInfo.getUserId());
            redpacketable = false;
        }
    }

    public void changeRedPacketable(){
        redpacketable = true;
    }

    /**
     * 发送信息
     */
    private void sendMessage() {
        // Sends the typed text as a normal (non-topic) message, so a successful send clears the
        // box.
        sendMessage(et_chat_context.getText().toString(), false);
    }

    /**
     * 发送信息
     *
     * @param isSendTopicsBankMessage  是否使用的是话题库
     */
    public void sendMessage(String talkContent, boolean isSendTopicsBankMessage) {
        if(RectifyRuleUtils.isNeedBindPhone()){
            mActivity.jumpBindPhoneH5Page();
            return;
        }
        PreferenceOfLoginInfo po = PreferenceOfLoginInfo.getInstance();
        // Stored in a field because the box is cleared later, from reply callbacks; resetInputBox
        // reads this flag to leave typed text alone after topic sends.
        this.isSendTopicsBankMessage = isSendTopicsBankMessage;
        // Text that is empty or only whitespace goes to the else branch. Whitespace-only text also
        // clears the box; empty text only shows the toast.
        if (!TextUtils.isEmpty(talkContent) && !talkContent.matches("\\s*")) {
            // The 100-character cap applies before any route, including bullet screens and
            // broadcasts.
            if (talkContent.length() > 100) {
                Utils.showToast(R.string.tolong_alertmessage);
                return;
            }
            if (mDanmu) {
                if (mActivity.baseInfo != null&& mActivity.baseInfo.getSilent()==1 ) {
                    Utils.showToast(mContext, "您已被禁言");
                    return;
                }
                // Bullet screens skip the rate and repeat checks. Only silence and the fly-screen
                // length limit are checked, and the method always returns after this branch.
                if (checkFlyScreenWordsCount(talkContent)) {
                    sendDanmuMsg(talkContent);
                    isTalkTo = false;
                } else {
                    Utils.showToast(mContext,resultInfo.getFly_screen_alertmessage());
                    return;
                }
                return;
            }
            if (role == 2) {
                sendMessage(106, 1, talkContent);
                isTalkTo = false;
            } else {
                if (role == 0 || role == 1) {
                    // A receiver of -1 sends a broadcast. The saved alert preference for 53 picks
                    // flag 0 when set and flag 2 otherwise. The broadcast path returns before the
                    // silence check.
                    if (currentUid == -1) {//boardcast
                        if (SharePrenceUtil.isShowAlert(53)) {
                            sendBoardcastMsg(0, talkContent);
                        } else {
                            sendBoardcastMsg(2, talkContent);
                        }

                        return;
                    } else {
                        if (mActivity.baseInfo != null&& mActivity.baseInfo.getSilent()==1 ) {
                            Utils.showToast(mContext, "您已被禁言");
                            return;
                        }
                        // 不足wealth要求且不为vip时有限制
                        if (po.getUserGrade() < resultInfo.getMin_wealth_credit() && !(mActivity.vip != 0)) {
                            if ((System.currentTimeMillis() - lastTalkTime) > resultInfo.getMin_sendmsg_interval()) {
                                if (!talkcontent.equals(talkContent)) {
                                    if (isTalkTo) {
                                        // For an @-message the "@" and the nickname are not
                                        // counted. For example, "@Bob hi" has length 7 and nick
                                        // "Bob" has length 3, so 7-3-1 = 3 characters are checked
                                        // against the limit.
                                        if (talkContent.length() - nickName.length() - 1 > resultInfo.getMax_msglength_forlimitation()) {
                                            Utils.showToast(mContext, resultInfo.getMsg_tolong_alertmessage());
                                        } else {
                                            // lastTalkTime is only updated when a message actually
                                            // passes the limits, so rejected attempts do not
                                            // restart the interval.
                                            lastTalkTime = System.currentTimeMillis();
                                            sendMessage(107, 1, talkContent);
                                            isTalkTo = false;
                                        }
                                    } else {
                                        if (talkContent.length() > resultInfo.getMax_msglength_forlimitation()) {
                                            Utils.showToast(mContext, resultInfo.getMsg_tolong_alertmessage());
                                        } else {
                                            lastTalkTime = System.currentTimeMillis();
                                            sendMessage(107, 1, talkContent);
                                            isTalkTo = false;
                                        }
                                    }
                                } else {
                                    Utils.showToast(resultInfo.getRepeat_sendmsg_alertmessage());
                                }
                            } else {

                                Utils.showToast(resultInfo.getMin_sendmsg_alertmessage());
                            }

                        } else {

                            // Users who pass the wealth or VIP test skip all limits. Receiver 0
                            // sends with idClass 1 and any other receiver with idClass 2.
                            if (currentUid == 0) {
                                sendMessage(107, 1, talkContent);
                            } else {
                                sendMessage(107, 2, talkContent);
                            }
                            isTalkTo = false;
                        }
                    }
                }
            }
        } else {
            if (talkContent.matches("\\s+")) {
                resetInputBox();
            }
            Utils.showToast(R.string.toast_text_please_input_sth);
            isTalkTo = false;
        }
    }

    /**
     * send msg
     *
     * @param TypeId
     * @param idClass
     * @param talkContent
     */
    private void sendMessage(int TypeId, int idClass, String talkContent) {
        JSONObject jobj = new JSONObject();
        switch (TypeId) {
            case 105:
                try {
                    jobj.put("type", 105).put("roomid", mActivity.getRoomId()).put("uid", resultInfo.getUserId()).put("nickname", resultInfo.getUserName()).put("avatar", resultInfo.getAvatar());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 106:
            case 107:
                try {
                    jobj.put("type", 107).put("subtype", 1).put("from_uid", resultInfo.getUserId()).put("roomid", mActivity.getRoomId())
                        .put("from_avatar", resultInfo.getAvatar()).put("nickname", resultInfo.getUserName()).put("text", talkContent).put("uid", resultInfo.getUserId()).put("levelUrl", mActivity.mLevelUrl);
                    // The text is stored for the repeat check as soon as the payload is built,
                    // whether or not the server later accepts it.
                    talkcontent = talkContent;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        resetInputBox();
        IQCallback ic = new IQCallback(jobj.toString()) {
            @Override
            public void sendResult(JSONObject object) {
                if (object != null && object.optJSONObject("status") != null && object.optJSONObject("status").optInt("statuscode") == 0 && jobj.optInt("type") == 106) {
                    try {
                        jobj.put("msgid", object.optInt("msgid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // After the delay, the send is skipped if the activity or its connector is gone. The input
        // bar is still hidden as long as the activity exists.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(mActivity!=null) {
                    if (mActivity.getConnector() != null)
                        mActivity.getConnector().sendIQ(ic);
                    hideInputLayout();
                }
            }
        }, 200);

    }

    private boolean isSendTopicsBankMessage;
    /**
     * Clears the text box except after a topic-bank send, so text the user typed by hand survives
     * picking a topic.
     */
    private void resetInputBox(){
        if(!isSendTopicsBankMessage){
            et_chat_context.setText("");
        }
    }

    /**
     * 检查飞屏字数
     *
     * @return
     */
    private boolean checkFlyScreenWordsCount(String talkContent) {
        // The length must not exceed the configured fly-screen word count. For example, with a
        // limit of 30, 30 characters pass and 31 are rejected.
        return talkContent.length() <= resultInfo.getFly_screen_words();
    }

    private void dialogForVip(String msg) {
        // Shows a notice with only a confirm button and no action attached.
        Utils.showDialogWithTwoButton(mActivity, getString(R.string.prompt), msg, null, 0, getString(R.string.dialog_button_confirm), getResources().getColor(R.color.custom_dialog_positive) , null, true);
    }

    private void dialogForGuard(String msg){
        // Accepting the offer opens the guard purchase through getPropIfNecessary(1, 0, 0), the
        // same path as the treasure-box guard entry.
        Utils.showDialogWithTwoButton(mActivity, getString(R.string.prompt), msg, getString(R.string.dialog_button_text_open_negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.dialog_button_text_open), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
            @Override
            public void userAction(boolean dialogResult) {
                if (dialogResult) {
                    if (Utils.isFastClick()) {
                        return;
                    }
                    getPropIfNecessary(1,0,0);
                }
            }
        }, true);
    }

    private void dialogForAsk(String msg) {
        // Shown when a reply reports low balance (-300 or -310). Confirming opens the recharge
        // product page.
        Utils.showDialogWithTwoButton(mActivity, getString(R.string.send_gift_alert), msg, getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.get_money_free),getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
            @Override
            public void userAction(boolean dialogResult) {
                if (dialogResult) {
                    if (Utils.isFastClick()) {
                        return;
                    }
                    RechargeRedirectManager.enterProductActivity(mActivity);
                }
            }
        }, true);
    }


    /**
     * Loading guards and has-more flags for the two song lists. The loading flags stop duplicate
     * page requests, and the has-more flags stop requests after a short page.
     */
    private boolean isClickloading;
    private boolean isCheckloading;
    private boolean isClickSongMore = true;
    private boolean isCheckSongMore = true;
    /**
     * Builds a new song dialog each time, with new adapters, footers and listeners, and closes any
     * earlier one first. Footers are added before setAdapter, which ListView requires on older
     * platforms. Both lists share this fragment as scroll and refresh listener, and mClickSongTab
     * decides which list a callback acts on. The dialog opens on the request tab, whose header
     * refresh starts loading.
     */
    public void showSongDialog() {
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
        }
        mdialog = new MyDialog();
        View view = View.inflate(mActivity, R.layout.show_clicksong_dialog,null);
        mClickSongTab = 1;//点歌
        songListener = new SongListener();
        clicksongListener = new  clickSonglistener();
        mRefreshViewClick = (PullToRefreshView) view.findViewById(R.id.refresh_clicksong);
        mRefreshViewCheck = (PullToRefreshView) view.findViewById(R.id.refresh_checksong);
        mRl_clicksong = (RelativeLayout) view.findViewById(R.id.rl_clicksong);
        mRl_checksong = (RelativeLayout)view.findViewById(R.id.rl_checksong);
        mTv_click_song = (TextView) view.findViewById(R.id.tv_click_song);
        mTv_check_song = (TextView)view.findViewById(R.id.tv_select_song);
        mTv_input_song = (EditText)view.findViewById(R.id.tv_input_song);
        Mbt_click_song = (Button) view.findViewById(R.id.bt_clicksong_send);
        mIv_click_song = (ImageView) view.findViewById(R.id.iv_clicksong_close);
        mClickListView = (ListView) view.findViewById(R.id.lv_clicksong);
        mChenkListView = (ListView) view.findViewById(R.id.lv_checksong);
        Mbt_click_song.setOnClickListener(songListener);
        checkSongItemAdapter = new CheckSongItemAdapter(mContext);
        moreViewCheck = new LoadingMoreView(getActivity());
        mChenkListView.addFooterView(moreViewCheck.getLoadingView());
        mChenkListView.setAdapter(checkSongItemAdapter);
        mChenkListView.setOnScrollListener(this);

        clickSongItemAdapter = new ClickSongItemAdapter(mActivity.getRoomId(),resultInfo,clicksongListener,mContext);
        moreViewClick = new LoadingMoreView(getActivity());
        mClickListView.addFooterView(moreViewClick.getLoadingView());
        mClickListView.setAdapter(clickSongItemAdapter);
        mClickListView.setOnScrollListener(this);
        mRefreshViewClick.setOnHeaderRefreshListener(this);
        mRefreshViewClick.headerRefreshing();
        mRefreshViewCheck.setOnHeaderRefreshListener(this);
        mTv_click_song.setOnClickListener(songListener);
        mTv_check_song.setOnClickListener(songListener);
        mdialog.showCustomDialog(mActivity, view, 1, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0);
        mIv_click_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
    }

    private boolean isClickVisibility;
    /**
     * Asks whether song requests are allowed, using task 30001. isClickVisibility makes refresh
     * treat the reply as that check, not as a page.
     */
    private void getIsCheckSong(){
        isClickVisibility = true;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomid", mActivity.getRoomId());
        params.put("startindex",mChecksongStart);
        params.put("recordnum",RECORDNUM);
        Task task = new Task(Task.TASK_CUST_POINTSONGLIST,params);
        mActivity.addTask(task, mContext, mHandler);
    }

    /**
     *1 点歌
     *2 已点歌
     */
    private int mClickSongTab;
    /**
     * Asks for the next page of requestable songs unless a request is already running. The footer
     * shows state 0 for the first page and state 1 for later pages. The offset only moves forward
     * when the reply arrives.
     */
    private void getClickSong(){
        if(!isClickloading) {
            isClickloading = true;
            if (mClickSongStart == 0) {
                moreViewClick.setViewState(0);
            }else{
                moreViewClick.setViewState(1);
            }
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("roomid", mActivity.getRoomId());
            params.put("startindex", mClickSongStart);
            params.put("recordnum", RECORDNUM);
            Task task = new Task(Task.TASK_GET_SONGLIST, params);
            mActivity.addTask(task, mContext, mHandler);
        }
    }

    /**
     * Same paging as getClickSong, for requested songs under task 30001. isClickVisibility must be
     * false when the reply arrives, or it is read as a permission check.
     */
    private void getCheckSong(){
        if(!isCheckloading) {
            isCheckloading = true;
            if (mChecksongStart == 0) {
                moreViewCheck.setViewState(0);
            }else{
                moreViewCheck.setViewState(1);
            }
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("roomid", mActivity.getRoomId());
            params.put("startindex", mChecksongStart);
            params.put("recordnum", RECORDNUM);
            Task task = new Task(Task.TASK_CUST_POINTSONGLIST, params);
            mActivity.addTask(task, mContext, mHandler);
        }
    }

    private void pointSongRequest() {
        ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomid", mActivity.getRoomId());
        params.put("uid", resultInfo.getUserId());
        params.put("nickname", resultInfo.getUserName());
        params.put("pointName", mPointSongText);
        Task task = new Task(Task.TASK_USER_POINTSONG, params);
        mActivity.addTask(task, mContext, mHandler);
    }

    /**
     * Requests a song by id. It shares task 30002 with typed requests, so both get the same
     * success handling.
     */
    private void clicksong(int id) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomid", mActivity.getRoomId());
        params.put("uid", resultInfo.getUserId());
        params.put("nickname", resultInfo.getUserName());
        params.put("songId", id);
        Task task = new Task(Task.TASK_USER_POINTSONG, params);
        mActivity.addTask(task, mContext, mHandler);
    }

    /**
     * sub button listener
     */
    class SongListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_click_song:
                    mClickSongTab = 1;
                    mRl_clicksong.setVisibility(View.VISIBLE);
                    mRl_checksong.setVisibility(View.GONE);
                    mTv_click_song.setBackgroundResource(R.drawable.show_gift_tab_select);
                    mTv_click_song.setTextColor(Color.parseColor("#000000"));
                    mTv_check_song.setBackgroundDrawable(null);
                    mTv_check_song.setTextColor(Color.parseColor("#ae9381"));
                    break;
                case R.id.tv_select_song:
                    mClickSongTab = 2;
                    mRl_checksong.setVisibility(View.VISIBLE);
                    mRl_clicksong.setVisibility(View.GONE);
                    mTv_check_song.setBackgroundResource(R.drawable.show_gift_tab_select);
                    mTv_check_song.setTextColor(Color.parseColor("#000000"));
                    mTv_click_song.setBackgroundDrawable(null);
                    mTv_click_song.setTextColor(Color.parseColor("#ae9381"));
                    mRefreshViewCheck.headerRefreshing();
                    break;
                case R.id.bt_clicksong_send:
                    mPointSongText = mTv_input_song.getText().toString();
                    if(mPointSongText ==null || "".equals(mPointSongText)){
                        Utils.showToast(mContext, R.string.toast_text_please_input_song_name);
                    }else{
                        //余额不低于点歌价格
                        if(mActivity.baseInfo.getMoney()>= mPointCoin){
                            Utils.showDialogWithTwoButton(mActivity, null, String.format(getString(R.string.dialog_text_ask_click_song), mPointCoin), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                                @Override
                                public void userAction(boolean dialogResult) {
                                    if(dialogResult){
                                        pointSongRequest();
                                    }
                                }
                            }, true);
                        }else{//余额不足
                            Utils.showDialogWithTwoButton(mActivity, null, getString(R.string.dialog_text_gold_low), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                                @Override
                                public void userAction(boolean dialogResult) {
                                    if(dialogResult){
                                        RechargeRedirectManager.enterProductActivity(mActivity);
                                    }
                                }
                            }, true);
                        }

                    }
                    break;
            }
        }
    }

    class clickSonglistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The song id comes from the view's tag when one is set and from the view id
            // otherwise.
            int id = v.getTag()==null?v.getId():(int)v.getTag();
            if(mActivity.baseInfo.getMoney()>= mPointCoin){
             final   int mSongId = id;
                Utils.showDialogWithTwoButton(mActivity, null, String.format(getString(R.string.dialog_text_ask_click_song), mPointCoin), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean dialogResult) {
                        if(dialogResult){
                            clicksong(mSongId);
                        }
                    }
                }, true);
            }else{//余额不足
                Utils.showDialogWithTwoButton(mActivity, null, getString(R.string.dialog_text_gold_low), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean dialogResult) {
                        if(dialogResult){
                            RechargeRedirectManager.enterProductActivity(mActivity);
                        }
                    }
                }, true);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a page of the tab is pending its offset is kept, and its reply completes the
        // header.
        if(mClickSongTab == 1){
            if(isClickloading) return;
            mClickSongStart = 0;
            getClickSong();
        }else if (mClickSongTab == 2){
            if(isCheckloading) return;
            mChecksongStart = 0;
            getCheckSong();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(mScrollState!=SCROLL_STATE_IDLE && (firstVisibleItem+visibleItemCount-1) == (totalItemCount-1)){
            if(mClickSongTab==1){
                if(isClickSongMore && !isClickloading){
                    getClickSong();
                }
            }else if (mClickSongTab==2){
                if(isCheckSongMore && !isCheckloading){
                    getCheckSong();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    /**
     * All clicks are dropped during the isFastClick window. The recharge controls close the song
     * and prop dialogs before opening the product page. The switch icon toggles between emoji mode
     * and text mode.
     */
    class MyclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Utils.isFastClick()){
                return;
            }
            switch (v.getId()) {
                case R.id.btn_chat_send:
                    sendMessage();
                    break;
                case R.id.et_chat_context:
                    speakClick(0);
                    break;
                case R.id.iv_show_gift_recharge:
                case R.id.tv_show_gift_money:
                case R.id.tv_show_gift_recharge_tag:
                    if (mdialog != null)
                        mdialog.dismiss();
                    if (mGiftDialog != null && mGiftDialog.isShowing()) {
                        mGiftDialog.dismiss();
                    }
                    RechargeRedirectManager.enterProductActivity(mActivity);
                    break;
                case R.id.iv_chat_switch:
                    if (chatMode != 1) {
                        speakClick(1);
                    } else {
                        speakClick(0);
                    }
                    break;
                case R.id.view_hide_input:
                    hideInputLayout();
                    break;
            }
        }
    }

    /**
     * Only a keyboard hide in text mode closes the bar. Emoji and topic modes hide the keyboard
     * themselves and keep the bar open.
     */
    private void softKeyboardListnenr(){
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if(chatMode==0){
                    hideInputLayout();
                }
            }
        });
    }

    /**
     * chatMode is set back first so the next speakClick call is not ignored. The fly-bottom reset
     * runs even when the views are not bound yet, and the rest is skipped in that case. It ends by
     * restoring the activity's bottom bar, gift seats and top bar.
     */
    public void hideInputLayout(){
        chatMode= -1;
        mActivity.resetFlyBottom(0);
        if (rl_input == null)
            return;
        rl_input.setVisibility(View.GONE);
        emoji_view.setVisibility(View.GONE);
        topicsBankView.setVisibility(View.GONE);
        input_manager.hideSoftInputFromWindow(et_chat_context.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

        mActivity.showLiveBottom();
        mActivity.showGiftSeat();
        mActivity.showLiveTop();
    }

    /**
     * 仅仅隐藏键盘
     */
    public void hideSoft() {
        // Only hides the keyboard. The panel and chatMode stay as they are, which is why emoji and
        // topic modes use this instead of hideInputLayout.
        if(input_manager!=null) {
            input_manager.hideSoftInputFromWindow(et_chat_context.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public void dismissGiftDialog(){
        if(mGiftDialog != null && mGiftDialog.isShowing()){
            mGiftDialog.dismiss();
        }
    }

    public void dismissGiftViewDialog() {
        if (mGiftManager != null && mGiftManager.isShowGiftDialog()) {
            mGiftManager.dismissGiftDialog();
        }
    }

    public void dismissDialog(){
        if(mdialog != null && mdialog.isShowing()){
            mdialog.dismiss();
        }
    }

    @Override
    public void updateMsgNum() {

    }


    public void onNewIntent(){
        if (mGiftManager != null) {
            mGiftManager.onNewIntent();
        }
    }

    /**
     * 礼物弹框是否弹出
     * @return
     */
    public boolean isGiftDialogShow(){
        // True only while a prop dialog built by showGiftDialog is on screen; the GiftManager
        // dialog is not counted.
        return mGiftDialog != null && mGiftDialog.isShowing();
    }

    /**
     * 键盘弹框判断
     * @return
     */
    public boolean isHindbord(){
        // Returns true when the soft keyboard is visible.
        return  KeyboardUtils.isSoftInputVisible(requireActivity());
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(mdialog != null){
            mdialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Receives queued task results on the main thread. Messages with what 0 are not passed to
     * refresh; removeMessages(0) in the gift paths clears any that are pending. The other messages
     * pass what as the task id and obj as the result map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Guards against a message that is delivered after onDestroy has set the field to
            // null.
            if (mHandler == null) {
                return;
            }

            if (msg.what != 0) {
                refresh(msg.what, msg.obj, msg.arg1);
            }
        }
    };

}
