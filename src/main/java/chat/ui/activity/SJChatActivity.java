/*
 * Runs a one-to-one chat screen over a local message store, SJChatDao. It loads stored history in
 * pages and writes every outgoing text, sticker, photo, video or gift message to the store before
 * its JSON goes to MessageSender. When broadcasts report a sent, failed or received message, it
 * rebuilds the visible list from the store. initView reads the intent extras and builds the list;
 * initData creates the DAO, registers the broadcast actions and starts the first load. onResume,
 * the receiver and every send path use the DAO from initData. messageInfos is the list the adapter
 * shows, and chat_view_cover with cover_type records which bottom panel is open.
 */
package chat.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import chat.model.ISJChatModelCallback;
import chat.model.SJChatModel;
import chat.of.MessageSender;
import chat.of.SJChatOfManager;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.ui.fragment.SJChatBigAvatarFragment;
import chat.utils.SJChatContents;
import chat.utils.SJChatDialogUtils;
import chat.utils.SJChatFileUtil;
import chat.utils.SJChatInfoToJson;
import chat.utils.SJChatSharePrenceUtils;
import chat.utils.SJChatSoftKeyBoardListener;
import chat.utils.SJChatUtils;
import chat.utils.videocompress.ResultInfo;
import chat.utils.videocompress.VideoCompress;
import chat.view.ChatMenuPopupWindow;
import chat.view.SJChatInputView;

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

public class SJChatActivity extends SJChatBaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener, SJChatOnClickListener, SJEmojiClickListener
{
    /**
     * Created in initData and registered only between onResume and onPause, so broadcasts arriving
     * while the screen is paused are not seen here.
     */
    private MyReceiver receiver;
    private IntentFilter intentFilter;
    private SjChatLoginResultInfo resultInfo;
    private int uid;
    private int fuid;
    private String favatar;
    private String fnickname;
    private String isOfficial;
    private String reason;
    private String showId;
    private int skip_type;
    private TextView title;
    private ImageView iv_chat_back;
    private ImageView iv_chat_block;
    private RecyclerView recycler;
    private SJChatRecyclerAdapter adapter;
    private List<MessageInfo> messageInfos;
    /**
     * True while the "more" panel is closed; the menu button opens the panel when this is true and
     * closes it otherwise, and every path that hides the panel sets it back to true.
     */
    private boolean first = true;
    private SJChatDao sjChatDao;
    /**
     * Stays true until the first history page has been shown by runnable; the send-success
     * broadcast is ignored while it is true, and getMessage also clears it when it finds a load
     * already running.
     */
    private boolean isFirst;
    /**
     * Payload sent to fuid through SJChatOfManager when the conversation opens and whenever a
     * message of a type other than 4 arrives from fuid; an incoming type 4 gets no reply, so two
     * open screens do not answer each other endlessly.
     */
    private String strType = "{\"type\":4,\"_seq\":\"0\"}";
    /**
     * When 0, the next loaded page replaces the list instead of being added above it; after each
     * load it holds the list size plus the new page size.
     */
    private int startindex = 0;
    /**
     * Page size for history queries; a page shorter than this means the store has no older rows,
     * so isMore turns false.
     */
    private int recordnum = 20;
    private boolean isMore = true;
    /**
     * The page loaded most recently; runnable2 reads its size to tell the adapter how many rows
     * were inserted at the top.
     */
    private List<MessageInfo> currentMessageInfos;
    /**
     * Only one history load runs at a time; getMessage returns early while this thread is still
     * alive.
     */
    private Thread getMsgThread;
    /**
     * Text chosen through the long-press resend menu; when it is not empty, sendMessage sends it
     * instead of the typed text and leaves the input box untouched, and every send path clears it
     * afterwards.
     */
    private String mReSendMsg = "";
    private SJChatInputView inputView;
    private LinearLayout ll_input;
    private View chat_view_cover;
    private SJEmojiView sj_emoji_view;
    private LinearLayout ll_chat_add;
    private ImageView bt_chat_photo;
    private SJChatDialogUtils myDialog;

    /**
     * The bottom-sheet dialog of the given chat screen, null until it was first shown.
     */
    static SJChatDialogUtils getLoadingDialog(SJChatActivity activity) {
        return activity.myDialog;
    }
    private ChatMenuPopupWindow menuPopupWindow;
    private MessageInfo messageInfo;
    private SJGiftManager mSJGiftManager;
    private RelativeLayout rl_follow_chat;
    private ImageView iv_chat_follow_avatar;
    private SVGAImageView svga_chat_follow_living;
    private TextView tv_follow_chat_nickname;
    private ImageView iv_follow_anchor_level;
    private ImageView iv_follow_user_level;
    private TextView tv_follow_chat_intro;
    private ImageView iv_chat_follow;
    private int relation = 0;
    private boolean isShowVideo = false;
    private LinearLayout ll_chat_iceBreak;
    private ImageView iv_chat_icebreak_1;
    private ImageView iv_chat_icebreak_2;
    private ImageView iv_chat_icebreak_3;
    private ImageView iv_chat_icebreak_4;
    private ImageView iv_chat_icebreak_delete;
    private List<SMEmojiData> iceBreakList;
    /**
     * One of the COVER_TYPE constants below, naming the panel that the cover currently guards, so
     * hideCoverType knows whether to close the keyboard, the emoji panel or the "more" panel.
     */
    private int cover_type = 0;
    private final int COVER_TYPE_INPUT = 1;
    private final int COVER_TYPE_MORE = 2;
    private final int COVER_TYPE_EMOJI = 3;
    private final int COVER_TYPE_HIDE = 0;
    /**
     * Peer gender from the intent extras; it is passed to privilegePrompt when a gift message is
     * refused.
     */
    private int f_gender = 2;
    /**
     * Placeholders are filled in the order sender, receiver, count, gift name, so the count (%d)
     * comes before the gift name.
     */
    private String mSendGiftMsgFormat = "【%s】送【%s】%d个【%s】";
    /**
     * Placeholders are filled in the order nickname, multiple (%d), gift name, amount (%d).
     */
    private String mAwardGiftMsgFormat = "恭喜【%s】喜中【%d】倍【%s】大奖，活的【%d】蜜钻！";

    /**
     * Arguments are reordered to match the format: for ("A", "B", "Rose", 3) the text carries A,
     * B, 3 and Rose in that order.
     */
    private String formatSendGiftMsg(String nickName, String fnickName, String giftName, int giftNum) {
        return String.format(mSendGiftMsgFormat, nickName, fnickName, giftNum, giftName);
    }

    /**
     * Arguments already match the placeholder order of mAwardGiftMsgFormat.
     */
    private String formatAwardMsg(String nickName, int multiple,String giftName, int diamond) {
        return String.format(mAwardGiftMsgFormat, nickName, multiple, giftName, diamond);
    }

    /**
     * Builds the gift manager once and reuses it, then resets the gift count to 1 and points the
     * receiver at fuid on each call. It passes the gift lists held by SJChatManager and asks for
     * the packet gifts. The callback decides what follows: handlerMsg with status 0 closes any
     * open panel and shows the gift dialog, and handlerSendGiftChatMsg turns a completed gift into
     * chat messages.
     */
    private void getPackSack() {
        if (mSJGiftManager == null) {
            mSJGiftManager = new SJGiftManager(this, true);
        }
        // The count is reset on every call, so the dialog always opens with one gift selected.
        mSJGiftManager.setmGiftCount(1);
        mSJGiftManager.setReceiverInfo(fuid, fnickname, "");
        mSJGiftManager.setGiftDialogData(uid, fuid, 0, 0,
                SJChatManager.getInstance().getGiftTpList(),
                SJChatManager.getInstance().getmDialogGiftList(),
                new IGiftDialogCallback() {
                    @Override
                    public void updateMoney(long count) {

                    }

                    @Override
                    public void clickRechargeCallback() {

                    }

                    @Override
                    public void selectGiftCallback(int giftId, int giftNum, String giftName, String giftDec, String price, int giftType, View giftImg, String giftUrl) {

                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void initLianSong() {

                    }

                    @Override
                    public void showLianSong() {

                    }

                    @Override
                    public void dismissCustomGiftNumView() {

                    }

                    @Override
                    public void showCustomGiftNumView() {

                    }

                    @Override
                    public void handlerMsg(int statusCode, String message) {
                        // Status 0 closes the open bottom panel before the dialog appears; any
                        // other status only shows the server message.
                        if (statusCode == 0) {
                            hideCoverType();
                            showSJGiftDualog(fuid);
                        } else {
                            SJChatUtils.showToast(message);
                        }
                    }

                    @Override
                    public void onOpenGuardOrVip(int statusCode, String message) {
                        SJChatUtils.showToast(message);
                    }

                    @Override
                    public void handlerSendGiftChatMsg(HashMap<Object, Object> erroResult) {
                        // The map must hold Integer values under lotterycount, lotterygold, giftid
                        // and giftcount; the unboxing casts throw if a key is missing.
                        String giftName = (String) erroResult.get("giftname");
                        String giftImageUrl = (String) erroResult.get("giftimage");
                        int lotterycount = (int) erroResult.get("lotterycount");
                        int lotterygold = (int) erroResult.get("lotterygold");
                        int i = (int) erroResult.get("giftid");
                        int giftcount = (int) erroResult.get("giftcount");

                        //发送礼物消息
                        String extra = giftImageUrl + "||" + giftName + "||" + i + "||" + giftcount;
                        // The gift message's extra joins image URL, gift name, gift id and count
                        // with "||"; the url and thumburl stay empty because only types 2 and 3
                        // need them.
                        sendGiftChatMsg("", "", MessageInfo.TYPE_SEND_GIFT_MSG, 0, extra, giftName, giftcount, 0, 0);

                        //发送中奖信息
                        if (lotterycount != 0 && lotterygold != 0) {
                            // A second, award message is sent only when both the win multiple and
                            // the amount are nonzero; its extra joins own user name, multiple,
                            // gift name, image URL and amount with "||".
                            String username = resultInfo.getUserName();
                            extra = username + "||" + lotterycount + "||" + giftName + "||" + giftImageUrl + "||" + lotterygold;
                            sendGiftChatMsg("", "", 26, 0, extra, giftName, 0, lotterycount, lotterygold);
                        }
                    }
                });
        mSJGiftManager.getPacketGift();
    }

    /**
     * Any visible dialog is dismissed first, so re-opening for toFuid never stacks two gift
     * dialogs.
     */
    private void showSJGiftDualog(int toFuid) {
        if (mSJGiftManager != null) {
            if (mSJGiftManager.isShowGiftDialog()) {
                mSJGiftManager.dismissGiftDialog();
            }
        }
        mSJGiftManager.showGiftDialog(toFuid);
    }

    /**
     * Records a gift or award message locally and sends it, but only if SJChatDao's rule "4" check
     * passes for this pair of users; otherwise it shows the VIP prompt. Nothing happens at all
     * unless the type has its needed field: type 2 needs url, type 3 needs thumburl, and types 25
     * and 26 need a non-empty extra.
     */
    private void sendGiftChatMsg(String url, String thumburl, int type, int duration, String
            extra, String giftName, int giftcount, int lotterycount, int lotterygold) {
        long current = System.currentTimeMillis() / 1000;
        if ((type == MessageInfo.TYPE_IMAGE && url != null && !url.equals("")) ||
                (type == MessageInfo.TYPE_AUDIO && thumburl != null && !thumburl.equals
                        ("")) || (type == MessageInfo.TYPE_SEND_GIFT_MSG && !extra.equals("")) || (type == 26 && !extra
                .equals(""))) {

            // A passing check is followed below by updateLocalRuleChange for the same rule "4",
            // after the message has been stored.
            if (sjChatDao.selectVipRuleInfo("4", uid, fuid)) {
                // The ordering key is the last shown message's sysdateline plus one, so the new
                // message sorts after it: a last value of 500 gives 501, and an empty list gives
                // 0.
                long key = 0;
                if (messageInfos != null && messageInfos.size() != 0) {
                    key = this.messageInfos.get(this.messageInfos.size() - 1).getSysdateline() + 1;
                }
                String msg = null;
                // Only types 25 and 26 get display text; any other type is stored with a null
                // message.
                if (type == MessageInfo.TYPE_SEND_GIFT_MSG) {
                    msg = formatSendGiftMsg(resultInfo.getUserName(), fnickname, giftName, giftcount);
                } else if (type == 26) {
                    msg = formatAwardMsg(resultInfo.getUserName(), lotterycount, giftName, lotterygold);
                }

                MessageInfo messageInfo = new MessageInfo(uid, fuid, msg, type,
                        MessageInfo.STATE_SENDING, current, uid, url, 12.0, 13.0, resultInfo.getAvatar(),
                        resultInfo.getGender(), duration, thumburl, extra, key, resultInfo
                        .getUserName());
                // Gift messages (type 25) also carry msgType 3; award messages keep their default.
                if (type == MessageInfo.TYPE_SEND_GIFT_MSG) {
                    messageInfo.setMsgType(MessageInfo.ADAPTER_TYPE_GIFT);
                }
                messageInfo.setGiftNum(giftcount);
                // Lottery fields are copied only when both are nonzero, so a half-filled pair is
                // stored as 0 and 0.
                if (lotterycount != 0 && lotterygold != 0) {
                    messageInfo.setLotteryCount(lotterycount);
                    messageInfo.setLotteryGold(lotterygold);
                } else {
                    messageInfo.setLotteryCount(0);
                    messageInfo.setLotteryGold(0);
                }
                // The same key is set on the message row and on the user row below, tying the two
                // stored records together.
                String messageKey = SJChatUtils.getMessageKey();
                messageInfo.setMessageKey(messageKey);
                long _id = -1;
                try {
                    _id = sjChatDao.insertMessage(messageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed insert, thrown or a negative id, stops before the user row, the list
                // and the network send; mReSendMsg is then left as it was.
                if (_id < 0) {
                    return;
                }
                // The user row carries the peer's avatar and nickname with the current relation,
                // under the same messageKey as the message.
                if (resultInfo != null) {
                    MessageUserInfo mu = new MessageUserInfo(uid, fuid, msg, type,
                            MessageInfo.STATE_SENDING, current, uid,
                            favatar, resultInfo.getGender(), fnickname, relation, fuid);
                    mu.setMessageKey(messageKey);
                    // The input box is cleared only for a fresh send; a resend keeps whatever the
                    // user is typing.
                    if (TextUtils.isEmpty(mReSendMsg)) {
                        inputView.setEdChat("");
                    }
                    try {
                        sjChatDao.insertUser(mu, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The row id is set before the JSON is built, so the payload and later send-fail
                // broadcasts can refer to this row.
                messageInfo.setId("" + _id);
                extra = SJChatInfoToJson.messageToJson(messageInfo, resultInfo.getUserName(), relation);
                // Records the rule change in the store only after the message row exists.
                sjChatDao.updateLocalRuleChange(uid, fuid, "4");
                // The id passed here is what the send-fail broadcast returns as msgid, which the
                // receiver matches against the list.
                MessageSender.getInstance(getApplicationContext()).sendMessage(fuid, _id, extra, sjChatDao);
                this.messageInfos.add(messageInfo);
                adapter.notifyDataSetChanged();
                recycler.scrollToPosition(adapter.getItemCount() - 1);

            } else {
                // The prompt text comes from privilegePrompt with code 116, the peer gender and
                // own gender.
                SJChatUtils.showVipDialog(this, sjChatDao.privilegePrompt(116, f_gender, resultInfo.getGender(), "0"), getString(R.string
                        .have_card), getString(R.string.leave_out));
            }
            // Cleared whether or not the rule check passed, but only when the type's required
            // field was present.
            mReSendMsg = "";
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_chat;
    }

    /**
     * Each time the screen comes forward it marks this conversation read in the store, then
     * recalculates the global unread count. It broadcasts the count action so badges elsewhere
     * refresh, and only then registers the receiver, which onPause removes again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * app 内有私信数据处于未读状态
         */
        sjChatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, fuid, uid);
        NotificationNumber.getShareNotificationNum().setChatNum(sjChatDao.getChatNum(uid));
        Intent it = new Intent(SJChatContents
                .NOTIFICATION_NUM_BROADCAST_ACTION);
        sendBroadcast(it);
        // Registered after the unread count is reset, so a message arriving from here on is
        // handled by the receiver instead.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver must never be left registered
        // after the screen is paused.
        unregisterReceiver(receiver);
    }

    /**
     * Finds the views and wires their click handlers to this activity. It then takes the signed-in
     * user and the peer from the intent extras and the stored login info, and builds the message
     * list. The views found here are used by initData and the receiver.
     */
    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_chat_title);
        iv_chat_back = (ImageView) findViewById(R.id.iv_chat_back);
        iv_chat_block = (ImageView) findViewById(R.id.iv_chat_block);

        recycler = (RecyclerView) findViewById(R.id.sj_chat_recycler);
        iv_chat_back.setOnClickListener(this);
        iv_chat_block.setOnClickListener(this);

        inputView = findViewById(R.id.sj_chat_input_view);
        ll_input = findViewById(R.id.ll_input);
        chat_view_cover = findViewById(R.id.chat_view_cover);
        chat_view_cover.setOnClickListener(this);

        sj_emoji_view = findViewById(R.id.sj_emoji_view);
        sj_emoji_view.initView(getSupportFragmentManager(),this);
        sj_emoji_view.setVisibility(View.GONE);

        ll_chat_add = findViewById(R.id.ll_chat_add);
        ll_chat_add.setVisibility(View.GONE);
        bt_chat_photo = findViewById(R.id.bt_chat_photo);
        bt_chat_photo.setOnClickListener(this);
        findViewById(R.id.bt_chat_camera).setOnClickListener(this);
        rl_follow_chat = findViewById(R.id.rl_follow_chat);
        iv_chat_follow_avatar = findViewById(R.id.iv_chat_follow_avatar);
        svga_chat_follow_living = findViewById(R.id.svga_chat_follow_living);
        tv_follow_chat_nickname = findViewById(R.id.tv_follow_chat_nickname);
        iv_follow_anchor_level = findViewById(R.id.iv_follow_anchor_level);
        iv_follow_user_level = findViewById(R.id.iv_follow_user_level);
        tv_follow_chat_intro = findViewById(R.id.tv_follow_chat_intro);
        iv_chat_follow = findViewById(R.id.iv_chat_follow);
        iv_chat_follow.setOnClickListener(this);
        rl_follow_chat.setOnClickListener(this);
        ll_chat_iceBreak = findViewById(R.id.ll_chat_iceBreak);
        iv_chat_icebreak_1 = findViewById(R.id.iv_chat_icebreak_1);
        iv_chat_icebreak_2 = findViewById(R.id.iv_chat_icebreak_2);
        iv_chat_icebreak_3 = findViewById(R.id.iv_chat_icebreak_3);
        iv_chat_icebreak_4 = findViewById(R.id.iv_chat_icebreak_4);
        iv_chat_icebreak_delete = findViewById(R.id.iv_chat_icebreak_delete);
        iv_chat_icebreak_1.setOnClickListener(this);
        iv_chat_icebreak_2.setOnClickListener(this);
        iv_chat_icebreak_3.setOnClickListener(this);
        iv_chat_icebreak_4.setOnClickListener(this);
        iv_chat_icebreak_delete.setOnClickListener(this);

        // A banned account takes its own uid, the ban reason and showId from the extras, and hides
        // the emoji and "more" buttons; otherwise uid comes from the stored login info.
        resultInfo = SJChatSharePrenceUtils.getLonginInfo();
        Bundle bundle = getIntent().getExtras();
        // The reason defaults to the text given here and showId to an empty string when the extras
        // lack them.
        if (SJChatOfManager.getInstance().isBanned()) {
            uid = bundle.getInt("uid");
            reason = bundle.getString("reason", "违规");
            showId = bundle.getString("showId", "");
            inputView.hideEmojiAndMore();
        } else {
            uid = resultInfo.getUserId();
        }
        fuid = bundle.getInt("fuid");
        f_gender = bundle.getInt("f_gender");
        favatar = bundle.getString("favatar");
        fnickname = bundle.getString("fnickname");
        isOfficial = bundle.getString("isOfficial", "0");
        skip_type = bundle.getInt("skip_type");
        // In an official conversation the block button is hidden, and video picking is allowed
        // only when fuid is a service-center account.
        if (!TextUtils.isEmpty(isOfficial) && TextUtils.equals(isOfficial, "1")) {
            isShowVideo = SJChatUtils.isServiceCenter(fuid);
            iv_chat_block.setVisibility(View.GONE);
        } else {
            iv_chat_block.setVisibility(View.VISIBLE);
        }
        inputView.initView(this, isOfficial);
        // A single-thread executor makes picked photos and videos upload one after another, in the
        // order chosen; finish shuts it down.
        mPoolExecutor = Executors.newSingleThreadExecutor();
        // Must run after uid, favatar and isOfficial are set, because the adapter is built with
        // them.
        initRecycler();
    }

    /**
     * 初始化聊天详情列表
     */
    private void initRecycler() {
        // Sets up a vertical list whose adapter shares messageInfos. It adds a scroll listener
        // that loads an older page when the user stops scrolling at the very top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //only when RecyclerView finishes a scroll event
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Triggers only after scrolling stops and the first row is fully visible;
                    // getMessage itself refuses to run while a load is in progress or when isMore
                    // is false.
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter()
                            .getItemCount() > 0) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                                recyclerView.getLayoutManager();
                        if (linearLayoutManager != null) {
                            int firstVisibleItemPosition = linearLayoutManager
                                    .findFirstCompletelyVisibleItemPosition();
                            // runnable2 is used here so the older rows are announced as inserted
                            // at the top instead of jumping to the bottom.
                            if (firstVisibleItemPosition == 0) {  // 滚动到RecyclerView最顶部
                                getMessage(runnable2);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter holds this same list instance; the receiver later swaps in a new list
        // through setNewData and assigns it to this field as well.
        messageInfos = new ArrayList<>();
        adapter = new SJChatRecyclerAdapter(messageInfos, this,
                uid, resultInfo.getAvatar(), favatar, SJChatUtils.isServiceCenter(fuid), isOfficial, 1);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        recycler.setAdapter(adapter);
    }

    /**
     * Registers the broadcast actions, marks the conversation read on the server, creates the DAO
     * and starts the first history load. It then fetches the peer's profile unless the account is
     * banned, starts the keyboard listener, and opens the gift flow when the screen was opened for
     * it.
     */
    @Override
    public void initData() {
        receiver = new MyReceiver();
        intentFilter = new IntentFilter();
        // The actions cover incoming messages, send success and failure, login, disconnect, recall
        // and nickname change; the receiver handles each one below.
        intentFilter.addAction("com.alsania.receive_openfiremsg");
        intentFilter.addAction("com.alsania.send_openfiremsg_success");
        intentFilter.addAction("com.alsania.action_openfire_msg_sendfail");
        intentFilter.addAction("com.alsania.action_openfire_login_success");
        intentFilter.addAction("com.alsania.action_openfire_connect_close");
        intentFilter.addAction("sjchat_recall");
        intentFilter.addAction("sjchat_change_nickname");
        // A high priority places this receiver early in ordered broadcasts, where the send-fail
        // branch aborts delivery to later receivers.
        intentFilter.setPriority(1000);

        // Runs on its own thread and uses only SJChatOfManager, so it does not wait for the DAO
        // created below.
        changeReadAlready();

        // Created here before any query; getMessage, onResume and the receiver all rely on it.
        sjChatDao = new SJChatDao();
        isFirst = true;
        // isFirst is set just before, so send-success broadcasts are ignored until runnable has
        // shown this first page.
        getMessage(runnable);

        // Banned accounts never request the profile and never see the follow bar.
        if (!SJChatOfManager.getInstance().isBanned()) {
            getBaseInfo();
        } else {
            rl_follow_chat.setVisibility(View.GONE);
        }
        softKeyboardListnenr();
        // skip_type 2 opens the gift flow at once unless SJChatManager's hook takes over the
        // button; it is reset to 0 so this happens only once.
        if (skip_type != 0) {
            if (skip_type == 2) {
                if (!SJChatManager.getInstance().onSendGiftOrPhotoButtonClick(false, TextUtils.equals(isOfficial, "1"))) {
                    getPackSack();
                }
                skip_type = 0;
            }
        }
    }

    /**
     * 将离线私信-未读消息断掉
     */
    private void changeReadAlready() {
        // Runs off the main thread because sending goes through the connection. If connected and
        // authorized, it sends strType to fuid and sets the title to the peer's nickname; a banned
        // account also sends its showid and ban reason as a text message. Otherwise the title
        // shows a not-connected text and getXmppPassword is asked for uid. Exceptions are only
        // logged.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Title and send changes go through runOnUiThread because this runs on a
                    // worker thread.
                    if (SJChatOfManager.getInstance().isConnectAndAuthor()) {
                        SJChatOfManager.getInstance().sendMessage("" + fuid, strType, SJChatActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                title.setText(fnickname);
                                if (SJChatOfManager.getInstance().isBanned()) {
                                    sendMessage(new StringBuilder().append("showid:").append(showId)
                                            .append("<br>封号原因:").append(reason).toString());
                                }
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                title.setText("未连接");
                            }
                        });
                        // Called after the not-connected title has been posted; when the
                        // connection is made, the login-success broadcast restores the title.
                        SJChatOfManager.getInstance().getXmppPassword(uid);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Loads one page of up to recordnum rows on a worker thread, starting after the rows already
     * in the list, and puts it above them. The callback then runs on the UI thread: runnable for
     * the first load, runnable2 for older pages. If a load is running it only clears isFirst and
     * returns; if isMore is false it does nothing.
     */
    private void getMessage(final Runnable callback) {
        // Clearing isFirst here lets send-success broadcasts refresh the list even when a second
        // load request arrives before the first finishes.
        if (getMsgThread != null && getMsgThread.isAlive()) {
            isFirst = false;
            return;
        }

        // Once a short page has been seen, no more queries are made until the recall broadcast
        // sets isMore back to true.
        if (isMore) {
            showLoading(true);
            getMsgThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A service-center chat reads by the range between getStartUid and getEndUid
                    // instead of a single fuid, so messages with all service accounts appear
                    // together.
                    if (SJChatUtils.isServiceCenter(fuid)) {
                        int start_uid = SJChatOfManager.getInstance().getStartUid();
                        int end_uid = SJChatOfManager.getInstance().getEndUid();
                        currentMessageInfos = sjChatDao.getKeFulimitMessage(uid, start_uid, end_uid,
                                messageInfos.size(), recordnum);
                    } else {
                        currentMessageInfos = sjChatDao.getChatlimitMessage(uid, fuid,
                                messageInfos.size(), recordnum);
                    }
                    // A null page skips all list changes and the callback, but the loading
                    // indicator is still hidden below.
                    if (currentMessageInfos != null) {
                        Collections.reverse(currentMessageInfos);
                        final List<MessageInfo> page = currentMessageInfos;
                        for (MessageInfo messageInfo : page) {
                            EmojiChatParser.replace(messageInfo.getMessage());
                        }
                        // The list shared with the adapter is changed only on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a fresh load clears the list; the offset used in the query
                                // above was taken before this point.
                                if (startindex == 0) {
                                    messageInfos.clear();
                                }
                                // For example, with 20 rows shown and recordnum 20, a page of 20
                                // keeps isMore true and startindex becomes 40, while a page of 7
                                // turns isMore false.
                                if (page.size() < recordnum) {
                                    isMore = false;
                                } else {
                                    isMore = true;
                                }
                                startindex = messageInfos.size() + page.size();
                                // The page is reversed before being added at index 0, so its rows
                                // come before all existing rows and the list keeps one running
                                // order.
                                messageInfos.addAll(0, page);
                                if (callback != null) {
                                    // Adapter changes run in this same UI-thread task.
                                    callback.run();
                                }
                            }
                        });
                    }
                    // Called on every finished load, including when the query returned null.
                    showLoading(false);
                }
            });
            getMsgThread.start();
        }
    }

    /**
     * 请求聊天室的基础信息
     */
    private void getBaseInfo() {
        // Asks the server for the peer's profile. If the nickname changed, it updates the title
        // and rewrites stored messages on a worker thread. It also stores the relation and shows
        // the follow bar only for relation 0 or 1. Any failed status, empty list or mismatched uid
        // hides the bar.
        SJChatModel.getInstance().getBaseInfo(fuid, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> erroResult) {
                // The result map must hold an Integer under statusCode; the unboxing cast throws
                // otherwise.
                int statusCode = (int) erroResult.get("statusCode");
                if (statusCode == 0 && erroResult.containsKey("userInfos")) {
                    List<SJChatUserInfo> userInfo = (List<SJChatUserInfo>) erroResult.get("userInfos");
                    if (userInfo != null && userInfo.size() > 0) {
                        if (fuid == userInfo.get(0).getUid()) {
                            SJChatUserInfo chatUserInfo = userInfo.get(0);
                            String currentNick = chatUserInfo.getNickname();
                            // An empty server nickname never replaces the current one.
                            if (!TextUtils.isEmpty(currentNick) && !currentNick.equals(fnickname)) {
                                fnickname = currentNick;
                                title.setText(fnickname);
                                // The store update runs off the main thread; the title already
                                // shows the new name.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sjChatDao.updateLocalMessageNickname(uid, fuid, fnickname);
                                    }
                                }).start();
                            }
                            // Kept for later decisions: the follow icon, the photo and camera
                            // gates (relation 3), the remark gate (2 or 3) and the relation sent
                            // in message JSON.
                            relation = chatUserInfo.getRelation();
                            // Other relation values hide the bar, since there is nothing to offer.
                            if (chatUserInfo.getRelation() == 0 || chatUserInfo.getRelation() == 1) {
                                rl_follow_chat.setVisibility(View.VISIBLE);
                                refreshFollowData(chatUserInfo);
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
     * Fills the follow bar from the profile. It picks the follow icon by relation, hides either
     * level badge whose URL is empty, and runs the live animation only while the peer is an anchor
     * with live status 1.
     */
    private void refreshFollowData(SJChatUserInfo data) {
        if (data != null) {
            ImageLoadManager.loadImageCircle(this,
                    data.getAvatar(),
                    R.drawable.defalt_big_image,
                    R.drawable.defalt_big_image,
                    iv_chat_follow_avatar);
            tv_follow_chat_nickname.setText(data.getNickname());
            tv_follow_chat_intro.setText(data.getIntro());
            // Relation 0 gets the plain follow icon; relation 1, the only other value that shows
            // the bar, gets the follow-back icon.
            iv_chat_follow.setImageResource(relation == 0 ? R.drawable.icon_sjchat_follow : R.drawable.icon_sj_chat_followback);
            if (!TextUtils.isEmpty(data.getAnchorLevelUrl())) {
                iv_follow_anchor_level.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(this,
                        data.getAnchorLevelUrl(), iv_follow_anchor_level);
            } else {
                iv_follow_anchor_level.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getUserLevelUrl())) {
                iv_follow_user_level.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(this,
                        data.getUserLevelUrl(), iv_follow_user_level);
            } else {
                iv_follow_user_level.setVisibility(View.GONE);
            }
            // The animation is started only if not already running and stopped only if running, so
            // repeated refreshes neither restart nor double-stop it.
            if (data.isAnchor()) {
                if (data.getLiveStatus() == 1) {
                    svga_chat_follow_living.setVisibility(View.VISIBLE);
                    // The animation is loaded from the asset name "living.svga".
                    if (!svga_chat_follow_living.isAnimating()) {
                        ImageLoadManager.loadSVGAImage(this, "living.svga", svga_chat_follow_living);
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

    /**
     * Opens a user's card through SJChatManager by broadcasting a "usercard" scheme with the given
     * uid; in an official conversation it does nothing.
     */
    private void skipToCard(int uid) {
        // Both conditions are needed: a null or empty isOfficial counts as non-official.
        if (!(!TextUtils.isEmpty(isOfficial) && isOfficial.equals("1"))) {
            String scheme = "showself://usercard/" + uid;
            SJChatManager.getInstance().sendBroadcast(this, scheme, null);
        }
    }

    private int measuredHeight;
    private int measuredWidth;

    /**
     * Handles taps on parts of a message row, reading the row at position from messageInfos. Card
     * taps open links or short videos by type, gift avatars and message avatars open user cards,
     * and image taps open the large image or play a video.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 10 needs a non-empty url but opens getRedirectUrl; type 11 logs a click event, then
        // plays the redirect URL.
        if (view.getId() == R.id.sj_chat_cv) {
            if (messageInfos.get(position).getType() == MessageInfo.TYPE_IMAGE_TEXT_MSG) {
                if (!TextUtils.isEmpty(messageInfos.get(position).getUrl())) {
                    SJChatManager.getInstance().sendBroadcast(this, messageInfos.get(position).getRedirectUrl(), null);
                }
            } else if (messageInfos.get(position).getType() == MessageInfo.TYPE_VIDEO_TEXT_MSG
                    && !TextUtils.isEmpty(messageInfos.get(position).getUrl())) {
                SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("ShowSmallVideo")
                        .setType(SJEventType.Click).build());
                VideoPlayActivity.openVideo(this, messageInfos.get(position).getRedirectUrl());
            }
        } else if (view.getId() == R.id.iv_gift_uid) {
            // Which user the gift's left avatar stands for depends on whether the message came
            // from the signed-in user.
            if (messageInfos.get(position).getFrom() == uid) {
                skipToCard(messageInfos.get(position).getUid());
            } else {
                skipToCard(messageInfos.get(position).getFrom());
            }
        } else if (view.getId() == R.id.iv_gift_fuid) {
            // For the right gift avatar, a message of your own opens the receiver's card (getTo);
            // otherwise getUid.
            if (messageInfos.get(position).getFrom() == uid) {
                skipToCard(messageInfos.get(position).getTo());
            } else {
                skipToCard(messageInfos.get(position).getUid());
            }
        } else if (view.getId() == R.id.iv_chat_me_bitmap
                || view.getId() == R.id.iv_chat_you_bitmap ) {
            // Type 2 shows the image dialog with the message text as the small picture and url as
            // the large one. Type 8 plays url, or with an empty url shows a toast for state 2 or
            // state 4 and otherwise does nothing.
            if (messageInfos.get(position).getType() == MessageInfo.TYPE_IMAGE) {
                createDialogForAvatar(messageInfos.get(position).getMessage(), messageInfos.get(position).getUrl());
            }else if(messageInfos.get(position).getType() == MessageInfo.TYPE_VIDEO){
                // An empty url means the upload has not finished or has failed, since putVideo
                // sets url only after a successful upload.
                if(TextUtils.isEmpty(messageInfos.get(position).getUrl())){
                    if (messageInfos.get(position).getState() == MessageInfo.STATE_SENDING) {
                        SJChatUtils.showToast(R.string.video_sending);
                    } else if (messageInfos.get(position).getState() == MessageInfo.STATE_FAIL) {
                        SJChatUtils.showToast(R.string.error_video_path);
                    }
                    return;
                }
                VideoPlayActivity.openVideo(this, messageInfos.get(position).getUrl());
            }
        } else if (view.getId() == R.id.iv_chat_me_avatar) {
            skipToCard(uid);
        } else if (view.getId() == R.id.iv_chat_you_avatar) {
            skipToCard(fuid);
        }
    }

    /**
     * Opens the message menu on long press and always returns true so the press is consumed. Menu
     * type 0 is for own text bubbles, 1 for the peer's text and 2 for any image view; a long press
     * on iv_chat_imageView also logs an event.
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The chosen row is read by position from messageInfos, which must still match the adapter
        // at the moment of the press.
        if (view.getId() == R.id.ll_chat_me_text) {
            showMenuPopup(view, messageInfos.get(position), 0);
        } else if (view.getId() == R.id.iv_chat_imageView
                || view.getId() == R.id.iv_chat_me_bitmap
                || view.getId() == R.id.iv_chat_you_bitmap
                || view.getId() == R.id.iv_chat_other_imageView) {
            if (view.getId() == R.id.iv_chat_imageView) {
                sendEvent("PressConfirmLook");
            }
            showMenuPopup(view, messageInfos.get(position), 2);
        } else if (view.getId() == R.id.tv_chat_you_context) {
            showMenuPopup(view, messageInfos.get(position), 1);
        }
        // Returning true consumes the long press even when no branch matched.
        return true;
    }

    /**
     * Routes taps on this screen's own views: back, block, photo, camera, follow, follow bar, the
     * four suggested stickers and their close button, and the cover, which closes the open panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_chat_back) {
            finish();
        } else if (v.getId() == R.id.iv_chat_block) {
            if (fuid != 0) {
                showBlockPopup();
            }

        } else if (v.getId() == R.id.bt_chat_photo) {
            // SJChatManager may take over the photo button; when it returns true, nothing else
            // happens here.
            if (SJChatManager.getInstance().onSendGiftOrPhotoButtonClick(false, TextUtils.equals(isOfficial, "1"))) return;
            // Picking is refused while offline, before any event is logged.
            if (!TaltaTecUtil.isNetworkConnected()) {
                SJChatUtils.showToast(R.string.sj_chat_network_fail);
                return;
            }
            sendEvent("Picture");
            // Photos may be picked only in official chats or when relation is 3; everyone else
            // gets a toast.
            if (isOfficial.equals("1") || relation == 3) {
                // The second argument is false for the album and true for the camera; up to 9
                // items may be picked, videos only if isShowVideo, and the result comes back with
                // request code 101.
                EvsaLix.createAlbum(SJChatActivity.this, false, true, GlideEngine.getInstance())
                        .setFileProviderAuthority(SJChatUtils.getPackageInfo(this).packageName + ".fileprovider")
                        .setCount(9)
                        .setVideo(isShowVideo)
                        .start(101);
            } else {
                SJChatUtils.showToast(R.string.sj_chat_select_photo);
            }
        } else if (v.getId() == R.id.bt_chat_camera) {
            if (SJChatManager.getInstance().onSendGiftOrPhotoButtonClick(false, TextUtils.equals(isOfficial, "1"))) return;
            if (!TaltaTecUtil.isNetworkConnected()) {
                SJChatUtils.showToast(R.string.sj_chat_network_fail);
                return;
            }
            if (isOfficial.equals("1") || relation == 3) {
                EvsaLix.createAlbum(SJChatActivity.this, true, true, GlideEngine.getInstance())
                        .setFileProviderAuthority(SJChatUtils.getPackageInfo(this).packageName + ".fileprovider")
                        .setCount(9)
                        .setVideo(isShowVideo)
                        .start(101);
            } else {
                SJChatUtils.showToast(R.string.sj_chat_camera);
            }
        } else if (v.getId() == R.id.iv_chat_follow) {
            follow();
        } else if (v.getId() == R.id.rl_follow_chat) {
            skipToCard(fuid);
        } else if (v.getId() == R.id.iv_chat_icebreak_1) {
            // Each sticker button sends the sticker at the matching index of iceBreakList, which
            // changeIceBreak fills with four entries when it shows the bar.
            if (iceBreakList.get(0) != null) {
                sendSMEmojiMessage(iceBreakList.get(0).getOrigin());
                sendEvent("Guide");
            }

        } else if (v.getId() == R.id.iv_chat_icebreak_2) {
            if (iceBreakList.get(1) != null) {
                sendSMEmojiMessage(iceBreakList.get(1).getOrigin());
                sendEvent("Guide");
            }
        } else if (v.getId() == R.id.iv_chat_icebreak_3) {
            if (iceBreakList.get(2) != null) {
                sendSMEmojiMessage(iceBreakList.get(2).getOrigin());
                sendEvent("Guide");
            }
        } else if (v.getId() == R.id.iv_chat_icebreak_4) {
            if (iceBreakList.get(3) != null) {
                sendSMEmojiMessage(iceBreakList.get(3).getOrigin());
                sendEvent("Guide");
            }
        } else if (v.getId() == R.id.iv_chat_icebreak_delete) {
            // Hiding is saved per user pair, so changeIceBreak never shows the bar again for this
            // conversation.
            ll_chat_iceBreak.setVisibility(View.GONE);
            // The same flag changeIceBreak checks first.
            SJChatSharePrenceUtils.setIceBreakState(uid, fuid, true);
            sendEvent("CancelGuide");
            sendBroadcast(new Intent("sjchat_close_ice_break"));
        } else if(v.getId() == R.id.chat_view_cover) {
            hideCoverType();
        }
    }

    /**
     * Hides the cover and closes whichever panel cover_type names. The keyboard is hidden
     * directly. The emoji and "more" panels slide down and become GONE only when the animation
     * ends, and the emoji button is reset. Every path finishes with cover_type set back to
     * COVER_TYPE_HIDE.
     */
    private void hideCoverType(){
        chat_view_cover.setVisibility(View.GONE);
        // COVER_TYPE_HIDE has no case, so calling this with nothing open only hides the cover.
        switch (cover_type) {
            case COVER_TYPE_INPUT:
                hideKeyBoard();
                break;
            case COVER_TYPE_EMOJI:
                // The panel stays visible during the slide-out and is set GONE in onAnimationEnd,
                // so the animation can be seen.
                final Animation popExit = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
                sj_emoji_view.startAnimation(popExit);
                popExit.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sj_emoji_view.setVisibility(View.GONE);
                        inputView.changeEmojiState(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case COVER_TYPE_MORE:
                // Reset so the next tap on the menu button opens the panel again.
                first = true;
                final Animation popSubMore = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
                ll_chat_add.startAnimation(popSubMore);
                popSubMore.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_chat_add.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
        }
        // Set right away, before the slide-out animations end.
        cover_type = COVER_TYPE_HIDE;
    }

    /**
     * Handles the album or camera result for request code 101. The picked items are read from the
     * result extras and uploaded on the single-thread executor, so compression and uploads stay
     * off the main thread. Other codes, canceled results and empty picks are ignored; super is
     * always called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled pick returns anything other than RESULT_OK and sends nothing.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 101:
                    // 选择图片
                    if(null != data){
                        // An empty or missing list returns here, before super.onActivityResult is
                        // reached.
                        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEvsaLixResult");
                        if (resultPhotos == null || resultPhotos.size() == 0) return;
                        // The events and uploads run as one executor task; shutdownNow in finish
                        // interrupts it.
                        mPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Setting.onlyStartCamera tells a camera capture from an album
                                // pick for the logged event.
                                if (Setting.onlyStartCamera) {
                                    sendEvent("TakePicture");
                                } else {
                                    sendEvent("ConfirmPicture");
                                }
                                uploadMedia(resultPhotos);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached for every result except an empty pick with code 101.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the picked items in order, sending anything whose type contains "video" to
     * uploadVideo and the rest to uploadPhoto. Items with an empty type are skipped, and an
     * exception on one item is logged so the rest still go.
     */
    private void uploadMedia(ArrayList<Photo> resultPhotos){
        // Reset per batch; finish sets it to true, so the remaining items are skipped at the next
        // check.
        cancelUpLoad = false;
        for (int i = 0; i < resultPhotos.size(); i++) {
            // Checked before each item, so an item already uploading finishes but no new one
            // starts.
            if (cancelUpLoad){
                return;
            }
            Photo entity = resultPhotos.get(i);
            if (!TextUtils.isEmpty(entity.type)) {
                try {
                    if (entity.type.contains("video")) {
                        uploadVideo(entity);
                    } else {
                        uploadPhoto(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds a placeholder type 8 row with no URL at once so the bubble appears during compression.
     * It then compresses the file and hands the result to putVideo. If the placeholder cannot be
     * stored, nothing is compressed or uploaded.
     */
    private void uploadVideo(Photo entity){
        // Called on the executor thread; insertMediaMessage posts its list refresh to the UI
        // thread.
        final MessageInfo messageInfo = insertMediaMessage("", "", MessageInfo.TYPE_VIDEO);
        if (messageInfo == null) {
            return;
        }
        // Compression is given the original path and size; finish calls VideoCompress.interrupt to
        // stop it.
        VideoCompress.compressVideoCustomize(entity.path, entity.size, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResultInfo resultInfo) {
                putVideo(resultInfo.path, resultInfo.compressed, messageInfo);
            }

            // A failed compression marks the row with state 4 in memory and in the store, which
            // makes the row tap show the error toast.
            @Override
            public void onFail() {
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
     * Uploads the compressed or original video, then reads the outcome from the callback map,
     * using instanceof checks for the optional values. On code 0 it closes the emoji panel, stores
     * the local path as url and thumbnail and sends the remote URL. On failure it marks the row
     * with state 4 and deletes the file only if compression produced it.
     */
    private void putVideo(final String videoPath, final boolean compressed, final MessageInfo
            messageInfo) {
        SJChatModel.getInstance().uploadVideo(videoPath, compressed, messageInfo, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> erroResult) {
                // The callback hands back the same row passed in, so the update applies to the
                // placeholder already in the list.
                MessageInfo info = null;
                Object obj = erroResult.get("messageInfo");
                if (obj instanceof MessageInfo) {
                    info = (MessageInfo) obj;
                }
                String path = null;
                obj = erroResult.get("videoPath");
                if (obj instanceof String) {
                    path = (String) obj;
                }
                boolean isCompressed = false;
                obj = erroResult.get("compressed");
                if (obj instanceof Boolean) {
                    isCompressed = (Boolean) obj;
                }
                // code is the only value read without a type check; it must be present as an
                // Integer.
                int code = (int) erroResult.get("code");
                if (code == 0) {
                    first = true;
                    inputView.setEdChat("");
                    sj_emoji_view.setVisibility(View.GONE);
                    String videoUrl = null;
                    obj = erroResult.get("videoUrl");
                    if (obj instanceof String) {
                        videoUrl = (String) obj;
                    }
                    // The send happens only if the local path, remote URL and row are all present;
                    // otherwise the placeholder keeps its empty url.
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(videoUrl) && info != null) {
                        info.setUrl(path);
                        info.setThumburl(path);
                        sendMediaMessage(info, MessageInfo.TYPE_VIDEO, videoUrl);
                    }
                } else {
                    if (info != null) {
                        info.setState(MessageInfo.STATE_FAIL);
                        sjChatDao.updateMediaMsgState(MessageInfo.STATE_FAIL, info.getMessageKey());
                        adapter.notifyDataSetChanged();
                    }
                    // Only a compressed copy is deleted, so the user's original video file is
                    // never removed.
                    if (!TextUtils.isEmpty(path) && isCompressed) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    /**
     * Resolves a file path, from entity.path or else from the content Uri, and compresses the
     * image with -1 as the second argument. Only then does it add the placeholder type 2 row and
     * start the upload. An item with no Uri, or whose compressed file does not exist, adds no row
     * at all.
     */
    private void uploadPhoto(Photo entity){
        Uri data = entity.uri;
        if (data == null){
            return;
        }
        File targetFile;
        // Album entries may lack a direct path, in which case the path is resolved from the Uri.
        String photoPath = TextUtils.isEmpty(entity.path) ? SJChatFileUtil.getChoosedPicturePath(data, this) : entity.path;
        // The compressed file, not the original, is what gets uploaded.
        targetFile = SJChatFileUtil.compressImageFile(photoPath,-1);

        // Unlike videos, the placeholder is added only after the file is ready, so a failed
        // compression leaves no bubble.
        if (!targetFile.exists()) return;

        // A null row means no login info or a failed insert, and the upload is skipped.
        final MessageInfo messageInfo = insertMediaMessage("", "", MessageInfo.TYPE_IMAGE);
        if (messageInfo == null) {
            return;
        }

        String filePath = targetFile.getAbsolutePath();
        putPhoto(filePath, messageInfo);
    }

    /**
     * Uploads the photo file for uid. On code 0 it closes the input panels, stores the returned
     * URL on the row and sends it as type 2. On failure it shows a connectivity toast when offline
     * and marks the row with state 4.
     */
    private void putPhoto(final String filePath, final MessageInfo messageInfo){
        // isShowVideo sets both the boolean flag and the numeric argument, 8 when true and 10 when
        // false.
        SJChatModel.getInstance().uploadPhoto(uid, filePath, isShowVideo, isShowVideo ? 8 : 10, messageInfo, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> erroResult) {
                int code = (int) erroResult.get("code");
                MessageInfo info = null;
                Object obj = erroResult.get("messageInfo");
                if (obj instanceof MessageInfo) {
                    info = (MessageInfo) obj;
                }
                if (code == 0) {
                    // url and thumburl both take the value stored under "pic".
                    String pic = (String) erroResult.get("pic");
                    String thumbnails = (String) erroResult.get("pic");
                    first = true;
                    inputView.setEdChat("");
                    sj_emoji_view.setVisibility(View.GONE);
                    ll_chat_add.setVisibility(View.GONE);

                    if (info != null) {
                        info.setUrl(pic);
                        info.setThumburl(thumbnails);
                        sendMediaMessage(info, MessageInfo.TYPE_IMAGE, "");
                    }
                } else {
                    // The offline toast is extra; the row is marked failed either way.
                    if (!SJChatUtils.isConnectingToInternet(SJChatActivity.this)) {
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
     * Finishes a media message once its upload is done. It saves the local URL and thumbnail in
     * the store under the row's messageKey, then builds the JSON and sends it with the row id. For
     * type 8 the remote video URL replaces url and thumburl on the object before the JSON is
     * built, so the store keeps the local path while the peer gets the remote link.
     */
    private void sendMediaMessage(MessageInfo messageInfo, int messageType, String videoUrl) {
        if (messageInfo == null) {
            return;
        }
        // The id is set by insertMediaMessage; a row without one was never stored and is not sent.
        if (TextUtils.isEmpty(messageInfo.getId())) {
            return;
        }
        // Saved before the type 8 swap below, so the store gets the local path rather than
        // videoUrl.
        sjChatDao.updateMediaUrl(messageInfo.getMessageKey(), messageInfo.getUrl(), messageInfo.getThumburl());
        // After this swap the in-memory row holds the remote URL, which the list then displays.
        if (messageType == MessageInfo.TYPE_VIDEO) {
            messageInfo.setUrl(videoUrl);
            messageInfo.setThumburl(videoUrl);
        }
        // Media messages are built with SJChatUtils.messageToJson, while text, sticker and gift
        // messages use SJChatInfoToJson.
        String info = SJChatUtils.messageToJson(messageInfo, resultInfo.getUserName(), relation);
        // The id string is parsed as an int here, while the other send paths pass the long row id
        // directly.
        MessageSender.getInstance(getApplicationContext()).sendMessage(fuid, Integer.parseInt(messageInfo.getId()), info, sjChatDao);
    }

    /**
     * Stores a placeholder media row with a null text and state 2 in its constructor, appends it
     * to the list and stores the matching user row. It then posts the input and list refresh to
     * the UI thread. It returns the stored row, or null when there is no login info or the insert
     * fails, and callers stop on null.
     */
    private MessageInfo insertMediaMessage(String url, String thumburl, int type) {
        if (resultInfo == null) {
            return null;
        }
        long current = System.currentTimeMillis() / 1000;
        long key = 0;
        // Same ordering key as the other send paths: the last shown sysdateline plus one, or 0 for
        // an empty list.
        if (messageInfos != null && messageInfos.size() != 0) {
            key = messageInfos.get(messageInfos.size() - 1).getSysdateline() + 1;
        }
        String messageKey = SJChatUtils.getMessageKey();
        // The url and thumburl passed by both callers are empty; they are filled after upload.
        MessageInfo messageInfo = new MessageInfo(uid, fuid, null, type,
                MessageInfo.STATE_SENDING, current, uid, url, 12.0, 13.0, resultInfo.getAvatar(),
                resultInfo.getGender(), 0, thumburl, "",
                key, resultInfo.getUserName());
        messageInfo.setMessageKey(messageKey);

        long _id = -1;
        try {
            _id = sjChatDao.insertMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_id < 0) {
            return null;
        }
        messageInfo.setId("" + _id);
        final MessageInfo addedInfo = messageInfo;
        MessageUserInfo mu = new MessageUserInfo(uid, fuid, null, type,
                MessageInfo.STATE_SENDING, current, uid,
                favatar, resultInfo.getGender(), fnickname, relation, fuid);
        mu.setMessageKey(messageKey);
        try {
            sjChatDao.insertUser(mu, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called from the executor thread, so the adapter refresh and scroll are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row is added on the UI thread, so it appears even if insertUser threw.
                messageInfos.add(addedInfo);
                if (TextUtils.isEmpty(mReSendMsg)) {
                    inputView.setEdChat("");
                }
                adapter.setStartAnimation(true);
                adapter.notifyDataSetChanged();
                recycler.scrollToPosition(adapter.getItemCount() - 1);
                mReSendMsg = "";
            }
        });
        return messageInfo;
    }

    /**
     * Set by finish and read by uploadMedia between items; each batch resets it to false.
     */
    private boolean cancelUpLoad;
    /**
     * Created in initView, and never null afterwards while the screen is open.
     */
    private ExecutorService mPoolExecutor;

    /**
     * Stops pending media work before closing: it flags uploadMedia to skip remaining items,
     * interrupts the executor's running task and interrupts compression. The back button and the
     * back key both come through here.
     */
    @Override
    public void finish() {
        if(mPoolExecutor != null){
            cancelUpLoad = true;
            // shutdownNow also drops tasks that have not started, such as a second batch picked
            // before the first finished.
            mPoolExecutor.shutdownNow();
            VideoCompress.interrupt();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Logs a click event on the private-chat page with the given action, tagged with uid and the
     * peer as touid.
     */
    private void sendEvent(String action) {
        SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction(action)
                .setType(SJEventType.Click).addParam("uid", uid).addParam("touid", fuid).build());
    }

    /**
     * Handles buttons on the input view. The emoji button (o is a Boolean) opens or closes the
     * emoji panel. The gift button starts getPackSack. The menu button toggles the "more" panel by
     * the first flag. The send button passes the typed text in o to sendMessage. SJChatManager
     * hooks may take over gift and send before this code acts.
     */
    @Override
    public void onItemClick(View view, Object o) {
        if(view.getId() == R.id.iv_chat_audio){

        } else if( view.getId() == R.id.iv_chat_emoji){
            // A null o comes with no open-or-close state and is ignored.
            if(null == o){
                return;
            }
            hideKeyBoard();
            first = true;
            ll_chat_add.setVisibility(View.GONE);

            // true opens the panel and false closes it through hideCoverType.
            if ((Boolean)o) {
                chat_view_cover.setVisibility(View.VISIBLE);
                sj_emoji_view.setVisibility(View.VISIBLE);
                // The input row slides up only when no panel was open, so switching from the
                // "more" panel to emoji does not replay the animation.
                if(cover_type == COVER_TYPE_HIDE){
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
                    ll_input.startAnimation(animation);
                }
                recycler.scrollToPosition(adapter.getItemCount() - 1);
                cover_type = COVER_TYPE_EMOJI;
                sendEvent("Look");
            } else {
                hideCoverType();
            }
        } else if (view.getId() == R.id.iv_chat_send_gift) {
            if (!SJChatManager.getInstance().onSendGiftOrPhotoButtonClick(false, TextUtils.equals(isOfficial, "1"))) {
                getPackSack();
            }

        } else if(view.getId() == R.id.iv_chat_menu){
            hideKeyBoard();
            sj_emoji_view.setVisibility(View.GONE);
            // first true means the panel is closed, so this tap opens it; a second tap closes it
            // through hideCoverType.
            if (first) {
                first = false;
                chat_view_cover.setVisibility(View.VISIBLE);
                ll_chat_add.setVisibility(View.VISIBLE);
                if(cover_type == COVER_TYPE_HIDE){
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
                    ll_input.startAnimation(animation);
                }
                cover_type = COVER_TYPE_MORE;
                recycler.scrollToPosition(adapter.getItemCount() - 1);
                sendEvent("More");
            } else {
                hideCoverType();
            }
        } else if(view.getId() == R.id.btn_chat_send){
            // A true return from onSendMessage means the manager has taken over, and nothing is
            // sent here.
            if (!SJChatManager.getInstance().onSendMessage(false, o, TextUtils.equals(isOfficial, "1"))) {
                sendMessage(o);
            }
        } else if( view.getId() == R.id.et_chat){

        }
    }

    /**
     * Appends an emoji picked from the panel to the input text, only if index falls inside
     * EmojiUtil.emojiBeans and that entry is not null.
     */
    @Override
    public void onEmojiClick(int index, String itemData) {
        // An index at or past the list size is ignored.
        if (index < EmojiUtil.emojiBeans.size()) {
            if (EmojiUtil.emojiBeans.get(index) != null) {
                inputView.appendMessage(itemData);
            }
        }
    }

    @Override
    public void onEmojiDelete() {
        inputView.onEmojiDelete();
    }

    /**
     * Sends an animated sticker from the panel; isFastClick drops rapid repeat taps so one sticker
     * is not sent twice.
     */
    @Override
    public void onSMEmojiClick(SMEmoji smEmoji) {
        // Checked before the null test, so even a null tap counts toward the fast-click window.
        if (SJChatUtils.isFastClick()) {
            return;
        }
        /*
         * 动图
         */
        if (smEmoji != null) {
            sendSMEmojiMessage(smEmoji);
        }
    }

    /**
     * Row id of the last text or sticker sent; the send-success handler looks for this id in the
     * reloaded rows to choose whose emojis to download.
     */
    private long sendId;

    /**
     * Sends a text message: a pending resend wins over the typed text, and blank text is dropped.
     * The row is stored with state 2 together with its user row, then shown at once with an
     * animation. The network send is delayed 200 ms on the list view, and mReSendMsg is cleared
     * only when that delayed send runs.
     */
    private void sendMessage(Object obj) {
        // The typed text arrives as an Object and is cast to String when used below.
        String conent = null;
        long current = System.currentTimeMillis() / 1000;
        // 重发内容优先
        if (!TextUtils.isEmpty(mReSendMsg)) {
            conent = mReSendMsg;
        } else if (obj != null) {
            conent = (String) obj;
        }

        // Empty or whitespace-only text such as "   " matches \s* and sends nothing.
        if (conent == null || conent.equals("") || conent.matches("\\s*")) {
            return;
        }

        // Ordering key: the last shown sysdateline plus one, or 0 for an empty list.
        long key = 0;
        if (messageInfos != null && messageInfos.size() != 0) {
            key = messageInfos.get(messageInfos.size() - 1).getSysdateline() + 1;
        }
        MessageInfo messageInfo = new MessageInfo(uid, fuid, conent,
                MessageInfo.TYPE_TEXT, 0,
                current, uid, "", 12.0, 13.0, resultInfo
                .getAvatar(), resultInfo.getGender(), 0, "",
                "", key, resultInfo.getUserName());
        // Starts in state 2; the failure broadcast later changes it to 4.
        messageInfo.setState(MessageInfo.STATE_SENDING);
        String messageKey = SJChatUtils.getMessageKey();
        messageInfo.setMessageKey(messageKey);

        long _id = -1;
        try {
            _id = sjChatDao.insertMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (_id < 0) {
            return;
        }

        // The user row records isOfficial as well, which the gift and media paths leave unset.
        if (resultInfo != null) {
            MessageUserInfo mu = new MessageUserInfo(uid, fuid, conent, MessageInfo.TYPE_TEXT, MessageInfo.STATE_SENDING, current, uid, favatar, resultInfo.getGender(), fnickname
                    , relation, fuid);
            mu.setIsOfficial(isOfficial);
            mu.setMessageKey(messageKey);
            try {
                sjChatDao.insertUser(mu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Kept so the send-success handler can find this row among the reloaded ones.
        sendId = _id;
        messageInfo.setId("" + _id);
        // Emoji download starts right away; the empty callback means nothing waits for it.
        if (EmojiTalkParser.hasEmoji(messageInfo.getMessage())) {
            EmojiTalkParser.downloadEmoji(messageInfo.getMessage(), new EmojiTalkParser.CallBack() {
                @Override
                public void onSuccess() {
                }
            });
        }
        // The row is shown before the network send, and the send-success broadcast later replaces
        // it with the stored copy.
        messageInfos.add(messageInfo);
        adapter.setStartAnimation(true);
        adapter.notifyDataSetChanged();
        recycler.scrollToPosition(adapter.getItemCount() - 1);

        final MessageInfo messageFinal = messageInfo;
        final long msgid = _id;
        // The JSON is built inside the delayed task, so it uses the user name and relation at send
        // time.
        recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String info = SJChatInfoToJson.messageToJson(messageFinal,resultInfo.getUserName(), relation);
                MessageSender.getInstance(getApplicationContext()).sendMessage(
                        fuid,
                        msgid,
                        info, sjChatDao);

                // Cleared only here, so a resend stays pending for those 200 ms.
                mReSendMsg = "";
            }
        },200);


    }

    /**
     * Sends an animated sticker as a type 12 message whose text is the sticker's GIF URL, unless
     * the manager hook takes it over. It stores the row and user row with the size as
     * "width_height", shows it, sends at once without delay, and logs an event.
     */
    private void sendSMEmojiMessage(SMEmoji smEmoji) {
        // Checked first, so a taken-over sticker creates no row.
        if (SJChatManager.getInstance().onSendMessage(false, smEmoji, TextUtils.equals(isOfficial, "1"))) {
            return;
        }

        long current = System.currentTimeMillis() / 1000;
        long key = 0;
        if (messageInfos != null && messageInfos.size() != 0) {
            key = messageInfos.get(messageInfos.size() - 1).getSysdateline() + 1;
        }
        // resultInfo is read here before the null check below, so a sticker send needs login info.
        MessageInfo messageInfo = new MessageInfo(uid, fuid, smEmoji.getGif(),
                MessageInfo.TYPE_GIF_MSG, 0,
                current, uid, "", 12.0, 13.0, resultInfo
                .getAvatar(), resultInfo.getGender(), 0, "",
                "", key, resultInfo.getUserName());
        messageInfo.setState(MessageInfo.STATE_SENDING);
        // For a 120 by 80 sticker the size string is "120_80", stored on both the message and the
        // user row.
        messageInfo.setMemeSize(smEmoji.getW() + "_" +
                smEmoji.getH());
        String messageKey = SJChatUtils.getMessageKey();
        messageInfo.setMessageKey(messageKey);

        long _id = -1;
        try {
            _id = sjChatDao.insertMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_id < 0) {
            return;
        }
        if (resultInfo != null) {
            MessageUserInfo mu = new MessageUserInfo(uid, fuid, smEmoji.getGif(),
                    MessageInfo.TYPE_GIF_MSG, MessageInfo.STATE_SENDING,
                    current, uid, favatar, resultInfo.getGender(), fnickname, relation, fuid);
            mu.setIsOfficial(isOfficial);
            mu.setMessageKey(messageKey);
            mu.setMemeSize(smEmoji.getW() + "_" +
                    smEmoji.getH());
            try {
                sjChatDao.insertUser(mu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendId = _id;
        messageInfo.setId("" + _id);
        messageInfos.add(messageInfo);
        adapter.notifyDataSetChanged();
        recycler.scrollToPosition(adapter.getItemCount() - 1);

        // Unlike text, the sticker is sent at once with no delay.
        String info = SJChatInfoToJson.messageToJson(messageInfo,resultInfo.getUserName(), relation);
        MessageSender.getInstance(getApplicationContext()).sendMessage(
                fuid,
                _id,
                info, sjChatDao);
        sendEvent("ConfirmLook");
    }

    /**
     * 关注用户
     */
    private void follow() {
        // Asks the server to follow fuid. Status 0 and status -770 are both treated as success.
        // The relation returned by the server then replaces the stored one, the follow bar is
        // hidden, and other screens are told through the "sjchat_follow" broadcast carrying the
        // new relation. Any other status only shows the server message.
        SJChatModel.getInstance().follow(fuid, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> erroResult) {
                int statusCode = (int) erroResult.get("statusCode");
                String message = (String) erroResult.get("message");
                // -770 is handled exactly like 0.
                if (statusCode == 0 || statusCode == -770) {
                    sendEvent("Follow");
                    // The new relation controls the photo, camera and remark gates and the
                    // relation sent in later messages.
                    relation = (int) erroResult.get("relation");
                    rl_follow_chat.setVisibility(View.GONE);
                    SJChatUtils.showToast("关注成功");
                    Intent intent = new Intent();
                    intent.setAction("sjchat_follow");
                    intent.putExtra("relation", relation);
                    sendBroadcast(intent);
                } else {
                    SJChatUtils.showToast(message);
                }
            }
        });
    }

    /**
     * When the soft keyboard opens, closes the emoji and "more" panels and scrolls to the newest
     * message. It also shows the cover so a tap outside the keyboard hides it, and logs an event.
     * The hide event is ignored.
     */
    private void softKeyboardListnenr() {
        SJChatSoftKeyBoardListener.setListener(this, new SJChatSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if(inputView != null){
                    inputView.changeEmojiState(true);
                }
                if (ll_chat_add != null) {
                    ll_chat_add.setVisibility(View.GONE);
                }
                if (sj_emoji_view != null) {
                    sj_emoji_view.setVisibility(View.GONE);
                }
                if (recycler != null) {
                    recycler.scrollToPosition(adapter.getItemCount() - 1);
                }
                if(chat_view_cover != null){
                    chat_view_cover.setVisibility(View.VISIBLE);
                }
                // Records the keyboard as the open panel, so tapping the cover calls hideKeyBoard.
                cover_type = COVER_TYPE_INPUT;
                // Reset so the next menu tap opens the "more" panel instead of closing it.
                first = true;
                SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("PrivateMessage")
                        .setType(SJEventType.Click).build());
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    /**
     * 判断破冰条的显示
     */
    private void changeIceBreak() {
        // Decides whether to show the suggested-sticker bar; it runs after each first load and
        // each list rebuild from the receiver. Official chats and pairs whose saved flag is set
        // never show it. A conversation with any message sets the flag for good and hides the bar.
        // An empty conversation shows four distinct random stickers from EmojiUtil.smEmojiData.
        if (isOfficial != null && isOfficial.equals("1")) {
            ll_chat_iceBreak.setVisibility(View.GONE);
        } else {
            //如果为false的话继续显示，否则不显示
            if (SJChatSharePrenceUtils.getIceBreakState(uid, fuid)) {
                // The flag is set by the close button and by the first message below, so it only
                // ever turns on.
                ll_chat_iceBreak.setVisibility(View.GONE);
            } else {
                // Once any message exists, the bar is hidden and the choice is saved, even if all
                // messages are later deleted.
                if (messageInfos.size() > 0) {
                    ll_chat_iceBreak.setVisibility(View.GONE);
                    // Saved here so later calls stop at the flag check above.
                    SJChatSharePrenceUtils.setIceBreakState(uid, fuid, true);
                } else {
                    ll_chat_iceBreak.setVisibility(View.VISIBLE);

                    //随机四个gif
                    iceBreakList = new ArrayList<>();
                    // A copy is used because picks are removed from it, which must not change
                    // EmojiUtil.smEmojiData.
                    List<SMEmojiData> list = new ArrayList<>();
                    list.addAll(EmojiUtil.smEmojiData);
                    int size = list.size();
                    // With fewer than four stickers the bar is hidden and iceBreakList stays
                    // empty.
                    if (size < 4) {
                        ll_chat_iceBreak.setVisibility(View.GONE);
                        return;
                    }
                    // Each pick is removed before the next draw, so the four are distinct: with 10
                    // stickers, indexes are drawn from 10, then 9, 8 and 7 entries.
                    for (int i = 0; i < 4; i++) {
                        int index = new Random().nextInt(size);
                        iceBreakList.add(list.get(index));
                        // Removing by int index shrinks the list, and size is read again so the
                        // next draw stays in range.
                        list.remove(index);
                        size = list.size();
                    }
                    refreshIceBreakGif();
                }
            }
        }
    }

    /**
     * 刷新随机四个gif
     */
    private void refreshIceBreakGif() {
        // Loads images only when exactly four stickers were picked, each into its own button with
        // a default placeholder.
        if (iceBreakList.size() == 4) {
            ImageLoadManager.loadImageNoCrop(SJChatActivity.this,
                    iceBreakList.get(0).getOrigin().getGif(),
                    R.drawable.icon_default_emoji,
                    R.drawable.icon_default_emoji,
                    iv_chat_icebreak_1);
            ImageLoadManager.loadImageNoCrop(SJChatActivity.this,
                    iceBreakList.get(1).getOrigin().getGif(),
                    R.drawable.icon_default_emoji,
                    R.drawable.icon_default_emoji,
                    iv_chat_icebreak_2);
            ImageLoadManager.loadImageNoCrop(SJChatActivity.this,
                    iceBreakList.get(2).getOrigin().getGif(),
                    R.drawable.icon_default_emoji,
                    R.drawable.icon_default_emoji,
                    iv_chat_icebreak_3);
            ImageLoadManager.loadImageNoCrop(SJChatActivity.this,
                    iceBreakList.get(3).getOrigin().getGif(),
                    R.drawable.icon_default_emoji,
                    R.drawable.icon_default_emoji,
                    iv_chat_icebreak_4);
        }
    }

    /**
     * Shows a picture in SJChatBigAvatarFragment, with pic as the normal URL and bigUrl as the
     * large one, under the tag "dialog".
     */
    private void createDialogForAvatar(String pic, String bigUrl) {
        SJChatPhotoInfo info = new SJChatPhotoInfo();
        info.setUrl(pic);
        info.setBigUrl(bigUrl);
        SJChatBigAvatarFragment dialogFragment = SJChatBigAvatarFragment.getInstance(info);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Opens the long-press menu for one message. Copy puts the text on the clipboard. Repeat sends
     * the same text again as a new message. Delete removes the row from the store and the list and
     * broadcasts "sjchat_delete". Each action closes the popup. A new popup is built on every long
     * press.
     */
    private void showMenuPopup(View view, MessageInfo messageInfo, int menuType) {
        // The field is kept for other uses; the listener callbacks below read the method's
        // parameter, not this field.
        this.messageInfo = messageInfo;
        menuPopupWindow = new ChatMenuPopupWindow(this, menuType, new ChatMenuPopupWindow
                .OnChatMenuClickListener() {
            @Override
            public void onChatCopyClick() {
                if (messageInfo != null) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    clipboardManager.setText(messageInfo.getMessage());
                    SJChatUtils.showToast("已复制到剪贴板");
                    menuPopupWindow.dismiss();
                }
            }

            @Override
            public void onChatRepeatClick() {
                // Setting mReSendMsg makes sendMessage use this text instead of the input box,
                // which it leaves untouched.
                if (messageInfo != null) {
                    mReSendMsg = messageInfo.getMessage();
                    sendMessage(null);
                    menuPopupWindow.dismiss();
                }
            }

            @Override
            public void onChatDeleteClick() {
                if (messageInfo != null) {
                    // The stored row is found by id and dateline, then removed from the list by
                    // id.
                    sjChatDao.deleteChatMainMsg(messageInfo.getId(), messageInfo.getDateline());
                    deleteMsg(messageInfo.getId());
                    Intent intent = new Intent();
                    intent.setAction("sjchat_delete");
                    sendBroadcast(intent);
                    menuPopupWindow.dismiss();
                    if (messageInfo.getType() == MessageInfo.TYPE_GIF_MSG) {
                        sendEvent("DeletePressConfirmLook");
                    }
                }
            }
        });
        menuPopupWindow.showPopupWindow(view);
    }

    /**
     * Shows the bottom sheet with block, report, cancel and, when SJChatManager allows it,
     * set-remark. The dialog helper is created once and reused, but the content view is inflated
     * anew each time. The sheet is full width and 152 dp tall at the bottom.
     */
    private void showBlockPopup() {
        if (myDialog == null) {
            myDialog = new SJChatDialogUtils();
        }
        // Inflated without a parent, and the dialog helper sizes it through the layout values
        // passed below.
        View view = LayoutInflater.from(this).inflate(R.layout
                .layout_sj_chat_block_popup_item, null);
        TextView tv_block_confirm = view.findViewById(R.id.tv_block_confirm);
        tv_block_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForAsk(getString(R.string.sj_chat_block_user_alert));
            }
        });
        TextView tv_report_user = view.findViewById(R.id.tv_report_user);
        tv_report_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForReport(getString(R.string.sj_chat_report_user_alert));
            }
        });
        TextView tv_block_cancel = view.findViewById(R.id.tv_block_cancel);
        tv_block_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        final TextView tv_set_remark = view.findViewById(R.id.tv_set_remark);
        final View remark_line = view.findViewById(R.id.remark_line);
        // The remark row and its divider are shown or hidden together.
        if (SJChatManager.getInstance().isShowSetRemark()) {
            tv_set_remark.setVisibility(View.VISIBLE);
            remark_line.setVisibility(View.VISIBLE);
            tv_set_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A remark may be set only when relation is 2 or 3; other relations get a
                    // toast asking the user to follow first.
                    if (relation == 2 || relation == 3) {
                        dialogForSetRemark();
                    } else {
                        SJChatUtils.showToast("关注后才能给Ta设置备注名哦~");
                    }
                }
            });
        } else {
            tv_set_remark.setVisibility(View.GONE);
            remark_line.setVisibility(View.GONE);
        }
        // Full width and 152 dp tall at the bottom, with the transparent style.
        myDialog.showCustomDialog(SJChatActivity.this, view, 1.0f, Gravity.BOTTOM, ViewGroup
                .LayoutParams.MATCH_PARENT, SJChatUtils.dip2px(152f), R.style
                .dialog_transparent, true, true);
    }

    /**
     * Asks for confirmation and, when the user agrees, blocks fuid with flag 1. A success toast or
     * the server message is shown, and the bottom sheet is dismissed whatever the result.
     */
    private void dialogForAsk(String msg) {
        SJChatUtils.showDialogWithTwoButton(this, "提示", msg, null, 0, "确定", getResources().getColor(R
                .color.chat_custom_dialog_positive), new SJCusDialogActionCallBack() {
            @Override
            public void userAction(boolean isAbbre) {
                // The block request goes to the server only from the confirmation callback.
                SJChatModel.getInstance().setBlockUser(fuid, 1, new ISJChatModelCallback() {
                    @Override
                    public void callback(HashMap<Object, Object> erroResult) {
                        int statusCode = (int) erroResult.get("statusCode");
                        String message = (String) erroResult.get("message");
                        if (statusCode == 0) {
                            SJChatUtils.showToast(R.string.sj_chat_block_user_success);
                        } else {
                            SJChatUtils.showToast(message);
                        }
                        // Dismissed on success and on failure alike.
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });
            }
        }, true);
    }

    private void dialogForReport(String msg) {
        // After confirmation reports fuid with arguments (0, fuid, 0, 3), shows the server message
        // whatever the status and dismisses the bottom sheet.
        SJChatUtils.showDialogWithTwoButton(this, "提示", msg, null, 0,
                "确定", getResources().getColor(R
                        .color.chat_custom_dialog_positive),
                new SJCusDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isAbbre) {
                        //私信举报
                        SJChatModel.getInstance().setReportUser(0, fuid, 0, 3, new ISJChatModelCallback() {
                            @Override
                            public void callback(HashMap<Object, Object> erroResult) {
                                // The message is shown even for a failed report, since the status
                                // is not checked.
                                String message = (String) erroResult.get("message");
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
     * Sends the current nickname as the remark for fuid and closes the bottom sheet when the
     * server answers; the result is not inspected.
     */
    private void dialogForSetRemark() {
        SJChatModel.getInstance().setRemarkUser(fuid, fnickname, new ISJChatModelCallback() {
            @Override
            public void callback(HashMap<Object, Object> erroResult) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Removes the first list row whose id equals _id and refreshes the adapter; a null id or no
     * match changes nothing.
     */
    private void deleteMsg(String _id) {
        if (_id == null) {
            return;
        }
        int size = messageInfos.size();
        // The bound is the size taken before the loop, so the loop must stop right after a
        // removal, which the break below does.
        for (int i = 0; i < size; i++) {
            String id = messageInfos.get(i).getId();
            if (_id.equals(id)) {
                messageInfos.remove(i);
                adapter.notifyDataSetChanged();
                // Only the first match is removed.
                break;
            }
        }
    }

    /**
     * Reacts to broadcasts while the screen is resumed: it rebuilds the list from the store after
     * a send or receive, marks failed sends, reloads after a recall, and updates the title on
     * login, disconnect and nickname change.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Sent-message confirmation: reload the newest count + 1 rows from offset 0, so the
            // list keeps its length plus room for one new row. Then, once emojis for the sent
            // message are downloaded, replace the list with them in display order.
            if ("com.alsania.send_openfiremsg_success".equals(action)) {
                // Skipped until the first load has shown its page, so a rebuild cannot race that
                // load.
                if (isFirst) {
                    return;
                }
                List<MessageInfo> messageInfos2;
                // For example, with 30 rows shown the query asks for 31 from offset 0.
                int count = messageInfos.size();
                // Service-center chats query the service-account range, matching getMessage.
                if (SJChatUtils.isServiceCenter(fuid)) {
                    int start_uid = SJChatOfManager.getInstance().getStartUid();
                    int end_uid = SJChatOfManager.getInstance().getEndUid();
                    messageInfos2 = sjChatDao.getKeFulimitMessage(uid, start_uid, end_uid,
                            0, count + 1);
                } else {
                    messageInfos2 = sjChatDao.getChatlimitMessage(uid, fuid, 0, count + 1);
                }

                if (messageInfos2 != null && messageInfos2.size() > 0) {
                    String emoji = "";
                    MessageInfo info = null;
                    // The reloaded row whose id is sendId gets its emojis downloaded; if it is not
                    // found, the first row returned is used.
                    for (MessageInfo messageInfo : messageInfos2) {
                        if (messageInfo.getId().equals("" + sendId)) {
                            info = messageInfo;
                            break;
                        }
                    }
                    if (info != null) {
                        emoji = info.getMessage();
                    } else {
                        emoji = messageInfos2.get(0).getMessage();
                    }
                    final String finalEmoji = emoji;
                    final List<MessageInfo> finalMessageInfos = messageInfos2;
                    // The list is swapped only in onSuccess, so it is not updated if the download
                    // never reports success.
                    EmojiTalkParser.downloadEmoji(finalEmoji, new EmojiTalkParser.CallBack() {
                        @Override
                        public void onSuccess() {
                            // The field now points to the reloaded list, and setNewData hands the
                            // same instance to the adapter, so both keep sharing one list.
                            messageInfos = finalMessageInfos;
                            Collections.reverse(messageInfos);
                            adapter.setNewData(messageInfos);
                            recycler.scrollToPosition(adapter.getItemCount() - 1);
                            changeIceBreak();
                        }
                    });
                }

            } else if ("com.alsania.receive_openfiremsg".equals(action)) {
                // Incoming message: replies with strType and resets the unread count only when it
                // came from fuid, and then reloads and redraws the newest rows whoever sent it.
                Bundle bundle = intent.getExtras();
                String from = bundle.getString("from");
                int type = bundle.getInt("type");
                // When both the current peer and the sender are service accounts, the conversation
                // follows the sender by switching fuid to it.
                if (SJChatUtils.isServiceCenter(fuid) && SJChatUtils.isServiceCenter(Integer.parseInt(from))) {
                    fuid = Integer.parseInt(from);
                }
                // from is parsed as an int and must be a number.
                if (Integer.parseInt(from) == fuid) {
                    // A type 4 message gets no reply, so the two sides do not answer each other in
                    // a loop.
                    if (type != MessageInfo.TYPE_SYSTEM) {
                        SJChatOfManager.getInstance().sendMessage("" + fuid, strType,
                                SJChatActivity.this);
                    }
                    // The message is counted as read at once, since this conversation is on
                    // screen.
                    sjChatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, fuid, uid);
                }
                // Same reload as the send-success branch: count + 1 newest rows, reversed after
                // the emoji download.
                int count = messageInfos.size();
                List<MessageInfo> messageInfos2;
                if (SJChatUtils.isServiceCenter(fuid)) {
                    int start_uid = SJChatOfManager.getInstance().getStartUid();
                    int end_uid = SJChatOfManager.getInstance().getEndUid();
                    messageInfos2 = sjChatDao.getKeFulimitMessage(uid, start_uid, end_uid,
                            0, count + 1);
                } else {
                    messageInfos2 = sjChatDao.getChatlimitMessage(uid, fuid, 0, count + 1);
                }
                if (messageInfos2 != null && messageInfos2.size() > 0) {
                    final List<MessageInfo> finalMessageInfos = messageInfos2;

                    // Emojis are downloaded for the first row returned; the list is swapped only
                    // when that succeeds.
                    EmojiTalkParser.downloadEmoji(messageInfos2.get(0).getMessage(), new EmojiTalkParser.CallBack() {
                        @Override
                        public void onSuccess() {
                            messageInfos = finalMessageInfos;
                            Collections.reverse(messageInfos);
                            adapter.setNewData(messageInfos);
                            recycler.scrollToPosition(adapter.getItemCount() - 1);
                            changeIceBreak();
                        }
                    });
                }

            } else if ("com.alsania.action_openfire_msg_sendfail".equals(action)) {
                // Send failure: the row whose id equals msgid is set to state 4, its emojis are
                // refreshed if it has any, and the list is handed back to the adapter.
                if (messageInfos != null) {
                    long id = intent.getLongExtra("msgid", -1);
                    for (MessageInfo messageInfo : messageInfos) {
                        // Every id in the list must parse as a long; a msgid of -1, the default,
                        // matches no stored row.
                        if (id == Long.parseLong(messageInfo.getId())) {
                            messageInfo.setState(MessageInfo.STATE_FAIL);
                            if (EmojiTalkParser.hasEmoji(messageInfo.getMessage())) {
                                EmojiTalkParser.downloadEmoji(messageInfo.getMessage(), new EmojiTalkParser.CallBack() {
                                    @Override
                                    public void onSuccess() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            break;
                        }
                    }
                    // Runs even when no row matched, redrawing the list as it is.
                    adapter.setNewData(messageInfos);
                }
                // Stops the ordered broadcast here, so receivers with lower priority never see
                // this failure.
                this.abortBroadcast();

            } else if ("sjchat_recall".equals(action)) {
                // A recall from the current peer resets paging and reloads from the start with
                // runnable, as on the first open; recalls for other users are ignored.
                int uid = intent.getIntExtra("userId", 0);
                if (uid != 0 && uid == fuid) {
                    startindex = 0;
                    isMore = true;
                    messageInfos.clear();
                    getMessage(runnable);
                }
            } else if ("com.alsania.action_openfire_login_success".equals(action)) {
                // After login, the title shows the nickname again and a banned account sends its
                // ban notice as a text message.
                if (title != null) {
                    title.setText(fnickname != null ? fnickname : "");
                    if (SJChatOfManager.getInstance().isBanned()) {
                        sendMessage(new StringBuilder().append("showid:").append(showId)
                                .append("<br>封号原因:").append(reason).toString());
                    }
                }
            } else if ("com.alsania.action_openfire_connect_close".equals(action)) {
                // A closed connection changes only the title; messages keep their state.
                if (title != null) {
                    title.setText("未连接");
                }
            }else if ("sjchat_change_nickname".equals(action)) {
                // A nickname change for fuid updates the title only; an empty new name is ignored.
                int uid = intent.getIntExtra("fuid",0);
                if (uid == fuid) {
                    String nickName = intent.getStringExtra("fnickname");
                    if (!TextUtils.isEmpty(nickName)) {
                        fnickname = nickName;
                        if (title != null) {
                            title.setText(fnickname);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after a full load: it allows send-success rebuilds, redraws, scrolls to the newest
     * message and updates the suggested-sticker bar.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isFirst = false;
            adapter.notifyDataSetChanged();
            recycler.scrollToPosition(adapter.getItemCount() - 1);
            changeIceBreak();
        }
    };

    /**
     * Runs after an older page is loaded: it announces the new rows as inserted at the top, sized
     * by currentMessageInfos, so the view keeps the user's place instead of redrawing everything.
     */
    private final Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            adapter.notifyItemRangeInserted(0, currentMessageInfos.size());
        }
    };

    /**
     * The first back key press goes through finish, so uploads and compression are stopped; key
     * repeats and other keys keep default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false after finish leaves the rest of the key handling to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard(){
        // Hides the soft keyboard using the window token of the view that currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard listener does not report the hide, so closing through here leaves
        // cover_type as the caller sets it.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
