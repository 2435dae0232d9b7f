/*
 * Shows the logged-in user's conversation list. Pages are read from the local chat database on a
 * worker thread and handed to the UI thread through runnable2. Loaded pages build up in
 * chatUserInfos, and sortAndUpdata copies them into userInfos, the list the adapter shows, sorts
 * it, then asks SJChatModel for fresh levels, live status and nicknames. onResume and the
 * broadcast receiver reset paging to index 0 and reload, and scrolling to the end fetches the next
 * page while hasMore is true. Swipe-delete, item taps and the read-all button update the database
 * and the shared NotificationNumber counter, then broadcast NOTIFICATION_NUM_BROADCAST_ACTION so
 * badge counts elsewhere refresh.
 */
package chat.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import chat.Emoji.SJEmoji.util.EmojiChatParser;
import chat.adapter.ChatMainAdapter;
import chat.base.SJChatManager;
import chat.db.SJChatDao;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;
import chat.entity.SJChatUserInfo;
import chat.entity.SjChatLoginResultInfo;
import chat.model.ISJChatModelCallback;
import chat.model.SJChatModel;
import chat.of.SJChatOfManager;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.utils.SJChatContents;
import chat.utils.SJChatSharePrenceUtils;
import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

import evsalix.utils.system.SJImmersiveStatusBar;
import evsalix.utils.system.SJStatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import swipemenu.SwipeLoadingMoreView;
import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;
import swipemenu.SwipeMenuListView;

/**
 * Implements OnClickListener only for the back button; the read-all button and the list get their
 * own anonymous listeners.
 */
public class SJChatMenuFragment extends SJChatBaseFragment implements View.OnClickListener {
    private ChatMainAdapter adapter;
    private Activity baseActivity;
    private SwipeMenuListView listView;
    private ImageView btn_back;
    private ImageView tv_news_all_read;//全部已读
    private ConstraintLayout constraintLayout_no_chat;//聊天列表无消息是显示的布局 图片和文字

    /**
     * userInfos is the same list object handed to ChatMainAdapter, so it is always cleared and
     * refilled in place rather than replaced, keeping the adapter's reference valid.
     */
    private ArrayList<MessageUserInfo> userInfos = new ArrayList<MessageUserInfo>();
    /**
     * Holds every page loaded since the last reset; sortAndUpdata copies it into userInfos, so
     * both lists share the same MessageUserInfo objects.
     */
    private ArrayList<MessageUserInfo> chatUserInfos = new ArrayList<MessageUserInfo>();
    private SJChatDao chatDao;
    /**
     * Offset of the next page to query; it advances by recordnum only when a full page came back.
     */
    private int startindex;
    private int recordnum = 20;
    private boolean hasMore = true;//判断是否有更多消息列表
    private SjChatLoginResultInfo resultInfo;
    /**
     * Last scroll state, checked in onScroll so that loading more only fires while the user is
     * scrolling, not on layout passes.
     */
    private int mScrollState;
    private Context mContext;
    private SwipeLoadingMoreView moreView;
    private View footerView;
    private NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
    MyReceiver receiver;
    /**
     * The single loader thread; getMessage returns early while it is alive, so at most one page
     * query runs at a time.
     */
    private Thread getMsgThread;
    /**
     * JSON body sent to every conversation partner in handleAllNewsRead through SJChatOfManager.
     */
    String strType = "{\"type\":4,\"_seq\":\"0\"}";
    private boolean chatFromMsgDialog = false;//从点击通知菜单消息列表进入消息聊天界面
    private boolean showBack;//用于控制是否显示返回键
    private SJImmersiveStatusBar mStatusBar;

    /**
     * Stores showBack in the arguments bundle so it survives fragment recreation; onCreate reads
     * it back with false as default.
     */
    public static SJChatMenuFragment getInstance(boolean showBack) {
        SJChatMenuFragment fragment = new SJChatMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = getActivity();
        // The application context is kept for building swipe menu items and sending broadcasts.
        mContext = baseActivity.getApplicationContext();
        showBack = getArguments().getBoolean("showBack", false);
    }

    @Override
    public int onBindLayout() {
        return R.layout.sjchat_menu;
    }

    /**
     * Carries one page from the loader thread to runnable2; the worker fills it while holding its
     * lock.
     */
    private List<MessageUserInfo> mTempMsgs = new ArrayList<MessageUserInfo>();
    private int mTempRawCount;
    private boolean loading;
    private boolean reloadPending;
    /**
     * Runs on the UI thread after each page load and merges the page into chatUserInfos.
     */
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            loading = false;
            if (reloadPending) {
                reloadPending = false;
                getMessage(this);
                return;
            }
            // A reset (startindex 0, as set by onResume and the receiver) drops earlier pages
            // before the first page is added again.
            if (startindex == 0){
                chatUserInfos.clear();
            }
            // With recordnum 20: a page of 20 rows sets hasMore and moves startindex from 0 to 20;
            // a page of 12 rows clears hasMore and leaves startindex unchanged, so scrolling stops
            // loading.
            if (mTempRawCount < recordnum) {
                hasMore = false;
            } else {
                hasMore = true;
                startindex = startindex + recordnum;// 下一次加载更多时候的起始索引
            }
            chatUserInfos.addAll(mTempMsgs);
            sortAndUpdata();
        }
    };

    /**
     * Only affects whether sendEvent logs navigation events on item taps.
     */
    public void setChatFromMsgDialog(boolean chatFromMsgDialog){
        this.chatFromMsgDialog = chatFromMsgDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login info and the unread total are re-read, then paging resets so the list is rebuilt
        // from the first page each time the fragment resumes; this relies on chatDao created in
        // initView.
        resultInfo = SJChatSharePrenceUtils.getLonginInfo();
        notificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
        chatUserInfos.clear();
        startindex = 0;
        hasMore = true;
        reloadPending = loading;
        getMessage(runnable2);
        ControlReadBtn();
    }

    @Override
    public void initView(View view) {
        chatDao = new SJChatDao();
        // The receiver is registered on baseActivity and unregistered on the same activity in
        // onDestroy, so both calls must stay on the same object.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.receive_openfiremsg");
        filter.addAction("sjchat_recall");
        filter.addAction("sjchat_change_nickname");
        receiver = new MyReceiver();
        baseActivity.registerReceiver(receiver, filter);
        btn_back = (ImageView) findViewById(R.id.btn_board_left);
        btn_back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        tv_news_all_read = (ImageView) findViewById(R.id.tv_news_all_read);
        constraintLayout_no_chat = (ConstraintLayout) findViewById(R.id.constraintLayout_no_chat);
        btn_back.setOnClickListener(this);
        ControlReadBtn();
        resultInfo = SJChatSharePrenceUtils.getLonginInfo();
        listView = (SwipeMenuListView) findViewById(R.id.lv_system_notification);
        // The adapter is given userInfos itself, so every change to that list must be followed by
        // an adapter notify.
        adapter = new ChatMainAdapter(baseActivity, userInfos, chatDao);
        //聊天界面show底部的是正在加载的view
        moreView = new SwipeLoadingMoreView(baseActivity);
        footerView = moreView.getLoadingView();
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        listView.addFooterView(footerView);
        tv_news_all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //全部已读
                handleAllNewsRead();
            }
        });
        //设置侧滑删除menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The single menu item created here arrives as index 0 in onMenuItemClick.
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mContext);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                openItem.setWidth(SJChatUtils.dip2px(mContext, 90));
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitle("删除");
                menu.addMenuItem(openItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes userInfos, the list the adapter displays.
                MessageUserInfo mInfo = userInfos.get(position);
                int touid = mInfo.getFuid();
                switch (index) {
                    case 0:
                        // delete
                        if (touid != 1000038
                                && touid != 1000042 && touid != 1000048) {
                            chatUserInfos.remove(mInfo);
                            if (chatUserInfos != null && chatUserInfos.contains(mInfo)) {
                                chatUserInfos.remove(mInfo);
                            }
                            // After the rows are deleted, the unread total is recomputed from the
                            // database and broadcast so badges drop by that conversation's unread
                            // count.
                            chatDao.deleteChatMainMsg(resultInfo.getUserId(), touid);
                            notificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
                            mContext.sendBroadcast(new Intent(
                                    SJChatContents.NOTIFICATION_NUM_BROADCAST_ACTION));
                        }

                        // The visible row is removed in every case, then the empty-state layout
                        // and read-all button are recomputed.
                        userInfos.remove(position);
                        adapter.notifyDataSetChanged();
                        if (userInfos.size() == 0) {
                            constraintLayout_no_chat.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            constraintLayout_no_chat.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        ControlReadBtn();
                        break;
                }
            }
        });

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 记录滚动状态
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 滚动到最后一行
                if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1))) {
                    // getMessage also ignores the call while a load is still running, so repeated
                    // scroll callbacks do not start parallel queries.
                    if (hasMore) {// 有更多数据
                        getMessage(runnable2);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The check skips the footer row, whose position equals userInfos.size().
                if (position < userInfos.size()) {
                    int id2 = userInfos.get(position).getFuid();
                    if (position < userInfos.size()) {
                        // Both branches subtract this conversation's unread count, read from the
                        // database before the chat opens, from the shared total; for example a
                        // total of 10 with 3 unread here becomes 7.
                        if (SJChatUtils.isServiceCenter(id2)) {
                            int messageUserNotReadNum = chatDao.getMessageUserNotReadNum(resultInfo.getUserId(), adapter.getItem(position).getFuid());
                            notificationNumber.setChatNum(notificationNumber.getChatNum() - messageUserNotReadNum);
                            SJChatManager.getInstance().getServiceUidToChat();
                        } else {
                            // Ordinary users get a click event and open the chat activity with the
                            // row's avatar, nickname and official flag.
                            SJChatManager.getInstance().sendEvent(SJEventBuilder.create()
                                    .setCategory("Chat").setPage("PrivateChat")
                                    .setAction("User").setType(SJEventType.Click)
                                    .build());
                            int messageUserNotReadNum = chatDao.getMessageUserNotReadNum(resultInfo.getUserId(), adapter.getItem(position).getFuid());
                            notificationNumber.setChatNum(notificationNumber.getChatNum() - messageUserNotReadNum);
                            SJChatManager.toSJChatActivity(baseActivity, id2, userInfos.get(position).getAvatar(), userInfos.get(position).getNickname(), userInfos.get(position).getIsOfficial());
                        }
                        // Logs only when the fragment was opened from the message dialog.
                        sendEvent("User", id2);
                    }
                    //通知消息页面更新下数量
                    baseActivity.sendBroadcast(new Intent(SJChatContents.NOTIFICATION_NUM_BROADCAST_ACTION));
                }
            }
        });
        mStatusBar = (SJImmersiveStatusBar) findViewById(R.id.chat_status_bar);
        // Applies the light status bar mode once the bar view has been found.
        refreshStatusBar();
    }

    /**
     * Does nothing unless chatFromMsgDialog was set through setChatFromMsgDialog.
     */
    private void sendEvent(String action, int touid) {
        if (chatFromMsgDialog){
            SJChatManager.getInstance().sendEvent(SJEventBuilder.create()
                    .setCategory("Navigation").setPage("PrivateChat")
                    .setAction(action).setType(SJEventType.Click).addParam("uid", resultInfo.getUserId())
                    .addParam("touid",touid).addParam("status",true)
                    .build());
        }
    }

    /**
     * Skips the call while a page is loading or unmerged, or when hasMore is false; otherwise it queries one
     * page at startindex on a new thread and posts runnable to the UI thread.
     */
    private void getMessage(Runnable runnable) {
        if (loading) {
            return;
        }
        if (hasMore) {// 有更多数据
            //写一个线程，在线程中从数据库获取数据
            getMsgThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mTempMsgs) {
                        //在子线程中要做的事情，耗时操作
                        //从本地数据库获取数据
                        List<MessageUserInfo> localMessageList = chatDao.queryUserInfo(resultInfo.getUserId(), startindex,
                                recordnum);
                        MessageUserInfo officialChat = null;
                        List<MessageUserInfo> otherChat = new ArrayList<MessageUserInfo>();
                        // Keeps only the first service-center row of the page and moves it to the
                        // front, while other rows keep database order: page [A, S1, B, S2] becomes
                        // [S1, A, B].
                        for (MessageUserInfo info : localMessageList){
                            if (SJChatUtils.isServiceCenter(info.getFuid())){
                                if (officialChat == null){
                                    officialChat = info;
                                }
                            }else {
                                otherChat.add(info);
                            }
                        }
                        List<MessageUserInfo> finalChats = new ArrayList<MessageUserInfo>();
                        if (officialChat != null){
                            finalChats.add(officialChat);
                        }
                        finalChats.addAll(otherChat);
                        for (MessageUserInfo info: finalChats){
                            EmojiChatParser.replace(info.getMessage());
                        }
                        // mTempMsgs is replaced wholesale so runnable2 appends only this page.
                        mTempMsgs.clear();
                        mTempMsgs.addAll(finalChats);
                        mTempRawCount = localMessageList.size();
                        if (runnable != null) {//在主线程中要做的事情，比如更新UI
                            // Posted to the UI thread because runnable2 touches views and the
                            // adapter's list.
                            baseActivity.runOnUiThread(runnable);
                        }
                    }
                }
            });
            loading = true;
            getMsgThread.start();//启动子线程
        }
    }

    // 排序与更新
    protected void sortAndUpdata() {
        // Rebuilds userInfos from all loaded pages and sorts it with MyComparator; the adapter is
        // refreshed later in the getBaseInfo callback.
        userInfos.clear();
        userInfos.addAll(chatUserInfos);
        Collections.sort(userInfos, new MyComparator());
        if (userInfos.size() == 0) {
            constraintLayout_no_chat.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            constraintLayout_no_chat.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        //在聊天首页消息列表的时候更新聊天头像信息使用该方法
        getBaseInfo(userInfos);

    }

    /**
     * 用于获取等级图标和是否是主播信息
     *
     * @param userInfos 聊天会话列表
     */
    private synchronized void getBaseInfo(ArrayList<MessageUserInfo> userInfos) {
        // For an empty list no server call and no adapter notify happen; the empty-state layout
        // shown above covers that case.
        if (null == userInfos || userInfos.size() <= 0) {
            return;
        }
        // Collects the fuid of every displayed row into one JSON array so a single request covers
        // the whole list.
        JSONArray ids = new JSONArray();
        for (int i = 0; i < userInfos.size(); i++) {
            ids.put(userInfos.get(i).getFuid());
        }
        SJChatModel.getInstance().getBaseInfo(ids, new ISJChatModelCallback() {

            @Override
            public void callback(HashMap<Object, Object> results) {
                // statusCode 0 means the userInfos entry holds results; any other code shows the
                // returned message as a toast.
                int statusCode = (Integer) results.get("statusCode");
                String message = (String) results.get("message");
                List<MessageUserInfo> modifyNicknameList = new ArrayList<MessageUserInfo>();
                if (statusCode == 0) {
                    List<SJChatUserInfo> result = (List<SJChatUserInfo>) results.get("userInfos");
                    if (result != null) {
                        for (SJChatUserInfo info : result) {//去遍历用户说有的聊天主页的聊天对象
                            // Each server entry is matched to rows by uid, and level icons, anchor
                            // flag and live status are copied onto every matching row.
                            for (int k = 0; k < userInfos.size(); k++) {
                                if (userInfos.get(k).getFuid() == info.getUid()) {
                                    userInfos.get(k).setAnchorLevelUrl(info.getAnchorLevelUrl());
                                    userInfos.get(k).setUserLevelUrl(info.getUserLevelUrl());
                                    userInfos.get(k).setAnchor(info.isAnchor());
                                    userInfos.get(k).setLiveStatus(info.getLiveStatus());

                                    String mNickname = userInfos.get(k).getNickname();
                                    String mTargetNickname = info.getNickname();
                                    //如果服务器返回的nickname不为null且不是空串，就拿服务器的更新。
                                    if (!TextUtils.isEmpty(mTargetNickname) && !mTargetNickname.equals(mNickname)) {
                                        userInfos.get(k).setNickname(mTargetNickname);
                                        modifyNicknameList.add(userInfos.get(k));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    SJChatUtils.showToast(message);
                }
                // The adapter is refreshed on both success and failure.
                adapter.notifyChanged(userInfos);
                if (!modifyNicknameList.isEmpty()){
                    final ArrayList<MessageUserInfo> nicknameSnapshot = new ArrayList<MessageUserInfo>(userInfos);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // When any nickname changed, the whole userInfos list is written back
                            // on a background thread, not only the changed rows.
                            chatDao.updateLocalMessageNicknameList(nicknameSnapshot);
                        }
                    }).start();
                }
            }
        });

    }

    /**
     * Any of the three registered actions triggers the same full reload as onResume: the unread
     * total is recomputed, paging resets and the first page is queried.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            notificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));

            chatUserInfos.clear();
            startindex = 0;
            hasMore = true;
            reloadPending = loading;
            getMessage(runnable2);
            ControlReadBtn();
        }

    }


    // 按未读数和时间排序
    public class MyComparator implements Comparator<MessageUserInfo> {
        @Override
        public int compare(MessageUserInfo o1, MessageUserInfo o2) {
            if (o1.getNotReadNum() != o2.getNotReadNum()) {
                return o2.getNotReadNum() - o1.getNotReadNum();
            } else {
                if (o2.getDateline() > o1.getDateline()) {
                    return 1;
                } else if (o2.getDateline() < o1.getDateline()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Repeated taps in quick succession are dropped.
        if (SJChatUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.btn_board_left) {
            baseActivity.finish();
        }

    }

    /**
     * Shows the read-all button only when the shared notification total string is non-empty; the
     * null check covers calls made before initView has found the view.
     */
    private void ControlReadBtn() {
        if (tv_news_all_read == null) {
            return;
        }
        if (!TextUtils.isEmpty(NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum())) {
            tv_news_all_read.setVisibility(View.VISIBLE);
        } else {
            tv_news_all_read.setVisibility(View.GONE);
        }
    }

    /**
     * Every displayed row with unread messages is marked in the database and set to zero locally,
     * a background thread notifies each partner, then the shared total is zeroed and broadcast.
     */
    private void handleAllNewsRead() {
        if (userInfos == null || userInfos.size() == 0) return;
        final SJChatOfManager connectOfManager = SJChatOfManager.getInstance();
        //改变数据库状态和未读消息数量
        final List<MessageUserInfo> tempNewsList = new ArrayList<MessageUserInfo>();
        for (MessageUserInfo info : userInfos) {
            if (info.getNotReadNum() > 0) {
                tempNewsList.add(info);
                chatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, info.getFuid(), resultInfo.getUserId());
                info.setNotReadNum(0);
            }
        }
        //去给服务器发送标记已读
        new Thread() {
            @Override
            public void run() {
                try {
                    for (MessageUserInfo info : tempNewsList) {
                        // Each partner is sent strType once; an exception is printed and ends the
                        // loop.
                        connectOfManager.sendMessage(info.getFuid() + "", strType, mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        //页面刷新
        for (MessageUserInfo info1 : chatUserInfos) {
            if (info1.getNotReadNum() > 0) {
                info1.setNotReadNum(0);
            }
        }
        adapter.notifyChanged(userInfos);
        notificationNumber.setChatNum(0);
        baseActivity.sendBroadcast(new Intent(
                SJChatContents.NOTIFICATION_NUM_BROADCAST_ACTION));

        tv_news_all_read.setVisibility(View.GONE);
    }

    /**
     * Loading happens in onResume, so nothing is needed here.
     */
    @Override
    public void initData() {

    }


    /**
     * Does nothing until initView has found the status bar view.
     */
    public void refreshStatusBar() {
        if (mStatusBar != null) {
            SJStatusBarUtil.setLightMode(getActivity(), mStatusBar, R.color.WhiteColor, true);
        }
    }

    /**
     * Re-fetches server info for the rows already shown without querying the database again.
     */
    public void refreshUsersStatus(){
        getBaseInfo(userInfos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView on the same activity.
        baseActivity.unregisterReceiver(receiver);
    }
}
