/*
 * Shows a one-to-one chat between the logged-in user (uid) and one peer (fuid). History is read
 * from SJChatDao in pages on a background thread, kept oldest-first in messageInfos, and shown
 * through SJChatRecyclerAdapter. Each outgoing text, sticker, gift, photo or video is stored as a
 * message row and a conversation row, appended to the list, and handed to MessageSender as JSON.
 * Photos and videos get a placeholder row first and are sent once their upload returns URLs.
 * MyReceiver reloads the list on send-success or incoming-message broadcasts and marks failed
 * sends. Callers must run initView, then showData (which registers the receiver and starts
 * loading), and finally onDestroy.
 */
package chat.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.Emoji.SJEmoji.util.EmojiChatParser;
import chat.Emoji.SJEmoji.util.EmojiTalkParser;
import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.Emoji.SJEmoji.view.SJEmojiView;
import chat.adapter.SJChatRecyclerAdapter;
import chat.base.SJChatManager;
import chat.db.SJChatDao;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;
import chat.entity.SJChatPhotoInfo;
import chat.entity.SJChatUserInfo;
import chat.entity.SMEmoji.SMEmoji;
import chat.entity.SMEmoji.SMEmojiData;
import chat.entity.SjChatLoginResultInfo;
import chat.listener.SJChatOnClickListener;
import chat.listener.SJCusDialogActionCallBack;
import chat.listener.SJEmojiClickListener;
import chat.listener.SJFollowListener;
import chat.model.ISJChatModelCallback;
import chat.model.SJChatModel;
import chat.of.MessageSender;
import chat.of.SJChatOfManager;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.ui.fragment.SJChatBigAvatarFragment;
import chat.utils.SJChatDialogUtils;
import chat.utils.SJChatFileUtil;
import chat.utils.SJChatInfoToJson;
import chat.utils.SJChatSharePrenceUtils;
import chat.utils.SJChatSoftKeyBoardListener;
import chat.utils.SJChatUtils;
import chat.utils.videocompress.ResultInfo;
import chat.utils.videocompress.VideoCompress;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.taltatec.utils.TaltaTecUtil;
import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

import evsalix.EvsaLix;
import evsalix.GlideEngine;
import evsalix.models.album.entity.Photo;
import evsalix.setting.Setting;
import evsalix.ui.VideoPlayActivity;

import gift.IGiftDialogCallback;
import gift.SJGiftManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One object answers several kinds of callback: plain view clicks (onClick), input-bar actions
 * (onItemClick), emoji picker events, and the adapter's child click and long-click routes. Every
 * branch is chosen by the clicked view's resource id, so a new button needs both a listener
 * registration and a matching id branch.
 */
public class SJChatView extends RelativeLayout implements View.OnClickListener, SJChatOnClickListener, SJEmojiClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener{

    private Context context;
    private FragmentActivity mActivity;
    private FragmentManager fragmentManager;
    private IntentFilter intentFilter;
    private MyReceiver receiver;
    private SJChatDao sjChatDao;
    private SJChatInputView sj_chat_input_view;//输入框
    private View emptyView;
    private ImageView iv_back;//返回
    private TextView title;//标题
    private SJEmojiView sj_emoji_chatview;
    private ImageView iv_chat_view_block;
    /**
     * Toggle for the "more" panel ll_chat_add. True means the next menu tap opens the panel. Every
     * code path that hides the panel sets it back to true, so the menu button never needs two taps
     * to reopen it.
     */
    private boolean first=true;
    private LinearLayout ll_chat_add;
    private ImageView bt_chat_photo;
    private RecyclerView sj_chat_view_recycler;
    private int uid;//自己的uid
    private String favatar;//对方头像
    private String fnickname;//对方昵称
    private String isOfficial;
    /**
     * The list the adapter renders, oldest at index 0 and newest at the end. Sends append to it,
     * and older pages are inserted at index 0. MyReceiver can swap in a freshly queried list and
     * hand it to setNewData, so do not keep a reference to this list across a broadcast.
     */
    private List<MessageInfo> messageInfos;
    /**
     * The page most recently read by getMessage, after reversal. runnable2 uses its size to tell
     * the adapter how many rows were inserted at the top.
     */
    private List<MessageInfo> currentMessageInfos;//当前查询的数据
    private SJChatRecyclerAdapter adapter;
    private SJGiftManager mSJGiftManager;//礼物布局
    private int fuid;//对方的uid
    private int roomId;//当前房间id
    /**
     * Holds the history loader. getMessage starts a new one only when this thread is null or
     * finished, so at most one page load runs at a time.
     */
    private Thread getMsgThread;//获取消息的线程
    /**
     * While true, send-success broadcasts are ignored, so the list is not replaced before the
     * first page has loaded. It is cleared when runnable runs, or when getMessage is called while
     * a load is still in progress.
     */
    private boolean isFirst;//是否是第一次，如果是，则不处理发送成功消息
    /**
     * DAO id of the last text or sticker sent from this view. The send-success handler looks for
     * this id in the reloaded rows to choose which message text to prepare emoji for.
     */
    private long sendId;
    private RelativeLayout rl_follow_chat;
    private TextView tv_follow_chat_nickname,tv_follow_chat_intro;
    private ImageView iv_chat_follow_avatar,iv_follow_anchor_level,iv_follow_user_level;
    private SVGAImageView svga_chat_follow_living;
    private ImageView iv_chat_view_follow;
    private SjChatLoginResultInfo resultInfo;
    private List<SMEmojiData> iceBreakList;
    private LinearLayout ll_chat_iceBreak;
    private ImageView iv_chat_icebreak_1, iv_chat_icebreak_2, iv_chat_icebreak_3, iv_chat_icebreak_4, iv_chat_icebreak_delete;
    private int f_gender=2;
    private LinearLayout ll_chat_view;
    private MessageInfo messageInfo;
    private ChatMenuPopupWindow menuPopupWindow;
    private boolean isShowVideo=false;
    private SJFollowListener sjFollowListener;
    /**
     * JSON payload sent to the peer when the chat opens or a message arrives. The receiver skips
     * sending it when the incoming message's type is 4, so an incoming payload of this same type
     * does not trigger another one.
     */
    private String strType="{\"type\":4,\"_seq\":\"0\"}";
    /**
     * Follow relation with the peer, taken from getBaseInfo or follow. Values 0 and 1 show the
     * follow bar, 3 unlocks the photo and camera pickers, and 2 or 3 allow setting a remark name.
     * It is also written into every outgoing message's JSON.
     */
    private int relation=0;

    /**
     * Used only to decide clearing: a value of 0 makes the next loaded page replace the list. The
     * query offset comes from messageInfos.size() instead.
     */
    private int startindex=0;//查询起始点
    /**
     * Page size for history queries. A page shorter than this sets isMore to false.
     */
    private int recordnum=20;//数据条数
    private boolean isMore=true;
    /**
     * Text queued for a resend from the long-press menu. When non-empty, sendMessage sends it
     * instead of its argument, and send paths leave the input box untouched. Each path clears it
     * once the send is handled.
     */
    private String mReSendMsg="";
    /**
     * Set by unregister. Upload callbacks that arrive after that return at once without touching
     * views or the DAO.
     */
    private boolean isDestroy=false;

    /**
     * A single worker thread, so items from picker batches are compressed and uploaded one after
     * another, in the order they were picked.
     */
    private ExecutorService mPoolExecutor;
    /**
     * Checked before each item in uploadMedia. When it is true, the remaining items of the batch
     * are skipped.
     */
    private boolean cancelUpLoad;
    private int measuredWidth;
    private int measuredHeight;

    public SJChatView(Context context) {
        super(context);
        init(context);
    }

    public SJChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SJChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SJChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    //格式化发送礼物的文字（此为普通文字）
    private String mSendGiftMsgFormat = "【%s】送【%s】%d个【%s】";
    /**
     * Arguments are reordered to match the format's placeholders. For example, ("A", "B", "rose",
     * 3) gives "【A】送【B】3个【rose】". The result becomes the visible text of a type 25 gift message.
     */
    private String formatSendGiftMsg(String sendname, String recivename, String giftname, int giftnum) {
        return String.format(mSendGiftMsgFormat, sendname, recivename, giftnum, giftname);
    }

    //格式化中奖的文字（此为中奖文字）
    private String mAwardGiftMsgFormat = "恭喜【%s】喜中【%d】倍【%s】大奖，活的【%d】蜜钻！";
    /**
     * Fills the placeholders in call order. For example, ("A", 10, "rose", 500) gives the text
     * with 【A】, 【10】, 【rose】 and 【500】 in sequence. The result is the visible text of a type 26
     * award message.
     */
    private String formatAwardMsg(String sendname, int multiple, String giftname, int broadcast) {
        return String.format(mAwardGiftMsgFormat, sendname, multiple, giftname, broadcast);
    }

    /**
     * Shared by all four constructors. Inflates the layout into this view, binds the child views,
     * hides the emoji and "more" panels, and routes their clicks to onClick. Login info is read
     * here, so uid is known before showData. No adapter is attached yet; showData creates it once
     * the peer is known.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_chat_view, this);
        emptyView=findViewById(R.id.chat_view_empty);
        iv_back = (ImageView) findViewById(R.id.iv_chat_view_back);
        title = (TextView) findViewById(R.id.tv_chat_view_title);
        iv_chat_view_block = (ImageView) findViewById(R.id.iv_chat_view_block);
        sj_chat_view_recycler = (RecyclerView) findViewById(R.id.sj_chat_view_recycler);
        ll_chat_add = (LinearLayout) findViewById(R.id.ll_chat_add);
        ll_chat_add.setVisibility(GONE);
        bt_chat_photo = (ImageView) findViewById(R.id.bt_chat_photo);
        sj_chat_input_view = (SJChatInputView) findViewById(R.id.sj_chat_input_view);
        sj_emoji_chatview = (SJEmojiView) findViewById(R.id.sj_emoji_chatview);
        sj_emoji_chatview.setVisibility(GONE);

        rl_follow_chat = (RelativeLayout) findViewById(R.id.rl_follow_chat_view);
        iv_chat_follow_avatar = (ImageView) findViewById(R.id.iv_chat_view_follow_avatar);
        svga_chat_follow_living = (SVGAImageView) findViewById(R.id.svga_chat_view_follow_living);
        tv_follow_chat_nickname = (TextView) findViewById(R.id.tv_follow_chat_view_nickname);
        iv_follow_anchor_level = (ImageView) findViewById(R.id.iv_follow_chat_anchor_level);
        iv_follow_user_level = (ImageView) findViewById(R.id.iv_follow_chat_user_level);
        tv_follow_chat_intro = (TextView) findViewById(R.id.tv_follow_chat_view_intro);
        iv_chat_view_follow = (ImageView) findViewById(R.id.iv_chat_view_follow);

        ll_chat_iceBreak = (LinearLayout) findViewById(R.id.ll_chat_view_iceBreak);
        iv_chat_icebreak_1 = (ImageView) findViewById(R.id.iv_chat_icebreak_1);
        iv_chat_icebreak_2 = (ImageView) findViewById(R.id.iv_chat_icebreak_2);
        iv_chat_icebreak_3 = (ImageView) findViewById(R.id.iv_chat_icebreak_3);
        iv_chat_icebreak_4 = (ImageView) findViewById(R.id.iv_chat_icebreak_4);
        iv_chat_icebreak_delete = (ImageView) findViewById(R.id.iv_chat_view_icebreak_delete);
        ll_chat_view = (LinearLayout) findViewById(R.id.ll_chat_view);

        iv_chat_view_block.setOnClickListener(this);
        iv_chat_view_follow.setOnClickListener(this);
        rl_follow_chat.setOnClickListener(this);
        bt_chat_photo.setOnClickListener(this);
        findViewById(R.id.bt_chat_camera).setOnClickListener(this);

        iv_chat_icebreak_1.setOnClickListener(this);
        iv_chat_icebreak_2.setOnClickListener(this);
        iv_chat_icebreak_3.setOnClickListener(this);
        iv_chat_icebreak_4.setOnClickListener(this);
        iv_chat_icebreak_delete.setOnClickListener(this);
        getUserInfoFromLocal();

        mPoolExecutor = Executors.newSingleThreadExecutor();
        initRecycler();

    }

    /**
     * Reloads resultInfo and uid from the stored login. Every send path reads the user's name,
     * avatar and gender from resultInfo, so those values stay fixed until this runs again.
     */
    public void getUserInfoFromLocal() {
        //从本地读取登录信息
         resultInfo = SJChatSharePrenceUtils.getLonginInfo();
        uid=resultInfo.getUserId();
    }

    /**
     * Sets up a vertical list and adds paging by scroll. When scrolling stops with row 0 fully
     * visible, an older page is requested, and runnable2 then inserts it at the top.
     */
    private void initRecycler() {
        LinearLayoutManager systemNoticeLayoutManager = new LinearLayoutManager(context);
        systemNoticeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sj_chat_view_recycler.setLayoutManager(systemNoticeLayoutManager);
        sj_chat_view_recycler.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&recyclerView.getAdapter()!=null&&recyclerView.getAdapter().getItemCount()>0){
                    LinearLayoutManager layoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int firstCompletelyVisibleItemPosition=layoutManager.findFirstCompletelyVisibleItemPosition();
                        // Example: with 40 rows and the user dragged to the very top, the first
                        // fully visible position is 0, so another 20 older rows are requested.
                        // getMessage itself ignores the request if isMore is false or a load is
                        // still running.
                        if(firstCompletelyVisibleItemPosition==0){
                            getMessage(runnable2);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 显示送礼物的弹框
     */
    public void getPackSack() {
        // Created lazily, once, with mActivity, so initView must have run before the gift button
        // is used. The manager is reused on later taps.
        if (mSJGiftManager == null) {
            mSJGiftManager = new SJGiftManager(mActivity, true);
        }
        // Each opening starts with an empty recipient gift list and a count of 1, and targets the
        // current peer. The rest of the dialog data comes from SJChatManager's cached gift lists.
        mSJGiftManager.clearSendUserGiftList();
        mSJGiftManager.setmGiftCount(1);
        mSJGiftManager.setReceiverInfo(fuid, fnickname, "");
        mSJGiftManager.setGiftDialogData(resultInfo.getUserId(), fuid, roomId, 0, SJChatManager.getInstance().getGiftTpList(), SJChatManager.getInstance().getmDialogGiftList(), new IGiftDialogCallback() {
            @Override
            public void selectGiftCallback(int giftId, int giftNum, String giftName, String giftDec, String price, int giftType, View giftImg, String giftUrl) {

            }

            @Override
            public void dismiss() {
            }

            @Override
            public void showLianSong() {

            }

            @Override
            public void initLianSong() {

            }

            @Override
            public void dismissCustomGiftNumView() {

            }

            @Override
            public void showCustomGiftNumView() {

            }

            // Reached after getPacketGift at the end of getPackSack has finished. Code 0 closes
            // the keyboard, emoji and "more" panels, restores the emoji button, and only then
            // shows the dialog. Any other code only shows msg.
            @Override
            public void handlerMsg(int code, String msg) {
                if (code == 0) {
                    hideKeyBoard();
                    sj_emoji_chatview.setVisibility(View.GONE);
                    first = true;
                    ll_chat_add.setVisibility(GONE);
                    sj_chat_input_view.changeEmojiState(true);
                    showSJGiftDualog(fuid);
                } else {
                    SJChatUtils.showToast(msg);
                }
            }

            @Override
            public void clickRechargeCallback() {

            }

            @Override
            public void updateMoney(long remain) {

            }

            @Override
            public void onOpenGuardOrVip(int code, String msg) {
                SJChatUtils.showToast(msg);
            }

            // A type 25 gift record is always produced, with content "image||name||id||count". A
            // type 26 award record is added only when both lotteryCount and lotteryGold are
            // non-zero. For example, three roses with a 10x win worth 500 give two chat rows, and
            // a plain send gives one.
            @Override
            public void handlerSendGiftChatMsg(HashMap<Object, Object> map) {
                //发送礼物聊天记录，区分是否中奖
                String giftname = (String) map.get("giftname");//礼物名称
                String giftImage = (String) map.get("giftimage");//礼物地址
                int lotteryCount = (int) map.get("lotterycount");//中奖倍数
                int lotteryGold = (int) map.get("lotterygold");//中奖总额
                int giftId = (int) map.get("giftid");
                int giftNum = (int) map.get("giftcount");
                sendGiftChatMsg("", "", MessageInfo.TYPE_SEND_GIFT_MSG, 0, giftImage + "||" + giftname + "||" + giftId + "||" + giftNum, giftname, giftNum, 0, 0);

                //是否中奖
                if (lotteryCount != 0 && lotteryGold != 0) {
                    String username = resultInfo.getUserName();
                    sendGiftChatMsg("", "", 26, 0, username + "||" + lotteryCount + "||" + giftname + "||" + giftImage + "||" + lotteryGold, giftname, 0, lotteryCount, lotteryGold);
                }
            }
        });
        mSJGiftManager.getPacketGift();
    }

    /**
     * Closes a dialog that is already showing before showGiftDialog, so repeated taps do not stack
     * dialogs.
     */
    private void showSJGiftDualog(int fuid) {
        if (mSJGiftManager != null && mSJGiftManager.isShowGiftDialog()) {
            mSJGiftManager.dismissGiftDialog();
        }
        mSJGiftManager.showGiftDialog(fuid);
    }

    /**
     * Nothing happens unless the type's required field is present: type 2 needs face, 3 needs url,
     * and 25 or 26 need content; other types are ignored. If the DAO's rule "4" check fails, a
     * privilege dialog is shown and nothing is stored or sent.
     */
    private void sendGiftChatMsg(String face, String url, int msgtype, int fromsysid, String content, String name, int giftnum, int lotteryCount, int lotteryGold) {
        long msgdate = System.currentTimeMillis() / 1000;
        if ((msgtype == MessageInfo.TYPE_IMAGE && face != null && !face.equals("")) || (msgtype == MessageInfo.TYPE_AUDIO && url != null && !url.equals("")) || (msgtype == MessageInfo.TYPE_SEND_GIFT_MSG && !content.equals("")) || (msgtype == 26 && !content.equals(""))) {
            //vip规则
            if (!sjChatDao.selectVipRuleInfo("4", resultInfo.getUserId(), fuid)) {
                String text = sjChatDao.privilegePrompt(116, this.f_gender, resultInfo.getGender(), "0");
                SJChatUtils.showVipDialog(mActivity, text, mActivity.getString(R.string.have_card), mActivity.getString(R.string.leave_out));
            } else {
                // One past the sysdateline of the newest loaded message, so the local row is
                // stamped after everything shown. For example, 1000 gives 1001. An empty or
                // missing list gives 0.
                long sysDate=0;
                if (messageInfos!=null&&messageInfos.size() != 0) {
                    sysDate=messageInfos.get(messageInfos.size()-1).getSysdateline()+1;
                }
                String messsage=null;
                if(msgtype==MessageInfo.TYPE_SEND_GIFT_MSG){
                    messsage=formatSendGiftMsg(resultInfo.getUserName(), fnickname, name, giftnum);
                }else if(msgtype==26){
                    messsage=formatAwardMsg(resultInfo.getUserName(),lotteryCount,name,lotteryGold);
                }
                MessageInfo messageInfo = new MessageInfo(uid, fuid, messsage, msgtype, MessageInfo.STATE_SENDING, msgdate, uid, face, 12, 13, resultInfo.getAvatar(), resultInfo.getGender(), fromsysid, url, content,sysDate,resultInfo.getUserName());
                if(msgtype==MessageInfo.TYPE_SEND_GIFT_MSG) {
                    messageInfo.setMsgType(MessageInfo.ADAPTER_TYPE_GIFT);
                }
                messageInfo.setGiftNum(giftnum);
                if(lotteryCount!=0&&lotteryGold!=0){
                    messageInfo.setLotteryCount(lotteryCount);
                    messageInfo.setLotteryGold(lotteryGold);
                }else{
                    messageInfo.setLotteryCount(0);
                    messageInfo.setLotteryGold(0);
                }
                // The message key is shared with the conversation row so later media and state
                // updates can find both. A failed or negative insert returns before any
                // conversation row, JSON or list change.
                String messageKey = SJChatUtils.getMessageKey();
                messageInfo.setMessageKey(messageKey);
                long messageId = -1;
                try {
                    messageId = sjChatDao.insertMessage(messageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (messageId < 0) {
                    return;
                }
                if (resultInfo != null) {
                    MessageUserInfo messageUserInfo = new MessageUserInfo(uid, fuid, messsage, msgtype, MessageInfo.STATE_SENDING, msgdate, uid, favatar, resultInfo.getGender(), fnickname,relation,fuid);
                    messageUserInfo.setMessageKey(messageKey);
                    if (TextUtils.isEmpty(mReSendMsg)) {
                        sj_chat_input_view.setEdChat("");
                    }

                    try {
                        sjChatDao.insertUser(messageUserInfo, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The DAO id must be set before the JSON is built, because the JSON is made from
                // this object. MessageSender also receives that id, so send-failure broadcasts
                // carrying "msgid" can be matched back to this row.
                messageInfo.setId("" + messageId);
                String json = SJChatInfoToJson.messageToJson(messageInfo, resultInfo.getUserName(),relation);
                sjChatDao.updateLocalRuleChange(uid, fuid, "4");
                MessageSender.getInstance(mActivity).sendMessage(fuid, messageId, json, sjChatDao);
                messageInfos.add(messageInfo);
                adapter.notifyDataSetChanged();
                sj_chat_view_recycler.scrollToPosition(adapter.getItemCount()-1);
            }
            // Cleared whenever the type check passes, including when the rule check blocks
            // sending, so a queued resend text does not carry over.
            mReSendMsg = "";
        }
    }

    /**
     * 初始化数据
     */
    public void initView(FragmentActivity activity, FragmentManager fragmentManager,int roomId) {
        this.mActivity = activity;
        this.roomId=roomId;
        this.fragmentManager = fragmentManager;
        sj_emoji_chatview.initView(fragmentManager,this);
    }

    /**
     * 展示数据
     */
    public void showData(Bundle bundle, OnClickListener listener) {

        ViewGroup.LayoutParams layoutParams = ll_chat_view.getLayoutParams();
        layoutParams.height = SJChatUtils.getRealWindowHeight() * 56 / 100;
        ll_chat_view.setLayoutParams(layoutParams);

        fuid = bundle.getInt("fuid");
        f_gender = bundle.getInt("f_gender");
        favatar = bundle.getString("favatar");
        fnickname = bundle.getString("fnickname");
        isOfficial = bundle.getString("isOfficial", "0");
        // Official chats hide the block button. Video picking is allowed only when the peer id is
        // a service-center id; otherwise isShowVideo keeps its previous value.
        if (!TextUtils.isEmpty(isOfficial)&&TextUtils.equals(isOfficial,"1")) {
            isShowVideo = SJChatUtils.isServiceCenter(fuid);
            iv_chat_view_block.setVisibility(View.GONE);
        } else {
            iv_chat_view_block.setVisibility(View.VISIBLE);
        }
        //判断是否是官方客服
        sj_chat_input_view.initView(this,isOfficial);
        messageInfos = new ArrayList<>();
        adapter = new SJChatRecyclerAdapter(messageInfos, mActivity, uid, resultInfo.getAvatar(), favatar, SJChatUtils.isServiceCenter(fuid),isOfficial,0);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        sj_chat_view_recycler.setAdapter(adapter);
        initListener(listener);
    }

    /**
     * The back button and the empty area hand their clicks to the caller's listener, so closing
     * the view is left to the host. Loading then starts in initData.
     */
    private void initListener(OnClickListener listener) {
        iv_back.setOnClickListener(listener);
        emptyView.setOnClickListener(listener);
        initData();
    }

    /**
     * Registers the receiver, marks the chat read, creates the DAO, resets paging, loads the
     * newest page with runnable, fetches the peer profile and starts watching the keyboard.
     * Priority 1000 puts this receiver ahead of lower-priority receivers of ordered broadcasts,
     * which the receive and send-fail branches then stop with abortBroadcast.
     */
    private void initData() {
        receiver = new MyReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.receive_openfiremsg");
        intentFilter.addAction("com.alsania.send_openfiremsg_success");
        intentFilter.addAction("com.alsania.action_openfire_msg_sendfail");
        intentFilter.addAction("com.alsania.action_openfire_login_success");
        intentFilter.addAction("com.alsania.action_openfire_connect_close");
        intentFilter.addAction("sjchat_close_ice_break");
        intentFilter.addAction("sjchat_change_nickname");
        intentFilter.setPriority(1000);
        register();
        changeReadAlready();
        sjChatDao = new SJChatDao();
        isFirst=true;
        isMore=true;
        startindex=0;
        getMessage(runnable);
        getBaseInfo();
        softKeyboardListnenr();
    }

    /**
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
     * isDestroy is cleared so upload callbacks are handled again.
     */
    public void register(){
        ContextCompat.registerReceiver(mActivity, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isDestroy=false;
    }

    /**
     * Saves the current unread count before unregistering. unregisterReceiver throws
     * IllegalArgumentException when the receiver is not registered, for example on a second call.
     * That case is caught, and isDestroy ends up true either way.
     */
    public void unregister(){
        //保存最新的未读消息数量
        try{
            NotificationNumber.getShareNotificationNum().setChatNum(sjChatDao.getChatNum(resultInfo.getUserId()));
            mActivity.unregisterReceiver(receiver);
            isDestroy=true;
        }catch (IllegalArgumentException e){
            isDestroy=true;
        }
    }

    /**
     * Runs off the UI thread because it talks to the chat connection. When connected and
     * authorized, it sends strType to the peer and shows the nickname as the title. Otherwise the
     * title reads "未连接" and getXmppPassword is called with the user id. Failures are only printed.
     */
    private void changeReadAlready() {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (SJChatOfManager.getInstance().isConnectAndAuthor()) {
                        SJChatOfManager.getInstance().sendMessage(fuid + "", strType,context);// 设置消息已读
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                title.setText(fnickname);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                title.setText("未连接");
                            }
                        });
                        SJChatOfManager.getInstance().getXmppPassword(resultInfo.getUserId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 获取聊天消息
     */
    private void getMessage(Runnable run) {
        if(getMsgThread!=null&&getMsgThread.isAlive()){
            isFirst=false;
            return;
        }
        if(isMore) {
            getMsgThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Service-center chats query by the manager's start and end uid range instead
                    // of a single peer id.
                    if (SJChatUtils.isServiceCenter(fuid)) {
                        currentMessageInfos = sjChatDao.getKeFulimitMessage(uid, SJChatOfManager.getInstance().getStartUid(), SJChatOfManager.getInstance().getEndUid(), messageInfos.size(), recordnum);
                    } else {
                        currentMessageInfos = sjChatDao.getChatlimitMessage(uid, fuid, messageInfos.size(), recordnum);
                    }
                    if (currentMessageInfos != null) {
                        Collections.reverse(currentMessageInfos);
                        if (currentMessageInfos.size() < recordnum) {
                            isMore = false;
                        } else {
                            isMore = true;
                        }
                        final List<MessageInfo> page = currentMessageInfos;
                        for (MessageInfo messageInfo : currentMessageInfos
                                ) {
                            EmojiChatParser.replace(messageInfo.getMessage());
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // startindex is 0 on the first load or after a reset, so any rows already
                                // present are dropped before the page is added.
                                if (startindex == 0) {
                                    messageInfos.clear();
                                }
                                currentMessageInfos = page;
                                startindex = messageInfos.size() + page.size();
                                messageInfos.addAll(0, page);
                                if (run != null) {
                                    run.run();
                                }
                            }
                        });
                    }
                }
            });
            getMsgThread.start();
        }
    }

    /**
     * Fetches the peer's profile. A changed non-empty nickname updates the title, and a new thread
     * rewrites it in stored messages. The relation is saved, and the follow bar is shown and
     * filled only for relation 0 or 1. A non-zero status, missing or empty userInfos, or a first
     * entry for another uid all hide the bar.
     */
    private void getBaseInfo() {
        SJChatModel.getInstance().getBaseInfo(fuid, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> map) {
                int statusCode = (int) map.get("statusCode");
                if (statusCode == 0) {
                    if (map.containsKey("userInfos")) {
                        List<SJChatUserInfo> userInfos = (List<SJChatUserInfo>) map.get("userInfos");
                        if (userInfos != null && userInfos.size() > 0) {
                            if (fuid == userInfos.get(0).getUid()) {
                                SJChatUserInfo userInfo = userInfos.get(0);
                                SJChatUserInfo sjChatUserInfo = userInfo;
                                String nickname = userInfo.getNickname();
                                if (!TextUtils.isEmpty(nickname) && !nickname.equals(fnickname)) {
                                    fnickname = nickname;
                                    title.setText(fnickname);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sjChatDao.updateLocalMessageNickname(uid, fuid, fnickname);
                                        }
                                    }).start();
                                }
                                relation = sjChatUserInfo.getRelation();
                                if (sjChatUserInfo.getRelation() == 0 || sjChatUserInfo.getRelation() == 1) {
                                    rl_follow_chat.setVisibility(View.VISIBLE);
                                    refreshFollowData(sjChatUserInfo);
                                } else {
                                    rl_follow_chat.setVisibility(View.GONE);
                                }
                            } else {
                                rl_follow_chat.setVisibility(View.GONE);
                            }
                        } else {
                            rl_follow_chat.setVisibility(View.GONE);
                        }
                    } else {
                        rl_follow_chat.setVisibility(View.GONE);
                    }
                } else {
                    rl_follow_chat.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * The button image depends on relation: 0 shows the follow icon and anything else the
     * follow-back icon. Each level icon is hidden when its URL is empty. The living animation
     * plays only for anchors with liveStatus 1, and is loaded only when not already animating, so
     * a refresh does not restart it.
     */
    private void refreshFollowData(SJChatUserInfo sjChatUserInfo) {
        if (sjChatUserInfo != null) {
            ImageLoadManager.loadImageCircle(context, sjChatUserInfo.getAvatar(), R.drawable.defalt_big_image, R.drawable.defalt_big_image, iv_chat_follow_avatar);
            tv_follow_chat_nickname.setText(sjChatUserInfo.getNickname());
            tv_follow_chat_intro.setText(sjChatUserInfo.getIntro());
            iv_chat_view_follow.setImageResource(relation == 0 ? R.drawable.icon_sjchat_follow : R.drawable.icon_sj_chat_followback);
            if (!TextUtils.isEmpty(sjChatUserInfo.getAnchorLevelUrl())) {
                iv_follow_anchor_level.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, sjChatUserInfo.getAnchorLevelUrl(), iv_follow_anchor_level);
            } else {
                iv_follow_anchor_level.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(sjChatUserInfo.getUserLevelUrl())) {
                iv_follow_user_level.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, sjChatUserInfo.getUserLevelUrl(), iv_follow_user_level);
            } else {
                iv_follow_user_level.setVisibility(View.GONE);
            }
            if (sjChatUserInfo.isAnchor()) {
                if (sjChatUserInfo.getLiveStatus() == 1) {
                    svga_chat_follow_living.setVisibility(View.VISIBLE);
                    if (!svga_chat_follow_living.isAnimating()) {
                        ImageLoadManager.loadSVGAImage(context, "living.svga", svga_chat_follow_living);
                    }
                } else {
                    if (svga_chat_follow_living.isAnimating()) {
                        ImageLoadManager.stopSVGAImage(svga_chat_follow_living);
                    }
                    svga_chat_follow_living.setVisibility(View.GONE);
                }
            } else {
                if (svga_chat_follow_living.isAnimating()) {
                    ImageLoadManager.stopSVGAImage(svga_chat_follow_living);
                }
                svga_chat_follow_living.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_chat_view_block) {
            if (fuid != 0) {
                showBlockPopup();
            }
        } else if (v.getId() == R.id.bt_chat_photo) {
            //相册
            //是否可以发送聊天信息
            if(SJChatManager.getInstance().onSendGiftOrPhotoButtonClick(true,TextUtils.equals(isOfficial,"1"))){
                return;
            }
            if(!TaltaTecUtil.isNetworkConnected()){
                SJChatUtils.showToast(R.string.sj_chat_network_fail);
                return;
            }
            sendEvent("Picture");
           if(isOfficial.equals("1")||relation==3) {
               EvsaLix.createAlbum(mActivity, false, true, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据（false时宽高数据为0，扫描速度更快），[配置Glide为图片加载引擎]
                       .setFileProviderAuthority(SJChatUtils.getPackageInfo(mActivity).packageName + ".fileprovider")
                       .setCount(9).setVideo(isShowVideo)//最大选择图片数量为9
                       .start(101);
           }else{
               SJChatUtils.showToast(R.string.sj_chat_select_photo);
           }
        } else if(v.getId() == R.id.bt_chat_camera){
            //拍照
            //是否可以发送聊天信息
            if(SJChatManager.getInstance().onSendGiftOrPhotoButtonClick(true,TextUtils.equals(isOfficial,"1"))){
                return;
            }
            if(!TaltaTecUtil.isNetworkConnected()){
                SJChatUtils.showToast(R.string.sj_chat_network_fail);
                return;
            }
            if(isOfficial.equals("1")||relation==3) {
                EvsaLix.createAlbum(mActivity, true, true, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据（false时宽高数据为0，扫描速度更快），[配置Glide为图片加载引擎]
                        .setFileProviderAuthority(SJChatUtils.getPackageInfo(context).packageName + ".fileprovider")
                        .setCount(9).setVideo(isShowVideo)//最大选择图片数量为9
                        .start(101);
            }else{
                SJChatUtils.showToast(R.string.sj_chat_camera);
            }
        } else if (v.getId() == R.id.iv_chat_view_follow) {
            follow();
        } else if (v.getId() == R.id.rl_follow_chat_view) {
            skipToCard(fuid);
        } else if (v.getId() == R.id.iv_chat_icebreak_1) {
            if (iceBreakList.size() > 0 && iceBreakList.get(0) != null) {
                sendSMEmojiMessage(iceBreakList.get(0).getOrigin());
                sendEvent("Guide");
            }
        } else if (v.getId() == R.id.iv_chat_icebreak_2) {
            if (iceBreakList.size() > 1 && iceBreakList.get(1) != null) {
                sendSMEmojiMessage(iceBreakList.get(1).getOrigin());
                sendEvent("Guide");
            }
        } else if (v.getId() == R.id.iv_chat_icebreak_3) {
            if (iceBreakList.size() > 2 && iceBreakList.get(2) != null) {
                sendSMEmojiMessage(iceBreakList.get(2).getOrigin());
                sendEvent("Guide");
            }
        } else if (v.getId() == R.id.iv_chat_icebreak_4) {
            if (iceBreakList.size() > 3 && iceBreakList.get(3) != null) {
                sendSMEmojiMessage(iceBreakList.get(3).getOrigin());
                sendEvent("Guide");
            }
        } else if (v.getId() == R.id.iv_chat_view_icebreak_delete) {
            ll_chat_iceBreak.setVisibility(GONE);
            SJChatSharePrenceUtils.setIceBreakState(uid, fuid, true);
            sendEvent("CancelGuide");
        }
    }

    @Override
    public void onItemClick(View view, Object o) {
        if(view.getId()==R.id.iv_chat_audio){
        }else if(view.getId() == R.id.iv_chat_emoji){
            //表情
            if(o!=null){
                hideKeyBoard();
                first=true;
                ll_chat_add.setVisibility(GONE);
                boolean showEmoji=(boolean)o;
                sj_emoji_chatview.setVisibility(showEmoji?VISIBLE:GONE);
                if(showEmoji){
                    sj_chat_view_recycler.scrollToPosition(adapter.getItemCount()-1);
                    sendEvent("Look");
                }
            }
        }else if(view.getId() == R.id.iv_chat_send_gift){
            //送礼物
            //是否可以发送聊天信息
            if(!SJChatManager.getInstance().onSendGiftOrPhotoButtonClick(true,TextUtils.equals(isOfficial,"1"))) {
                getPackSack();
            }
        }else if(view.getId() == R.id.iv_chat_menu){
            hideKeyBoard();
            sj_emoji_chatview.setVisibility(GONE);
            if (first) {
                first = false;
                ll_chat_add.setVisibility(VISIBLE);
                sj_chat_view_recycler.scrollToPosition(adapter.getItemCount()-1);
                sendEvent("More");
            } else {
                first = true;
                ll_chat_add.setVisibility(GONE);
            }
        }else if(view.getId() == R.id.btn_chat_send){
            //发送文字
            //是否可以发送聊天信息
            if(!SJChatManager.getInstance().onSendMessage(true,o,TextUtils.equals(isOfficial,"1"))) {
                sendMessage(o);
            }
        }else if(view.getId() == R.id.et_chat){
            first=true;
            ll_chat_add.setVisibility(GONE);
            sj_emoji_chatview.setVisibility(GONE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.sj_chat_cv) {
            if(messageInfos.get(position).getType()==MessageInfo.TYPE_IMAGE_TEXT_MSG){
                if(!TextUtils.isEmpty(messageInfos.get(position).getUrl())){
                    SJChatManager.getInstance().sendBroadcast(context,messageInfos.get(position).getRedirectUrl(),null);
                }
            }else if (messageInfos.get(position).getType()==MessageInfo.TYPE_VIDEO_TEXT_MSG){
                if(!TextUtils.isEmpty(messageInfos.get(position).getUrl())) {
                    SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("ShowSmallVideo").setType(SJEventType.Click).build());
                    VideoPlayActivity.openVideo(context, messageInfos.get(position).getRedirectUrl());
                }
            }
        } else if (view.getId() == R.id.iv_gift_uid) {
            if (messageInfos.get(position).getFrom() == uid) {
                skipToCard(messageInfos.get(position).getUid());
            } else {
                skipToCard(messageInfos.get(position).getFrom());
            }
        } else if (view.getId() == R.id.iv_gift_fuid) {
            if (messageInfos.get(position).getFrom() == uid) {
                skipToCard(messageInfos.get(position).getTo());
            } else {
                skipToCard(messageInfos.get(position).getUid());
            }
        } else if (view.getId() == R.id.iv_chat_me_bitmap||view.getId() == R.id.iv_chat_you_bitmap) {
            if(messageInfos.get(position).getType()==MessageInfo.TYPE_IMAGE){
                //查看大图
                createDialogForAvatar(messageInfos.get(position).getMessage(), messageInfos.get(position).getUrl());
            }else if(messageInfos.get(position).getType()==MessageInfo.TYPE_VIDEO){
                String url=messageInfos.get(position).getUrl();
                if(TextUtils.isEmpty(url)){
                    if(messageInfos.get(position).getState()==MessageInfo.STATE_SENDING){
                        SJChatUtils.showToast(com.sssp.sjchat.R.string.video_sending);
                    }else if(messageInfos.get(position).getState()==MessageInfo.STATE_FAIL){
                        SJChatUtils.showToast(com.sssp.sjchat.R.string.error_video_path);
                    }
                }else{
                    VideoPlayActivity.openVideo(context,messageInfos.get(position).getUrl());
                }
            }
        } else if (view.getId() == R.id.iv_chat_me_avatar) {
            skipToCard(uid);
        } else if (view.getId() == R.id.iv_chat_you_avatar) {
            skipToCard(fuid);
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_chat_me_text) {
            showMenuPopup(view,messageInfos.get(position), 0);
        }else if(view.getId() == R.id.iv_chat_imageView||
                view.getId() == R.id.iv_chat_me_bitmap||view.getId() == R.id.iv_chat_you_bitmap||
                view.getId() == R.id.iv_chat_other_imageView){
            if(view.getId() == R.id.iv_chat_imageView) {
                sendEvent("PressConfirmLook");
            }
            showMenuPopup(view,messageInfos.get(position), 2);
        }else if(view.getId() == R.id.tv_chat_you_context){
            showMenuPopup(view,messageInfos.get(position), 1);
        }
        return true;
    }

    @Override
    public void onEmojiClick(final int position, final String emoticonText) {
        if (position < EmojiUtil.emojiBeans.size() && EmojiUtil.emojiBeans.get(position) != null) {
            sj_chat_input_view.appendMessage(emoticonText);
        }
    }

    @Override
    public void onEmojiDelete() {
        sj_chat_input_view.onEmojiDelete();
    }

    @Override
    public void onSMEmojiClick(SMEmoji object) {
        if (SJChatUtils.isFastClick()) {
            return;
        }
        if(object!=null){
            sendSMEmojiMessage(object);
        }
    }


    /**
     * Sends mReSendMsg when set, otherwise the typed text. Empty or whitespace-only text such as "
     * " matches \s* and is dropped. The row is stored with state 2, appended and shown at once.
     * The network send runs 200 ms later through the RecyclerView's message queue, and mReSendMsg
     * is cleared only then.
     */
    private void sendMessage(Object o) {
        long msgdate = System.currentTimeMillis() / 1000;
        long msgid = -1;//消息id
        String msg = "";
        if (!TextUtils.isEmpty(mReSendMsg)) {
            msg = mReSendMsg;
        } else if (o != null) {
            msg = (String) o;
        }
        if (msg != null && !msg.equals("") && !msg.matches("\\s*")) {
            long sysDate=0;
            if (messageInfos!=null&&messageInfos.size() != 0) {
                sysDate=messageInfos.get(messageInfos.size()-1).getSysdateline()+1;
            }
            MessageInfo messageInfo = new MessageInfo(uid, fuid, msg, MessageInfo.TYPE_TEXT, 0, msgdate, uid, "", 12, 13, resultInfo.getAvatar(), resultInfo.getGender(), 0, "", "",sysDate,resultInfo.getUserName());
            messageInfo.setState(MessageInfo.STATE_SENDING);
            String messageKey = SJChatUtils.getMessageKey();
            messageInfo.setMessageKey(messageKey);
            try {
                msgid = sjChatDao.insertMessage(messageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msgid < 0) {
                return;
            }
            if (resultInfo != null) {
                MessageUserInfo messageUserInfo = new MessageUserInfo(uid, fuid, msg, MessageInfo.TYPE_TEXT, MessageInfo.STATE_SENDING, msgdate, uid, favatar, resultInfo.getGender(), fnickname,relation,fuid);
                messageUserInfo.setIsOfficial(isOfficial);
                messageUserInfo.setMessageKey(messageKey);
                try {
                    sjChatDao.insertUser(messageUserInfo, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.sendId=msgid;

            messageInfo.setId("" + msgid);
            // When the text contains emoji, downloadEmoji is started for it. The send does not
            // wait for it, because the callback does nothing.
            if (EmojiTalkParser.hasEmoji(messageInfo.getMessage())){
                EmojiTalkParser.downloadEmoji(messageInfo.getMessage(), new EmojiTalkParser.CallBack() {
                    @Override
                    public void onSuccess() {
                    }
                });
            }
            this.messageInfos.add(messageInfo);
            adapter.setStartAnimation(true);
            adapter.notifyDataSetChanged();
            sj_chat_view_recycler.scrollToPosition(adapter.getItemCount() - 1);
            // msgid is reassigned above, so it is not effectively final and cannot be captured by
            // the anonymous Runnable. This copy is captured instead.
            long finalMsgid = msgid;
            sj_chat_view_recycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String json = SJChatInfoToJson.messageToJson(messageInfo, resultInfo.getUserName(),relation);
                    MessageSender.getInstance(SJChatManager.getInstance().getApplicationContext()).sendMessage(fuid, finalMsgid, json, sjChatDao);
                    mReSendMsg = "";
                }
            }, 200);
        }
    }

    /**
     * Sends a sticker as a type 12 message whose text is the sticker's gif. The size is stored as
     * width_height; for example, 120 by 90 gives "120_90". Unlike text, it is handed to
     * MessageSender at once with no delay. The onSendMessage gate applies here too, including
     * ice-break taps.
     */
    private void sendSMEmojiMessage(SMEmoji emoji) {
        //是否可以发送聊天信息
        if(SJChatManager.getInstance().onSendMessage(true,emoji,TextUtils.equals(isOfficial,"1"))){
            return;
        }
        long msgdate = System.currentTimeMillis() / 1000;
        long msgid = -1;//消息id
        long sysDate=0;
        if (messageInfos!=null&&messageInfos.size() != 0) {
            sysDate=messageInfos.get(messageInfos.size()-1).getSysdateline()+1;
        }
        MessageInfo messageInfo = new MessageInfo(uid, fuid, emoji.getGif(), MessageInfo.TYPE_GIF_MSG, 0, msgdate, uid, "", 12, 13, resultInfo.getAvatar(), resultInfo.getGender(), 0, "", "",sysDate,resultInfo.getUserName());
        messageInfo.setState(MessageInfo.STATE_SENDING);
        messageInfo.setMemeSize(emoji.getW() + "_" + emoji.getH());
        String messageKey = SJChatUtils.getMessageKey();
        messageInfo.setMessageKey(messageKey);
        try {
            msgid = sjChatDao.insertMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgid < 0) {
            return;
        }
        if (resultInfo != null) {
            MessageUserInfo messageUserInfo = new MessageUserInfo(uid, fuid, emoji.getGif(), MessageInfo.TYPE_GIF_MSG, MessageInfo.STATE_SENDING, msgdate, uid, favatar, resultInfo.getGender(), fnickname,relation,fuid);
            messageUserInfo.setIsOfficial(isOfficial);
            messageUserInfo.setMessageKey(messageKey);
            messageUserInfo.setMemeSize(emoji.getW() + "_" + emoji.getH());
            try {
                sjChatDao.insertUser(messageUserInfo, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.sendId=msgid;
        messageInfo.setId("" + msgid);
        this.messageInfos.add(messageInfo);
        adapter.notifyDataSetChanged();
        sj_chat_view_recycler.scrollToPosition(adapter.getItemCount()-1);
        String json = SJChatInfoToJson.messageToJson(messageInfo, resultInfo.getUserName(),relation);
        MessageSender.getInstance(SJChatManager.getInstance().getApplicationContext()).sendMessage(fuid, msgid, json, sjChatDao);
        sendEvent("ConfirmLook");
    }

    /**
     * In official chats this does nothing. Otherwise SJChatManager broadcasts a user-card URI that
     * ends in the given uid, and the app handles it outside this view.
     */
    private void skipToCard(int fuid) {
        if(!TextUtils.isEmpty(isOfficial)&&isOfficial.equals("1")){
            return;
        }
        SJChatManager.getInstance().sendBroadcast(context, "showself://usercard/" + fuid, null);
    }

    /**
     * Status 0 and -770 are both handled as success: relation is taken from the response, the
     * follow bar hides and any SJFollowListener is told the new relation. Any other status only
     * shows the server message.
     */
    private void follow() {
        SJChatModel.getInstance().follow(fuid, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> map) {
                int statusCode = (int) map.get("statusCode");
                String message = (String) map.get("message");
                if (statusCode == 0 || statusCode == -770) {
                    relation = (int) map.get("relation");
                    rl_follow_chat.setVisibility(View.GONE);
                    SJChatUtils.showToast("关注成功");
                    sendEvent("Follow");
                    if(sjFollowListener!=null){
                        sjFollowListener.follow(relation);
                    }
                } else {
                    SJChatUtils.showToast(message);
                }
            }
        });
    }

    /**
     * Runs after the first page, or after a reload from checkRecalledMessage. Clearing isFirst
     * lets send-success broadcasts refresh the list from now on. The list then refreshes fully,
     * scrolls to the newest row, and changeIceBreak decides whether to offer ice-break stickers.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isFirst = false;
            adapter.notifyDataSetChanged();
            sj_chat_view_recycler.scrollToPosition(adapter.getItemCount() - 1);
            changeIceBreak();
        }
    };

    /**
     * Older rows were put at the start of the list, so only that range is reported as inserted and
     * the rows already on screen keep their bindings.
     */
    private final Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            adapter.notifyItemRangeInserted(0,currentMessageInfos.size());
        }
    };

    /**
     * Official chats and pairs with a stored ice-break state never show the row. Any existing
     * message hides it and stores the state, so it is not offered again. An empty chat shows four
     * distinct random stickers, each picked from a shrinking copy of EmojiUtil.smEmojiData. For
     * example, with 10 stickers the random bounds are 10, 9, 8, 7. With fewer than four, it
     * returns before picking or loading anything.
     */
    private void changeIceBreak() {
        if (isOfficial != null && isOfficial.equals("1")) {
            ll_chat_iceBreak.setVisibility(GONE);
        } else {
            if (SJChatSharePrenceUtils.getIceBreakState(uid, fuid)) {
                ll_chat_iceBreak.setVisibility(GONE);
            } else {
                if (messageInfos.size() > 0) {
                    ll_chat_iceBreak.setVisibility(GONE);
                    SJChatSharePrenceUtils.setIceBreakState(uid, fuid, true);
                } else {
                    ll_chat_iceBreak.setVisibility(View.VISIBLE);
                    iceBreakList = new ArrayList<>();
                    List<SMEmojiData> smEmojiDataList = new ArrayList<>();
                    smEmojiDataList.addAll(EmojiUtil.smEmojiData);
                    int count = smEmojiDataList.size();
                    if (count < 4) {
                        return;
                    }
                    for (int i = 0; i < 4; i++) {
                        Random random = new Random();
                        int j = random.nextInt(count);
                        iceBreakList.add(smEmojiDataList.get(j));
                        smEmojiDataList.remove(j);
                        count = count - 1;
                    }
                    refreshIceBreakGif();
                }
            }
        }
    }

    /**
     * Images load only when exactly four stickers were picked.
     */
    private void refreshIceBreakGif() {
        if (iceBreakList.size() == 4) {
            ImageLoadManager.loadImageNoCrop(context, iceBreakList.get(0).getOrigin().getGif(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, iv_chat_icebreak_1);
            ImageLoadManager.loadImageNoCrop(context, iceBreakList.get(1).getOrigin().getGif(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, iv_chat_icebreak_2);
            ImageLoadManager.loadImageNoCrop(context, iceBreakList.get(2).getOrigin().getGif(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, iv_chat_icebreak_3);
            ImageLoadManager.loadImageNoCrop(context, iceBreakList.get(3).getOrigin().getGif(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, iv_chat_icebreak_4);
        }
    }

    /**
     * Handles the chat broadcasts registered in initData on the UI thread. Message-related actions
     * reload from the DAO starting at offset 0 with a limit of the current size plus one, so the
     * newest row is included. For example, 30 rows shown queries 31. The new list is reversed to
     * oldest-first and passed to setNewData only after downloadEmoji reports success.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored until the first page has loaded. The row with id sendId supplies the text
            // whose emoji are prepared. If it is not found, the first returned row is used
            // instead, which is the newest before reversal.
            if ("com.alsania.send_openfiremsg_success".equals(intent.getAction())) {
                if (!isFirst) {
                    List<MessageInfo> dateMessages;
                    if (SJChatUtils.isServiceCenter(fuid)) {
                        dateMessages = sjChatDao.getKeFulimitMessage(uid, SJChatOfManager.getInstance().getStartUid(), SJChatOfManager.getInstance().getEndUid(), 0, messageInfos.size() + 1);
                    } else {
                        dateMessages = sjChatDao.getChatlimitMessage(uid, fuid, 0, messageInfos.size() + 1);

                    }
                    if (dateMessages != null&&dateMessages.size() > 0) {
                        MessageInfo messageInfo = null;
                        for (MessageInfo _info : dateMessages
                        ) {
                            if (_info.getId().equals(sendId + "")) {
                                messageInfo = _info;
                                break;
                            }
                        }
                        String msg = "";
                        if (messageInfo != null) {
                            msg = messageInfo.getMessage();
                        } else {
                            msg = dateMessages.get(0).getMessage();
                        }
                        EmojiTalkParser.downloadEmoji(msg, new EmojiTalkParser.CallBack() {
                            @Override
                            public void onSuccess() {
                                messageInfos = dateMessages;
                                Collections.reverse(messageInfos);
                                adapter.setNewData(messageInfos);
                                sj_chat_view_recycler.scrollToPosition(adapter.getItemCount()-1);
                                changeIceBreak();
                            }
                        });
                    }
                }
            } else if ("com.alsania.receive_openfiremsg".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                String from = bundle.getString("from");
                int msgtype = bundle.getInt("type");
                // When both the open peer and the sender are service-center ids, the view switches
                // fuid to the sender, so replies from any service desk land in this chat.
                if (SJChatUtils.isServiceCenter(fuid) && SJChatUtils.isServiceCenter(Integer.parseInt(from))) {
                    fuid = Integer.parseInt(from);
                }
                // For the open peer, a strType payload answers every incoming message except type
                // 4, and the DAO unread count is updated. The list reload below runs whatever the
                // sender.
                if (Integer.parseInt(from) == fuid) {
                    if (msgtype != MessageInfo.TYPE_SYSTEM) {
                        SJChatOfManager.getInstance().sendMessage(fuid + "", strType,context);
                    }
                    sjChatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, fuid, uid);
                }
                List<MessageInfo> dateMessages;
                if (SJChatUtils.isServiceCenter(fuid)) {
                    dateMessages = sjChatDao.getKeFulimitMessage(uid, SJChatOfManager.getInstance().getStartUid(), SJChatOfManager.getInstance().getEndUid(), 0, messageInfos.size() + 1);
                } else {
                    dateMessages = sjChatDao.getChatlimitMessage(uid, fuid, 0, messageInfos.size() + 1);
                }
                if (dateMessages != null&&dateMessages.size() > 0) {
                    EmojiTalkParser.downloadEmoji(dateMessages.get(0).getMessage(), new EmojiTalkParser.CallBack() {
                        @Override
                        public void onSuccess() {
                            messageInfos = dateMessages;
                            Collections.reverse(messageInfos);
                            adapter.setNewData(messageInfos);
                            sj_chat_view_recycler.scrollToPosition(adapter.getItemCount()-1);
                            changeIceBreak();
                        }
                    });
                }
                abortBroadcast();
            } else if ("com.alsania.action_openfire_msg_sendfail".equals(intent.getAction())) {
                if (messageInfos != null) {
                    long msgid = intent.getLongExtra("msgid", -1);
                    for (MessageInfo info : messageInfos
                            ) {
                        if (msgid == Long.parseLong(info.getId())) {
                            info.setState(MessageInfo.STATE_FAIL);
                            break;
                        }
                    }
                    adapter.setNewData(messageInfos);
                }
                abortBroadcast();
            } else if ("com.alsania.action_openfire_login_success".equals(intent.getAction())) {
                if (title != null) {
                    title.setText((fnickname != null ? fnickname : ""));
                }
            } else if ("com.alsania.action_openfire_connect_close".equals(intent.getAction())) {
                if (title != null) {
                    title.setText("未连接");
                }
            } else if ("sjchat_close_ice_break".equals(intent.getAction())) {
                if (ll_chat_iceBreak != null) {
                    changeIceBreak();
                }
            }else if ("sjchat_change_nickname".equals(intent.getAction())) {
                // The "fuid" extra is read into a local named uid, which shadows the field. The
                // nickname and title change only when it matches the open peer and the new name is
                // non-empty.
                int uid = intent.getIntExtra("fuid", 0);
                if (uid == fuid) {
                    String fname = intent.getStringExtra("fnickname");
                    if (!TextUtils.isEmpty(fname)) {
                        fnickname = fname;
                        if(title!=null){
                            title.setText(fnickname);
                        }
                    }

                }
            }
        }
    }

    /**
     * Uses the input view's window token. HIDE_NOT_ALWAYS leaves the keyboard up if it was opened
     * explicitly.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sj_chat_input_view.getDeviceWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 删除一条消息
     */
    private void deleteMsg(String id) {
        if (id == null) return;
        int size = messageInfos.size();
        for (int i = 0; i < size; i++) {
            if (id.equals(messageInfos.get(i).getId())) {
                messageInfos.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * The message text is passed as the small image URL and the URL field as the large one. The
     * dialog is shown with the tag "dialog".
     */
    private void createDialogForAvatar(String smalUrl, String bigUrl) {
        SJChatPhotoInfo photoInfo = new SJChatPhotoInfo();
        photoInfo.setUrl(smalUrl);
        photoInfo.setBigUrl(bigUrl);
        SJChatBigAvatarFragment.getInstance(photoInfo).show(fragmentManager,"dialog");
    }

    /**
     * 显示消息长按菜单
     *
     * @param textView
     * @param messageInfo
     */
    private void showMenuPopup(View textView, MessageInfo messageInfo, int type) {
        this.messageInfo = messageInfo;
        menuPopupWindow = new ChatMenuPopupWindow(context, type, new ChatMenuPopupWindow.OnChatMenuClickListener() {
            @Override
            public void onChatCopyClick() {
                if (messageInfo != null) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(messageInfo.getMessage());
                    SJChatUtils.showToast("已复制到剪贴板");
                    menuPopupWindow.dismiss();
                }
            }

            @Override
            public void onChatRepeatClick() {
                if (messageInfo != null) {
                    mReSendMsg = messageInfo.getMessage();
                    sendMessage(null);
                    menuPopupWindow.dismiss();
                }

            }

            @Override
            public void onChatDeleteClick() {
                if (messageInfo != null) {
                    sjChatDao.deleteChatMainMsg(messageInfo.getId(), messageInfo.getDateline());
                    deleteMsg(messageInfo.getId());
                    Intent intent = new Intent();
                    intent.setAction("sjchat_delete");
                    context.sendBroadcast(intent);
                    menuPopupWindow.dismiss();
                    if (messageInfo.getType() == MessageInfo.TYPE_GIF_MSG) {
                        sendEvent("DeletePressConfirmLook");
                    }
                }

            }
        });
        menuPopupWindow.showPopupWindow(textView);
    }

    private SJChatDialogUtils myDialog;

    /**
     * The dialog object is reused, but its content is inflated again on each call. Block and
     * report each open a confirmation dialog. The remark entry shows only when SJChatManager
     * allows it, and works only at relation 2 or 3. The sheet sits at the bottom, full width, 152
     * dp tall.
     */
    private void showBlockPopup() {
        if (myDialog == null) {
            myDialog = new SJChatDialogUtils();
        }
        View conentview = LayoutInflater.from(context).inflate(R.layout.layout_sj_chat_block_popup_item, null);
        // 拉黑对话框
        TextView tv_confirm = (TextView) conentview.findViewById(R.id.tv_block_confirm);
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForAsk(context.getString(R.string.sj_chat_block_user_alert));
            }
        });

        TextView tv_report = (TextView) conentview.findViewById(R.id.tv_report_user);
        tv_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForReport(context.getString(R.string.sj_chat_report_user_alert));
            }
        });

        TextView tv_cancel = (TextView) conentview.findViewById(R.id.tv_block_cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                myDialog.dismiss();
            }
        });
        TextView tv_set_remark = (TextView) conentview.findViewById(R.id.tv_set_remark);
        View line=conentview.findViewById(R.id.remark_line);
        if(SJChatManager.getInstance().isShowSetRemark()){
            tv_set_remark.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_set_remark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (relation==2||relation==3){
                        dialogForSetRemark();
                    }else {
                        SJChatUtils.showToast("关注后才能给Ta设置备注名哦~");
                    }
                }
            });
        }else{
            tv_set_remark.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        myDialog.showCustomDialog(context, conentview, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, SJChatUtils.dip2px(152), R.style.dialog_transparent, true, true);
    }

    /**
     * After confirmation, setBlockUser runs for the peer whatever isSelect holds. A status of 0
     * shows the success toast, and anything else shows the server message. The action sheet is
     * closed in both cases.
     */
    private void dialogForAsk(String content) {
        SJChatUtils.showDialogWithTwoButton(context, "提示", content, null, 0, "确定", getResources().getColor(R.color.chat_custom_dialog_positive), new SJCusDialogActionCallBack() {
            @Override
            public void userAction(boolean isSelect) {
                SJChatModel.getInstance().setBlockUser(fuid, 1, new ISJChatModelCallback() {
                    @Override
                    public void callback(HashMap<Object, Object> map) {
                        int statusCode = (int) map.get("statusCode");
                        String message = (String) map.get("message");
                        if (statusCode == 0) {
                            SJChatUtils.showToast(R.string.sj_chat_block_user_success);
                        }else{
                            SJChatUtils.showToast(message);
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * 举报弹窗
     */
    private void dialogForReport(String content) {
        SJChatUtils.showDialogWithTwoButton(context, "提示", content, null, 0, "确定", getResources().getColor(R.color.chat_custom_dialog_positive), new SJCusDialogActionCallBack() {
            @Override
            public void userAction(boolean isSelect) {
                SJChatModel.getInstance().setReportUser(0, fuid, 0, 3, new ISJChatModelCallback() {
                    @Override
                    public void callback(HashMap<Object, Object> map) {
                        String message = (String) map.get("message");
                        SJChatUtils.showToast(message);
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * 设置备注名
     */
    private void dialogForSetRemark() {
        SJChatModel.getInstance().setRemarkUser(fuid, fnickname, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> map) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Picker results are queued on the single-thread executor, so compression and file work stay
     * off the UI thread. The recorded event depends on whether the picker ran in camera-only mode.
     */
    public void execute(ArrayList<Photo> resultPhotos) {
        mPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (Setting.onlyStartCamera) {
                    sendEvent("TakePicture");
                } else {
                    sendEvent("ConfirmPicture");
                }
                uploadMedia(resultPhotos);
            }
        });
    }

    /**
     * 提交图片
     *
     * @param resultPhotos
     */
    private void uploadMedia(ArrayList<Photo> resultPhotos) {
        cancelUpLoad = false;
        for (int i = 0; i < resultPhotos.size(); i++) {

            if (cancelUpLoad) {
                return;
            }
            final Photo photo = resultPhotos.get(i);

            if (!TextUtils.isEmpty(photo.type)) {
                try {
                    if (photo.type.contains("video")) {
                        uploadVideo(photo);
                    } else {
                        uploadPhoto(photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The type 8 placeholder is inserted before compression, so the row appears at once. Success
     * passes the compressed result to putVideo. Failure stores state 4 under the message key so
     * the failed state persists.
     */
    private void uploadVideo(final Photo photo) {
        //显示占位图

        //压缩后上传视频
        final MessageInfo messageInfo = insertMediaMessage("", "", MessageInfo.TYPE_VIDEO);
        if (messageInfo == null) {
            return;
        }

        VideoCompress.compressVideoCustomize(photo.path, photo.size, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResultInfo info) {
                //上传压缩
                putVideo(info.path, info.compressed, messageInfo);
            }

            @Override
            public void onFail() {
                //更新数据状态
                messageInfo.setState(MessageInfo.STATE_FAIL);
                sjChatDao.updateMediaMsgState(MessageInfo.STATE_FAIL, messageInfo.getMessageKey());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    /**
     * 图片上传
     *
     * @param photo
     */
    private void uploadPhoto(final Photo photo) {
        //图片处理
        if (photo.uri == null) {
            return;
        }
        File outputFile = SJChatFileUtil.compressImageFile(!TextUtils.isEmpty(photo.path)?photo.path:SJChatFileUtil.getChoosedPicturePath(photo.uri, mActivity), -1);
        if (!outputFile.exists()) {
            return;
        }
        final MessageInfo messageInfo = insertMediaMessage("", "", MessageInfo.TYPE_IMAGE);
        if (messageInfo == null) {
            return;
        }
        //上传图片
        putPhoto(outputFile.getAbsolutePath(), messageInfo);
    }

    /**
     * isShowVideo switches both the boolean and the numeric argument passed to uploadPhoto.
     * Results after unregister are dropped. On code 0, both the image and thumbnail URLs come from
     * the "pic" entry, the panels reset and the message is sent as type 2. On failure, a missing
     * connection is reported and the row is marked state 4.
     */
    private void putPhoto(String outputFile, MessageInfo messageInfo) {
        SJChatModel.getInstance().uploadPhoto(uid, outputFile, !isShowVideo, isShowVideo ? 10 : 8, messageInfo, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> parameter) {
                if (isDestroy) {
                    return;
                }
                int code = (int) parameter.get("code");
                MessageInfo info = null;
                if (parameter.get("messageInfo") instanceof MessageInfo) {
                    info = (MessageInfo) parameter.get("messageInfo");
                }
                if (code == 0) {
                    String pic = (String) parameter.get("pic");
                    String thumbpic = (String) parameter.get("pic");
                    first = true;
                    sj_chat_input_view.setEdChat("");
                    sj_emoji_chatview.setVisibility(GONE);
                    ll_chat_add.setVisibility(GONE);
                    if (info != null) {
                        info.setUrl(pic);
                        info.setThumburl(thumbpic);
                        sendMediaMessage(info, MessageInfo.TYPE_IMAGE, "");
                    }
                } else {
                    if (!SJChatUtils.isConnectingToInternet(context)) {
                        SJChatUtils.showToast(R.string.no_connectivity_internet);
                    }
                    if (info != null) {
                        info.setState(MessageInfo.STATE_FAIL);
                        sjChatDao.updateMediaMsgState(MessageInfo.STATE_FAIL, info.getMessageKey());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Each response value is checked with instanceof before use. Success needs videoPath, videoUrl
     * and the message. On failure the row is marked state 4, and the file at videoPath is deleted
     * only when compressed is true.
     */
    private void putVideo(String outputFile, boolean compressed, MessageInfo messageInfo) {
        SJChatModel.getInstance().uploadVideo(outputFile, compressed, messageInfo, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> parameter) {
                if (isDestroy) {
                    return;
                }
                MessageInfo info = null;
                if (parameter.get("messageInfo") instanceof MessageInfo) {
                    info = (MessageInfo) parameter.get("messageInfo");
                }
                String videoPath = null;
                if (parameter.get("videoPath") instanceof String) {
                    videoPath = (String) parameter.get("videoPath");
                }
                boolean compressed = false;
                if (parameter.get("compressed") instanceof Boolean) {
                    compressed = (boolean) parameter.get("compressed");
                }
                int code = (int) parameter.get("code");
                if (code == 0) {
                    first = true;
                    sj_chat_input_view.setEdChat("");
                    sj_emoji_chatview.setVisibility(GONE);
                    //发送消息
                    String videoUrl;
                    if (parameter.get("videoUrl") instanceof String) {
                        videoUrl = (String) parameter.get("videoUrl");
                    } else {
                        videoUrl = null;
                    }
                    if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoUrl) && info != null) {
                        // The local path is set as url and thumb so sendMediaMessage stores it in
                        // the DAO. The remote videoUrl then replaces it in memory before the JSON
                        // is built.
                        info.setUrl(videoPath);
                        info.setThumburl(videoPath);
                        sendMediaMessage(info, MessageInfo.TYPE_VIDEO, videoUrl);
                    }
                } else {
                    if (info != null) {
                        info.setState(MessageInfo.STATE_FAIL);
                        sjChatDao.updateMediaMsgState(MessageInfo.STATE_FAIL, info.getMessageKey());
                        adapter.notifyDataSetChanged();
                    }
                    //删除压缩后的视频
                    if (!TextUtils.isEmpty(videoPath) && compressed) {
                        File deletefile = new File(videoPath);
                        if (deletefile.exists()) {
                            deletefile.delete();
                        }
                    }
                }
            }
        });
    }

    /**
     * Without a DAO id nothing is stored or sent. The URLs currently on the message are saved by
     * key first. For type 8, the in-memory URLs are then replaced by the remote url. The id string
     * is parsed to an int for MessageSender.
     */
    private void sendMediaMessage(MessageInfo messageInfo, int type, String url) {
        if (messageInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(messageInfo.getId())) {
            return;
        }
        //修改数据库
        sjChatDao.updateMediaUrl(messageInfo.getMessageKey(), messageInfo.getUrl(), messageInfo.getThumburl());
        if (type == MessageInfo.TYPE_VIDEO) {
            messageInfo.setUrl(url);
            messageInfo.setThumburl(url);
        }
        //发送消息
        String json = SJChatUtils.messageToJson(messageInfo, resultInfo.getUserName(), relation);

        MessageSender.getInstance(SJChatManager.getInstance().getApplicationContext()).sendMessage(fuid, Integer.parseInt(messageInfo.getId()), json, sjChatDao);
    }

    /**
     * 添加占位消息
     *
     * @return
     */
    private MessageInfo insertMediaMessage(String url, String thumbpic, int type) {
        MessageInfo messageInfo = null;
        if (resultInfo == null) {
            return null;
        }
        long msgdate = System.currentTimeMillis() / 1000;
        long sysDate=0;
        if (messageInfos!=null&&messageInfos.size() != 0) {
            sysDate=messageInfos.get(messageInfos.size()-1).getSysdateline()+1;
        }
        String messageKey = SJChatUtils.getMessageKey();
        messageInfo = new MessageInfo(uid, fuid, null, type, MessageInfo.STATE_SENDING, msgdate, uid, url, 12, 13, resultInfo.getAvatar(), resultInfo.getGender(), 0, thumbpic, "",sysDate,resultInfo.getUserName());
        messageInfo.setMessageKey(messageKey);
        long msgid = -1;
        try {
            msgid = sjChatDao.insertMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgid < 0) {
            return null;
        }
        messageInfo.setId(msgid + "");
        this.messageInfos.add(messageInfo);
        //添加
        MessageUserInfo messageUserInfo = new MessageUserInfo(uid, fuid, null, type, MessageInfo.STATE_SENDING, msgdate, uid, favatar, resultInfo.getGender(), fnickname,relation,fuid);
        messageUserInfo.setMessageKey(messageKey);
        try {
            sjChatDao.insertUser(messageUserInfo, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mReSendMsg)) {
                    sj_chat_input_view.setEdChat("");
                }
                adapter.setStartAnimation(true);
                adapter.notifyDataSetChanged();
                sj_chat_view_recycler.scrollToPosition(adapter.getItemCount() - 1);
                mReSendMsg = "";
            }
        });
        return messageInfo;
    }

    /**
     * Reloads the peer profile, so the follow bar and relation reflect changes made elsewhere.
     */
    public void updateRelation() {
        getBaseInfo();
    }

    public void setSjFollowListener(SJFollowListener sjFollowListener) {
        this.sjFollowListener = sjFollowListener;
    }

    /**
     * 如果有消息撤回，则重新刷新列表
     * @param recalledMessageCount
     */
    public void checkRecalledMessage(int recalledMessageCount){
        if(recalledMessageCount!=0){
            startindex=0;
            isMore=true;
            messageInfos.clear();
            getMessage(runnable);
        }
    }

    /**
     * Every event is a Click under category Chat and page PrivateChat, carrying this user's uid
     * and the peer as touid.
     */
    private void sendEvent(String action){
        SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction(action).setType(SJEventType.Click).addParam("uid", uid).addParam("touid", fuid).build());
    }

    /**
     * When the keyboard appears, both panels are hidden and first is reset, so the layout does not
     * show the keyboard and a panel together. Keyboard hiding is ignored.
     */
    private void  softKeyboardListnenr(){
        SJChatSoftKeyBoardListener.setListener(mActivity, new SJChatSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if(ll_chat_add!=null)
                    ll_chat_add.setVisibility(GONE);
                if(sj_emoji_chatview!=null){
                    sj_emoji_chatview.setVisibility(GONE);
                }
                first = true;
                SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("PrivateMessage").setType(SJEventType.Click).build());
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    /**
     * Puts the input area back in its closed state: emoji button restored, panels hidden and the
     * text cleared.
     */
    public void reset(){
        if(sj_chat_input_view!=null){
            sj_chat_input_view.changeEmojiState(true);
        }
        this.first=true;
        ll_chat_add.setVisibility(GONE);
        sj_emoji_chatview.setVisibility(GONE);
        sj_chat_input_view.setEdChat("");
    }

    /**
     * 页面销毁的时候
     */
    public void onDestroy() {
        reset();
        isMore=true;
        unregister();
        mPoolExecutor.shutdown();
    }
}
