/*
 * Runs a one-to-one private chat screen between the logged-in user (uid) and one peer (fuid),
 * backed by the local ChatDao store and a connection managed by ConnectOfManager. A worker thread
 * pages messages from ChatDao into messageInfos, and ChatAdapter shows them. New messages are
 * written to ChatDao first and then handed to MessageSender as JSON packets; MyReceiver reloads
 * messageInfos from the store when send, receive or failure broadcasts arrive. The same screen
 * hosts a gift panel (tabs from mGiftHashMap, counts from mGiftTpList), a prop dialog, block and
 * report dialogs, and a follow bar filled from a base-info request. Results of queued tasks come
 * back through refresh, keyed by task id, while the direct HTTP requests report to handlerBag and
 * handleBaseInfoResponse.
 */
package com.alsania.ui.notificationbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import chat.Emoji.SJEmoji.util.EmojiChatParser;
import chat.Emoji.SJEmoji.util.EmojiInputParser;
import chat.Emoji.SJEmoji.util.EmojiTalkParser;
import chat.Emoji.SJEmoji.view.EmojiView;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.adapter.ChatAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MessageBaseInfo;
import com.alsania.domain.PropInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.ChatDao;
import com.alsania.provider.FoxMessageDao;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.show.bean.GiftBean;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.VIPActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ChatInfoToJson;
import com.alsania.utils.ConnectOfManager;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MYConstants;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.SystemScreenInfo;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.MyDialog;
import com.renmezo.ImageLoadManager;

import gift.bean.SJChatGiftTplsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity {
    /**
     * Item ids matched by onContextItemSelected: copy the text, delete the row, or resend it
     * through the send button.
     */
    public static final int MENU_COPY = 0;
    public static final int MENU_DELETE = 1;
    public static final int MENU_RESEND = 2;
    /**
     * Fixed JSON packet sent to fuid through connectOfManager once after connecting in onCreate,
     * and again for every incoming message from fuid whose type is not 4.
     */
    String strType = "{\"type\":4,\"_seq\":\"0\"}";
    /**
     * Conversation in display order, oldest first: getMessage prepends older pages at index 0 and
     * sends append at the end. It is modified from the paging worker thread and replaced wholesale
     * by MyReceiver, so a reference taken earlier may no longer be the list the adapter shows.
     */
    private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>(); //聊天信息
    private int fuid = 0;
    private String favatar = "";
    private String fnickname = "";
    private int f_gender = 2;
    private int uid;
    private String avatar;
    private MessageBaseInfo messageBaseInfo;
    ImageLoader imageLoader;
    private InputMethodManager input_manager; //inputmanager
    private String autosend;
    private EmojiView mEmojiView;
    private ImageView iv_input_emoji;
    private ImageView bt_chat_emoji;
    Dialog propChoiceDialog;
    private EditText et_chat_context;
    private Button btn_chat_send; //发送按钮
    private TextView tv_title; //标题
    private LinearLayout ll_chat_add; //增加选项
    private Button btn_chat_add; //增加按钮
    private ChatAdapter adapter;
    private ChatDao chatDao;
    private MyReceiver receiver;
    private IntentFilter intentFilter;
    private InputMethodManager im;// 输入键盘管理类
    private LoginResultInfo resultInfo;
    private PreferenceOfLoginInfo ofLoginInfo;
    private ConnectOfManager connectOfManager;
    private String isOfficial;
    private FoxMessageDao foxMessageDao;
    private ImageView tv_clear_record;//更多操作（拉黑、举报）
    private ImageView iv_history_back;
    private ImageView iv_gift;//私信礼物入口
    private Button bt_show_send_bt; //礼物赠送按钮
    private RelativeLayout rl_gift; //礼物包
    private TextView tv_show_gift_money; //个人可用余额
    private ViewPager vp_show_gift_scroll; //viewpager
    private RelativeLayout rl_gift_changeP; //改变，多送点
    private TextView tv_show_gift_personP;//次数
    private LinearLayout ll_show_addtab; //tab标签列表
    private ImageView iv_show_gift_recharge; //充值钻石
    private RadioGroup radioGroup; //礼物分页小圆点
    private RadioGroup.LayoutParams params4;
    private PopupWindow popupWindow;//点击变化后，加载的popupwindow
    private ListView lv_group; //popupwindow中的listview
    private ChatActivity mActivity;
    private LinkedHashMap<String, ArrayList<GiftBean>> mGiftHashMap = new LinkedHashMap<>();
    private ArrayList<SJChatGiftTplsBean> mGiftTpList = new ArrayList<SJChatGiftTplsBean>();
    private int giftnumber;//选中礼物包礼物数量
    private String gift_type; //礼物的类型
    private View view_cover; //包裹礼物包部分内容
    private boolean isLoading = false;
    /**
     * Posted to by the send-failure branch of MyReceiver with obj 10f. The Float is truncated to
     * an int, and only the value 10 triggers a redraw scrolled to the bottom; an obj of any other
     * class would fail the cast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if ((int) ((Float) msg.obj).floatValue() == 10) {
                adapter.notifiyChanged(messageInfos, true);
                mListView.setSelection(adapter.getCount());
            }
        }
    };
    /**
     * Text sent as a type-22 custom message when task 10057 succeeds. mShowMessage then replaces
     * the text of the local copy through sendCustomMessage's isAuto path, and both are cleared
     * after that send.
     */
    private String mReplayMessage;
    private String mShowMessage;
    private ListView mListView;
    /**
     * True while the add panel is closed. btn_chat_add toggles it, and the emoji buttons reset it
     * to true because they hide ll_chat_add.
     */
    private boolean first = true;//判断是否点击+号
    /**
     * Non-empty only during a resend: onContextItemSelected fills it and clicks send, and the send
     * handler uses it instead of the input box, leaves the typed text alone, then resets it to
     * empty.
     */
    String mReSendMsg = "";//重发消息
    /**
     * Only compared with 0 to decide whether a loaded page clears messageInfos first. After the
     * first successful load it holds the loaded total, so later pages never clear the list.
     */
    private int startindex = 0; //查询消息的开始index
    private int recordnum = 20; //每次查询数目
    /**
     * Turns false once a page returns fewer than recordnum rows; after that getMessage and the
     * scroll listener stop asking for older pages.
     */
    private boolean isMore = true;
    /**
     * Current paging worker. getMessage returns at once while it is alive, so a scroll that keeps
     * firing at the top starts at most one load at a time.
     */
    Thread getMsgThread;
    private int mScrollState;
    private AbsListView.LayoutParams params;

    /**
     * Stops adapter audio and recomputes the app-wide unread chat count from ChatDao, so counters
     * kept in NotificationNumber reflect this conversation after it closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.stopAduio();
        NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
    }

    /**
     * Marks this peer's messages read before recomputing the global unread count, then broadcasts
     * NOTIFICATION_NUM_BROADCAST_ACTION so listeners can refresh their counters. The receiver is
     * registered here and unregistered in onStop, so chat broadcasts are only handled between
     * those two calls.
     */
    @Override
    protected void onResume() {
        chatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, fuid, uid);
        NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
        Intent intent = new Intent(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION);
        sendBroadcast(intent);
        registerReceiver(receiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Reads the peer from the launch extras, starts the connection on a background thread, sets up
     * the broadcast filter and adapter, then loads the first page of history. Most views are bound
     * only in the Runnable passed to that first getMessage, so the input widgets are not usable
     * until the load completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_new_tab);
        mActivity = this;
        // clickListener has to exist before any setOnClickListener call below, starting with
        // iv_input_emoji.
        clickListener = new ClickListener();
        chatDao = new ChatDao();
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        connectOfManager = ConnectOfManager.getInstance();
        mListView = (ListView) findViewById(R.id.lv_chat_context);
        //礼物包弹窗部分
        rl_gift = (RelativeLayout) findViewById(R.id.rlv_gift_bottom_contain);
        view_cover = findViewById(R.id.view_cover);
        iv_input_emoji = findViewById(R.id.iv_input_emoji);
        iv_input_emoji.setOnClickListener(clickListener);
        rl_gift.setVisibility(View.GONE);
        view_cover.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_chat_title);
        Bundle bundle = getIntent().getExtras();
        // bundle is read without a null check, so the launching Intent must carry extras, at least
        // fuid.
        fuid = bundle.getInt("fuid");
        // Connecting and the first strType packet run off the UI thread, and exceptions are only
        // printed. Whatever happens, the finally block posts the title to the UI thread: the peer
        // nickname when isConnectAndAuthor is true, otherwise the 未连接 text.
        new Thread() {
            @Override
            public void run() {
                try {
                    connectOfManager.connect(resultInfo.getUserId());
                    connectOfManager.sendMessage(fuid + "", strType, ChatActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connectOfManager.isConnectAndAuthor()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_title.setText(fnickname);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_title.setText("未连接");
                            }
                        });
                    }
                }
            }
        }.start();

        ofLoginInfo = PreferenceOfLoginInfo.getInstance(); //登陆信息
        if (resultInfo != null) {
            uid = resultInfo.getUserId();
            avatar = resultInfo.getAvatar();
        }
        foxMessageDao = FoxMessageDao.getInstance();
        // All five actions are handled by MyReceiver. Priority 1000 places this receiver ahead of
        // lower-priority receivers of ordered broadcasts, and its abortBroadcast calls then keep
        // the send-success, receive and send-failure events from reaching them.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.receive_openfiremsg");
        intentFilter.addAction("com.alsania.send_openfiremsg_success");
        intentFilter.addAction("com.alsania.action_openfire_msg_sendfail");
        intentFilter.addAction("com.alsania.action_openfire_login_success");
        intentFilter.addAction("com.alsania.action_openfire_connect_close");
        intentFilter.setPriority(1000); //设置广播优先级
        receiver = new MyReceiver();
        favatar = bundle.getString("favatar"); //对方的avatar
        fnickname = bundle.getString("fnickname"); //对方的nickname
        f_gender = bundle.getInt("f_gender");
        skip_type = bundle.getInt("skip_type");
        isOfficial = bundle.getString("isOfficial");
        // autosend and type are optional extras; when autosend is present, the first-load callback
        // sends it automatically.
        if (bundle.containsKey("autosend")) {
            autosend = bundle.getString("autosend");
        }
        if (bundle.containsKey("type")) {
            type = bundle.getInt("type");
        }
        // The adapter shares messageInfos and calls back into this activity to send custom
        // messages, to delete a message from both ChatDao and the list, and to buy a prop.
        adapter = new ChatAdapter(this, fuid, messageInfos, favatar, new ChatAdapter.CallBack() {
            @Override
            public void sendCustomMessage(String content, int messageType, boolean replayAgain) {
                ChatActivity.this.sendCustomMessage(content, messageType, replayAgain);
            }

            @Override
            public void deleteMsg(String id, long systemTime) {
                chatDao.deleteChatMainMsg(id, systemTime);
                ChatActivity.this.deleteMsg(id);
            }

            @Override
            public void buyProp(int pid) {
                ChatActivity.this.buyProp(pid);
            }
        });

        // Runs on the UI thread after the first page loads. It binds the header and follow bar,
        // calls init, fires autosend and requests the peer's base info. If ChatDao returns null,
        // this Runnable never runs.
        getMessage(new Runnable() {
            @Override
            public void run() {
                iv_history_back = findViewById(R.id.iv_history_back);
                tv_clear_record = findViewById(R.id.tv_clear_record);
                rl_follow_chat = (RelativeLayout) findViewById(R.id.rl_follow_chat);
                iv_chat_follow_avatar = (ImageView) findViewById(R.id.iv_chat_follow_avatar);
                svga_chat_follow_living = (SVGAImageView) findViewById(R.id.svga_chat_follow_living);
                tv_follow_chat_nickname = (TextView) findViewById(R.id.tv_follow_chat_nickname);
                iv_follow_anchor_level = (ImageView) findViewById(R.id.iv_follow_anchor_level);
                iv_follow_user_level = (ImageView) findViewById(R.id.iv_follow_user_level);
                tv_follow_chat_intro = (TextView) findViewById(R.id.tv_follow_chat_intro);
                iv_chat_follow = (ImageView) findViewById(R.id.iv_chat_follow);
                iv_history_back.setOnClickListener(clickListener);
                tv_clear_record.setVisibility(View.VISIBLE);
                tv_clear_record.setOnClickListener(clickListener);
                iv_chat_follow.setOnClickListener(clickListener);
                rl_follow_chat.setOnClickListener(clickListener);
                tv_title.setSelected(true);
                imageLoader = ImageLoader.getInstance(getApplicationContext());
                init();
                ll_chat_add = (LinearLayout) findViewById(R.id.ll_chat_add);
                ll_chat_add.setVisibility(View.GONE);
                // With type 24, autosend goes straight to sendCustomMessage as a type-24 message.
                // With any other type it is put in the input box and the send button is clicked,
                // so it passes the VIP rule check and is sent as a type-1 text.
                if (!TextUtils.isEmpty(autosend) && type != 24) {
                    et_chat_context.setText(autosend);
                    btn_chat_send.performClick();
                } else if (type == 24 && !TextUtils.isEmpty(autosend)) {
                    sendCustomMessage(autosend, type, false);
                }
                iv_gift = findViewById(R.id.iv_chat_send_gift);
                iv_gift.setOnClickListener(clickListener);
                // When VIP rule "5" holds for this pair, the user's locked messages are unlocked
                // in ChatDao.
                if (foxMessageDao.selectVipRuleInfo("5", resultInfo.getUserId(), fuid)) {
                    chatDao.unlockMessage(resultInfo.getUserId());
                }
                im = (InputMethodManager) et_chat_context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                getBaseInfo(fuid);
                getPackSack();
            }
        });
        // Gift templates are copied once here; showPopupWindow and sendChatGift read them from
        // mGiftTpList. The first-load callback starts the bag request, whose handler may open the
        // gift panel when skip_type is 2.
        mGiftTpList.addAll(ResourceManager.getGiftTplsListRemoveZeroData());
    }

    /**
     * Attaches the adapter, scrolls to the newest row and wires the input area. The scroll
     * listener loads an older page whenever the user is scrolling and row 0 is visible. Because
     * mScrollState starts at 0, which equals SCROLL_STATE_IDLE, the initial setSelection does not
     * trigger a load.
     */
    @Override
    public void init() {
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mListView.setSelection(adapter.getCount());
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    if (isMore) {
                        getMessage(new Runnable() {
                            @Override
                            public void run() {
                                // This redraw does not call setSelection, so the view is not moved
                                // to the bottom after older rows are prepended.
                                adapter.notifiyChanged(messageInfos, true);
                            }
                        });
                    }
                }
            }
        });
        adapter.setIsOfficial(isOfficial);
        bt_chat_emoji = findViewById(R.id.bt_chat_emoji);
        bt_chat_emoji.setOnClickListener(clickListener);
        et_chat_context = (EditText) findViewById(R.id.et_chat_context);
        // The input starts non-focusable, so the keyboard does not open on entry; the
        // et_chat_context click case makes it focusable and then shows the keyboard.
        et_chat_context.setFocusable(false);
        et_chat_context.setFocusableInTouchMode(false);
        et_chat_context.setOnClickListener(clickListener);
        btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
        btn_chat_send.setOnClickListener(clickListener);
        btn_chat_add = (Button) findViewById(R.id.btn_chat_add);
        btn_chat_add.setOnClickListener(clickListener);
        //判断btn_chat_send可见不可见
        btn_chat_send.setVisibility(View.VISIBLE);
        editTextAddFocus();
        mEmojiView = (EmojiView) findViewById(R.id.emoji_view);
        // Tapped emoji are appended in the form produced by EmojiInputParser.replace, not as the
        // raw emoji string.
        mEmojiView.setOnEmojiClickListener(new EmojiView.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                et_chat_context.append(EmojiInputParser.replace(emoji));
            }
        });
        mEmojiView.setVisibility(View.GONE);
    }

    /**
     * 如果文本框有消息，才显示回复按钮
     */
    private void editTextAddFocus() {
        // Shows the send button whenever the box has text. When the box is empty, the button is
        // hidden only if the user's Priv_letter_upload_switch is 0; otherwise its visibility stays
        // as it was. getText().toString() is never null, so only the emptiness test decides the
        // branch.
        et_chat_context.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_chat_context.getText().toString() == null || "".equals(et_chat_context.getText().toString())) {
                    if (resultInfo != null && resultInfo.getPriv_letter_upload_switch() == 0) {
                        btn_chat_send.setVisibility(View.GONE);
                    }
                } else {
                    btn_chat_send.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Loads the next older page of recordnum rows from ChatDao at offset messageInfos.size(),
     * reverses it, prepends it and runs runnable on the UI thread. Example with 45 stored
     * messages: offsets 0 and 20 each return 20 rows and keep isMore true; offset 40 returns 5, so
     * isMore turns false and later calls do nothing.
     */
    private void getMessage(final Runnable runnable) {
        if (getMsgThread != null && getMsgThread.isAlive()) {
            return;
        }
        if (isMore) {
            Utils.showProgress(this);
            getMsgThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The offset is the current list size, so rows already on screen are skipped,
                    // including ones appended by sends since the last page.
                    final List<MessageInfo> messageList = chatDao.getChatlimitMessage(uid, fuid, messageInfos.size(), recordnum);
                    if (messageList != null) {
                        // The page is reversed before addAll at index 0, so it lands above the
                        // rows already shown in the order the adapter displays from the top.
                        Collections.reverse(messageList); //反转
                        for (MessageInfo str : messageList) {
                            EmojiChatParser.replace(str.getMessage());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (startindex == 0) {
                                    messageInfos.clear();
                                }
                                if (messageList.size() < recordnum) {
                                    isMore = false;
                                } else {
                                    isMore = true;
                                }
                                startindex = messageInfos.size() + messageList.size();
                                messageInfos.addAll(0, messageList);
                                Utils.diessProgerss(ChatActivity.this);
                                if (runnable != null) {
                                    runnable.run();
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
     * 拉黑账号
     */
    private void setBlockUser(int fuid, int block) {
        // Queues task 10059 with the peer and the block flag; refresh shows block_user_success on
        // the OK code and otherwise the server message.
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", fuid);
        params.put("type", block);
        Task task;
        task = new Task(Task.TASK_SET_USER_BLOCK_STATE, params);
        addTask(task, getApplicationContext());
    }

    /**
     * 举报
     */
    private void setReportUser(int roomId, int fuid, int reportType, String reason) {
        // Queues task 20004; reportType 3 also sends flag 0. dialogForReport calls this with room
        // 0, reportType 3 and an empty note.
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomid", roomId);
        params.put("fuid", fuid);
        params.put("action", reportType);
        params.put("note", reason);
        if (reportType == AudioShowActivity.ACTION_TIP_OFFS) {
            params.put("flag", 0);
        }
        Task task;
        task = new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, params);
        addTask(task, getApplicationContext());
    }

    /**
     * 道具排序：类别1、3、2依次排列
     *
     * @param list
     * @return
     */
    private List<PropInfo> sortProp(List<PropInfo> list) {
        // Keeps at most one prop per category, namely the last one seen in list order, and returns
        // them as category 1, then 3, then 2; other categories are dropped. Example: categories
        // [2, 1, 2, 5] give [the category-1 prop, the second category-2 prop].
        PropInfo propCategory2 = null;
        PropInfo propCategory3 = null;
        PropInfo propCategory1 = null;
        List<PropInfo> propList = new ArrayList<>();
        for (PropInfo p : list) {
            if (p.getCategory() == 2) {
                propCategory2 = p;
            } else if (p.getCategory() == 3) {
                propCategory3 = p;
            } else if (p.getCategory() == 1) {
                propCategory1 = p;
            }
        }
        if (propCategory1 != null) {
            propList.add(propCategory1);
        }
        if (propCategory3 != null) {
            propList.add(propCategory3);
        }
        if (propCategory2 != null) {
            propList.add(propCategory2);
        }
        return propList;
    }

    /**
     * Shows props in a grid dialog anchored to the bottom; does nothing when props is null or
     * empty. Each cell is inflated fresh rather than recycled, and its clicks go to a
     * PropClickListener bound to that position.
     */
    private void propDialog() {
        if (props == null || props.size() == 0) {
            return;
        }
        propChoiceDialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.prop_dialog, null);
        GridView lv_props = (GridView) view.findViewById(R.id.gv_prop_list);

        lv_props.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return props.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = View.inflate(ChatActivity.this, R.layout.prop_dialog_item, null);
                ImageView iv_prop_image = (ImageView) convertView.findViewById(R.id.iv_prop_image);
                ImageView iv_vip_image = (ImageView) convertView.findViewById(R.id.iv_vip_image);
                TextView tv_prop_count = (TextView) convertView.findViewById(R.id.tv_prop_count);
                TextView tv_prop_name = (TextView) convertView.findViewById(R.id.tv_prop_name);
                convertView.setOnClickListener(new PropClickListener(position));
                // The VIP badge appears only for props with a non-zero VIP level, and its image
                // URI comes from foxMessageDao.
                if (props.get(position).getVip_level() != 0) {
                    iv_vip_image.setVisibility(View.VISIBLE);
                    String uri = foxMessageDao.getVipInfo(props.get(position).getVip_level(), 0);
                    imageLoader.displayImage(uri, iv_vip_image);
                }
                imageLoader.displayImage(props.get(position).getImage(), iv_prop_image);
                if (props.get(position).getOwn_num() > 0) {
                    tv_prop_count.setText("" + props.get(position).getOwn_num());
                } else {
                    tv_prop_count.setVisibility(View.GONE);
                }
                tv_prop_name.setText(props.get(position).getName());
                return convertView;
            }
        });
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        // Cancel is bound to position 0, so pressing it also records the category of props.get(0)
        // in click_prop_category before the dialog closes.
        btn_cancle.setOnClickListener(new PropClickListener(0));

        propChoiceDialog.setContentView(view);
        propChoiceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        propChoiceDialog.getWindow().setGravity(Gravity.BOTTOM);
        propChoiceDialog.getWindow().setWindowAnimations(R.style.animationStyle);
        propChoiceDialog.setCanceledOnTouchOutside(true);
        propChoiceDialog.show();
    }

    /**
     * Queues task 10085 for prop pid, with this user, the peer and used set to 2. refresh handles
     * the result, including the location dialog for category-3 props.
     */
    public void buyProp(int pid) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("admin_pid", pid);
        params.put("uid", resultInfo.getUserId());
        params.put("fuid", fuid);
        params.put("used", 2);
        Task task = new Task(Task.TASK_BUY_PROP, params);
        addTask(task, this);
    }

    /**
     * 普通确定Dialog
     */
    public void confirmBuyDialog(String title, int admin_pid) {
        // buyProp runs only when the dialog reports confirmation.
        Utils.showDialogWithTwoButton(ChatActivity.this, null, title, getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean confirm) {
                        if (confirm) {
                            buyProp(admin_pid);
                        }
                    }
                }, true);
    }

    /**
     * 赚钱免费Dialog提示
     */
    private void promptDialog(final String content, final String positiveText, String negativeText) {
        // On confirm, opens the recharge flow when the positive label equals get_money_free; any
        // other positive label, such as the VIP prompt from PropClickListener, leads to
        // VIPActivity.
        Utils.showDialogWithTwoButton(ChatActivity.this, null, content, negativeText,
                getResources().getColor(R.color.custom_dialog_negative), positiveText,
                getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean confirm) {
                        if (confirm) {
                            if (getString(R.string.get_money_free).equals(positiveText)) {
                                RechargeRedirectManager.enterProductActivity(ChatActivity.this);
                            } else {
                                Intent intent1 = new Intent(getApplicationContext(), VIPActivity.class);
                                startActivity(intent1);
                            }
                        }
                    }
                }, true);
    }

    /**
     * Common sink for addTask results, including those forwarded by mhandler: params[0] is the
     * task id and params[1] the result map. It always dismisses progress, removes this activity
     * from TaskService and clears isLoading before dispatching. A null map does nothing more.
     */
    @Override
    public void refresh(Object... params) {
        Utils.diessProgerss(this);
        TaskService.removeActivity(this);
        isLoading = false;
        int taskId = (Integer) params[0];
        HashMap<?, ?> result = (HashMap<?, ?>) params[1];
        if (result != null) {
            // The status code is unboxed without a null check, so every result map is expected to
            // carry NETWORK_STATUS_CODE_KEY.
            int errorCode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String messageResult = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskId) {
                // -300 and -310 both lead to the get-money prompt. Success sends mReplayMessage as
                // a type-22 message, shows mShowMessage locally and clears both.
                case Task.TASK_SEND_GIFT:
                    if (errorCode == -300 || errorCode == -310) {
                        promptDialog(messageResult, getString(R.string.get_money_free), getString(R.string.negative));
                    } else if (errorCode == 0) {
                        sendCustomMessage(mReplayMessage, 22, true);
                        mReplayMessage = "";
                        mShowMessage = "";
                        Utils.showToast(this, messageResult);
                    } else {
                        Utils.showToast(this, messageResult);
                    }
                    break;
                case Task.TASK_SET_USER_BLOCK_STATE:
                    if (errorCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        Utils.showToast(this, R.string.block_user_success);
                    } else {
                        Utils.showToast(this, messageResult);
                    }
                    break;
                // There is no break here, so after the toast this case falls into the 10068
                // branch, whose failure toast also runs for this task.
                case Task.TASK_SEND_PRIVILEGE_REQUEST:
                    if (errorCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        Utils.showToast(this, messageResult);
                    } else {
                        Utils.showToast(this, messageResult);
                    }
                    // 继续执行下面的失败提示
                case Task.TASK_PRIVATE_CALL_ACTION:
                    if (errorCode != NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        Utils.showToast(this, messageResult);
                    }
                    break;
                case Task.TASK_GET_PROPS:
                    //我的道具
                    if (errorCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        // Props are sorted first, and the dialog opens only if at least one prop
                        // of category 1, 2 or 3 survives sortProp.
                        List<PropInfo> propList = (List<PropInfo>) result.get("props");
                        if (propList != null && propList.size() > 0) {
                            props = sortProp(propList);
                            if (props.size() > 0) {
                                propDialog();
                            }
                        }
                    } else {
                        Utils.showToast(this, messageResult);
                    }
                    break;
                case Task.TASK_BUY_PROP:
                    // Only -300 prompts for money here. On success for a category-3 prop,
                    // longitude and latitude from the result are turned into a place name on a new
                    // thread, and locationDialog is posted to the UI thread unless the activity is
                    // finishing. click_prop_category comes from the most recent PropClickListener
                    // click.
                    if (errorCode == -300) {
                        promptDialog(messageResult, getString(R.string.get_money_free), getString(R.string.negative));
                    } else if (errorCode == 0) {
                        if (click_prop_category == 3) {
                            final String longitude = (String) result.get("longitude");
                            final String latitude = (String) result.get("latitude");
                            new Thread() {
                                @Override
                                public void run() {
                                    final String location = Utils.parseCity(latitude, longitude);
                                    if (!isFinishing()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                locationDialog(location);
                                            }
                                        });
                                    }
                                }
                            }.start();
                        } else {
                            Utils.showToast(this, messageResult);
                        }
                    } else {
                        Utils.showToast(this, messageResult);
                    }
                    break;
                case Task.TASK_GET_CHAT_GIFT_INFO:
                    // Marks gift info as fetched, which lets the gift icon open the panel without
                    // reloading the bag, and stores the balance.
                    if (errorCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        isSuccessGetChatGiftInfo = true;
                        LinkedHashMap giftList = (LinkedHashMap) result.get("gift_list");
                        mMoney = (Integer) result.get("money");
                    } else {
                        Utils.showToast(this, messageResult);
                    }
                    break;
                case Task.TASK_SEND_CHAT_GIFT:
                    // Result of sendChatGift. It updates the balance and, for a gift sent from the
                    // "背包" tab, swaps in the returned bag list. It then writes a type-25 gift
                    // message and, when both lottery values are non-zero, a type-26 award message.
                    if (errorCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        mNewMoney = (Integer) result.get("money");
                        mNewKnapsackGiftsList = (ArrayList<GiftBean>) result.get("packagegifts");
                        String gift_name = (String) result.get("giftname");
                        String gift_img = (String) result.get("giftimage");
                        int buygiftnum = (Integer) result.get("lotterycount");//获得所有获奖的倍数
                        int jackpotnum = (Integer) result.get("lotterygold");//获得所有奖码数
                        int giftid = (Integer) result.get("giftid");
                        int giftcount = (Integer) result.get("giftcount");

                        mMoney = mNewMoney;
                        //更新钻石余额
                        if ("背包".equals(gift_type)) {
                            //背包礼物赠送，需刷新背包
                            if (mNewKnapsackGiftsList != null) {
                                // Removing before putting moves the "背包" key to the end of the
                                // LinkedHashMap, so its tab is laid out last the next time
                                // showGiftDialog builds tabs. This replacement only happens when
                                // the key already exists.
                                if (mGiftHashMap != null && mGiftHashMap.containsKey("背包")) {
                                    mGiftHashMap.remove("背包");
                                    mGiftHashMap.put("背包", mNewKnapsackGiftsList);
                                }
                            } else {
                                // A null bag list from the server becomes an empty list, and the
                                // key is added even if it was absent.
                                mNewKnapsackGiftsList = new ArrayList<GiftBean>();
                                mGiftHashMap.remove("背包");
                                mGiftHashMap.put("背包", mNewKnapsackGiftsList);
                            }
                        }
                        // data is the ||-joined image, name, id and count. Example: image u, name
                        // Rose, id 7 and count 3 give u||Rose||7||3.
                        sendGiftChatMsg("", "", MessageInfo.TYPE_SEND_GIFT_MSG, 0,
                                gift_img + "||" + gift_name + "||" + giftid + "||" + giftcount, gift_name, giftcount, 0, 0);
                        if (buygiftnum != 0 && jackpotnum != 0) {
                            // Award data is userName||multiple||name||image||gold, and the two
                            // numbers also go to setLotteryCount and setLotteryGold.
                            sendGiftChatMsg("", "", 26, 0,
                                    resultInfo.getUserName() + "||" + buygiftnum + "||" + gift_name + "||" + gift_img + "||" + jackpotnum,
                                    gift_name, 0, buygiftnum, jackpotnum);
                        }

                        Log.i("lotteryCount", "" + buygiftnum);
                        Log.i("lotteryGold", "" + jackpotnum);
                    } else if (errorCode == -300 || errorCode == -310) {
                        dialogForObtainMoney(messageResult);
                    } else {
                        Utils.showToast(this, messageResult);
                    }
                    break;
                case Task.TASK_CHANGE_RELATION:
                    // -770 is handled like OK. relation moves from 1 to 3 and from 0 to 2, and
                    // other values are kept. The new value is stored on messageBaseInfo and used
                    // for later outgoing packets; the follow bar is hidden.
                    if (errorCode == NetworkConstant.NETWORK_STATUS_OK_CODE
                            || errorCode == -770) {
                        Tracker.getInstance().send(
                                EventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("Follow").setType(EventType.Click).build());
                        if (relation == 1) {
                            relation = 3;
                        } else if (relation == 0) {
                            relation = 2;
                        }
                        messageBaseInfo.setRelation(relation);
                        rl_follow_chat.setVisibility(View.GONE);
                        Utils.showToast(this, R.string.affinity_focus_on);
                    } else {
                        Utils.showToast(this, messageResult);
                    }
                    break;
            }
        }
    }

    /**
     * GET request for the gift bag; the callback passes the parsed response to handlerBag.
     */
    private void getPackSack() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_BAG, 1);
        new EnBaseHttpRequest(url, params, parser, this).startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                handlerBag(object);
            }
        });
    }

    /**
     * Ignores anything but a JSONObject. On code 0 it stores the balance and replaces the "背包"
     * entry with the gifts of data's "bag" array, each read by GiftBean.fromJson and handed to
     * addKnapsack under that key. It then opens the gift panel
     * if a gift-icon click asked for a reload, or once when the screen was opened with skip_type
     * 2; both flags are cleared after use.
     */
    private void handlerBag(Object object) {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            int code = jsonObject.optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = jsonObject.optString(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (code == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray bag = data.optJSONArray("bag");
                mMoney = data.optLong("money");
                LinkedHashMap<String, ArrayList<GiftBean>> bagMap = new LinkedHashMap<>();
                bagMap.put("背包", new ArrayList<GiftBean>());
                for (int i = 0; i < bag.length(); i++) {
                    bagMap.get("背包").add(GiftBean.fromJson(bag.optJSONObject(i)));
                }
                addKnapsack(bagMap);
                if (isAgainInitGiftDialog) { //重新弹出礼物弹窗
                    showGiftDialog(0, true);
                    isAgainInitGiftDialog = false;
                }
                if (skip_type != 0 && skip_type == 2) {
                    showGiftDialog(0, true);
                    skip_type = 0;
                }
            } else {
                Utils.showToast(message);
            }
        }
    }

    //添加背包
    private void addKnapsack(LinkedHashMap<String, ArrayList<GiftBean>> hashMap) {
        // Copies the "背包" list from hashMap, or nothing, into a new list and re-inserts it as the
        // last entry of mGiftHashMap.
        ArrayList<GiftBean> list = new ArrayList<>();
        if (hashMap != null && hashMap.containsKey("背包")) {
            list.addAll(hashMap.get("背包"));
        }
        if (mGiftHashMap.containsKey("背包")) {
            mGiftHashMap.remove("背包");
        }
        mGiftHashMap.put("背包", list);
    }

    /**
     * 前往获取钻石Dialog
     */
    private void dialogForObtainMoney(String title) {
        // Titled send_gift_alert. Confirming opens the recharge flow unless Utils.isFastClick
        // reports a rapid repeat.
        Utils.showDialogWithTwoButton(this, getString(R.string.send_gift_alert), title, getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative), getString(R.string.get_money_free),
                getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean confirm) {
                        if (confirm) {
                            if (Utils.isFastClick()) {
                                return;
                            }
                            RechargeRedirectManager.enterProductActivity(ChatActivity.this);
                        }
                    }
                }, true);
    }

    /**
     * Set only by a successful task 20025; until then every gift-icon click reloads the bag and
     * lets handlerBag open the panel.
     */
    private boolean isSuccessGetChatGiftInfo = false;
    /**
     * Taken from showGiftDialog's uid, then overwritten with fuid by sendChatGift, which is the
     * value actually sent.
     */
    private int mCurrentUid = 0;                                        //接收礼物的用户ID
    private String mCurrentGiftName;                                    //当前选中的礼物名
    private int mCurrentGiftid;                                         //当前选中的礼物ID
    /**
     * Reset to 1 each time the panel opens. The template popup or setGiftNum changes it, and
     * setGiftNum caps it at 3344.
     */
    private int mGiftcount = 1;                                         //礼物赠送数量
    /**
     * 0 means no template chosen; sendChatGift then falls back to the first entry of mGiftTpList.
     */
    private int mGiftTplId = 0;                                         //赠送的礼物模板ID
    /**
     * A positive keep count from setSelectedGiftId sends the gift through the bag path in
     * sendChatGift.
     */
    private int mKnapsackGiftCount = 0;                                 //当前背包礼物数量
    /**
     * Page count of the current gift tab at eight gifts per page; also the modulus used by
     * MyOnPageChangeListener.
     */
    private int size = 0;
    /**
     * Balance shown in tv_show_gift_money; set by the bag request and by tasks 20025 and 20026.
     */
    private long mMoney;                                                //个人余额

    /**
     * Handles request 100 from the CardActivity opened by the follow bar. Results for another user
     * id, or with followType or id 0, are ignored. followType 1 sets relation to 2 and hides the
     * bar; followType 2 reloads the base info, which decides again whether the bar shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    int type = data.getIntExtra("followType", 0);
                    int id = data.getIntExtra("id", 0);
                    if (type == 0 || id == 0) {
                        return;
                    }
                    if (fuid == id && rl_follow_chat != null) {
                        if (type == 1) {
                            relation = 2;
                            rl_follow_chat.setVisibility(View.GONE);
                        } else if (type == 2) {
                            getBaseInfo(fuid);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes a gift or award message to ChatDao, records the contact row and hands the JSON packet
     * to MessageSender. Since && binds tighter than ||, each type is paired with its own field:
     * type 2 needs giftName, type 3 needs giftImage, and types 25 and 26 need data. Any other
     * combination does nothing. Without VIP rule "4" for this pair, a VIP prompt is shown instead
     * of sending.
     */
    private void sendGiftChatMsg(String giftName, String giftImage, int type, int form, String data, final String gift_name, int giftNum, int giftBuyNum, int giftHitNum) {
        final long time = System.currentTimeMillis() / 1000;
        if (type == MessageInfo.TYPE_IMAGE && giftName != null && !giftName.equals("")
                || type == MessageInfo.TYPE_AUDIO && giftImage != null && !giftImage.equals("")
                || type == MessageInfo.TYPE_SEND_GIFT_MSG && !data.equals("") || type == 26 && !data.equals("")) {
            if (!foxMessageDao.selectVipRuleInfo("4", resultInfo.getUserId(), fuid)) {
                String content = foxMessageDao.privilegePrompt(116, f_gender, resultInfo.getGender(), "0");
                Utils.showVipDialog(ChatActivity.this, content, getString(R.string.have_card),
                        getString(R.string.leave_out));
            } else {
                long sysdateline = 0;
                // sysdateline is the last message's value plus 1, so the new row sorts after
                // everything loaded; with an empty list it is 0.
                if (messageInfos != null && messageInfos.size() != 0) {
                    sysdateline = messageInfos.get(messageInfos.size() - 1)
                            .getSysdateline() + 1;
                }
                String messageNote = null;
                // Only types 25 and 26 get display text; for types 2 and 3 messageNote stays null.
                if (type == MessageInfo.TYPE_SEND_GIFT_MSG) {
                    messageNote = formatSendGiftMsg(resultInfo.getUserName(), fnickname, gift_name, giftNum);
                } else if (type == 26) {
                    messageNote = formatAwardMsg(resultInfo.getUserName(), giftBuyNum, gift_name, giftHitNum);
                }
                final MessageInfo info = new MessageInfo(uid, fuid, messageNote, type,
                        MessageInfo.STATE_SENDING, time, uid, giftName, 12.0, 13.0,
                        avatar, resultInfo.getGender(), form, giftImage, data,
                        sysdateline, resultInfo.getUserName());
                info.setGiftNum(giftNum);
                if (giftBuyNum != 0 && giftHitNum != 0) {
                    info.setLotteryCount(giftBuyNum);//设置中奖倍数
                    info.setLotteryGold(giftHitNum);//设置中奖金币数
                } else {
                    info.setLotteryCount(0);
                    info.setLotteryGold(0);
                }
                final String messageKey = Utils.getMessageKey();
                info.setMessageKey(messageKey);

                // The message is appended to messageInfos before ChatDao assigns an id. A negative
                // id from the insert ends the method before the contact row, the packet and the
                // redraw.
                messageInfos.add(info); //信息列表
                long id = -1;
                try {
                    id = chatDao.insertMessage(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (id < 0) { //插入失败
                    messageInfos.remove(info);
                    return;
                }
                if (resultInfo != null) {
                    MessageUserInfo ui = new MessageUserInfo(uid, fuid, messageNote, type,
                            MessageInfo.STATE_SENDING, time, uid, favatar, resultInfo.getGender(),
                            fnickname, relation, fuid);
                    ui.setMessageKey(messageKey);
                    // The input box is cleared only for a normal send, so a resend leaves whatever
                    // the user has typed.
                    if (TextUtils.isEmpty(mReSendMsg)) {
                        et_chat_context.setText("");// 清空输入框
                    }
                    try {
                        chatDao.insertUser(ui, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The DAO id becomes the message id and is also passed to MessageSender; the
                // send-failure branch of MyReceiver matches msgid against this id.
                info.setId("" + id);
                final String packetData = ChatInfoToJson.messageToJson(info,
                        resultInfo.getUserName(), relation);
                foxMessageDao.updateLocalRuleChange(uid, fuid, "4");
                MessageSender.getInstance(getApplicationContext()).sendMessage(
                        fuid, id, packetData, chatDao);
                mListView.setVisibility(View.VISIBLE);
                adapter.notifiyChanged(messageInfos, true);
                mListView.setSelection(adapter.getCount());
            }
            mReSendMsg = "";
        }
    }

    /**
     * Arguments are sender, receiver, count and gift name. Example: A, B, 3, Rose gives
     * 【A】送【B】3个【Rose】.
     */
    String mSendGiftMsgFormat = "【%s】送【%s】%d个【%s】";
    /**
     * Arguments are user, lottery multiple, gift name and gold. Example: A, 10, Rose, 500 fills
     * the four brackets in that order.
     */
    String mAwardGiftMsgFormat = "恭喜【%s】喜中【%d】倍【%s】大奖，活的【%d】蜜钻！";

    private String formatSendGiftMsg(String userName, String fnickName, String giftName, int giftNum) {
        return String.format(mSendGiftMsgFormat, userName, fnickName, giftNum, giftName);
    }

    private String formatAwardMsg(String userName, int lotteryCount, String gift_name, int lotteryGold) {
        return String.format(mAwardGiftMsgFormat, userName, lotteryCount, gift_name, lotteryGold);
    }

    /**
     * The copy_location label is passed in the negative slot, so copying the location to the
     * clipboard runs on the !confirm path; the positive path does nothing further here.
     */
    private void locationDialog(final String location) {
        Utils.showDialogWithTwoButton(this, null, getString(R.string.check_ta_location) + location + getString(R.string.check_ta_location2),
                getString(R.string.copy_location), getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean confirm) {
                        if (!confirm) {
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(location);
                            Utils.showToast(ChatActivity.this.getApplicationContext(), R.string.copy_success);
                        }
                    }
                }, true);
    }

    /**
     * Sends content of any type at once, without the VIP rule check used by the send button and
     * the gift path. The local MessageInfo gets state 2 and is appended before the insert. When
     * login info exists, the input box is cleared. A negative insert id stops the method before
     * the packet is built.
     */
    public void sendCustomMessage(String data, int type, boolean isAuto) {
        final long time = System.currentTimeMillis() / 1000;
        long sysdateline = 0;
        if (messageInfos != null && messageInfos.size() != 0) {
            sysdateline = messageInfos.get(messageInfos.size() - 1)
                    .getSysdateline() + 1;
        }
        int savemyid = uid;

        final MessageInfo info = new MessageInfo(uid, fuid, data, type
                ,
                0, time, savemyid, "", 12.0, 13.0,
                avatar, resultInfo.getGender(), 0, "", "",
                sysdateline, resultInfo.getUserName());
        info.setState(MessageInfo.STATE_SENDING);
        final String messageKey = Utils.getMessageKey();
        info.setMessageKey(messageKey);
        messageInfos.add(info); //信息列表
        long id = -1;
        try {
            id = chatDao.insertMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id < 0) { //插入失败
            messageInfos.remove(info);
            return;
        }
        if (resultInfo != null) {
            MessageUserInfo ui = new MessageUserInfo(uid, fuid,
                    data, type,
                    MessageInfo.STATE_SENDING, time, uid, favatar, resultInfo.getGender(),
                    fnickname, relation, fuid);
            ui.setMessageKey(messageKey);
            try {
                chatDao.insertUser(ui, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            et_chat_context.setText("");//清空输入框
        }
        info.setId("" + id);
        String packetData = "";
        if (resultInfo != null) {
            packetData = ChatInfoToJson.messageToJson(info,
                    resultInfo.getUserName(), relation);
        }
        foxMessageDao.updateLocalRuleChange(uid, fuid, "4");
        MessageSender.getInstance(getApplicationContext()).sendMessage(
                fuid, id, packetData, chatDao);
        adapter.notifiyChanged(messageInfos, true);
        mListView.setSelection(adapter.getCount());
        // With isAuto, the in-memory copy's text is replaced by mShowMessage after the row was
        // stored, the packet built and the list redrawn, so only the copy in messageInfos carries
        // that text.
        if (isAuto) {
            info.setMessage(mShowMessage);
        }
    }

    /**
     * No negative label is passed, and the callback does not read confirm, so setBlockUser(fuid,
     * 1) runs on any callback.
     */
    private void dialogForAsk(String message) {
        Utils.showDialogWithTwoButton(ChatActivity.this, getString(R.string.prompt), message, null, 0, getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean confirm) {
                        setBlockUser(fuid, 1);
                    }
                }, true);
    }

    /**
     * Like dialogForAsk, the callback ignores confirm and reports fuid with action 3, room 0 and
     * an empty note.
     */
    private void dialogForReport(String message) {
        Utils.showDialogWithTwoButton(ChatActivity.this, getString(R.string.prompt), message, null, 0, getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean confirm) {
                        setReportUser(0, fuid, AudioShowActivity.ACTION_TIP_OFFS, "");
                    }
                }, true);
    }

    /**
     * Handles chat broadcasts while registered between onResume and onStop. The send-success and
     * receive branches reload rows from ChatDao instead of patching the list, so message order and
     * states on screen come from the store.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alsania.send_openfiremsg_success".equals(intent
                    .getAction())) {
                // Reloads as many rows as are shown now, newest first. Once emoji for the first
                // returned message are downloaded, it reverses them and replaces messageInfos
                // wholesale.
                final List<MessageInfo> messageList = chatDao.getChatlimitMessage(uid, fuid, 0, messageInfos.size());
                if (messageList != null && messageList.size() > 0) {
                    EmojiTalkParser.downloadEmoji(messageList.get(0).getMessage(), new EmojiTalkParser.CallBack() {
                        @Override
                        public void onSuccess() {
                            messageInfos = messageList;
                            Collections.reverse(messageInfos);
                            adapter.notifiyChanged(messageInfos, true);
                            mListView.setSelection(adapter.getCount());
                        }

                    });
                }
                // Stops lower-priority receivers from getting this ordered broadcast; the receive
                // and send-failure branches below do the same.
                abortBroadcast();

            } else if ("com.alsania.receive_openfiremsg".equals(intent
                    .getAction())) {
                Bundle bundle = intent.getExtras(); //获得消息
                final String from = bundle.getString("from"); //消息来源，消息类型，
                final int type = bundle.getInt("type");
                // from is parsed as an integer, so it must be numeric. Messages from the open peer
                // are marked read at once, and strType is sent back unless the incoming type is 4.
                if (Integer.parseInt(from) == fuid) {//发送给当前聊天好友的消息
                    if (type != MessageInfo.TYPE_SYSTEM) {
                        connectOfManager.sendMessage(fuid + "", strType, ChatActivity.this);
                    }
                    chatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, fuid, uid); // 将所有的未读消息设置为已读
                }
                if (foxMessageDao.selectVipRuleInfo("5", resultInfo.getUserId(), fuid)) {//是否解锁消息
                    chatDao.unlockMessage(resultInfo.getUserId());
                }
                // One more row than is shown is fetched, so the new message is included without
                // dropping the oldest visible one. Example: with 20 shown, 21 rows are reloaded.
                final List<MessageInfo> messageList = chatDao.getChatlimitMessage(uid, fuid, 0, messageInfos.size() + 1);
                if (messageList != null && messageList.size() > 0) {
                    EmojiTalkParser.downloadEmoji(messageList.get(0).getMessage(), new EmojiTalkParser.CallBack() {
                        @Override
                        public void onSuccess() {
                            messageInfos = messageList;
                            Collections.reverse(messageInfos);
                            adapter.notifiyChanged(messageInfos, true);
                            mListView.setSelection(adapter.getCount());
                        }

                    });

                }
                abortBroadcast();
            } else if ("com.alsania.action_openfire_msg_sendfail".equals(intent
                    .getAction())) { // 发送失败
                if (messageInfos != null) {
                    // Finds the first message whose id equals msgid and sets its state to 4. The
                    // id defaults to -1 when missing, and every id in the list must parse as a
                    // long.
                    long id = intent.getLongExtra("msgid", -1);
                    for (MessageInfo msg : messageInfos) {
                        if (id == Long.parseLong(msg.getId())) {
                            msg.setState(MessageInfo.STATE_FAIL);
                            break;
                        }
                    }
                }
                // The redraw goes through handler with obj 10f, the one value handler acts on.
                Message msg = handler.obtainMessage();
                msg.obj = 10f;
                handler.sendMessage(msg);
                abortBroadcast();
            } else if ("com.alsania.action_openfire_login_success"
                    .equals(intent.getAction())) {
                tv_title.setText(fnickname);
            } else if ("com.alsania.action_openfire_connect_close"
                    .equals(intent.getAction())) {
                tv_title.setText("未连接");
            }
        }

    }

    /**
     * Back closes the emoji view first if it is showing, otherwise it finishes; repeats of a held
     * key fall to the default handling. Returning false reports the key as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mEmojiView.isShown()) {
                mEmojiView.setVisibility(View.GONE);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Bottom dialog 152 dp high offering block, report and cancel; block and report each go
     * through a one-button confirmation dialog.
     */
    private void moreButtonAction() {
        final MyDialog myDialog = new MyDialog();
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_chat_block_user, null);
        TextView tv_block_confirm = (TextView) popupView.findViewById(R.id.tv_block_confirm);
        tv_block_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForAsk(getString(R.string.block_user_alert));
            }
        });
        TextView tv_report_user = (TextView) popupView.findViewById(R.id.tv_report_user);
        tv_report_user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForReport(getString(R.string.report_user_alert));
            }
        });
        TextView tv_block_cancel = (TextView) popupView.findViewById(R.id.tv_block_cancel);
        tv_block_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.showCustomDialog(this, popupView, 1.0F, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(152.0F), R.style.dialog_transparent);
    }

    /**
     * Reads content, time and id from the menu item's Intent extras, so every item must carry
     * them. Delete removes the row from ChatDao and then from the list. Resend goes through the
     * send button path via mReSendMsg.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String content = item.getIntent().getExtras().getCharSequence("content").toString();
        long time = item.getIntent().getExtras().getLong("time");
        String id = item.getIntent().getExtras().getString("id");
        switch (item.getItemId()) {
            case MENU_COPY:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
                break;
            case MENU_DELETE:
                chatDao.deleteChatMainMsg(id, time);
                deleteMsg(id);
                break;
            case MENU_RESEND:
                mReSendMsg = content;
                btn_chat_send.performClick();
                break;
        }
        return true;
    }

    /**
     * Removes only the first message with the given id and redraws scrolled to the bottom; a null
     * id or no match leaves the list unchanged.
     */
    public void deleteMsg(String id) {
        if (id == null)
            return;
        int size = messageInfos.size();
        for (int i = 0; i < size; i++) {
            if (id.equals(messageInfos.get(i).getId())) {
                messageInfos.remove(i);
                adapter.notifiyChanged(messageInfos, true);
                mListView.setSelection(adapter.getCount());
                break;
            }
        }
    }

    /**
     * 显示礼物包
     */
    public void showGiftDialog(final int uid, boolean isFromeTouchGift) {
        // Works as a toggle: calling it while rl_gift is showing closes the panel. Opening resets
        // template and count, rebuilds one tab button per mGiftHashMap key in map order,
        // highlights the first and sizes the page indicator for its list. It then shows the panel
        // over view_cover while hiding the keyboard, the emoji view and the add panel. Tapping
        // view_cover closes the panel.
        view_cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_gift.setVisibility(View.GONE);
                view_cover.setVisibility(View.GONE);
                iv_gift.setImageResource(R.drawable.icon_gift);
            }
        });
        if (rl_gift != null && rl_gift.isShown()) {
            iv_gift.setImageResource(R.drawable.icon_gift);
            rl_gift.setVisibility(View.GONE);
            view_cover.setVisibility(View.GONE);
            return;
        }
        iv_gift.setImageResource(R.drawable.icon_gift_pink);
        mCurrentUid = uid;
        mGiftTplId = 0;//默认使用第一个模板
        mGiftcount = 1;//默认赠送1个
        ll_show_addtab = (LinearLayout) findViewById(R.id.ll_show_addtab);
        tv_show_gift_money = (TextView) findViewById(R.id.tv_show_gift_money);
        tv_show_gift_money.setText(String.valueOf(mMoney));
        vp_show_gift_scroll = (ViewPager) findViewById(R.id.vp_show_gift_scroll);
        bt_show_send_bt = (Button) findViewById(R.id.bt_show_send_bt);
        rl_gift_changeP = (RelativeLayout) findViewById(R.id.rl_gift_changeP);
        tv_show_gift_personP = (TextView) findViewById(R.id.tv_show_gift_personP);
        tv_show_gift_personP.setText(mGiftcount + "");
        iv_show_gift_recharge = (ImageView) findViewById(R.id.iv_show_gift_recharge);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ChatGiftClickListener chatGiftClickListener = new ChatGiftClickListener();
        findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(chatGiftClickListener);//充值钻石
        tv_show_gift_money.setOnClickListener(chatGiftClickListener);//充值钻石
        iv_show_gift_recharge.setOnClickListener(chatGiftClickListener);//充值钻石
        rl_gift_changeP.setOnClickListener(chatGiftClickListener);//次数弹窗
        bt_show_send_bt.setOnClickListener(chatGiftClickListener);//赠送按钮
        GiftClickTab giftClickTab = new GiftClickTab();
        radioGroup.removeAllViews();//清空小圆点
        SystemScreenInfo.getSystemInfo(mActivity);//获取屏幕信息
        LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param0.gravity = Gravity.CENTER_VERTICAL;
        param0.width = SystemScreenInfo.SYS_SCREEN_WIDTH / 5;
        Iterator<Entry<String, ArrayList<GiftBean>>> iterator = mActivity.mGiftHashMap.entrySet().iterator();
        for (int i = 0; iterator.hasNext() && i <= 5; i++) {
            Entry<String, ArrayList<GiftBean>> entry = iterator.next();
            String gift_type = entry.getKey();
        }
        // No gift is selected after opening, so send is refused until setSelectedGiftId runs.
        mCurrentGiftid = 0;
        if (mActivity.mGiftHashMap != null) { //初始化解析礼物包hashmap中的内容
            ll_show_addtab.removeAllViews();
            Iterator<Entry<String, ArrayList<GiftBean>>> iterator1 = mActivity.mGiftHashMap.entrySet().iterator();
            LinearLayout.LayoutParams param1;
            while (iterator1.hasNext()) {
                param1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 40.0F), DensityUtil.dip2px(this, 24.0F));//基础的layoutparams
                param1.gravity = Gravity.CENTER_VERTICAL;
                param1.leftMargin = DensityUtil.dip2px(this, 6.0F);
                param1.rightMargin = DensityUtil.dip2px(this, 6.0F);
                Entry<String, ArrayList<GiftBean>> entry = iterator1.next();
                String gift_type = entry.getKey();
                Button btn = new Button(mActivity);
                btn.setBackgroundDrawable(null);// 设置背景为透明
                btn.setTextColor(Color.parseColor("#b2b2b2"));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 12.0F));
                btn.setText(gift_type);
                btn.setSingleLine();
                btn.setTag(entry);
                btn.setGravity(Gravity.CENTER);
                btn.setOnClickListener(giftClickTab); //tab的点击事件
                btn.setPadding(0, 0, 0, 0);
                ll_show_addtab.addView(btn, param1);
            }
            // The first tab is styled as selected, which requires mGiftHashMap to have at least
            // one entry.
            Button v = (Button) ll_show_addtab.getChildAt(0);
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 13.0F));
            v.setTextColor(Color.parseColor("#444444"));
            v.setBackgroundResource(R.drawable.icon_gift_tab_bg);
            String gift_type = v.getText().toString();
            ArrayList<GiftBean> giftlist = mActivity.mGiftHashMap.get(gift_type);
            // Page count is the ceiling of gifts divided by 8: 16 gifts give 2 pages, 17 give 3.
            if (giftlist.size() % 8 == 0) {
                size = giftlist.size() / 8;
            } else {
                size = giftlist.size() / 8 + 1;
            }
            addRadioButton(size);
            vp_show_gift_scroll.setOnPageChangeListener(new MyOnPageChangeListener());
            // Every page of the tab is kept alive offscreen.
            vp_show_gift_scroll.setOffscreenPageLimit(size);
        }
        ll_chat_add.setVisibility(View.GONE);
        view_cover.setVisibility(View.VISIBLE);
        rl_gift.setVisibility(View.VISIBLE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        im.hideSoftInputFromWindow(et_chat_context.getWindowToken(), 2);
        mEmojiView.setVisibility(View.GONE);
    }

    /**
     * Rapid repeat clicks are ignored. The three balance views open the recharge flow, the count
     * row opens the template popup, and send is refused with a toast until a gift id is selected.
     */
    class ChatGiftClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (Utils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_show_gift_recharge_tag:
                case R.id.tv_show_gift_money:
                case R.id.iv_show_gift_recharge:
                    RechargeRedirectManager.enterProductActivity(ChatActivity.this);
                    break;
                case R.id.bt_show_send_bt://赠送礼物
                    if (mCurrentGiftid == 0) {
                        Toast.makeText(mActivity, "请选择礼物！", Toast.LENGTH_SHORT).show();
                    } else {//赠送礼物
                        sendChatGift();
                    }
                    break;
                case R.id.rl_gift_changeP:
                    showPopupWindow(v);
                    break;
            }
        }
    }

    /**
     * 设置选中的礼物ID
     */
    public void setSelectedGiftId(int mCurrentGiftid, int keepNum, String gift_type, String giftPirc, String mCurrentGiftName, String gift_dollar) {
        // Stores the chosen gift's id, name and tab type. keepNum decides whether sendChatGift
        // uses the bag path, and a gift_type of "背包" tells the 20026 handler to refresh the bag
        // list. giftPirc and gift_dollar are not stored.
        this.gift_type = gift_type;
        this.mCurrentGiftid = mCurrentGiftid;
        this.mCurrentGiftName = mCurrentGiftName;
        mKnapsackGiftCount = keepNum;
    }

    /**
     * 获取礼物信息
     */
    public void getGiftInfo() {
        // Queues task 20025 with the user's own id as fuid; its result marks gift info as fetched
        // and stores the balance.
        Task task;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", SharePrenceUtil.getLonginInfo(this).getUserId());
        task = new Task(Task.TASK_GET_CHAT_GIFT_INFO, params);
        addTask(task, this);
    }

    /**
     * 根据礼物右边的tab标签，找到其对应的gift信息
     */
    class GiftClickTab implements OnClickListener {
        /**
         * Un-highlights every tab, highlights the tapped one, clears the current gift selection
         * and rebuilds the page indicator for the list held in the tapped button's map-entry tag.
         */
        @Override
        public void onClick(View v) {
            if (Utils.isFastClick()) {
                return;
            }
            //tab的点击事件
            for (int i = 0; i < ll_show_addtab.getChildCount(); i++) {
                ll_show_addtab.getChildAt(i).setBackgroundDrawable(null);
                ((Button) ll_show_addtab.getChildAt(i)).setTextColor(Color.parseColor("#b2b2b2"));
                ((Button) ll_show_addtab.getChildAt(i)).setBackgroundDrawable(null);
            }
            Entry<String, ArrayList<GiftBean>> tag = (Entry<String, ArrayList<GiftBean>>) v.getTag();
            tag.getKey();
            mCurrentGiftid = 0;
            radioGroup.removeAllViews();
            Button v1 = (Button) v;
            v1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(ChatActivity.this, 13.0F));
            v1.setTextColor(Color.parseColor("#444444"));
            v1.setBackgroundResource(R.drawable.icon_gift_tab_bg);
            ArrayList<GiftBean> giftlist = ((Entry<String, ArrayList<GiftBean>>) v.getTag()).getValue();
            if (giftlist.size() % 8 == 0) {
                size = giftlist.size() / 8;
            } else {
                size = giftlist.size() / 8 + 1;
            }
            //初始化对应的小圆点：
            addRadioButton(size); //添加几个小圆点
            vp_show_gift_scroll.setOffscreenPageLimit(size);
        }
    }

    /**
     * 添加RadioButton
     */
    private void addRadioButton(int size) {
        // Adds one indicator dot per page and checks the first, but only when there are at least
        // two pages. All dots share the cached params4: a 6 dp square with a 6 dp left margin.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton rb = new RadioButton(this);
                rb.setButtonDrawable(new BitmapDrawable());
                rb.setBackgroundResource(R.drawable.show_gift_radio);
                if (params4 == null) {
                    params4 = new RadioGroup.LayoutParams(DensityUtil.dip2px(this, 6.0F), DensityUtil.dip2px(this, 6.0F));
                    params4.leftMargin = DensityUtil.dip2px(this, 6.0F);
                }
                rb.setLayoutParams(params4);
                radioGroup.addView(rb);
            }
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Custom count entry. The input bar is hidden while the dialog is open and restored on
     * dismiss. The keyboard request is delayed 100 ms so it runs after the dialog is shown.
     * Confirm parses the text: values above 3344 are refused, 0 becomes 1, and an empty box keeps
     * the old count.
     */
    private void setGiftNum() {
        findViewById(R.id.ll_input).setVisibility(View.GONE);
        View view = LayoutInflater.from(this).inflate(R.layout.show_defined_giftnum_layout, null);
        final MyDialog definedGiftnumDialog = new MyDialog();
        definedGiftnumDialog.showCustomDialog(mActivity, view, 1.0F, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        final EditText et_defined_giftnum = (EditText) view.findViewById(R.id.et_defined_giftnum);
        definedGiftnumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                findViewById(R.id.ll_input).setVisibility(View.VISIBLE);
            }
        });
        et_defined_giftnum.setFocusable(true);
        et_defined_giftnum.setFocusableInTouchMode(true);
        et_defined_giftnum.requestFocus();
        input_manager = (InputMethodManager) et_defined_giftnum.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                input_manager.showSoftInput(et_defined_giftnum, 0);
            }
        }, 100);
        TextView tv_defined_sure = (TextView) view.findViewById(R.id.tv_defined_sure);
        tv_defined_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et_defined_giftnum.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (Integer.parseInt(s) > 3344) {
                        Utils.showToast(ChatActivity.this, "礼物数量至多3344");
                        return;
                    }
                    //输入为0时候  返回1
                    String finalS = "";
                    if (Integer.parseInt(s) == 0) {
                        finalS = "1";
                    } else {
                        finalS = s;
                    }
                    mGiftcount = Integer.parseInt(finalS);
                    tv_show_gift_personP.setText(mGiftcount + "");
                }
                definedGiftnumDialog.dismiss();
            }
        });

        et_defined_giftnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String s1 = s.toString();
                    if (!TextUtils.isEmpty(s1)) {
                        // Typing past 3344 rewrites the text to 3344 and puts the cursor after its
                        // four digits. Example: typing 5000 leaves 3344.
                        if (Integer.parseInt(s1) > 3344) {
                            et_defined_giftnum.setText("3344");
                            et_defined_giftnum.setSelection(4);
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
     * 赠送礼物条件聚合
     */
    public void sendChatGift() {
        // Hides the gift panel, sets the receiver to fuid and falls back to the first template
        // when none was picked. A positive bag keep count takes the bag path, which adds category
        // 999 and refuses counts above what is kept; for example, keep 3 with count 5 gives the
        // lacked toast. Otherwise the same task 20026 is queued without a category.
        if (rl_gift != null) {
            rl_gift.setVisibility(View.GONE);
            iv_gift.setImageResource(R.drawable.icon_gift);
        }
        mCurrentUid = fuid; //接收人
        if (mGiftTplId == 0) {
            mGiftTplId = mActivity.mGiftTpList.get(0).gifttpl_id;
        }
        //背包赠送
        if (mKnapsackGiftCount > 0) {
            if (mKnapsackGiftCount < mGiftcount) { //背包设置超数了，提示
                Utils.showToast(mActivity, R.string.toast_text_pack_gift_lacked);
                return;
            }
            HashMap<Object, Object> params = new HashMap<>();
            params.put("category", "999");
            params.put("fuid", mCurrentUid);
            params.put("giftid", mCurrentGiftid);
            params.put("gifttpl_id", mGiftTplId);
            params.put("giftcount", mGiftcount);
            Task task = new Task(Task.TASK_SEND_CHAT_GIFT, params);
            mActivity.addTask(task, this);
        } else {
            HashMap<Object, Object> params = new HashMap<>();
            params.put("fuid", mCurrentUid);
            params.put("giftid", mCurrentGiftid);
            params.put("gifttpl_id", mGiftTplId);
            params.put("giftcount", mGiftcount);
            Task task = new Task(Task.TASK_SEND_CHAT_GIFT, params);
            mActivity.addTask(task, this);
        }
    }

    /**
     * Checks the dot at position modulo size, so the indicator wraps if the pager reports more
     * positions than there are pages.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) radioGroup.getChildAt(position % size)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private ImageView iv_chat_follow;//关注按钮
    /**
     * popupwindow部分的点击事件处理逻辑
     */
    private void showPopupWindow(View v) {
        // Lists gift templates in a popup above the count row. The PopupWindow and the row params
        // are created once and reused, while the adapter is rebuilt on each call. A template with
        // count 0 shows its note and, when picked, opens setGiftNum for a custom amount; others
        // set the count directly. Picking always stores the template id.
        if (mActivity == null)
            return;
        if (mActivity.mGiftTpList == null || mActivity.mGiftTpList.size() <= 0)
            return;

        if (popupWindow == null) {
            LayoutInflater inflate = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(R.layout.group_list, null);
            lv_group = (ListView) view.findViewById(R.id.lv_show); //弹窗仍然使用groups
            popupWindow = new PopupWindow(view, DensityUtil.dip2px(mActivity, 108.0F), DensityUtil.dip2px(mActivity, 163.0F));
        }
        if (params == null) {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mActivity, 33.0F));
        }
        lv_group.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mActivity.mGiftTpList.size();
            }

            @Override
            public Object getItem(int position) {
                return mActivity.mGiftTpList.get(position).note;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.show_popup_item, null);
                    convertView.setLayoutParams(params);
                }
                TextView tv = (TextView) convertView;
                if (mActivity.mGiftTpList.get(position).count == 0) {
                    tv.setText(mActivity.mGiftTpList.get(position).note);
                } else {
                    tv.setText(mActivity.mGiftTpList.get(position).count + "");
                }
                tv.setTag(mActivity.mGiftTpList.get(position));
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isFastClick()) {
                            return;
                        }
                        SJChatGiftTplsBean tp = (SJChatGiftTplsBean) v.getTag();
                        if (tp != null) {
                            mGiftTplId = tp.gifttpl_id;
                            mGiftcount = tp.count;
                        }
                        popupWindow.dismiss();
                        if (mGiftcount == 0) {
                            setGiftNum();
                        } else {
                            tv_show_gift_personP.setText(mGiftcount + "");
                        }

                    }
                });
                return convertView;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] xyOffSet = new int[2]; //显示位置偏移数组
        v.getLocationInWindow(xyOffSet);
        // Lines up the popup's right edge with the anchor's right edge and its bottom with the
        // anchor's top. Example: anchor x 500, width 100 and popup width 300 give x 300.
        int xoffSet = xyOffSet[0] + v.getWidth() - popupWindow.getWidth();
        int yoffSet = xyOffSet[1] - (popupWindow.getHeight());
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, xoffSet, yoffSet);
    }

    //这部分单独悬浮控件
    private ImageView iv_follow_anchor_level; //anchor等级
    private ImageView iv_follow_user_level; //user等级
    private TextView tv_follow_chat_nickname; //主播昵称
    private TextView tv_follow_chat_intro; //主播简介
    private SVGAImageView svga_chat_follow_living;//是否在直播SVGA动画
    private ImageView iv_chat_follow_avatar;
    private RelativeLayout rl_follow_chat;

    /**
     * POSTs uids [uid] as a JSON body to v2/users/baseInfo; the parsed response goes to
     * handleBaseInfoResponse.
     */
    private void getBaseInfo(int uid) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(uid);
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("uids", jsonArray);
        String url = EnBaseHttpRequest.getUrlWithPath("v2/users/baseInfo", 1);
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        new EnBaseHttpRequest(url, params, parser, this).startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                handleBaseInfoResponse(object);
            }
        });
    }

    /**
     * Shows the follow bar only for a successful response whose first entity is this peer and
     * whose relation is 0 or 1; every other JSON outcome hides it. The relation of a matching
     * entity is kept in relation for follow and outgoing packets. A non-JSON result leaves the bar
     * as it is.
     */
    private void handleBaseInfoResponse(Object object) {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            int code = jsonObject.optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = jsonObject.optString(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (code == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONArray infoArray = data.optJSONArray("entities");
                    ArrayList<MessageBaseInfo> infoList = MessageBaseInfo.arrayToBean(infoArray);
                    if (infoList.size() > 0) {
                        if (fuid == infoList.get(0).getUid()) {
                            messageBaseInfo = infoList.get(0);
                            relation = messageBaseInfo.getRelation();
                            if (messageBaseInfo.getRelation() == 0 || messageBaseInfo.getRelation() == 1) {
                                rl_follow_chat.setVisibility(View.VISIBLE);
                                refreshFollowData(messageBaseInfo);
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
    }

    /**
     * Fills the follow bar. Level icons show only for non-empty URLs. The living animation is
     * shown only for anchors with live status 1; it is started only if not already animating and
     * stopped in every other case.
     */
    private void refreshFollowData(MessageBaseInfo messageBaseInfo) {
        if (messageBaseInfo != null) {
            ImageLoadManager.loadImageCircle(this, messageBaseInfo.getAvatar(),
                    R.drawable.defalt_big_image, R.drawable.defalt_big_image, iv_chat_follow_avatar);
            tv_follow_chat_nickname.setText(messageBaseInfo.getNickname());
            tv_follow_chat_intro.setText(messageBaseInfo.getIntro());
            if (!TextUtils.isEmpty(messageBaseInfo.getAnchorLevelUrl())) {
                iv_follow_anchor_level.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(mActivity, messageBaseInfo.getAnchorLevelUrl(), iv_follow_anchor_level);
            } else {
                iv_follow_anchor_level.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(messageBaseInfo.getUserLevelUrl())) {
                iv_follow_user_level.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(mActivity, messageBaseInfo.getUserLevelUrl(), iv_follow_user_level);
            } else {
                iv_follow_user_level.setVisibility(View.GONE);
            }

            if (messageBaseInfo.isAnchor()) {
                if (messageBaseInfo.getLiveStatus() == 1) {
                    svga_chat_follow_living.setVisibility(View.VISIBLE);
                    if (!svga_chat_follow_living.isAnimating())
                        ImageLoadManager.loadSVGAImage(this, "living.svga", svga_chat_follow_living);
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
     * Peer relation used in outgoing packets and contact rows. It is set from base info, moved
     * forward by a follow success, and set to 2 by a follow result from CardActivity.
     */
    private int relation = 0;
    /**
     * From the launch extras; the value 2 makes the first bag load open the gift panel, after
     * which it is reset to 0.
     */
    private int skip_type;
    private int mNewMoney;
    /**
     * Launch type; 24 routes autosend through sendCustomMessage.
     */
    private int type;

    /**
     * Queues task 10052 through mhandler; isLoading blocks repeat requests until refresh clears
     * it.
     */
    private void follow(int type) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fuid", fuid);
        params.put("type", type);
        Task task = new Task(Task.TASK_CHANGE_RELATION, params);
        addTask(task, this, mhandler);
    }

    /**
     * Forwards what as the task id and obj as the result map into refresh; arg1 goes in as a third
     * parameter that refresh does not read.
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mhandler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * One listener for the chat screen's views, dispatched on view id. The panels under the input
     * (emoji view, add panel, gift panel) are kept exclusive: opening one hides the others and
     * resets their icons.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_input_emoji:
                    // iv_input_emoji toggles the emoji view, while bt_chat_emoji below always
                    // opens it.
                    if (mEmojiView.getVisibility() == View.VISIBLE) {
                        mEmojiView.setVisibility(View.GONE);
                        iv_input_emoji.setImageResource(R.drawable.icon_emoji);
                    } else {
                        iv_input_emoji.setImageResource(R.drawable.icon_emoji_pink);
                        mListView.setSelection(adapter.getCount());
                        btn_chat_send.setVisibility(View.GONE);
                        et_chat_context.setVisibility(View.VISIBLE);
                        ll_chat_add.setVisibility(View.GONE);
                        rl_gift.setVisibility(View.GONE);
                        view_cover.setVisibility(View.GONE);
                        iv_gift.setImageResource(R.drawable.icon_gift);
                        first = true;
                        im.hideSoftInputFromWindow(et_chat_context.getWindowToken(), 2);
                        mEmojiView.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.bt_chat_emoji:
                    mListView.setSelection(adapter.getCount());
                    btn_chat_send.setVisibility(View.GONE);
                    et_chat_context.setVisibility(View.VISIBLE);
                    ll_chat_add.setVisibility(View.GONE);
                    rl_gift.setVisibility(View.GONE);
                    view_cover.setVisibility(View.GONE);
                    iv_gift.setImageResource(R.drawable.icon_gift);
                    first = true;
                    im.hideSoftInputFromWindow(et_chat_context.getWindowToken(), 2);
                    mEmojiView.setVisibility(View.VISIBLE);
                    iv_input_emoji.setImageResource(R.drawable.icon_emoji_pink);
                    break;
                case R.id.btn_chat_add: //点击加号
                    im.hideSoftInputFromWindow(et_chat_context.getWindowToken(), 2);
                    mEmojiView.setVisibility(View.GONE);
                    if (first) {
                        first = false;
                        ll_chat_add.setVisibility(View.VISIBLE);
                        btn_chat_add.setBackgroundResource(R.drawable.icon_chat_add_gone);
                        rl_gift.setVisibility(View.GONE);
                        view_cover.setVisibility(View.GONE);
                        iv_gift.setImageResource(R.drawable.icon_gift);
                    } else {
                        first = true;
                        ll_chat_add.setVisibility(View.GONE);
                        btn_chat_add.setBackgroundResource(R.drawable.icon_chat_add_visible);
                    }
                    break;
                case R.id.et_chat_context:
                    Tracker.getInstance().send(
                            EventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("PrivateMessage").setType(EventType.Click).build());
                    // Focus is granted here because init made the box non-focusable; requestFocus
                    // has to come before showSoftInput.
                    et_chat_context.setFocusable(true);
                    et_chat_context.setFocusableInTouchMode(true);
                    et_chat_context.requestFocus();// 先获得焦点，再显示输入
                    btn_chat_add.setBackgroundResource(R.drawable.icon_chat_add_visible);
                    mEmojiView.setVisibility(View.GONE);
                    iv_input_emoji.setImageResource(R.drawable.icon_emoji);
                    ll_chat_add.setVisibility(View.GONE);
                    rl_gift.setVisibility(View.GONE);
                    view_cover.setVisibility(View.GONE);
                    im.showSoftInput(et_chat_context, 0);
                    break;
                case R.id.btn_chat_send: //点击发送按钮
                    mEmojiView.setVisibility(View.GONE);
                    iv_input_emoji.setImageResource(R.drawable.icon_emoji);
                    final long time1 = System.currentTimeMillis() / 1000;
                    String data = null;
                    // Pending resend text takes priority over the input box. Empty or
                    // whitespace-only text is ignored, since the \s* pattern also matches the
                    // empty string.
                    if (!TextUtils.isEmpty(mReSendMsg)) {
                        data = mReSendMsg;
                    } else {
                        data = et_chat_context.getText().toString();
                    }
                    if (data == null || data.equals("") || data.matches("\\s*")) { //判断输入是否为空
                        return;
                    }
                    if (!foxMessageDao.selectVipRuleInfo("4", resultInfo.getUserId(), fuid)) {
                        String content = foxMessageDao.privilegePrompt(116, f_gender, resultInfo.getGender(), "0");
                        Utils.showVipDialog(ChatActivity.this, content, getString(R.string.have_card), getString(R.string.leave_out));
                    } else {
                        long sysdateline = 0;
                        if (messageInfos != null && messageInfos.size() != 0) {
                            sysdateline = messageInfos.get(messageInfos.size() - 1).getSysdateline() + 1;
                        }
                        // Text messages use type 1 and state 2. Here the DAO insert happens before
                        // the message joins messageInfos, so a failed insert leaves the list
                        // untouched.
                        final MessageInfo info = new MessageInfo(uid, fuid, data, MessageInfo.TYPE_TEXT,
                                0, time1, uid, "", 12.0, 13.0,
                                avatar, resultInfo.getGender(), 0, "", "",
                                sysdateline, resultInfo.getUserName());
                        info.setState(MessageInfo.STATE_SENDING);
                        final String messageKey = Utils.getMessageKey();
                        info.setMessageKey(messageKey);
                        long id = -1;
                        try {
                            id = chatDao.insertMessage(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (id < 0) { //插入失败
                            return;
                        }
                        if (resultInfo != null) {
                            MessageUserInfo ui = new MessageUserInfo(uid, fuid, data,
                                    MessageInfo.TYPE_TEXT,
                                    MessageInfo.STATE_SENDING, time1, uid, favatar, resultInfo.getGender(), fnickname, relation, fuid);
                            ui.setIsOfficial(isOfficial);
                            ui.setMessageKey(messageKey);
                            if (TextUtils.isEmpty(mReSendMsg)) {
                                et_chat_context.setText(""); //清空输入框
                            }
                            try {
                                chatDao.insertUser(ui, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        info.setId("" + id);
                        final String packetData = ChatInfoToJson.messageToJson(info, resultInfo.getUserName(), relation);
                        foxMessageDao.updateLocalRuleChange(uid, fuid, "4");
                        MessageSender.getInstance(getApplicationContext()).sendMessage(fuid, id, packetData, chatDao);
                        messageInfos.add(info);//信息列表
                        Tracker.getInstance().send(
                                EventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("SendPrivate").setType(EventType.Click).build());
                        // The list is redrawn only after the emoji in the text have been
                        // downloaded.
                        EmojiTalkParser.downloadEmoji(info.getMessage(), new EmojiTalkParser.CallBack() {
                            @Override
                            public void onSuccess() {
                                adapter.notifiyChanged(messageInfos, true);
                                mListView.setSelection(adapter.getCount());
                            }
                        });
                    }
                    mReSendMsg = "";
                    break;
                case R.id.iv_history_back:
                    finish();
                    break;
                case R.id.tv_clear_record:
                    moreButtonAction();
                    break;
                case R.id.iv_chat_send_gift:
                    if (rl_gift != null && rl_gift.isShown()) {
                        iv_gift.setImageResource(R.drawable.icon_gift);
                        rl_gift.setVisibility(View.GONE);
                        view_cover.setVisibility(View.GONE);
                    } else {
                        iv_input_emoji.setImageResource(R.drawable.icon_emoji);
                        // Without network the panel stays closed. If gift info was fetched, the
                        // panel opens now; otherwise the bag is reloaded and handlerBag opens it
                        // through isAgainInitGiftDialog.
                        boolean isGuan = Utils.isNetworkConnected(mActivity);
                        if (!isGuan) {
                            //提示用户无网络
                            Utils.showToast(mActivity, R.string.no_connectivity_internet);
                            return;
                        }
                        if (isSuccessGetChatGiftInfo) {//已获取礼物信息
                            showGiftDialog(0, true);
                        } else {
                            isAgainInitGiftDialog = true;
                            getPackSack(); //重新刷新背包礼物
                        }
                    }

                    break;
                //跳转用户名片
                case R.id.rl_follow_chat:
                    // Request code 100 ties the card screen's follow result back to
                    // onActivityResult.
                    Intent intent = new Intent(ChatActivity.this, CardActivity.class);
                    intent.putExtra("id", fuid);
                    startActivityForResult(intent, 100);
                    break;
                case R.id.iv_chat_follow:
                    follow(1);
                    break;
            }
        }
    }

    /**
     * Sorted prop list from task 10083, shown by propDialog and read by PropClickListener.
     */
    private List<PropInfo> props;//道具列表
    /**
     * Category of the last clicked prop; refresh uses it to decide whether a 10085 success shows
     * the location dialog.
     */
    private int click_prop_category;//道具点击事件中，道具类型
    private ArrayList<GiftBean> mNewKnapsackGiftsList = null;//更新后的背包礼物数据(我的背包)
    /**
     * Set when the gift icon is tapped before gift info was fetched; handlerBag opens the panel
     * and clears it.
     */
    private boolean isAgainInitGiftDialog = false;

    /**
     * Captures props.get(position) when the cell is bound. A non-cancel click shows the VIP
     * upgrade prompt when the user's VIP level is below the prop's, or otherwise asks to buy when
     * none are owned. An owned, allowed prop just closes the dialog. Every click dismisses
     * propChoiceDialog and sets it to null.
     */
    private class PropClickListener implements View.OnClickListener {
        private PropInfo pInfo;

        public PropClickListener(int positon) {
            pInfo = props.get(positon);
        }

        @Override
        public void onClick(View v) {
            click_prop_category = pInfo.getCategory();
            switch (v.getId()) {
                case R.id.btn_cancle:
                    break;
                default:
                    if (ofLoginInfo.getVipLevel() < pInfo.getVip_level()) {
                        String v_level = null;
                        if (pInfo.getVip_level() == 1) {
                            v_level = getString(R.string.card_vip_level1);
                        } else if (pInfo.getVip_level() == 2) {
                            v_level = getString(R.string.card_vip_level2);
                        } else if (pInfo.getVip_level() == 3) {
                            v_level = getString(R.string.card_vip_level3);
                        }
                        String title = getString(R.string.card_prop_alert1) + v_level + getString(R.string.card_prop_alert2) + v_level + getString(R.string.card_prop_alert3);
                        promptDialog(title, getString(R.string.card_prop_alert4), getString(R.string.negative));
                    } else if (pInfo.getOwn_num() <= 0) {
                        // The price label comes from foxMessageDao content of type 134, keyed by
                        // the prop's admin pid.
                        String mAdminCoin = foxMessageDao.getContentByTypeAndKey(134, pInfo.getAdmin_pid() + "");
                        //购买
                        String title = mAdminCoin + getString(R.string.card_pay_alert1) + pInfo.getSpend() + getString(R.string.card_pay_alert2);
                        confirmBuyDialog(title, pInfo.getAdmin_pid());
                    }
                    break;
            }
            propChoiceDialog.dismiss();
            propChoiceDialog = null;
        }
    }

    /**
     * Shared by every view of the chat screen; created at the start of onCreate.
     */
    private ClickListener clickListener;
}
