/*
 * Shows the logged-in user's chat conversation list as a LinearLayout, reading it from the local
 * SJChatDao in pages of 20 on a background thread. The shared runnable receives each page on the
 * UI thread, adds it to chatUserInfos and calls sortAndUpdata, which rebuilds the displayed
 * userInfos, sorts it and pins the room anchor given to the constructor at the top. While the view
 * is attached, a broadcast receiver resets paging and reloads whenever one of its registered
 * actions arrives; refreshMsg does the same on demand. Swipe-to-delete, tapping a row and
 * mark-all-read update the database and the shared NotificationNumber, then broadcast the count
 * change. Every DAO call uses the login user id that init loads, so init must run first.
 */
package chat.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import chat.Emoji.SJEmoji.util.EmojiChatParser;
import chat.adapter.ChatMainAdapter;
import chat.db.SJChatDao;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;
import chat.entity.SJChatUserInfo;
import chat.entity.SjChatLoginResultInfo;
import chat.model.ISJChatModelCallback;
import chat.model.SJChatModel;
import chat.of.SJChatOfManager;
import chat.utils.SJChatContents;
import chat.utils.SJChatSharePrenceUtils;
import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;
import swipemenu.SwipeMenuListView;

public class SJChatMenuView extends LinearLayout{
    private View.OnClickListener backClickListener;
    private ChatMainAdapter adapter;
    /**
     * Rows the adapter displays. sortAndUpdata rebuilds this list from chatUserInfos, and the
     * delete and read handlers also edit it directly.
     */
    private ArrayList<MessageUserInfo> userInfos = new ArrayList<MessageUserInfo>();
    /**
     * Pages read so far from the DAO, in query order, before sorting and anchor pinning.
     */
    private ArrayList<MessageUserInfo> chatUserInfos = new ArrayList<MessageUserInfo>();
    /**
     * Each constructor casts its context to Activity, so this view must be created from an
     * Activity or the cast throws ClassCastException. runOnUiThread and receiver registration
     * depend on it.
     */
    private Activity context;
    private SwipeMenuListView listView;
    private SJChatDao chatDao;
    /**
     * Last scroll state, kept so onScroll loads the next page only during a user scroll and not
     * when the list is laid out.
     */
    private int mScrollState;
    /**
     * Offset of the next page. The runnable advances it by recordnum only after a full page comes
     * back.
     */
    private int startindex;
    private int recordnum = 20;
    private boolean hasMore = true;
    /**
     * The only loader thread. getMessage does nothing while this thread is alive.
     */
    private Thread getMsgThread;
    /**
     * Set by every reset path. If a reset arrives while a load is still running, the runnable
     * drops that load's result and starts a new load from offset 0.
     */
    private boolean reloadPending;
    MyReceiver receiver;
    private SjChatLoginResultInfo resultInfo;
    private ImageView btn_back;
    private ImageView tv_news_all_read;
    private ConstraintLayout constraintLayout_no_chat;
    private NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
    /**
     * JSON payload sent, unchanged, to each conversation that mark-all-read clears.
     */
    String strType = "{\"type\":4,\"_seq\":\"0\"}";
    private String avatar_nickname, avatar_url;
    private int avatar_uid;
    /**
     * Set after the user swipes away the anchor's conversation. sortAndUpdata then pins only a
     * real row for the anchor and stops inserting the mUser placeholder.
     */
    private boolean isDeleteAnchorChat = false;

    /**
     * Inflation constructor: the back listener stays null and the anchor fields keep their default
     * values.
     */
    public SJChatMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (Activity) context;
        init();
    }

    public SJChatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        init();
    }

    /**
     * The listener and anchor fields are assigned before init() because init binds the back button
     * to backClickListener at that moment.
     */
    public SJChatMenuView(Context context, String nickname, String url, int uid, View.OnClickListener clickListener) {
        super(context);
        this.backClickListener = clickListener;
        this.context = (Activity) context;
        avatar_nickname = nickname;
        avatar_url = url;
        avatar_uid = uid;
        init();
    }

    /**
     * Receives the tapped conversation after its unread count has been set to zero in memory.
     */
    private OnChatItemSelectedInterface onChatItemSelectedInterface;

    public void setOnChatItemSelectedInterface(OnChatItemSelectedInterface onChatItemSelectedInterface) {

        this.onChatItemSelectedInterface = onChatItemSelectedInterface;
    }


    public interface OnChatItemSelectedInterface {
        void onSelected(MessageUserInfo info);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册广播
        IntentFilter filter = new IntentFilter();
        // Six actions are registered. MyReceiver treats them all alike and ignores the intent's
        // contents.
        filter.addAction("com.alsania.receive_openfiremsg");
        filter.addAction("com.alsania.send_openfiremsg_success");
        filter.addAction("com.alsania.action_openfire_msg_sendfail");
        filter.addAction("com.alsania.action_openfire_msg_refresh");
        filter.addAction("sjchat_delete");
        filter.addAction("sjchat_change_nickname");
        //设置优先级
        filter.setPriority(900);
        receiver = new MyReceiver();
        // Registration here must be paired with the unregister in onDetachedFromWindow.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        context.registerReceiver(receiver, filter);

        setVisibility(VISIBLE);
        // resultInfo must not be null here; it is set by init through getUserInfoFromLocal.
        NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
        chatUserInfos.clear();
        startindex = 0;
        hasMore = true;
        // getMessage clears this flag when it actually starts a thread. If a load is already
        // running, the flag stays true and the runnable reloads once that load ends.
        reloadPending = true;
        getMessage(runnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        setVisibility(GONE);

        context.unregisterReceiver(receiver);

        if (userInfos != null) {
            userInfos.clear();
        }
    }

    /**
     * Reads the saved login result. Every later DAO query and update uses its user id.
     */
    public void getUserInfoFromLocal() {

        resultInfo = SJChatSharePrenceUtils.getLonginInfo();

    }

    List<MessageUserInfo> chatUsers;
    MessageUserInfo mUser;

    public void init() {

        // 用户对象
        mUser = new MessageUserInfo();
        isDeleteAnchorChat = false; //默认主播添加的消息列表没有被删除




        setVisibility(VISIBLE);
        // The layout must be inflated before the findViewById calls below.
        View.inflate(context, R.layout.view_liveroom_chat_menu, this);

        chatDao = new SJChatDao();
        btn_back = (ImageView) findViewById(R.id.btn_board_left);
        tv_news_all_read = (ImageView) findViewById(R.id.tv_news_all_read);
        constraintLayout_no_chat = (ConstraintLayout) findViewById(R.id.constraintLayout_no_chat);

        // Called only after tv_news_all_read has been looked up; before that, the null guard
        // inside would make it do nothing.
        ControlReadBtn();
        btn_back.setOnClickListener(backClickListener);
        getUserInfoFromLocal();


        listView = (SwipeMenuListView) findViewById(R.id.lv_system_notification);
        // The adapter is given the userInfos list, which the handlers below mutate and then
        // notify.
        adapter = new ChatMainAdapter(context, userInfos, chatDao);


        tv_news_all_read.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAllNewsRead();
            }
        });


        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds one red item, 90dp wide, for each row. It becomes menu index 0, the only case
            // onMenuItemClick handles.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item

                //list  item 删除功能
                SwipeMenuItem deleteItem = new SwipeMenuItem(context.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F,0x25)));
                // set item width
                deleteItem.setWidth(SJChatUtils.dip2px(context,90));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);

            }
        };
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                // position indexes the displayed userInfos list, not chatUserInfos.
                MessageUserInfo item = userInfos.get(position);
                int deleteId = item.getFuid();
                switch (index) {
                    case 0:
                        // Example: swiping fuid 1000042 skips the database delete and the count
                        // update, but the row is still removed from the screen below, so the next
                        // reload brings it back.
                        if (deleteId != 1000038 && deleteId != 1000042 &&
                                deleteId != 1000048) {
                            //服务端id不允许删除
                            chatUserInfos.remove(item);
                            if (chatUserInfos != null && chatUserInfos.contains(item)) {
                                chatUserInfos.remove(item);
                            }
                            chatDao.deleteChatMainMsg(resultInfo.getUserId(), deleteId);
                            // The unread total is recomputed from the database after the delete
                            // and then broadcast, so badges elsewhere match.
                            NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));

                            //发送广播改变消息数
                            context.sendBroadcast(new Intent(SJChatContents.NOTIFICATION_NUM_BROADCAST_ACTION));
                        }
                        // The row is removed from the display for every id, including the three
                        // excluded above.
                        userInfos.remove(position);

                        adapter.notifyDataSetChanged();
                        // Switches between the empty-state layout and the list once the last row
                        // is gone.
                        if (userInfos.size() == 0) {
                            constraintLayout_no_chat.setVisibility(VISIBLE);
                            listView.setVisibility(INVISIBLE);
                        } else {
                            constraintLayout_no_chat.setVisibility(GONE);
                            listView.setVisibility(VISIBLE);
                        }
                        if (deleteId==avatar_uid){
                            isDeleteAnchorChat = true;
                        }
                        ControlReadBtn();//判断是否显示全部已读
                        break;
                }

            }
        });





        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // True when the last visible row is the last item. Example: first 12, visible 8,
                // total 20 gives 12+8-1 = 19 = 20-1, so the next page loads. It also requires a
                // non-idle scroll and hasMore.
                if ((mScrollState != SCROLL_STATE_IDLE) && (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) && hasMore) {

                    getMessage(runnable);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click position beyond the list, for example right after a
                // reload shrank it.
                if (null == userInfos || userInfos.size() <= position) {
                    return;
                }

                // Set to zero in memory before the listener fires, so the selected row already
                // appears as read.
                userInfos.get(position).setNotReadNum(0);//不显示未读消息数

                MessageUserInfo info = userInfos.get(position);//选中的那个人

                if (onChatItemSelectedInterface != null) {
                    onChatItemSelectedInterface.onSelected(info);
                }

                adapter.notifyChanged(userInfos);
                // The stored unread count is read before updateNotReadMsgNum marks the messages
                // read. Reversing the two calls would always subtract the count left after the
                // update.
                int num = chatDao.getMessageUserNotReadNum(resultInfo.getUserId(), adapter.getItem(position).getFuid());
                notificationNumber.setChatNum(notificationNumber.getChatNum() - num);
                //改变所有聊天消息的状态为已读
                chatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, adapter.getItem(position).getFuid(), resultInfo.getUserId());
                context.sendBroadcast(new Intent(SJChatContents.NOTIFICATION_NUM_BROADCAST_ACTION));



            }
        });
    }

    /**
     * Marks every row with unread messages as read in the database and in memory, then sends
     * strType to each of those conversations on a background thread. An exception stops the
     * remaining sends and is only printed. The total is then set to 0, broadcast, and the button
     * hidden. An empty list returns at once.
     */
    private void handleAllNewsRead() {

        if (null == userInfos || userInfos.size() == 0) return;
        final List<MessageUserInfo> tempNewsList = new ArrayList<MessageUserInfo>();
        for (MessageUserInfo info : userInfos) {
            if (info.getNotReadNum() > 0) {
                tempNewsList.add(info);
                chatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, info.getFuid(), resultInfo.getUserId()); //将对应lisi_item改为已读
                info.setNotReadNum(0);
            }
        }

        // Messages are sent off the UI thread; the list captured above is the thread's own copy of
        // which rows to send to.
        new Thread() {
            @Override
            public void run() {
                try {
                    for (MessageUserInfo info : tempNewsList) {
                        SJChatOfManager.getInstance().sendMessage(info.getFuid()+"" , strType, context);
                    }
                    tempNewsList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        adapter.notifyChanged(userInfos);
        notificationNumber.setChatNum(0);
        context.sendBroadcast(new Intent(SJChatContents.NOTIFICATION_NUM_BROADCAST_ACTION));
        tv_news_all_read.setVisibility(GONE);
    }

    //显示全部已读 控制
    private void ControlReadBtn() {

        // The button is shown whenever the shared counter reports a non-empty self-message total
        // string, and hidden otherwise.
        if (tv_news_all_read == null)
            return;

        if (!TextUtils.isEmpty(NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum())) {

            tv_news_all_read.setVisibility(VISIBLE);
        } else {
            tv_news_all_read.setVisibility(GONE);
        }
    }

    /**
     * Hand-off buffer: the loader thread fills it while holding its lock, and the runnable reads
     * it on the UI thread.
     */
    private List<MessageUserInfo> mTempMsgs = new ArrayList<>();
    /**
     * Starts at most one loader at a time and only while hasMore is true. The runnable passed in
     * is posted to the UI thread when the page is ready.
     */
    private void getMessage(final Runnable runnable) {
        if (getMsgThread != null && getMsgThread.isAlive())
            return;
        if (hasMore) {
            reloadPending = false;
            getMsgThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    synchronized (mTempMsgs) {
                        List<MessageUserInfo> temp = new ArrayList<>();
                        // Reads one page of conversations for the user, starting at startindex, at
                        // most recordnum rows.
                        List<MessageUserInfo> msgs = chatDao.queryUserInfo(resultInfo.getUserId(), startindex, recordnum);
                        MessageUserInfo robot = null;
                        // Only the first service-center row is kept and moved to the front; any
                        // others are dropped. Example: page [A, S1, B, S2] becomes [S1, A, B].
                        for (MessageUserInfo info : msgs) {
                            if (SJChatUtils.isServiceCenter(info.getFuid())) {
                                if (robot == null) {
                                    robot = info;
                                }
                            } else {
                                temp.add(info);
                            }
                        }
                        msgs = new ArrayList<>();
                        if (robot != null) {
                            msgs.add(robot);
                        }
                        msgs.addAll(temp);
                        for(MessageUserInfo messageInfo : msgs){
                            EmojiChatParser.replace(messageInfo.getMessage());
                        }

                        mTempMsgs.clear();
                        mTempMsgs.addAll(msgs);

                        if (runnable != null) {
                            // The result is handed to the UI thread, because the runnable changes
                            // the lists and views the adapter uses.
                            context.runOnUiThread(runnable);
                        }
                    }
                }
            });
            getMsgThread.start();

        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // A reset arrived during this load. Clearing getMsgThread lets getMessage start again
            // even though the old thread may still be finishing.
            if (reloadPending) {
                getMsgThread = null;
                getMessage(this);
                return;
            }
            // Offset 0 means a fresh load, so earlier pages are cleared instead of having this
            // page added after them.
            if (startindex == 0) {
                chatUserInfos.clear();
            }
            // Example: the first page returns 20 rows, so hasMore stays true and startindex
            // becomes 20. The second page returns 7, so hasMore becomes false and startindex stays
            // at 20.
            if (mTempMsgs.size() < recordnum) {
                hasMore = false;
            } else {
                hasMore = true;
                startindex = startindex + recordnum;
            }
            chatUserInfos.addAll(mTempMsgs);
            sortAndUpdata();
        }
    };

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every registered action triggers the same full reset: recount unread messages, clear
            // the pages, reload from offset 0, and update the read-all button.
            NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
            chatUserInfos.clear();
            startindex = 0;
            hasMore = true;
            reloadPending = true;
            getMessage(runnable);
            ControlReadBtn();
        }
    }


    /**
     * 按未读数和时间排序消息列表，并把当前主播放在第一位
     */
    protected void sortAndUpdata() {

        // The displayed list is rebuilt from all pages loaded so far, then sorted by MyComparator.
        userInfos.clear();
        userInfos.addAll(chatUserInfos);
        Collections.sort(userInfos
                , new MyComparator());

        // mUser is reset on every call as a placeholder row for the anchor, with no unread
        // messages and timeFlag 5.
        mUser.setAvatar(avatar_url);
        mUser.setNickname(avatar_nickname);
        mUser.setFuid(avatar_uid);
        mUser.setFrom(avatar_uid);
        mUser.setNotReadNum(0);
        mUser.setTimeFlag(5);
        mUser.setUid(resultInfo.getUserId());


        // Skipped when the anchor is the logged-in user, so nobody is pinned to their own
        // conversation.
        if (avatar_uid != resultInfo.getUserId()) {//防止主播点进自己的房间
            // If the anchor has a stored conversation or it was deleted, only a matching row
            // already in the list is pinned. Otherwise the placeholder is inserted at the top.
            if (isChated()  || isDeleteAnchorChat) {
                MessageUserInfo stick = null;

                for (MessageUserInfo user : userInfos) {
                    if (user.getFuid() == avatar_uid) {
                        stick = user;
                        break;
                    }
                }
                if (stick != null) {
                    stickAnchorPosition(stick);
                }
            } else {//房间主播没有在消息列表
                stickAnchorPosition(mUser);
            }
        }
        if (userInfos.size() == 0) {
            constraintLayout_no_chat.setVisibility(VISIBLE);
            listView.setVisibility(INVISIBLE);
        } else {
            constraintLayout_no_chat.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }
        // Fetches profile data for every displayed id, which updates rows in place.
        getBaseInfo(userInfos);
    }

    /**
     * 获取用户的基本资料
     *
     * @param userInfos
     * @return void
     */
    private synchronized void getBaseInfo(final ArrayList<MessageUserInfo> userInfos) {
        if (userInfos != null && userInfos.size() > 0) {
            // Collects the fuid of each displayed row, in display order, as the request body.
            JSONArray uids = new JSONArray();
            for (int i = 0; i < userInfos.size(); i++) {
                uids.put(userInfos.get(i).getFuid());
            }

            SJChatModel.getInstance().getBaseInfo(uids, new ISJChatModelCallback() {
                @Override
                public void callback(HashMap<Object, Object> map) {
                    // The callback map carries statusCode, message and, on success (status 0),
                    // userInfos.
                    int statusCode = (int) map.get("statusCode");
                    String msg = (String) map.get("message");
                    List<SJChatUserInfo> userInfoBeans;
                   final List<MessageUserInfo> updateUserInfoBeans = new ArrayList<>();
                    if (statusCode == 0) {
                        userInfoBeans = (List<SJChatUserInfo>) map.get("userInfos");
                        if (userInfoBeans != null) {
                            for (SJChatUserInfo info : userInfoBeans) {
                                for (int j = 0; j < userInfos.size(); j++) {
                                    // Rows are matched by uid. Levels, anchor flag and live status
                                    // are always copied; the nickname only when the new one is
                                    // non-empty and different, and those rows are collected for a
                                    // database update.
                                    if (userInfos.get(j).getFuid() == info.getUid()) {
                                        userInfos.get(j).setAnchorLevelUrl(info.getAnchorLevelUrl());
                                        userInfos.get(j).setUserLevelUrl(info.getUserLevelUrl());
                                        userInfos.get(j).setAnchor(info.isAnchor());
                                        userInfos.get(j).setLiveStatus(info.getLiveStatus());
                                        String temp = userInfos.get(j).getNickname();
                                        String newNickname = info.getNickname();
                                        if(!TextUtils.isEmpty(newNickname) && !newNickname.equals(temp)) {
                                            userInfos.get(j).setNickname(newNickname);
                                            updateUserInfoBeans.add(userInfos.get(j));
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        SJChatUtils.showToast(msg);
                    }
                    // The adapter is refreshed 300 ms later through the list view's post queue,
                    // which runs on the UI thread.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyChanged(userInfos);
                        }
                    }, 300);
                    if(!updateUserInfoBeans.isEmpty()) {
                        // A copy of the list is passed to the background write, so later changes
                        // to userInfos don't touch the list being written.
                        final ArrayList<MessageUserInfo> nicknameUserInfos = new ArrayList<MessageUserInfo>(userInfos);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                chatDao.updateLocalMessageNicknameList(nicknameUserInfos);
                            }
                        }).start();
                    }
                }
            });

        }
    }

    /**
     * 把聊天对象粘性在第一个,在前面保留位置
     *
     * @param stick
     */
    private void stickAnchorPosition(MessageUserInfo stick) {
        // The row is removed before it is inserted at index 0, so a row already in the list is
        // moved rather than duplicated; contains and remove use equals.
        if (userInfos.contains(stick)) {
            userInfos.remove(stick);
        }
        userInfos.add(0, stick);
    }

    /**
     * Same reset as the broadcast receiver, for callers outside this view.
     */
    public void refreshMsg() {
        NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));//未读消息数
        chatUserInfos.clear();
        startindex = 0;
        hasMore = true;
        reloadPending = true;
        getMessage(runnable);
        ControlReadBtn();
    }

    /**
     * 判断哪种列表要在前面保留位置
     * istrue false 与主播对话 true
     */

    private boolean isChated() {
        // The stored conversation count is used as the query limit, so every conversation is read.
        // Each one is compared with mUser's fuid, which sortAndUpdata has just set to avatar_uid.
        int chatNum = chatDao.getChatSum(resultInfo.getUserId());
        chatUsers = chatDao.queryUserInfo(resultInfo.getUserId(), 0, chatNum);
        boolean istrue = false;
        for (int i = 0; i < chatUsers.size(); i++) {
            if (chatUsers.get(i).getFuid() == mUser.getFuid()) {
                istrue = true;
            }
        }
        return istrue;
    }


    public  class MyComparator implements Comparator<MessageUserInfo> {

        @Override
        public int compare(MessageUserInfo obj1, MessageUserInfo obj2) {
            if (obj1.getNotReadNum() != obj2.getNotReadNum()) {
                // Higher unread counts come first. Example: 5 against 2 gives 2-5 = -3, so the row
                // with 5 sorts first.
                return obj2.getNotReadNum() - obj1.getNotReadNum();
            } else {
                // Ties are broken by newer dateline first, using explicit comparisons rather than
                // subtraction.
                return obj2.getDateline() > obj1.getDateline() ? 1 : (obj2.getDateline() < obj1.getDateline() ? -1 : 0);
            }
        }

    }


}
