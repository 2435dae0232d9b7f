/*
 * Shows a user's photo album as a three-column grid that loads 20 photos at a time, with a
 * placeholder cell at the head that opens the camera. Requests go out through getMore, which
 * builds task 1011 arguments from startIndex and recordNum and passes them to addTask with
 * mhandler. Replies come back through the handler into refresh, which either rebuilds the
 * adapter's list or appends to it. The isLoading flag keeps one request in flight at a time.
 * startIndex, hasMore and lists are shared by the load-more listener, the broadcast receiver and
 * refresh. A "com.alsania.updata" broadcast reloads the album from the first page.
 */
package com.alsania.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.PermissionHelper.PermissionPageUtils;
import com.alsania.adapter.BaseAdapter;
import com.alsania.adapter.MyPhotoAdapter;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.PhotoAlbumDataCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.FileUtil;
import com.alsania.utils.MyOnClickListener;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.Util;
import com.alsania.view.ImmersiveStatusBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <b>功能描述：</b>个人相册<br>
 */
public class MyPhotoActivity extends BaseActivity implements View.OnClickListener, MyOnClickListener {

    /**
     * Holds only the real album photos, without the placeholder cell. After every successful page
     * it is passed to PhotoAlbumDataCache, so the photo viewer works from the same list.
     */
    private List<PhotoInfo> photoInfos;
    /**
     * Read from the "pageInfo" extra in initView. Both getMore and item clicks use it, so the
     * activity needs that extra to be present.
     */
    private UserPageInfo pageInfo;
    //返回
    private ImageView iv_photo_back;

    private SmartRefreshLayout my_photo_refresh;
    private RecyclerView photo_recycler;
    /**
     * Backing list of the adapter. Index 0 holds a placeholder PhotoInfo with uid -100, followed
     * by the photos in load order. Because of that head cell, a grid position is one higher than
     * the same photo's index in photoInfos.
     */
    private List<PhotoInfo> lists;
    private MyPhotoAdapter adapter;
    //状态栏设置
    private ImmersiveStatusBar mStatusBar;

    /**
     * startIndex is the offset sent to the server and grows by recordNum on each load-more. For
     * example, after a first page of 20 photos the next request sends startindex 20.
     */
    private int startIndex = 0;
    private int recordNum = 20;
    /**
     * hasMore is set by refresh when a full page comes back. isLoading blocks a second request
     * until refresh runs.
     */
    private boolean hasMore = false, isLoading = false;

    private MyReceiver receiver;

    //任务结果回调，转交给refresh处理
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mhandler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);

        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        initView();
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.WhiteColor, true);

        // Both actions are registered, but MyReceiver acts only on "com.alsania.updata". The
        // receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.updata");
        filter.addAction("com.alsania.video_error");
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alsania.updata".equals(intent.getAction())) {
                // After a 500 ms delay, and once no request is pending, reloads from offset 0. It
                // also clears the layout's no-more-data state, so load-more can fire again after
                // an earlier end of list.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        if (isLoading) {
                            new Handler().postDelayed(this, 500);
                            return;
                        }
                        startIndex = 0;
                        getMore(0);
                        my_photo_refresh.resetNoMoreData();
                    }

                }, 500);

            }

        }

    }

    private void initView() {

        Tracker.getInstance().send(
                EventBuilder.create().setCategory("Me").setPage("UserAvatar").setAction("AvatarList").setType(EventType.View).build()
        );

        photoInfos = new ArrayList<>();
        lists = new ArrayList<>();
        pageInfo = (UserPageInfo) getIntent().getExtras().getSerializable("pageInfo");
        iv_photo_back = (ImageView) findViewById(R.id.iv_photo_back);
        my_photo_refresh = (SmartRefreshLayout) findViewById(R.id.my_photo_refresh);
        photo_recycler = (RecyclerView) findViewById(R.id.photo_recycler);
        mStatusBar = findViewById(R.id.status_bar);

        iv_photo_back.setOnClickListener(this);

        // Pull-to-refresh is turned off. Reloading from the start happens only through init and
        // the broadcast.
        my_photo_refresh.setEnableRefresh(false);
        my_photo_refresh.setEnableLoadMore(true);
        my_photo_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // If the last page was full, the offset moves forward one page before fetching.
                // Otherwise the footer is marked finished, so it stops asking for more.
                if (isLoading) {
                    return;
                }
                if (hasMore) {
                    startIndex += recordNum;
                    getMore(0);
                } else {
                    my_photo_refresh.finishLoadMoreWithNoMoreData();
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        photo_recycler.setLayoutManager(layoutManager);
        adapter = new MyPhotoAdapter(this, lists, this);
        adapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object view, int position) {
                // Ignores taps that come in rapid succession.
                if (Utils.isFastClick()) {
                    return;
                }
                PhotoInfo info = (PhotoInfo) view;
                // The head placeholder (uid -100) starts the camera flow, which needs an SD card
                // plus camera and storage permissions. Any other cell opens the full-screen
                // viewer.
                if (info.getUid() == -100) {
                    if (Util.isSDcard()) {
                        requestPermissionsBeforeTakePic();
                    } else {
                        Utils.showToast(MyPhotoActivity.this, "没有SD卡");
                    }
                } else {
                    Tracker.getInstance().send(
                            EventBuilder.create().setCategory("Me").setPage("UserAvatar").setAction("AvatarList").setType(EventType.Click).build()
                    );

                    Intent it = new Intent();
                    it.setClass(MyPhotoActivity.this, PhotoScrollActivity.class);
                    // position counts the placeholder as 0, so subtracting one gives the photo's
                    // index in photoInfos. For example, the first real photo at grid position 1
                    // becomes index 0.
                    it.putExtra("index", position - 1);// 从0开始
                    it.putExtra("phototype", PhotoScrollActivity.MY_PAGE_PHOTO_TYPE);
                    it.putExtra("relation", MyPhotoActivity.this.pageInfo.getRelation());
                    it.putExtra("fnickname", MyPhotoActivity.this.pageInfo.getUsername());
                    it.putExtra("fuid", MyPhotoActivity.this.pageInfo.getUid());
                    it.putExtra("favatar", MyPhotoActivity.this.pageInfo.getAvatar());
                    it.putExtra("gender", MyPhotoActivity.this.pageInfo.getGender());
                    it.putExtra("currentType", 1);
                    // Request code 11 is the one onActivityResult checks.
                    startActivityForResult(it, 11);
                }
            }
        });
        photo_recycler.setAdapter(adapter);
    }

    @Override
    public void init() {
        // Always restarts at the first page, so refresh will clear lists and put the placeholder
        // back.
        startIndex = 0;
        getMore(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void getMore(int cmdType) {
        // Drops the call while a request is pending. isLoading is reset only in refresh.
        if (!isLoading) {
            isLoading = true;
            HashMap<Object, Object> args = new HashMap<>();
            // fuid is the viewed user's id. type carries cmdType, which every caller here passes
            // as 0.
            args.put("fuid", pageInfo.getUid());
            args.put("startindex", startIndex);
            args.put("recordnum", recordNum);
            args.put("type", cmdType);
            args.put("gender", 0);
            addTask(new Task(Task.TASK_GET_LAST_UPLOAD_ALBUM, args), this, mhandler);
        }
    }

    @Override
    public void refresh(Object... params) {
        // Runs for every reply, success or not. It stops the load-more footer, hides any progress
        // dialog and, for album replies, frees isLoading before it reads the result, so an upload
        // reply also dismisses the progress shown in onActivityResult.
        my_photo_refresh.finishLoadMore();
        Utils.diessProgerss(null);
        int method = (int) params[0];
        if (method == Task.TASK_GET_LAST_UPLOAD_ALBUM) {
            isLoading = false;
        }
        HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
        // A null result map leaves the list as it was.
        if (hashMap != null) {
            int code = (int) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

            switch (method) {
                case Task.TASK_GET_LAST_UPLOAD_ALBUM:
                    if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        List<PhotoInfo> album = (List<PhotoInfo>) hashMap.get("album");
                        if (album != null) {
                            // On the first page the old data is discarded and the placeholder goes
                            // back at the head, so a reload never duplicates photos.
                            if (startIndex == 0) {
                                lists.clear();
                                photoInfos.clear();
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setUid(-100);
                                lists.add(photoInfo);
                            }
                            // A page with exactly recordNum items means paging goes on; a short or
                            // empty page ends it. With recordNum 20, a 20-item reply sets hasMore
                            // and a 19-item reply clears it.
                            if (album.size() > 0 && album.size() == recordNum) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            lists.addAll(album);
                            photoInfos.addAll(album);
                            PhotoAlbumDataCache.setPhotoInfos(photoInfos);
                        }
                    } else {
                        // A non-OK status shows the server's message, and the adapter is still
                        // notified below.
                        Utils.showToast(this, message);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(final View view, Object position, int type) {
    }

    @Override
    public void onItemClick(View view, Object position, int type, int index) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 212 for request 11 ends here with no action.
        if (resultCode == 212 && requestCode == 11) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        //内部相册选择照片
        if (requestCode == 11) {
            try {
                Uri uri = data.getData();
                if (uri == null) {
                    Utils.showToast(this, R.string.network_get_photo_fail);
                    return;
                }
                String choosedPicturePath = FileUtil.getChoosedPicturePath(uri, MyPhotoActivity.this);
                File scaleFileName = FileUtil.compressFile(this, choosedPicturePath, -1);
                HashMap<Object, Object> args = new HashMap<>();
                args.put("aid", 0);
                args.put("imagePath", scaleFileName.getPath());
                addTask(new Task(Task.TASK_UPLOAD_ALBUM_PHOTO, args), this, mhandler);
                Utils.showProgress(this);
            } catch (Exception e) {
                Utils.showToast(this, R.string.network_get_photo_fail);
            }
        }
    }

    private PermissionHelper permissionHelper;

    private void requestPermissionsBeforeTakePic() {
        // Created lazily on the first camera tap and reused after that.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // When the permissions are granted, TakePictureActivity opens. When they are denied,
        // PermissionPageUtils shows the returned message.
        permissionHelper.requestPermissions(permissions, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                Intent intent = new Intent(MyPhotoActivity.this, TakePictureActivity.class);
                startActivity(intent);
            }

            @Override
            public void requestPermissionsFail(String message) {
                new PermissionPageUtils(MyPhotoActivity.this).showNotice(message);
            }
        });
    }

}
