/*
 * Runs the resource preload session. onCreate fetches the user's resource list from the server,
 * merges it with the locally stored "preloads" list (dropping duplicate URLs by priority), sorts
 * it and hands it to DownloadManager. It then registers a connectivity receiver. After a 500 ms
 * delay, that receiver posts START_DOWNLOAD or STOP_DOWNLOAD on EventBus depending on the network
 * and the foreground activity. The service itself subscribes to those events, so network changes
 * pause and resume the shared list. The service stops itself whenever the merged list is empty,
 * and onDestroy tears down the receiver, DownloadManager and the EventBus subscription.
 */
package com.alsania.show.utils.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.resource.ResourceManager;
import com.alsania.show.event.DownloadEvent;
import com.alsania.show.utils.download.DownloadManager;
import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.show.utils.download.utils.ThreadUtils;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {

    /**
     * True only after the receiver has been registered, so onDestroy never unregisters a receiver
     * that was never registered; Android throws in that case.
     */
    private boolean registState;
    /**
     * Set in onDestroy so a late HTTP callback does not rebuild the list or restart downloads
     * after teardown.
     */
    private boolean destroyed;
    /**
     * Merged preload list. It is rebuilt in the request callback and reused as-is by
     * continueDownload on each START_DOWNLOAD.
     */
    private ArrayList<PreLoadResourceInfo> list = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The request is asynchronous: the list is filled, and downloads start, only when
        // onRequestFinish runs.
        getUserSetting();
        EventBus.getDefault().register(this);
        DownloadManager.getInstance().onCreate();
    }

    private void getUserSetting() {

        EnBaseHttpParams params = new EnBaseHttpParams();
        String url = EnBaseHttpRequest.getUrlWithPath(String.format("v2/users/setting"), 1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, new EnBaseHttpParser(1), this);
        request.startGetRequest(new HttpCallback() {

            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object arg) {
                if (destroyed) {
                    return;
                }
                JSONObject root = (JSONObject) arg;
                // The list is cleared even when the response is null or statuscode is non-zero. In
                // that case, only the locally stored preloads survive the merge below.
                list.clear();
                if (root != null) {
                    int statuscode = root.optInt("statuscode");
                    if (statuscode == 0) {
                        JSONObject data = root.optJSONObject("data");
                        if (data != null) {
                            JSONArray userResources = data.optJSONArray("userResources");
                            // A missing userResources array adds nothing. Fields absent from an
                            // element fall back to opt* defaults (0 or an empty string).
                            for (int i = 0; userResources != null && i < userResources.length(); i++) {
                                JSONObject preLoadObj = userResources.optJSONObject(i);
                                PreLoadResourceInfo info = new PreLoadResourceInfo();
                                info.id = preLoadObj.optInt("id");
                                info.url = preLoadObj.optString("url");
                                info.code = preLoadObj.optString("code");
                                info.version = preLoadObj.optInt("version");
                                info.category = preLoadObj.optInt("category");
                                info.sourceType = preLoadObj.optInt("sourceType");
                                info.priority = preLoadObj.optInt("priority");
                                list.add(info);
                            }
                        }
                    }
                }
                // The merge runs on every outcome of the request, so locally stored preloads are
                // still downloaded after a server failure.
                mixResourcePreloads();
            }
        });
    }

    /**
     * 启动下载线程
     */
    private void mixResourcePreloads() {
        //删除重复项
        List<PreLoadResourceInfo> resDataListNew = ResourceManager.getResDataListNew(PreLoadResourceInfo.class, "preloads");
        deleteRepeat(resDataListNew);
        if (list.size() > 0) {
            // Sorts by PreLoadResourceInfo's own ordering before queuing, so the queue follows
            // that order rather than arrival order.
            Collections.sort(list);
            DownloadManager.getInstance().preDownloadResource(list);
            // The network receiver is registered only when there is something to download;
            // otherwise registState stays false.
            registState = registerNetworkStatusChangedListener();
        }else{
            stopSelf();
        }
    }

    /**
     * Merges stored entries into list by URL. On a URL match, the entry with the higher priority
     * wins. If the priorities are equal, the server entry is kept. Example: list has {url A,
     * priority 2} and the stored entry is {A, 5}, so the old one is removed and {A, 5} is
     * appended. With a stored {A, 1}, nothing changes. An unmatched URL is appended. A stored
     * entry with an empty URL never matches, so it is always appended.
     */
    private void deleteRepeat(List<PreLoadResourceInfo> resDataListNew) {
        for (int i = 0; i < resDataListNew.size(); i++) {
            PreLoadResourceInfo infoNew = resDataListNew.get(i);
            boolean needAdd = false;
            for (int j = 0; j < list.size(); j++) {
                PreLoadResourceInfo info = list.get(j);
                if (TextUtils.isEmpty(infoNew.url)) {
                    continue;
                }
                if (infoNew.url.equals(info.url)) {
                    needAdd = true;
                    if (info.priority<infoNew.priority){
                        list.remove(j);
                        // The higher-priority stored entry replaces the removed one; the append
                        // happens below.
                        needAdd =false;
                    }
                    break;
                }
            }
            if (!needAdd) {
                list.add(infoNew);
            }
        }
    }

    /**
     * Runs on the main thread, so these calls serialize with the receiver's posts and the
     * lifecycle callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(DownloadEvent event) {

        switch (event.getType()) {
            case START_DOWNLOAD: {
                // Restarts only when DownloadManager reports its pool as not working, so repeated
                // connectivity broadcasts don't queue the list twice.
                if (!DownloadManager.getInstance().getThreadPoolWorkState()) {
                    continueDownload();
                }
            }
            break;
            case STOP_DOWNLOAD: {
                stopDownload();
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * 继续下载
     */
    private void continueDownload() {
        // Re-submits the whole merged list. Which items are already finished is left to
        // DownloadManager.
        if (list.size() > 0) {
            DownloadManager.getInstance().preDownloadResource(list);
        } else {
            stopSelf();
        }
    }

    /**
     * 停止下载
     */
    private void stopDownload() {
        DownloadManager.getInstance().stopDownload();
    }

    /**
     * 注册网络状态监听器，开启下载
     */
    public boolean registerNetworkStatusChangedListener() {
        // Registers on the application context with the singleton receiver, so the unregister call
        // can reach the very same instance.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Context context = ShowSelfApp.getContext();//获取Application的context
        context.registerReceiver(NetworkChangedReceiver.getInstance(), filter);
        return true;
    }

    public void unregisterNetworkStatusChangedListener() {
        if (registState) {
            Context context = ShowSelfApp.getContext();//获取Application的context
            context.unregisterReceiver(NetworkChangedReceiver.getInstance());
        }
    }

    /**
     * Singleton connectivity receiver. The holder class creates it lazily on the first
     * getInstance().
     */
    public static final class NetworkChangedReceiver extends BroadcastReceiver {

        private static class LazyHolder {

            private static final NetworkChangedReceiver INSTANCE = new NetworkChangedReceiver();
        }

        private static NetworkChangedReceiver getInstance() {

            return LazyHolder.INSTANCE;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Each connectivity broadcast schedules its own check after 500 ms. The network
                // state is read when the delay ends, not when the broadcast arrives.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //去判断当前网络状态，若符合开启条件，则启动下载
                        if (DownloadManager.isNetworkAvailabie()&&downloadable()) {
                            //通知下载队列继续下载
                            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.START_DOWNLOAD));
                        } else {
                            //通知下载队列停止下载
                            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.STOP_DOWNLOAD));
                        }
                    }
                }, 500L);
            }
        }

        private boolean preLoadEnterRoom;

        {
            // Read once, when the singleton is constructed. The value then holds for the rest of
            // the process.
            preLoadEnterRoom = ResourceManager.getPreLoadEnterRoom();
        }

        /**
         * Downloading is allowed when the preLoadEnterRoom setting is on. Otherwise it is allowed
         * only while AudioShowActivity is not the top activity.
         */
        private boolean downloadable() {
            if (preLoadEnterRoom){
                return true;
            }
            return !Utils.isTopActivity(AudioShowActivity.class.getCanonicalName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before anything else is released, so a pending request callback returns early.
        destroyed = true;
        unregisterNetworkStatusChangedListener();
        DownloadManager.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }
}
