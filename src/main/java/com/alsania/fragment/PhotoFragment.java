/*
 * Shows another user's photo album, whose uid comes from the fragment arguments, as a three-column
 * grid, falling back to an empty-state scroll view when there is nothing to show. Each onResume
 * requests the album through task 1011. Replies arrive through mhandler in refresh, which fills
 * both the adapter's list and the list handed to PhotoAlbumDataCache. Profile details needed to
 * open the photo viewer arrive separately as an EventBus CARD_OTHER event. The adapter's click
 * callback sends a praise request through task 10021. emptyData blocks loading until the next
 * CARD_OTHER event.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.adapter.BaseAdapter;
import com.alsania.adapter.MyPhotoAdapter;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.event.MessageEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.PhotoAlbumDataCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.utils.MyOnClickListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoFragment extends BaseFragment implements MyOnClickListener {
    private NestedScrollView card_other_scroll_view;
    private Context mContext;
    private RecyclerView other_photo_recycler;
    private MyPhotoAdapter adapter;
    private List<PhotoInfo> lists;
    /**
     * Second copy of the loaded photos given to PhotoAlbumDataCache in onResume. Unlike lists, it
     * is not cleared when the album comes back null or fails.
     */
    private List<PhotoInfo> photoInfos;
    /**
     * Sent as the request's start index. It is never advanced in this class, so every load starts
     * from 0 and replaces the earlier results in refresh.
     */
    private int startIndex = 0;
    private int recordNum = 500;
    private boolean hasMore = false;
    private int fuid;
    /**
     * While true, initData sends nothing and refresh ignores every reply. emptyData sets it, and a
     * CARD_OTHER event clears it.
     */
    private boolean isEmpty = false;
    /**
     * Position of the photo whose praise request is in flight; the 10021 reply updates that row.
     */
    private int photoIndex;
    private UserPageInfo pageInfo;
    private BaseActivity baseActivity;
    /**
     * Packs the uid under "id"; onCreate reads it back, so the fragment must be built here or be
     * given the same argument.
     */
    public static PhotoFragment getInstance(int fuid) {
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", fuid);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so CARD_OTHER events reach
        // handleMessage for the fragment's whole life.
        EventBus.getDefault().register(this);
        fuid = getArguments().getInt("id");
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_other_card_photo, null);
    }

    @Override
    protected void initView() {
        lists = new ArrayList<>();
        photoInfos = new ArrayList<>();
        other_photo_recycler = (RecyclerView) findViewById(R.id.other_photo_recycler);
        card_other_scroll_view = (NestedScrollView) findViewById(R.id.card_other_scroll_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        other_photo_recycler.setLayoutManager(gridLayoutManager);
        // lists is shared with the adapter by reference, so refresh changes it in place and then
        // calls notifyDataSetChanged. Passing this as the listener routes praise taps to
        // onItemClick(View, Object, int).
        adapter = new MyPhotoAdapter(mContext, lists, this);
        adapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                // Ignores rapid repeat taps so the viewer is not started twice.
                if (Utils.isFastClick()) {
                    return;
                }
                // The viewer needs the profile from the CARD_OTHER event; until it arrives, taps are ignored.
                if (pageInfo == null) {
                    return;
                }
                Intent photoIntent = new Intent();
                photoIntent.setClass(baseActivity, PhotoScrollActivity.class);
                photoIntent.putExtra("index", position);
                photoIntent.putExtra("phototype", PhotoScrollActivity.MY_PAGE_PHOTO_TYPE);
                photoIntent.putExtra("relation", pageInfo.getRelation());
                photoIntent.putExtra("fnickname", pageInfo.getUsername());
                photoIntent.putExtra("fuid", pageInfo.getUid());
                photoIntent.putExtra("favatar", pageInfo.getAvatar());
                photoIntent.putExtra("gender", pageInfo.getGender());
                // Intent extras are a keyed map, so this second "phototype" replaces the 1 put
                // earlier and the viewer receives 2.
                photoIntent.putExtra("phototype", PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE);
                photoIntent.putExtra("currentType", 1);
                startActivityForResult(photoIntent, 11);
            }
        });
        other_photo_recycler.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the album on every resume, for example when coming back from the photo viewer.
        // The cache is given photoInfos as filled by earlier replies, because this request has not
        // been answered yet.
        initData();
        PhotoAlbumDataCache.setPhotoInfos(photoInfos);
    }

    private void initData() {
        if (!isEmpty) {
            getMore(0);
        }
    }

    private void getMore(int type) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("fuid", fuid);//对方的uid
        map.put("startindex", startIndex);
        map.put("recordnum", recordNum);
        // Every load in this class passes type 0; gender is always sent as 0.
        map.put("type", type);
        map.put("gender", 0);
        Task task = new Task(Task.TASK_GET_LAST_UPLOAD_ALBUM, map);
        baseActivity.addTask(task, mContext, mhandler);
    }

    /**
     * Brings task replies to the main thread and forwards what, obj and arg1 to refresh.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //针对回退时handler回调来了
            if (mhandler == null) {
                return;
            }
            int what = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    public void refresh(Object... val) {
        // Dismisses the progress dialog for every reply, before the isEmpty check, so a praise
        // request's dialog never stays open.
        Utils.diessProgerss(baseActivity);
        int taskId = (Integer) val[0];
        HashMap<String, Object> map = (HashMap<String, Object>) val[1];
        if (isEmpty) {
            return;
        }
        if (map != null) {
            int status = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskId) {
                case Task.TASK_GET_LAST_UPLOAD_ALBUM://获取所有的相册
                    if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        List<PhotoInfo> ps = (List<PhotoInfo>) map.get("album");
                        if (ps != null) {
                            // With startIndex always 0, each good reply replaces the grid instead
                            // of adding to it.
                            if (startIndex == 0) {
                                lists.clear();
                                photoInfos.clear();
                            }
                            lists.addAll(ps);
                            photoInfos.addAll(ps);
                            // Three outcomes: an empty album shows the empty view. A page shorter
                            // than recordNum, such as 120 of 500, shows the grid with hasMore
                            // false. Only a full 500 sets hasMore true.
                            if (ps.size() == 0) {
                                other_photo_recycler.setVisibility(View.GONE);
                                card_other_scroll_view.setVisibility(View.VISIBLE);
                                hasMore = false;
                            } else if (ps.size() < recordNum) {
                                other_photo_recycler.setVisibility(View.VISIBLE);
                                card_other_scroll_view.setVisibility(View.GONE);
                                hasMore = false;
                            } else {
                                other_photo_recycler.setVisibility(View.VISIBLE);
                                card_other_scroll_view.setVisibility(View.GONE);
                                hasMore = true;
                            }
                        } else {
                            lists.clear();
                            other_photo_recycler.setVisibility(View.GONE);
                            card_other_scroll_view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lists.clear();
                        other_photo_recycler.setVisibility(View.GONE);
                        card_other_scroll_view.setVisibility(View.VISIBLE);
                        Utils.showToast(mContext, msg);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case Task.TASK_PRAISE_PHOTO://点赞
                    if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        Utils.showToast(mContext, "已赞！");
                        // Marks the photo as praised locally and adds one to its count (4 becomes
                        // 5) without asking for the album again.
                        lists.get(photoIndex).setActionid(1);
                        lists.get(photoIndex).setPraiseNum(lists.get(photoIndex).getPraiseNum() + 1);
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(mContext, msg);
                    }
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread. A CARD_OTHER event carries the profile used for the viewer's
     * extras and lifts the block set by emptyData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent event) {
        if (event == null){
            return;
        }
        if (event.getType() == MessageEvent.Type.CARD_OTHER && event.getObject() != null) {
            pageInfo = (UserPageInfo) event.getObject();
            isEmpty = false;
        }
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    public void onItemClick(View view, Object data, int position, int postion1) {

    }

    @Override
    public void onItemClick(View v, Object data, int tag) {
        PhotoInfo info = (PhotoInfo) data;
        if (info != null) {
            photoIndex = tag;
            praisePhoto(info);
        }
    }

    /**
     * 点赞
     */
    private void praisePhoto(PhotoInfo info) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("pid", info.getPid());
        map.put("type", "praisephoto");
        Task task = new Task(Task.TASK_PRAISE_PHOTO, map);
        baseActivity.addTask(task, mContext, mhandler);
        // Shown after queueing; refresh dismisses it when any reply comes in.
        Utils.showProgress(baseActivity);
    }

    /**
     * Clears the grid and shows the empty view right away; isEmpty then keeps later replies and
     * resumes from refilling it.
     */
    public void emptyData(){
        isEmpty = true;
        lists.clear();
        other_photo_recycler.setVisibility(View.GONE);
        card_other_scroll_view.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
