/*
 * Queues AR face effects for a live room and plays them one at a time by posting JinShanPushEvent
 * messages on the EventBus. addFaceUnity maps an effect url to an md5-named cache folder and
 * downloads it first if the folder is absent. addFaceUnityToSet then appends one JSON entry per
 * play and calls showFaceUnity, which starts the next queued entry or, when the queue is empty,
 * posts a saved prop or a "none" effect. mCurrentFaceUnity marks the entry that is playing. A
 * delayed handler callback clears it after faceTime and starts the next entry, and
 * clearPriorityAnim removes queued and playing entries by ar_id.
 */
package com.alsania.show.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.media.beauty.entity.Effect;
import com.alsania.domain.Myotee;
import com.alsania.resource.ResourceManager;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.BeautyDownloadUtils;
import com.alsania.utils.MYConstants;
import com.alsania.utils.Md5Encrypt;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ARFaceUnityManager implements IRoomLifecycleObserver {

    private AudioShowActivity mActivity;
    /**
     * Queue of pending effects stored as JSON with the keys isPkFailedState, faceUnityPath,
     * faceUnitType, faceUnitMaxFace, faceTime in milliseconds, and ar_id. The same object may
     * appear several times for repeated plays.
     */
    private List<JSONObject> faceUnityList;
    /**
     * Non-null while an effect is playing; nextFaceUnityInQueue starts nothing new until this is
     * cleared.
     */
    private volatile JSONObject mCurrentFaceUnity ;
    private Handler mHandler;

    public ARFaceUnityManager(AudioShowActivity activity){
        faceUnityList =  Collections.synchronizedList(new ArrayList<JSONObject>());
        mCurrentFaceUnity = null;
        // Created on the constructing thread's looper, so the end-of-effect callbacks run on that
        // thread rather than the GL thread. onDestroy clears this handler and sets it to null.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        this.mActivity = activity;
        registerObserver();
    }

    /**
     * 播放道具
     */
    public void showFaceUnity(){
        // An empty queue falls back to the stored prop url, or else to a "none" effect that
        // switches the sticker off.
        if(faceUnityList == null || (faceUnityList!=null && faceUnityList.isEmpty())){
            //播放本地保存的道具
            String propurl = SharePrenceUtil.getPropurl();
            if(propurl != null && !TextUtils.isEmpty(propurl)){
                Effect effect=new Effect("", new String[]{propurl},1,1);
                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP,effect));
            }else{
                //设置单帧背景（关闭背景贴图）
                Effect effect=new Effect("none",new String[]{"none"},1,0);
                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP,effect));
            }
        }else{
            //播放队列中的背景图片
            nextFaceUnityInQueue();
        }
    }

    private void nextFaceUnityInQueue(){
        //如果当前没有在播放的道具  则播放队列中的后一个道具
        if(mCurrentFaceUnity == null){
            // Entries play in arrival order, always taken from the front of the list.
            final JSONObject faceObject = faceUnityList.remove(0);
            //标记当前道具
            setCurrentFaceUnity(faceObject);
            mActivity.runOnGLThread(new Runnable() {
                //这个队列不是主线程 无法刷新UI
                @Override
                public void run() {
                    if (faceObject != null) {
                        //标记当前道具
                        setCurrentFaceUnity(faceObject);
                        //播放滤镜
                        final boolean isPkFailedState = faceObject.optBoolean("isPkFailedState");
                        final int faceTime = faceObject.optInt("faceTime");
                        String faceUnityPath = faceObject.optString("faceUnityPath");
                        int faceUnitType = faceObject.optInt("faceUnitType");
                        int faceUnitMaxFace = faceObject.optInt("faceUnitMaxFace");

                        if(isPkFailedState){
                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.IS_PK_FAILED_STATE,true));
                        }
                        //播放道具
                        Effect effect=new Effect("",new String[]{faceUnityPath},faceUnitMaxFace,faceUnitType);
                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP,effect,faceTime));
                        if (mHandler != null) {
                            // After faceTime milliseconds the mark is cleared and the PK-failed
                            // state is switched off if this entry set it. showFaceUnity then
                            // starts the next entry or the fallback, which chains playback through
                            // the whole queue.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //清除标记
                                    setCurrentFaceUnity(null);
                                    if(isPkFailedState){
                                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.IS_PK_FAILED_STATE,false));
                                    }
                                    showFaceUnity();
                                }
                            }, faceTime);
                        }

                    }
                }
            });
        }
    }

    private synchronized void setCurrentFaceUnity(JSONObject faceObject) {
        mCurrentFaceUnity = faceObject;
    }

    /**
     * 无优先级播放道具动画
     * @param mFaceUnityPath 下载地址
     * @param isPkFailedState 是否是PK状态（判断PK状态变化 所需）
     */
    public void addFaceUnity(final String mFaceUnityPath, final int faceUnitType, final int faceUnitMaxFace, final int count, final int faceTime , final boolean isPkFailedState) {
        // An ar_id of -1 marks an entry without a priority id; clearPriorityAnim removes it only
        // when -1 is in its array.
        addFaceUnity(mFaceUnityPath,faceUnitType,faceUnitMaxFace,count,faceTime,isPkFailedState,-1);
    }

    /**
     * 有优先级播放道具动画
     * @param mFaceUnityPath 下载地址
     * @param ar_id 道具id(播放有优先级道具用到)
     * @param count 播放次数
     * @param isPkFailedState 是否是PK状态（判断PK状态变化 所需）
     */

    public void addFaceUnity(final String mFaceUnityPath, final int faceUnitType, final int faceUnitMaxFace, final int count, final int faceTime ,
                        final boolean isPkFailedState, final int ar_id) {
        // The md5 of the url is the folder name that getFaceUnityPath checks, so a url already
        // unpacked once is queued without downloading again.
        String md5 = Md5Encrypt.md5(mFaceUnityPath);
        boolean isFaceUnity = isFaceUnityDownload(md5);
        if(isFaceUnity){
            addFaceUnityToSet(md5,faceUnitType,faceUnitMaxFace,count,faceTime,isPkFailedState,ar_id);
        }else{
            //下载道具
            downloadFaceUnity(mFaceUnityPath,faceUnitType,faceUnitMaxFace,count,faceTime,isPkFailedState,ar_id);
        }
    }

    /**
     * 是否下载过此道具
     * @param md5
     * @return
     */
    private boolean isFaceUnityDownload(String md5) {
        String faceUnityPath = getFaceUnityPath(md5);

        boolean exists = false;
        if(faceUnityPath != null){
            File file = new File(faceUnityPath);
             exists = file.exists();
        }

        return exists;
    }

    //下载道具
    private void downloadFaceUnity(String mFaceUnityUrl, final int faceUnitType, final int faceUnitMaxFace, final int count, final int faceTime , final boolean isPkFailedState, final int ar_id) {
        final String mMd5Url = Md5Encrypt.md5(mFaceUnityUrl);
        new BeautyDownloadUtils(mFaceUnityUrl,".zip",mMd5Url, MYConstants.DOWNLOAD_FACEUNITY_PATH,new BeautyDownloadUtils.GetFileCallBack() {
            @Override
            public void updataProgress(long filesize, int rate) {

            }

            @Override
            public void filePath(String filepath) {
                // The downloaded file goes through Utils.unZip before the entry is queued under
                // the same md5 path that isFaceUnityDownload checks next time.
                File file = new File(filepath);
                //对道具解压
                Utils.unZip(file);
                addFaceUnityToSet(mMd5Url,faceUnitType,faceUnitMaxFace,count,faceTime,isPkFailedState,ar_id);
            }
        }).checkUrl();
    }

    //添加道具到队列中
    private void addFaceUnityToSet(String md5, int faceUnitType, int faceUnitMaxFace, int count, int faceTime , boolean isPkFailedState, int ar_id) {
        final String faceUnityPath  = getFaceUnityPath(md5);
        JSONObject object = new JSONObject();
        // Seconds are stored as milliseconds because postDelayed takes milliseconds, so a faceTime
        // of 3 becomes 3000.
        try {
            //判断是否为PK失败状态
            object.put("isPkFailedState",isPkFailedState);
            //道具解压后地址
            object.put("faceUnityPath",faceUnityPath);
            //道具类型
            object.put("faceUnitType",faceUnitType);
            //道具作用面
            object.put("faceUnitMaxFace",faceUnitMaxFace);
            //播放时间
            object.put("faceTime",faceTime*1000);
            //道具id（当此道具有优先级时起作用）
            object.put("ar_id",ar_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //添加到队列中
        for(int i=0;i<count;i++){
            // The same object is appended count times, so a count of 3 plays it three times. With
            // a count of 0 nothing is added, but showFaceUnity still runs and may post the
            // fallback.
            faceUnityList.add(object);
        }
        showFaceUnity();
    }

    /**
     * 获取道具下载路径
     * @param md5
     * @return
     */
    private String getFaceUnityPath(String md5) {
        // The path is the cache directory followed by magicDrop, Faceunity and the md5 as folder
        // names; isFaceUnityDownload only checks that this path exists.
        String faceUnityPath = MYConstants.DOWNLOAD_PATH_CACHEDIR + "magicDrop" + File.separator + "Faceunity"
                + File.separator + md5;

        faceUnityPath = new File(faceUnityPath).getAbsolutePath();

        return faceUnityPath;

    }

    /**
     * 获取道具资源并播放
     * @param i
     */
    public void playArAnim(int count, int i, int type) {
        String mFaceUnityUrl = null;
        int duration = 1;
        int priority = 1;
        // Only type 1 with a non-zero id plays anything. The resource's getUrlDy url and duration
        // go to addFaceUnity, with isPkFailedState set to true and the id used as ar_id. If no
        // resource is found, the url stays null and nothing is queued.
        if (type == 1 && i != 0) {
            Myotee pcResData = ResourceManager.getPCResData(i);
            if(pcResData != null){
                mFaceUnityUrl = pcResData.getUrlDy();
                duration = pcResData.getDuration();
                priority = pcResData.getPriority();
            }
            if(!TextUtils.isEmpty(mFaceUnityUrl)){
                addFaceUnity(mFaceUnityUrl,1,1,count,duration,true,i);
            }
        }
    }

    /**
     * 清除优先级道具的剩余播放时间
     * @param array
     */
    public void clearPriorityAnim(JSONArray array) throws JSONException {
        //队列不为空 先遍历队列 清出相关道具
        if(faceUnityList.size()>0){
            for(int i=0;i<array.length();i++){
                int clearArId = array.optInt(i);
                for(int j=0;j<faceUnityList.size();j++){
                    // Removing at index j shifts later entries down, so j-- makes the next pass
                    // re-read the same index. For example, adjacent matches at indexes 2 and 3 are
                    // both removed.
                    int current_id = faceUnityList.get(j).getInt("ar_id");
                    if(clearArId == current_id){
                        //从队列中移除
                        faceUnityList.remove(j);
                        j--;
                    }
                }
            }
        }
        for(int i=0;i<array.length();i++){
            if(mCurrentFaceUnity!=null){
                //是否在播放清除的道具
                if(mCurrentFaceUnity.optInt("ar_id") == array.optInt(i)){
                    // Cancelling all pending callbacks drops the end-of-effect timer for the
                    // current entry. The code below therefore does that reset itself: PK state
                    // off, sticker off, mark cleared, then the next entry.
                    mHandler.removeCallbacksAndMessages(null);
                    boolean isPkFailedState = mCurrentFaceUnity.optBoolean("isPkFailedState");
                    if(isPkFailedState){
                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.IS_PK_FAILED_STATE,false));
                    }
                    //关闭贴图 单帧显示
                    Effect effect=new Effect("none",new String[]{"none"},1,0);
                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP,effect));
                    //标记清空
                    mCurrentFaceUnity = null;
                    //播放队列后一个
                    showFaceUnity();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if(mHandler != null){
            // Removing the callbacks stops a pending end-of-effect timer from restarting playback.
            // Setting the handler to null makes nextFaceUnityInQueue skip scheduling from then on.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onNewIntent() {

    }
}
