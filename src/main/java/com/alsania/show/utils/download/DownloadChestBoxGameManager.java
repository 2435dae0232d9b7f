/*
 * Tracks download state for chest-box interaction games and runs on-demand game downloads. The
 * constructor loads saved versions keyed by download URL and a map of game resources keyed by
 * code. It rebuilds that map when a ResourceUpdateEvent of type 0 arrives. isDownloaded and
 * isDownloading both key by the resource's au URL, while enqueueTask marks a URL in flight and
 * hands it to a lazily built three-thread pool. Each finished download updates the maps, posts a
 * DownloadResultEvent and, once nothing is in flight, schedules the pool's teardown. The maps are
 * shared across threads and guarded by this instance's monitor.
 */
package com.alsania.show.utils.download;

import android.os.Handler;
import android.text.TextUtils;

import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.bean.box.GameResourceBean;
import com.alsania.show.event.DownloadResultEvent;
import com.alsania.show.event.ResourceUpdateEvent;
import com.alsania.show.utils.download.listener.HttpDownListener;
import com.alsania.show.utils.download.utils.FileUtils;
import com.alsania.show.utils.download.utils.OkHttpUtils;
import com.alsania.utils.SharePrenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 黄金宝箱游戏类型下载资源管理类
 */
public class DownloadChestBoxGameManager {
    private static volatile DownloadChestBoxGameManager sSingleton;
    private Handler mHandler;
    private ThreadPoolExecutor mExecutor;
    /**
     * Keyed by bean.code converted with + "", so callers must pass gameCode converted the same way
     * or lookups miss.
     */
    private HashMap<String, GameResourceBean> mGameResMap = new HashMap<>();
    /**
     * URLs being downloaded, mapped to their gameVersion; an entry is added before scheduling and
     * removed on both success and failure.
     */
    private HashMap<String, Integer> mInFlightTasks = new HashMap<>();
    /**
     * URL to file-version string for finished downloads, mirrored in SharePrenceUtil so the state
     * survives restarts.
     */
    private HashMap<String, String> mDownloadedGames = new HashMap<>();

    public static DownloadChestBoxGameManager getInstance() {
        if (sSingleton == null) {
            synchronized (DownloadChestBoxGameManager.class) {
                if (sSingleton == null) {
                    sSingleton = new DownloadChestBoxGameManager();
                }
            }
        }
        return sSingleton;
    }

    /**
     * 加载本地数据
     */
    private DownloadChestBoxGameManager() {
        // The raw cast is unchecked; stored entries are taken as URL to version strings.
        mDownloadedGames.putAll((Map<? extends String, ? extends String>) (Map) SharePrenceUtil.getAllDownloadedGamesVersion());
        List<GameResourceBean> list = ResourceManager.getResDataListNew(GameResourceBean.class, "gameResources");
        for (GameResourceBean bean : list) {
            mGameResMap.put(bean.code + "", bean);
        }
        FileUtils.createDir();
        // 监听资源更新
        EventBus.getDefault().register(this);
    }

    /**
     * 资源更新后刷新本地缓存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(ResourceUpdateEvent resourceUpdateEvent) {
        // Only type 0 refreshes the map; clearing and refilling under the lock keeps the other
        // synchronized readers from seeing a half-built map.
        if (resourceUpdateEvent.type == 0) {
            synchronized (this) {
                mGameResMap.clear();
                List<GameResourceBean> list = ResourceManager.getResDataListNew(GameResourceBean.class, "gameResources");
                for (GameResourceBean bean : list) {
                    mGameResMap.put(bean.code + "", bean);
                }
            }
        }
    }

    /**
     * True only when the stored version for the URL equals FileUtils.getGameVersion for the
     * current gameVersion; with no stored entry fetchVersion is null and equals returns false.
     */
    public boolean isDownloaded(String gameCode) {
        GameResourceBean bean = mGameResMap.get(gameCode);
        if (bean != null && !TextUtils.isEmpty(bean.au)) {
            synchronized (this) {
                String version = FileUtils.getGameVersion("" + bean.code, bean.gameVersion);
                String fetchVersion = mDownloadedGames.get(bean.au);
                if (version.equals(fetchVersion)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An unknown code or an empty au reports false even if some download is running.
     */
    public boolean isDownloading(String gameCode) {
        GameResourceBean bean = mGameResMap.get(gameCode);
        if (bean != null && !TextUtils.isEmpty(bean.au)) {
            synchronized (this) {
                if (mInFlightTasks.containsKey(bean.au)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 加载本地下载状态
     */
    public void initDownloadState(ArrayList<BoxItemBean> boxItemList) {
        // A null or empty list leaves nothing to mark.
        if (boxItemList == null || boxItemList.size() <= 0) {
            return;
        }
        synchronized (this) {
            for (int i = 0; i < boxItemList.size(); i++) {
                BoxItemBean itemBean = boxItemList.get(i);
                // Downloading is tested first, so an in-flight update shows state 1 even when an
                // older version is recorded; items matching neither keep their previous
                // downloadState.
                if ("Interaction".equals(itemBean.type)) {
                    if (isDownloading(itemBean.gameCode + "")) {
                        itemBean.downloadState = 1;
                    } else if (isDownloaded(itemBean.gameCode + "")) {
                        itemBean.downloadState = 2;
                    }
                }
            }
        }
    }

    /**
     * Unknown codes and empty URLs are ignored. The matching preload entry is dropped first so
     * DownloadManager does not fetch the same URL as well.
     */
    public void enqueueTask(final BoxItemBean itemBean, int roomId) {
        GameResourceBean gameRes = mGameResMap.get(itemBean.gameCode + "");
        if (gameRes == null || TextUtils.isEmpty(gameRes.au)) {
            return;
        }
        DownloadManager.getInstance().removeDuplicateTask(gameRes.au);
        synchronized (this) {
            mInFlightTasks.put(gameRes.au, gameRes.gameVersion);
        }
        scheduleTask(gameRes, roomId);
    }

    private void scheduleTask(final GameResourceBean info, final int roomId) {
        // Executor and Handler are created together; new Handler() binds to the calling thread's
        // Looper, so the first call must come from a thread that has one.
        if (null == mExecutor) {
            mExecutor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            mHandler = new Handler();
        }
        // Cancels any pending shutdown runnable so the new task is not torn down three minutes
        // later.
        mHandler.removeCallbacksAndMessages(null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleTask(info, roomId);
            }
        });
    }

    private void handleTask(final GameResourceBean bean, final int roomId) {
        // Runs on a pool thread.
        String savingPath = FileUtils.getGamePath(bean.au);
        OkHttpUtils.downloadZip(bean.code + "", bean.au, savingPath, true, false, new HttpDownListener() {
            @Override
            public void onResponse(long size) {
                // Removing the in-flight entry and saving the version under one lock means a
                // synchronized reader never sees the game as neither downloading nor downloaded.
                synchronized (DownloadChestBoxGameManager.this) {
                    mInFlightTasks.remove(bean.au);
                    saveToDownloadedList(bean.code + "", bean.au, bean.gameVersion);
                }
                EventBus.getDefault().post(new DownloadResultEvent(0, bean.code + "", bean.gameName, true, roomId));
                // Called after the state update so the in-flight count it checks is already
                // reduced.
                postShutdownThreadPoolRunnable();
            }

            @Override
            public void onFailure(Exception e) {
                synchronized (DownloadChestBoxGameManager.this) {
                    mInFlightTasks.remove(bean.au);
                }
                EventBus.getDefault().post(new DownloadResultEvent(0, bean.code + "", bean.gameName, false, roomId));
                postShutdownThreadPoolRunnable();
            }
        });
    }

    /**
     * Any exception is printed and swallowed, in which case neither the preference nor the map is
     * updated.
     */
    public synchronized void saveToDownloadedList(String code, String url, int version) {
        try {
            String fileVersion = FileUtils.getGameVersion(code, version);
            SharePrenceUtil.saveDownloadedGameVersion(url, fileVersion);
            mDownloadedGames.put(url, fileVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules teardown only when no task is in flight; the delay is 1000 * 60 * 3 = 180000 ms,
     * three minutes. The runnable nulls both fields so the next scheduleTask builds a fresh
     * executor and Handler.
     */
    private synchronized void postShutdownThreadPoolRunnable() {
        if (mInFlightTasks.size() == 0 && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                    if (mExecutor != null) {
                        mExecutor.shutdownNow();
                        mExecutor = null;
                    }
                }
            }, 1000 * 60 * 3);
        }
    }

    /**
     * Forgets recorded versions only; DownloadManager.clearCacheData deletes the files before
     * calling this.
     */
    public synchronized void clearDownloadedResources() {
        SharePrenceUtil.clearDownloadedGameVersion();
        mDownloadedGames.clear();
    }
}
