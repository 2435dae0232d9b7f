/*
 * Preloads animation and game zip files in the background, within network and daily-size limits.
 * preDownloadResource checks both limits and submits downloadResource to a single-thread executor,
 * which onCreate must create first. The loop takes items from the shared list one at a time, skips
 * those already present and dispatches on sourceType. Success callbacks add the size to today's
 * total, and game downloads are also recorded with DownloadChestBoxGameManager. On interruption or
 * socket errors the item goes back to the front of the list and cancelDown stops the loop.
 * stopDownload cancels the running future and OkHttp calls; release also shuts the executor down.
 */
package com.alsania.show.utils.download;

import android.text.TextUtils;

import com.alsania.resource.ResourceManager;
import com.alsania.show.event.DownloadEvent;
import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.show.utils.download.listener.HttpDownListener;
import com.alsania.show.utils.download.utils.FileUtils;
import com.alsania.show.utils.download.utils.OkHttpUtils;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AnimUtils;
import com.alsania.utils.NetUtil;
import com.alsania.utils.SharePrenceUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager {
    private ExecutorService mPoolExecutor;
    /**
     * Pending items, guarded by the list's own monitor because removeDuplicateTask and the failure
     * callbacks touch it from other threads.
     */
    private List<PreLoadResourceInfo> mList;
    /**
     * Set by failure callbacks to end the current loop; reset at the start of each run.
     */
    private boolean cancelDown;
    private Future<?> future;
    public static final int SOURCE_TYPE_ANIMATION = 0;
    public static final int SOURCE_TYPE_GAME = 1;

    /**
     * Holder idiom: the instance is created on first getInstance, and class initialization makes
     * that thread-safe.
     */
    private static class DownloadManagerHolder {
        private static final DownloadManager mSington = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.mSington;
    }

    private DownloadManager() {
    }

    /**
     * Must run before preDownloadResource, which submits to mPoolExecutor without a null check.
     */
    public void onCreate() {
        createThreadPool();
        FileUtils.createDir();
    }

    /**
     * 预加载资源 规则如下：
     * 1. 网络状态允许
     * 2. 未超过当天下载上限
     */
    public void preDownloadResource(List<PreLoadResourceInfo> list) {
        if (!isNetworkAvailabie()) {
            return;
        }
        if (isOverLimit()) {
            return;
        }
        // Each call replaces future, so stopDownload can cancel only the most recently submitted
        // run.
        Runnable runnable = () -> downloadResource(list);
        future = mPoolExecutor.submit(runnable);
    }

    private void downloadResource(List<PreLoadResourceInfo> list) {
        cancelDown = false;
        // The caller's list is adopted and drained in place, so items are removed from it.
        mList = list;
        while (mList.size() > 0) {
            if (cancelDown) {
                return;
            }
            // The quota is checked before each item, so the last download can push the day's total
            // past the limit.
            if (isOverLimit()) {
                return;
            }
            PreLoadResourceInfo itemInfo = null;
            // Size is rechecked under the lock because removeDuplicateTask may shrink the list
            // between the loop test and the removal.
            synchronized (mList) {
                if (mList.size() > 0) {
                    itemInfo = mList.remove(0);
                }
            }
            try {
                if (itemInfo == null || !needDownload(itemInfo, FileUtils.getSavingPathFile(itemInfo))) {
                    continue;
                }
                switch (itemInfo.sourceType) {
                    case SOURCE_TYPE_ANIMATION:
                        downloadAnimation(itemInfo);
                        break;
                    case SOURCE_TYPE_GAME:
                        downloadGame(itemInfo);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void downloadAnimation(final PreLoadResourceInfo bean) {
        String savingPath = FileUtils.getAnimationPath(bean.url);
        OkHttpUtils.downloadZip(bean.code, bean.url, savingPath, false, true, new HttpDownListener() {
            @Override
            public void onResponse(long size) {
                // Adds the downloaded size to the daily total that isOverLimit compares against.
                SharePrenceUtil.saveTodayDownloads(size);
            }

            @Override
            public void onFailure(Exception e) {
                // 如果下载因为中断或SocketException失败，需要重新添加失败的任务
                if (e != null && (e.toString().contains("InterruptedIOException") || e.toString().contains("InterruptedException") || e.toString().contains("SocketException"))) {
                    cancelDown = true;
                    synchronized (mList) {
                        mList.add(0, bean);
                    }
                }
            }
        });
    }

    private void downloadGame(final PreLoadResourceInfo bean) {
        String savingPath = FileUtils.getGamePath(bean.url);
        OkHttpUtils.downloadZip(bean.code, bean.url, savingPath, true, true, new HttpDownListener() {
            @Override
            public void onResponse(long size) {
                SharePrenceUtil.saveTodayDownloads(size);
                // Records the version so DownloadChestBoxGameManager.isDownloaded reports this
                // game as present.
                DownloadChestBoxGameManager.getInstance().saveToDownloadedList(bean.code, bean.url, bean.version);
            }

            @Override
            public void onFailure(Exception e) {
                // 如果下载因为中断或SocketException失败，需要重新添加失败的任务
                if (e != null && (e.toString().contains("InterruptedIOException") || e.toString().contains("InterruptedException") || e.toString().contains("SocketException"))) {
                    cancelDown = true;
                    synchronized (mList) {
                        mList.add(0, bean);
                    }
                }
            }
        });
    }

    /**
     * 去重
     */
    public void removeDuplicateTask(String url) {
        // Only the first entry with a matching URL is removed.
        List<PreLoadResourceInfo> list = mList;
        if (TextUtils.isEmpty(url) || list == null) {
            return;
        }
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                if (url.equals(list.get(i).url)) {
                    list.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 创建线程池
     */
    private void createThreadPool() {
        if (mPoolExecutor == null) {
            // One thread, so preload runs execute one after another rather than in parallel.
            mPoolExecutor = Executors.newFixedThreadPool(1);
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailabie() {
        // -1 means no preload; 1 always allows it; 0 allows it only when 4G preloading is enabled;
        // any other value returns false.
        int netWorkState = NetUtil.getNetWorkState(ShowSelfApp.getContext());
        if (netWorkState == -1) {
            return false;
        } else if (netWorkState == 1) {
            return true;
        } else if (netWorkState == 0 && ResourceManager.getPreLoad4GEnable()) {
            return true;
        }
        return false;
    }

    /**
     * 检查是否超过当天最大值
     *
     * @return true:超过
     */
    public static boolean isOverLimit() {
        // The limit is in megabytes, for example 50 gives 52428800 bytes. Only a strictly greater
        // total counts, and every true result posts STOP_SERVICE again.
        long maxSize = ResourceManager.getPreLoadMaxPerDay() * 1024L * 1024L;
        boolean isOverLimit = SharePrenceUtil.getTodayDownloads() > maxSize;
        if (isOverLimit) {
            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.STOP_SERVICE));
        }
        return isOverLimit;
    }

    /**
     * A null path never downloads. Games rely on DownloadChestBoxGameManager's state rather than
     * the file, while animations and unknown types download only when the file is absent.
     */
    private boolean needDownload(PreLoadResourceInfo preLoadResourceInfo, File savePathFile) {
        boolean flag = false;
        if (savePathFile == null) {
            return flag;
        }
        switch (preLoadResourceInfo.sourceType) {
            case SOURCE_TYPE_GAME:
                //如果游戏在下载队列中，或者已经下载完成，不需要处理
                if (!DownloadChestBoxGameManager.getInstance().isDownloading(preLoadResourceInfo.code)
                        && !DownloadChestBoxGameManager.getInstance().isDownloaded(preLoadResourceInfo.code)) {
                    flag = true;
                }
                break;
            case SOURCE_TYPE_ANIMATION:
            default:
                flag = !savePathFile.exists();
                break;
        }
        return flag;
    }

    public void stopDownload() {
        if (future != null) {
            // cancel(true) interrupts the worker thread if the task is running.
            future.cancel(true);
        }
        OkHttpUtils.stop();
    }

    /**
     * 线程池工作状态
     */
    public boolean getThreadPoolWorkState() {
        // True only while the single worker is running a task.
        if (mPoolExecutor != null && mPoolExecutor instanceof ThreadPoolExecutor && ((ThreadPoolExecutor) mPoolExecutor).getActiveCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清除缓存数据
     */
    public static void clearCacheData() {
        // Clears both download directories, then forgets recorded game versions so no game is
        // still reported as downloaded.
        FileUtils.deleteDirWihtFile(new File(AnimUtils.SAVEPAYH), false);
        FileUtils.deleteDirWihtFile(new File(FileUtils.SAVE_PATH_GAME), false);
        DownloadChestBoxGameManager.getInstance().clearDownloadedResources();
    }

    public void release() {
        stopDownload();
        mPoolExecutor.shutdownNow();
        // After this, onCreate must run again before the next preload.
        mPoolExecutor = null;
    }
}
