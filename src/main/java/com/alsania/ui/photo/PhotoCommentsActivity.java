/*
 * Shows a paged list of comments on one item, identified by pid and type from the extras, and lets
 * the user open AddPhotoCommentActivity. A header refresh, started in onCreate and again in
 * onRestart, resets startIndex to 0. Scrolling the footer into view while moving loads the next
 * page. Both paths go through requestComment, which queues task 10050 with startindex and
 * recordnum, and isloading keeps it to one request at a time. refresh appends the page, advances
 * startIndex and sets hasMore, and reloadView then updates the footer and the adapter. Leaving the
 * screen reports the number of loaded comments with result 202.
 */
package com.alsania.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.PhotoCommentAdapter;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoCommentsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    private PhotoCommentAdapter commentAdapter;
    private List<ActivityMessageInfo> commentArray = new ArrayList<>();
    private Button back_btn;
    private Button right_btn;
    private ListView comment_lv;
    private PullToRefreshView refreshView;
    private LoadingMoreView moreView;
    private View footerView;
    /**
     * Offset of the next page; it equals the number of comments appended since the last reset to
     * 0.
     */
    private int startIndex = 0;
    /**
     * Page size; a reply shorter than this marks the last page.
     */
    private int recordNum = 20;
    private int type = 0; // 封面图片
    private int photoId = 0; // 封面id
    private int fuid = 0; // 封面主播uid
    private String fnickname = "";
    /**
     * Becomes false once a page comes back short or without a list, which stops scroll-triggered
     * loads.
     */
    private boolean hasMore = true;
    /**
     * Set in requestComment and cleared at the start of refresh.
     */
    private boolean isloading = false;
    private boolean refreshPending = false;
    private String bgImageUrl = "";
    private int currentType;
    /**
     * Last state reported by onScrollStateChanged, read in onScroll.
     */
    private int mScrollState;
    private ImmersiveStatusBar mStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_comments_act);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("pid")) {
                photoId = bundle.getInt("pid");
            }
            if (bundle.containsKey("fuid")) {
                fuid = bundle.getInt("fuid");
            }
            if (bundle.containsKey("type")) {
                type = bundle.getInt("type");
            }
            if (bundle.containsKey("fnickname")) {
                fnickname = bundle.getString("fnickname");
            }
            if (bundle.containsKey("imageurl")) {
                bgImageUrl = bundle.getString("imageurl");
            }
            if (bundle.containsKey("currentType")) {
                currentType = bundle.getInt("currentType");
            }
        }
        init();
        // Starts the refresh state on the header whose listener is registered to this activity in
        // init, which loads the first page.
        refreshView.headerRefreshing();
        StatusBarUtil.setLightMode(this, mStatusBar,R.color.navigationbar_bg,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void init() {
        TextView textView = (TextView) findViewById(R.id.tv_nav_title);
        textView.setText(R.string.notification_discuss);

        back_btn = (Button) findViewById(R.id.btn_nav_left);
        back_btn.setOnClickListener(clickListener);
        right_btn = (Button) findViewById(R.id.btn_nav_right);
        mStatusBar = findViewById(R.id.status_bar);
        right_btn.setText(R.string.add_commont);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setOnClickListener(clickListener);
        moreView = new LoadingMoreView(this);
        footerView = moreView.getLoadingView();
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_photo_comment);
        refreshView.setOnHeaderRefreshListener(this);
        comment_lv = (ListView) findViewById(R.id.lv_photo_comment);
        // The footer is added before setAdapter, the order ListView requires on older Android
        // versions.
        comment_lv.addFooterView(footerView);
        // The adapter receives commentArray itself, so refresh fills the list in place and
        // notifyDataSetChanged shows the change.
        commentAdapter = new PhotoCommentAdapter(this, commentArray, photoId, fuid, type);
        comment_lv.setAdapter(commentAdapter);
        comment_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑动中且最后一个item到达底部时，才开始加载更多
                if (mScrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // Example: with 20 comments plus the footer, totalItemCount is 21, and
                // firstVisibleItem 15 with 6 visible rows gives i = 20, the footer's position, so
                // the next page is requested.
                final int i = firstVisibleItem + visibleItemCount - 1;
                if (i != totalItemCount - 1) {
                    return;
                }
                if (hasMore && !isloading) {
                    requestComment();
                }
            }
        });
    }

    @Override
    public void addTask(Task task, Context displayer) {
        super.addTask(task, displayer);
    }

    @Override
    public void refresh(Object... obj) {
        // isloading is cleared before the switch, so a failed response also allows a new request.
        TaskService.removeActivity(PhotoCommentsActivity.this);
        isloading = false;
        int action = ((Integer) obj[0]).intValue();
        if (refreshPending && action == Task.TASK_GET_PHOTO_COMMENTS) {
            refreshPending = false;
            onHeaderRefresh(refreshView);
            return;
        }
        HashMap<String, Object> statusMap = (HashMap<String, Object>) obj[1];
        if (statusMap != null) {
            // The status code and message are read once for every action in the switch.
            int statusCode = ((Integer) statusMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
            String statusMessage = (String) statusMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (action) {
                case Task.TASK_GET_PHOTO_COMMENTS:
                    if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        // startIndex 0 means the reply is a first page, so it replaces the list
                        // instead of being appended.
                        if (startIndex == 0) {
                            commentArray.clear();
                        }
                        List<ActivityMessageInfo> commentList = (List<ActivityMessageInfo>) statusMap.get("messages");
                        if (commentList != null) {
                            commentArray.addAll(commentList);
                            // Example: 20 rows give hasMore true and startIndex 20; a following
                            // page of 7 gives hasMore false and startIndex 27.
                            if (commentList.size() < recordNum) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += commentList.size();
                        } else {
                            hasMore = false;
                        }
                    } else {
                        Utils.showToast(PhotoCommentsActivity.this, statusMessage);
                    }
                    break;
                case Task.TASK_DELETE_COMMENT_BY_ID:
                    // On code 0 the list is reloaded from the first page through the header
                    // refresh.
                    if (statusCode == 0) {
                        refreshView.headerRefreshing();
                    } else {
                        Utils.showToast(PhotoCommentsActivity.this, statusMessage);
                    }
                    break;

                default:
                    break;
            }
        }
        // Runs for every response, including a null map, so the header refresh always ends.
        reloadView();
    }

    private void reloadView() {
        refreshView.onHeaderRefreshComplete();
        // Footer state 0 while more pages remain, 2 once the last page has arrived.
        if (hasMore) {
            moreView.setViewState(0);
        } else {
            moreView.setViewState(2);
        }
        commentAdapter.notifyDataSetChanged();
    }

    private void requestComment() {
        if (!isloading) {
            isloading = true;
            // A first page keeps footer state 0, and later pages switch it to state 1 while
            // loading.
            if (startIndex == 0) {
                moreView.setViewState(0);
            } else {
                moreView.setViewState(1);
            }
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("pid", photoId);
            params.put("type", type);// 封面图片
            params.put("startindex", startIndex);
            params.put("recordnum", recordNum);
            addTask(new Task(Task.TASK_GET_PHOTO_COMMENTS, params), this);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (isloading) {
            refreshPending = true;
            return;
        }
        // The old rows stay visible until the reply arrives, because refresh clears the list only
        // then.
        startIndex = 0;
        requestComment();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_nav_left:// 回退
                    backActivity();
                    break;
                case R.id.btn_nav_right:
                    addComment();
                    break;
                default:
                    break;
            }
        }
    };

    private void addComment() {
        Intent addCommentIntent = new Intent(this, AddPhotoCommentActivity.class);
        addCommentIntent.putExtra("pid", photoId);
        addCommentIntent.putExtra("type", type);
        addCommentIntent.putExtra("fuid", fuid);
        // The reply target is set to the item's owner, so a comment from here addresses the owner.
        addCommentIntent.putExtra("buid", fuid);
        addCommentIntent.putExtra("bnickname", fnickname);
        startActivity(addCommentIntent);
    }

    private void backActivity() {
        Intent intent = new Intent();
        // The count is the number of loaded comments; with pages not yet fetched it is smaller
        // than the total on the server.
        intent.putExtra("commentNum", commentArray.size());
        setResult(202, intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this screen, for example after posting in AddPhotoCommentActivity,
        // reloads from the first page.
        refreshView.headerRefreshing();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same result as backActivity for the back key and leaves finishing to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent();
                intent.putExtra("commentNum", commentArray.size());
                setResult(202, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
