/*
 * Shows the user's blacklist as a paged list with pull-to-refresh, and lets the user remove one
 * entry with a long press or clear every entry from the right nav button. Every request goes out
 * through addTask, and every reply comes back into refresh(). refresh() reads the shared
 * actionType field to decide whether the reply is a page load (0), a single delete (1) or one
 * reply of a clear-all (2). Paging state lives in startIndex, hasMore and isloading, and clear-all
 * replies are counted in num. reloadView() then updates the footer state and the adapter from
 * blackers.
 */
package com.alsania.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.BlockUserInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 黑名单列表页
 */
public class BlacklistActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    private Button btn_right;
    private PullToRefreshView pullRefresh;
    private ListView listView;
    private BlacklistAdapter adapter;
    /**
     * Last state from onScrollStateChanged. onScroll loads more only when this is not idle, so
     * layout passes with no user scroll do not start a page request.
     */
    private int mScrollState;
    private LoadingMoreView moreView;
    private View footerView;
    /**
     * Set to false when a page comes back shorter than recordNum or without a list.
     * onHeaderRefresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set when a page request is sent and cleared at the top of refresh(). getDataFromServer
     * refuses to send while it is set, so only one page request is in flight.
     */
    private boolean isloading = false;
    private List<BlockUserInfo> blackers = new ArrayList<BlockUserInfo>();
    private int clickPosition;//删除的那个黑名单
    private Dialog dialog;
    /**
     * Offset of the next page. It grows by the number of items received and is reset to 0 by
     * pull-to-refresh, which also makes refresh() clear the list before appending.
     */
    private int startIndex = 0;
    /**
     * Page size sent to the server. A reply with fewer items ends paging: with 10 requested and 7
     * returned, hasMore becomes false and startIndex goes from 10 to 17.
     */
    private int recordNum = 10;

    /**
     * Tells refresh() how to read the next reply. It is set just before a request is sent: 0 for a
     * page, 1 for a single delete, 2 for clear-all.
     */
    private int actionType;
    /**
     * Counts clear-all replies, both successes and errors. It is reset to 0 before each delete
     * action, so page loads and single deletes see 0.
     */
    private int num;
    private ImmersiveStatusBar mStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.setting_blacklist);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        init();
        // Starting the header refresh here calls onHeaderRefresh, which loads the first page.
        pullRefresh.headerRefreshing();
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.navigationbar_bg,true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //初始化视图
    @Override
    public void init() {
        TextView tv_title = (TextView) findViewById(R.id.tv_nav_title);
        Button btn_left = (Button) findViewById(R.id.btn_nav_left);
        btn_right = (Button) findViewById(R.id.btn_nav_right);
        mStatusBar = (ImmersiveStatusBar)findViewById(R.id.status_bar);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.unlock_black);
        btn_right.setTextColor(Color.parseColor("#af41cf"));
        pullRefresh = (PullToRefreshView) findViewById(R.id.refresh_activity);
        listView = (ListView) findViewById(R.id.lv_activity_rank);
        tv_title.setText(R.string.blacklist);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        pullRefresh.setOnHeaderRefreshListener(this);

        moreView = new LoadingMoreView(BlacklistActivity.this);
        footerView = moreView.getLoadingView();
        listView.addFooterView(footerView);
        adapter = new BlacklistAdapter();
        listView.setAdapter(adapter);

        //当listView滚动时,加载网络数据
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position equals the last adapter index, which counts
                // the footer. Example: 10 rows plus the footer give 11 items; with first=5 and 6
                // visible, 5+6-1 = 10 = 11-1, so the footer is on screen.
                if (mScrollState
                        != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && firstVisibleItem + visibleItemCount - 1
                        == totalItemCount - 1) {
                    if (hasMore) {
                        getDataFromServer();
                        // The footer shows state 1 while fetching. reloadView switches it to 0 or
                        // 2 when the reply arrives.
                        moreView.setViewState(1);
                    }
                }

            }
        });


    }

    @Override
    public void refresh(Object... obj) {
        isloading = false;
        Integer statuscode;
        // obj[1] carries the reply map. A status code of 0 means success; any other code shows the
        // server message as a toast.
        HashMap<String, Object> result = (HashMap<String, Object>) obj[1];
        if (result != null) {
            statuscode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String mes = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (statuscode == 0) {
                if (actionType == 0) {
                    // A reply to a fresh load (offset 0) replaces the list instead of appending to
                    // it.
                    if (startIndex == 0) {
                        blackers.clear();
                    }
                    List<BlockUserInfo> blackerList = (List<BlockUserInfo>) result.get("blockusers");
                    if (blackerList != null) {
                        blackers.addAll(blackerList);
                        if (blackerList.size() < recordNum) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }

                        startIndex += blackerList.size();
                    } else {
                        hasMore = false;
                    }
                    // Shows the clear button again once entries exist.
                    if (blackers.size() > 0 && !btn_right.isShown()) {
                        btn_right.setVisibility(View.VISIBLE);
                    }
                } else if (actionType == 1) {
                    // The row is removed only after the server confirms. On an error the row stays
                    // and the toast explains why.
                    blackers.remove(clickPosition);
                    Utils.diessProgerss(this);
                } else if (actionType == 2) {
                    // Both branches count the reply, so the progress closes on the last one
                    // whatever its outcome. With 3 entries, three requests go out, and the third
                    // reply makes num 3 = size, which clears the list.
                    num++;
                    if (num == blackers.size()) {
                        Utils.diessProgerss(this);
                        blackers.clear();
                        num = 0;
                    }

                }

            } else {

                if (actionType == 2) {
                    num++;
                    if (num == blackers.size()) {
                        Utils.diessProgerss(this);
                        blackers.clear();
                        num = 0;
                    }

                } else if (actionType == 1) {
                    Utils.diessProgerss(this);
                }
                Utils.showToast(getApplicationContext(), mes);
            }
        }

        reloadView();

        // Page loads and single deletes leave num at 0, so they always take the first branch.
        if (num == 0) {
            TaskService.removeActivity(this);
        } else {
            if (num == blackers.size()) {
                TaskService.removeActivity(this);
            }
        }

    }

    private void reloadView() {
        pullRefresh.onHeaderRefreshComplete();
        // An empty list shows the empty footer. Otherwise state 0 means more pages can load and
        // state 2 means the end was reached.
        if (blackers.size() == 0) {
            moreView.setEmptyFootView(R.drawable.fish_nothing, "空空如也...", 178);
        } else {
            if (hasMore) {
                moreView.setViewState(0);
            } else {
                moreView.setViewState(2);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.btn_nav_right:
                Utils.showDialogWithTwoButton(this, null,
                        getString(R.string.clear_black_list),
                        getString(R.string.negative), getResources()
                                .getColor(R.color.custom_dialog_negative),
                        getString(R.string.positive), getResources()
                                .getColor(R.color.custom_dialog_positive),
                        new CustomDialogActionCallBack() {
                            @Override
                            public void userAction(boolean action) {
                                if (action) {
                                    // With nothing to clear, no progress is shown and no request
                                    // is sent.
                                    if (blackers.size() <= 0)
                                        return;
                                    actionType = 2;
                                    num = 0;
                                    Utils.showProgress(BlacklistActivity.this);
                                    // Sends one delete request per entry, all at once. refresh()
                                    // matches the replies only by counting them in num.
                                    for (BlockUserInfo blackers :
                                            blackers) {
                                        deleteFromBlacklist(blackers.getUid());
                                    }
                                }
                            }
                        }, true);
                break;

            default:
                break;
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting the offset makes the next reply replace the list rather than append to it.
        startIndex = 0;
        hasMore = true;
        getDataFromServer();
    }


    /**
     * 分页获取黑名单列表
     */
    private void getDataFromServer() {
        actionType = 0;
        // actionType is already set to 0 above, even when this guard skips the request.
        if (hasMore && !isloading) {
            isloading = true;
            HashMap<Object, Object> params = new HashMap<>();
            params.put("startIndex", startIndex);
            params.put("recordNum", recordNum);
            Task task = new Task(Task.TASK_GET_BLOCK_USER, params);
            addTask(task, this);
        }


    }

    private class BlacklistAdapter extends BaseAdapter {
        /**
         * A single holder field is reassigned on every getView call, from a new inflate or from
         * the row's tag.
         */
        private ViewHolder holder;
        ImageLoader imageLoader;

        public BlacklistAdapter() {
            imageLoader = ImageLoader.getInstance(getApplicationContext());
        }

        @Override
        public int getCount() {
            return blackers.size();
        }

        @Override
        public Object getItem(int position) {
            return blackers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BlockUserInfo info = blackers.get(position);
            info.getUid();
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.setting_blacklist_item, null);
                holder = new ViewHolder();
                holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_setting_blacklist_avatar);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_setting_blacklist_name);
                holder.tv_age = (TextView) convertView.findViewById(R.id.tv_setting_blacklist_age);
                holder.tv_star = (TextView) convertView.findViewById(R.id.tv_setting_blacklist_star);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_setting_blacklist_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A new listener is attached on every bind, so a recycled row always carries its
            // current position.
            convertView.setOnLongClickListener(new MyLongClickListener(position));

            imageLoader.displayImage(info.getAvatar(), holder.iv_avatar);
            holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), CardActivity.class);
                    // Passes the blocked user's uid as "id". CardActivity compares this id with
                    // the logged-in user's id to choose which card to show.
                    intent.putExtra("id", info.getUid());
                    startActivity(intent);
                }
            });

            holder.tv_name.setText(info.getNickname());
            int age = Utils.getAge(info.getBirthday());
            String constellation = Utils.getConstellation(info.getBirthday());
            String dateLine = Utils.getDescriptionOfDate(info.getDateline());
            // Gender 2 gets the female sign and background. Every other value is shown as male.
            if (info.getGender() == 2) {
                holder.tv_age.setText(age + " ♀");
                holder.tv_age.setBackgroundResource(R.drawable.female_age_bg);

            } else {
                holder.tv_age.setText(age + " ♂");
                holder.tv_age.setBackgroundResource(R.drawable.male_age_bg);
            }
            holder.tv_star.setText(constellation);
            holder.tv_time.setText(dateLine);
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_avatar;
            TextView tv_name;
            TextView tv_age;
            TextView tv_star;
            TextView tv_time;
        }
    }

    /**
     * Asks for confirmation before deleting the row at the position captured when the row was
     * bound.
     */
    private class MyLongClickListener implements View.OnLongClickListener {
        private int position;

        public MyLongClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Stored so refresh() knows which index to remove when the delete succeeds.
            clickPosition = position;
            Utils.showDialogWithTwoButton(BlacklistActivity.this, null,
                    getString(R.string.delete_black_alert),
                    getString(R.string.negative), getResources()
                            .getColor(R.color.custom_dialog_negative),
                    getString(R.string.positive), getResources()
                            .getColor(R.color.custom_dialog_positive),
                    new CustomDialogActionCallBack() {
                        @Override
                        public void userAction(boolean action) {
                            if (action) {
                                actionType = 1;
                                num = 0;
                                // The uid is looked up by position when the user confirms, not
                                // when the row was bound.
                                deleteFromBlacklist(blackers.get(position).getUid());
                                Utils.showProgress(BlacklistActivity.this);
                            }
                        }
                    }, true);
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }

    /**
     * Sends one removal request for the given uid with type 2. Callers set actionType first, so
     * refresh() can tell a single delete from a clear-all.
     */
    private void deleteFromBlacklist(int uid) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fuid", uid);
        params.put("type", 2);
        Task task = new Task(Task.TASK_SET_USER_BLOCK_STATE, params);
        addTask(task, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list and drops the reference when the activity is destroyed.
        if (blackers != null) {
            blackers.clear();
            blackers = null;
        }
    }


}
