/*
 * Routes flying-screen messages to one of two managers that share the same layout. Normal messages
 * go to FlyingScreenManager, after a background-image download when one is configured. Super
 * messages go to SuperFlyingScreenManager. Clearing, closing and state-change calls are passed on
 * to both managers.
 */
package com.alsania.show.utils;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.FileDownloadUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 飞屏特效管理类
 * 作用：负责普通飞屏与超级飞屏的转发和新增，并管理两者的生命周期
 */
public class FlyingScreenEffectManager {

    private AudioShowActivity mActivity;
    //普通飞屏管理类
    private FlyingScreenManager flyingScreenManager;
    //超级飞屏管理类
    private SuperFlyingScreenManager superFlyingScreenManager;
    /**
     * Read from configuration once; it is used as the weight of any normal message without a
     * "weight" field.
     */
    private final int defaultLevel;

    public FlyingScreenEffectManager(AudioShowActivity activity, RelativeLayout layout_flying_screen) {
        this.mActivity = activity;
        //获取普通飞屏管理类
        flyingScreenManager = new FlyingScreenManager(activity, layout_flying_screen);
        //获取超级飞屏管理类
        superFlyingScreenManager = new SuperFlyingScreenManager(activity, layout_flying_screen);
        //初始化默认等级
        defaultLevel = ResourceManager.getConstantsInt("fly.message.default.level");
    }

    /**
     * 更新布局参数
     *
     * @param layoutHeight 飞屏View高度
     * @see FlyingScreenManager#setLayoutParams(int)
     */
    public void updateLayoutParams(int layoutHeight) {
        if (flyingScreenManager != null) {
            //更新普通飞屏的布局
            flyingScreenManager.setLayoutParams(layoutHeight);
        }
    }

    /**
     * flyBgChat is a configuration key, not a URL; it is resolved through ResourceManager before
     * downloading. With a background, the message is queued only inside the filePath callback, so
     * if no path is reported the message is never added.
     */
    public void addNormalScreenEffect(JSONObject messageObject, List<ResolvedMessage.Fragment> fragments) {
        //飞屏背景图片的配置key
        String flyBgChat = messageObject.optString("flyBgChat");
        //飞屏的等级
        int weight = messageObject.optInt("weight", defaultLevel);
        if (!TextUtils.isEmpty(flyBgChat)) {//需要下载飞屏图片
            //获取到飞屏图片下载地址
            String url = ResourceManager.getConstantsString(flyBgChat);
            //下载图片，下载完成之后在添加到飞屏队列中
            new FileDownloadUtils(url, ".png", new FileDownloadUtils.GetFileCallBack() {
                @Override
                public void updataProgress(int totalprogress, int progress) {
                }

                @Override
                public void filePath(String path) {
                    //下载得到的图片路径
                    flyingScreenManager.addScreenEffect(fragments, path, weight);
                }
            }).checkUrl();
        } else {//直接把消息加入到飞屏队列中
            // A null path means the effect is shown without a background image.
            flyingScreenManager.addScreenEffect(fragments, null, weight);
        }
    }

    /**
     * 添加超级飞屏特效
     *
     * @param fragments    飞屏文本内容
     * @param flyChatIcon  飞屏礼物图标
     * @param flyChatColor 飞屏文本颜色
     * @param flyBgChat    飞屏背景图片
     * @param tipsExtend   提示语拓展信息内容
     * @see #superFlyingScreenManager
     */
    public void addSuperScreenEffect(List<ResolvedMessage.Fragment> fragments, String flyChatIcon, String flyChatColor, String flyBgChat, Object tipsExtend) {
        if (superFlyingScreenManager != null) {
            // Downloading and queueing are both left to the super manager.
            superFlyingScreenManager.downloadSuperScreenEffect(fragments, flyChatIcon, flyChatColor, flyBgChat, tipsExtend);
        }
    }

    /**
     * 关闭普通飞屏与超级飞屏管理类
     */
    public void closeManager() {
        if (flyingScreenManager != null) {
            flyingScreenManager.closeManager();
        }
        if (superFlyingScreenManager != null) {
            superFlyingScreenManager.closeManager();
        }
    }

    /**
     * 清理飞屏
     */
    public void clearMsg() {
        if (flyingScreenManager != null)
            flyingScreenManager.clearMsg();
        if (superFlyingScreenManager != null)
            superFlyingScreenManager.clearMsg();
    }

    /**
     * Notifies both managers so each can recheck its channel.
     */
    public void onFlyScreenStateChanged() {
        if (flyingScreenManager != null)
            flyingScreenManager.onFlyScreenStateChanged();
        if (superFlyingScreenManager != null)
            superFlyingScreenManager.onFlyScreenStateChanged();
    }
}
