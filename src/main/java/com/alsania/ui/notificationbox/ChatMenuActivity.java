/*
 * Shows the user's conversation list by merging chat rows loaded page by page from the local
 * database with items from task 200035, sorted by unread count and then by time. A background
 * thread reads each page into tempMsgs, and the runnable then merges it on the UI thread, moves
 * the paging cursor and rebuilds the displayed list. A broadcast, onRestart and scrolling to the
 * end of the list all restart or continue this loading. Swipe-delete, item clicks and
 * mark-all-read keep the database, the shared NotificationNumber counters and the displayed list
 * in step, and send a broadcast so other screens refresh their badges.
 */
package com.alsania.ui.notificationbox;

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

import chat.Emoji.SJEmoji.util.EmojiChatParser;
import chat.adapter.ChatMainAdapter;
import chat.base.SJChatManager;
import chat.db.SJChatDao;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.MyFollowFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.ConnectOfManager;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MYConstants;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;
import swipemenu.SwipeMenuListView;

public class ChatMenuActivity extends BaseActivity {
    private ImageView btn_back;
    private ImageView tv_news_all_read;
    private SwipeMenuListView listView;
    private ChatMainAdapter adapter;
    /**
     * The merged and sorted list that the adapter shows; it is rebuilt from the two lists below by
     * sortAndUpdata.
     */
    private ArrayList<MessageUserInfo> userInfos = new ArrayList<MessageUserInfo>();
    /**
     * Items from the task 200035 result; refresh replaces them as a whole.
     */
    private ArrayList<MessageUserInfo> subscripUserInfos = new ArrayList<MessageUserInfo>();
    /**
     * Database chat rows gathered so far; a reload clears it, and each loaded page is appended to
     * it.
     */
    private ArrayList<MessageUserInfo> chatUserInfos = new ArrayList<MessageUserInfo>();

    private SJChatDao chatDao;
    private int recordnum = 20;//每次读取的个数
    private int startindex;//数据库操作增长量
    private boolean hasMore = true;//是否还有更多
    private boolean reloadPending;

    //返回的临时消息列表
    List<MessageUserInfo> tempMsgs;
    private View footerView;
    private int mScrollState;
    private LoginResultInfo resultInfo;
    private NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
    private LoadingMoreView moreView;
    /**
     * Fixed JSON body sent to every conversation partner when all messages are marked read.
     */
    String strType = "{\"type\":4,\"_seq\":\"0\"}";


    /**
     * Unregisters the receiver registered in onCreate; the two calls must stay paired or the
     * receiver leaks or the unregister throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (userInfos != null) {
            userInfos.clear();
            userInfos = null;
        }
    }

    MyReceiver receiver;

    /**
     * On a new-message broadcast it recounts unread chats and reloads the list from the first
     * page.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
            chatUserInfos.clear();
            // Resetting the cursor and hasMore makes getMessage start again from row 0; the
            // runnable then clears chatUserInfos again because startindex is 0.
            startindex = 0;
            hasMore = true;
            reloadPending = true;
            getMessage(runnable);
            ControlReadBtn();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main);
        chatDao = new SJChatDao();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.receive_openfiremsg");
        //注册广播
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);

        btn_back = (ImageView) findViewById(R.id.btn_board_left);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_news_all_read = (ImageView) findViewById(R.id.tv_news_all_read);
        ControlReadBtn();
        // resultInfo must be set before the first getMessage, because the loader thread reads its
        // user id.
        resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
        listView = (SwipeMenuListView) findViewById(R.id.lv_system_notification);
        adapter = new ChatMainAdapter(ChatMenuActivity.this, userInfos, chatDao);
        moreView = new LoadingMoreView(this);
        footerView = moreView.getLoadingView();
        // The footer adds one row beyond userInfos, so the click and scroll handlers compare
        // positions against userInfos.size() and totalItemCount.
        listView.addFooterView(footerView);
        tv_news_all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAllNewsRead();
            }
        });

        // Each row gets a single delete action, which arrives as menu index 0 below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(DensityUtil.dip2px(ChatMenuActivity.this, 90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };

        // 设置creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                MessageUserInfo msg = userInfos.get(position);
                // 在这里需要分情况处理下，聊天消息删除的是数据库里存储的数据，点赞评论消息删除只针对回调时看见的数据
                int fuid = msg.getFuid();
                if (index == 0) {
                    // The three fuids that the item-click handler sends to the discussion, praise
                    // and followed-feed screens are only removed from memory here; all others also
                    // lose their database rows, and the chat badge count is read again from the
                    // database.
                    if (fuid != 1000038 && fuid != 1000042 && fuid != 1000048) {
                        chatUserInfos.remove(msg);
                        // The first remove takes out one occurrence; this check removes a second
                        // one if the entry was in the list twice.
                        if (chatUserInfos != null && chatUserInfos.contains(msg)) {
                            chatUserInfos.remove(msg);
                        }
                        chatDao.deleteChatMainMsg(resultInfo.getUserId(), fuid);

                        NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));

                    }
                    if (subscripUserInfos != null && subscripUserInfos.contains(msg)) {
                        subscripUserInfos.remove(msg);
                    }
                    // Removing by position from the displayed list works because userInfos is the
                    // list the adapter draws from.
                    userInfos.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView.setAdapter(adapter);
        //滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This loads the next page while the user is scrolling and the last visible row is
                // the last row, footer included; for example, first 10, visible 11 and total 21
                // (20 rows plus the footer) gives 20 == 20. getMessage ignores calls while a load
                // thread is alive, so repeated scroll events start only one load.
                if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        (firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1) && hasMore) {
                    getMessage(runnable);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer row fall outside userInfos and are ignored.
                if (position < userInfos.size()) {
                    Intent intent = new Intent();
                    int fuid = userInfos.get(position).getFuid();
                    if (fuid == 1000038) {
                        notificationNumber.setDiscussNum(0);
                        intent.setClass(ChatMenuActivity.this, DiscussNotificationAcitvity.class);
                        startActivity(intent);
                    } else if (fuid == 1000042) {
                        notificationNumber.setPraiseNum(0);
                        intent.setClass(ChatMenuActivity.this, PariseNotificationActivity.class);
                        intent.putExtra("id", resultInfo.getUserId());
                        ChatMenuActivity.this.startActivity(intent);
                    } else if (fuid == 1000048) {
                        intent.setClass(ChatMenuActivity.this, FindActivity.class);
                        intent.putExtra("className", MyFollowFragment.class.getName());
                        intent.putExtra("title", "好友动态");
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                        if (position < userInfos.size()) {
                            // For both the service center and ordinary chats, that conversation's
                            // unread count is subtracted from the shared chat badge before it is
                            // opened.
                            if (ServiceCenterUtil.isServiceCenter(fuid)) {
                                int notReadNum = chatDao.getMessageUserNotReadNum(SharePrenceUtil.getLonginInfo(view.getContext()).getUserId(),
                                        adapter.getItem(position).getFuid());
                                notificationNumber.setChatNum(notificationNumber.getChatNum() - notReadNum);
                                ServiceCenterUtil.getInstance().startSobotRequest(ChatMenuActivity.this);
                            } else {
                                int notReadNum = chatDao.getMessageUserNotReadNum(SharePrenceUtil.getLonginInfo(view.getContext()).getUserId(),
                                        adapter.getItem(position).getFuid());
                                notificationNumber.setChatNum(notificationNumber.getChatNum() - notReadNum);
                                SJChatManager.toSJChatActivity(ChatMenuActivity.this, fuid, userInfos.get(position).getAvatar(),
                                        userInfos.get(position).getNickname(), userInfos.get(position).getIsOfficial(), userInfos.get(position).getGender());
                            }
                        }
                    }
                    // Sent after any handled tap so that badge views read the updated
                    // NotificationNumber.
                    sendBroadcast(new Intent(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION));
                }
            }
        });

        // Loads the first page; startindex starts at 0 and hasMore at true.
        getMessage(runnable);
    }

    /**
     * The mark-all-read button is shown only when the shared total-count string is not empty.
     */
    private void ControlReadBtn() {
        if (tv_news_all_read == null) {
            return;
        }
        String showSlefMsgTotalNum = NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum();
        if (!TextUtils.isEmpty(showSlefMsgTotalNum)) {
            tv_news_all_read.setVisibility(View.VISIBLE);
        } else {
            tv_news_all_read.setVisibility(View.GONE);
        }
    }

    Thread getMsgThread;

    /**
     * 用于访问数据库读取数据的线程
     *
     * @param runnable 读取完成后运行此方法
     */
    private void getMessage(final Runnable runnable) {
        // Only one loader thread runs at a time, and nothing is loaded once a short page has set
        // hasMore to false.
        if (getMsgThread != null && getMsgThread.isAlive()) {
            return;
        }
        if (hasMore) {
            reloadPending = false;
            getMsgThread = new Thread(new Runnable() {
                public void run() {
                    // tempMsgs is shared with the runnable; it is cleared first so the runnable
                    // does nothing if this load ends early.
                    tempMsgs = null;
                    List<MessageUserInfo> infoList = chatDao.queryUserInfo(resultInfo.getUserId(), startindex, recordnum);
                    List<MessageUserInfo> infoList2 = new ArrayList<MessageUserInfo>();
                    MessageUserInfo info = null;
                    // Of the service-center rows on the page, only the first is kept, and it is
                    // placed at the front of the page.
                    for (MessageUserInfo messageUserInfo : infoList) {
                        if (ServiceCenterUtil.isServiceCenter(messageUserInfo.getFuid())) {
                            if (info == null) {
                                info = messageUserInfo;
                            }
                        } else {
                            infoList2.add(messageUserInfo);
                        }
                    }
                    tempMsgs = new ArrayList<MessageUserInfo>();
                    if (info != null) {
                        tempMsgs.add(info);
                    }
                    tempMsgs.addAll(infoList2);

                    for (MessageUserInfo msg : tempMsgs) {
                        EmojiChatParser.replace(msg.getMessage());
                    }
                    // The page is handed to the UI thread, where the runnable merges it into the
                    // lists.
                    if (null != runnable)
                        runOnUiThread(runnable);
                }
            });
            getMsgThread.start();
        }
    }

    @Override
    public void init() {

    }

    /**
     * Result callback for queued tasks: params[0] is the task id and params[1] is the result map
     * holding the status code, tip text and data.
     */
    @Override
    public void refresh(Object... params) {
        TaskService.removeActivity(this);
        int taskId = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            int statusCode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String tip = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskId) {
                case Task.TASK_GET_SHOWSELF_NEW_MSG:
                    if (statusCode == 0) {
                        ArrayList<MessageUserInfo> tempList = (ArrayList<MessageUserInfo>) result.get("showselfMsg");
                        if (tempList != null) {
                            subscripUserInfos.clear();
                            // A non-null result replaces the whole list, and the display is
                            // re-sorted even when the list is missing.
                            subscripUserInfos.addAll(tempList);
                        }
                        sortAndUpdata();
                    } else {
                        Utils.showToast(this, tip);
                    }
                    break;

            }
        }
    }

    /**
     * Coming back to this screen recounts the chat badge and reloads from the first page, the same
     * way the receiver does.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
        chatUserInfos.clear();
        startindex = 0;
        hasMore = true;
        reloadPending = true;
        getMessage(runnable);
        ControlReadBtn();
    }

    /**
     * 从内存或db取出数据并排序后更新到listview
     */
    protected void sortAndUpdata() {
        // Rebuilds the display from scratch, so both source lists must hold everything to show;
        // subscription items come first and chat items after, before sorting.
        userInfos.clear();
        userInfos.addAll(subscripUserInfos);
        userInfos.addAll(chatUserInfos);
        Collections.sort(userInfos, new MyComparator());
        adapter.notifyChanged(userInfos);
    }

    /**
     * 数据读取完成后将运行此方法
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (reloadPending) {
                getMsgThread = null;
                getMessage(this);
                return;
            }
            // A page shorter than recordnum ends paging; a full page moves the cursor forward. For
            // example, a page of 20 moves startindex from 0 to 20, while a page of 7 sets hasMore
            // to false.
            if (tempMsgs != null) {
                if (startindex == 0)
                    chatUserInfos.clear();
                if (tempMsgs.size() < recordnum) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    startindex += recordnum;
                }
                chatUserInfos.addAll(tempMsgs);
                tempMsgs.clear();
                tempMsgs = null;
                sortAndUpdata();
            }
        }
    };

    /**
     * Queues task 200035; its result arrives in refresh, which fills subscripUserInfos.
     */
    private void requestShowSelfMsg() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        addTask(new Task(Task.TASK_GET_SHOWSELF_NEW_MSG, params), this);
    }

    /**
     * 按未读信息数和最后一条信息时间降序排序显示最近聊天信息
     */
    public class MyComparator implements Comparator<MessageUserInfo> {
        /**
         * Higher unread count comes first; for example, 3 against 1 gives 1 - 3 = -2, so the entry
         * with 3 sorts ahead. With equal counts, the later dateline comes first, and equal
         * datelines return 0.
         */
        @Override
        public int compare(MessageUserInfo info1, MessageUserInfo
                info2) {
            if (info1.getNotReadNum() != info2.getNotReadNum()) {
                return info2.getNotReadNum() - info1.getNotReadNum();
            }
            return info2.getDateline() > info1.getDateline() ? 1 : (info2.getDateline() < info1.getDateline() ? -1 : 0);
        }
    }

    /**
     * 把所有有未读消息全标记已读
     */
    private void handleAllNewsRead() {
        // Does nothing when the list is empty or already released.
        if (null == userInfos || userInfos.size() == 0) {
            return;
        }
        final ConnectOfManager connectOfManager = ConnectOfManager.getInstance();
        final List<MessageUserInfo> tempNewsList = new ArrayList<>();
        // Each unread entry is marked read in the database and zeroed in memory, then collected so
        // its sender can be notified.
        for (MessageUserInfo msg : userInfos) {
            if (msg.getNotReadNum() > 0) {
                tempNewsList.add(msg);
                chatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, msg.getFuid(), SharePrenceUtil.getLonginInfo(ShowSelfApp.getContext()).getUserId());
                msg.setNotReadNum(0);//更新数目
            }
        }
        // Notifications go out on a separate thread; one try wraps the whole loop, so the first
        // exception stops the remaining sends.
        new Thread() {
            @Override
            public void run() {
                try{
                    for (MessageUserInfo msgInfo :
                            tempNewsList) {
                        connectOfManager.sendMessage(msgInfo.getFuid() + "", strType, ChatMenuActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Also zeroes unread counts in the database-backed list, so the next sortAndUpdata does
        // not bring back old counts.
        for (MessageUserInfo msgInfo : chatUserInfos) {
            if (msgInfo.getNotReadNum() > 0) {
                msgInfo.setNotReadNum(0);//更新数目
            }
        }
        adapter.notifyChanged(userInfos);

        // The shared chat badge is set to zero and announced, and the button is hidden until
        // ControlReadBtn shows it again.
        notificationNumber.setChatNum(0);
        sendBroadcast(new Intent(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION));
        tv_news_all_read.setVisibility(View.GONE);
    }
}
