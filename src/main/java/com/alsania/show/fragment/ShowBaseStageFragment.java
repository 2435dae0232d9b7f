/*
 * Abstract base for the stage fragments shown inside AudioShowActivity: it holds the title, anchor
 * and army views and the timing and message constants shared with subclasses. Subclasses implement
 * the abstract stage updates. They must also assign mActivity, mHandler, show_titile, mFlGlobalMsg
 * and mGlobalMsgManager, because the helper methods here use those fields directly.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.fragment.BaseFragment;
import com.alsania.show.bean.StageMessageBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.utils.GlobalMsgManager;
import com.alsania.utils.Utils;
import com.alsania.view.CustomArmyLvlView;

public abstract class ShowBaseStageFragment extends BaseFragment {

	public static final int NOTICE_TIMER_TIMEOUT = 10000;
    /**
     * The trumpet delay is used with sendEmptyMessageDelayed, so it is in milliseconds: 30
     * seconds.
     */
    public static final int TRUMPET_TIMER_TIMEOUT = 30000;//喇叭滚动条出现的时间
    public static final int MSG_HIDE_TITLEBAR = 1;
    public static final int MSG_SHOW_TITLEBAR = 2;
    /**
     * These reuse the values 1 and 2 of the title bar messages, so one handler cannot tell the two
     * pairs apart by what alone.
     */
    public static final int MSG_HIDE_VIP = 1;
    public static final int MSG_SHOW_VIP = 2;
    public static final int TRUMPT_MSG_TIMEOUT = 13;//滚动条消失
    public static final int GLOBAL_MSG_TIMEOUT = 14;//全屏横幅消失
    
    public ImageView iv_head_icon;
    public ImageView iv_anchor_level;
    public TextView tv_anchor_nickname;
    public TextView tv_last_starttime;
    public TextView tv_roomid;
    public FrameLayout show_titile;
    public ImageView iv_clock;

    public AudioShowActivity mActivity;
    public Context mContext;
    
    //普通公屏和特殊礼物公屏
    public FrameLayout mFlGlobalMsg;
    protected GlobalMsgManager mGlobalMsgManager;
    protected CustomArmyLvlView mCvArmyLevel;
    protected TextView mTvArmyName;
    protected LinearLayout mIvArmyBg;

  

    public abstract void startRedPacketTime(int time);

    public abstract void getAnchorUpgrade();
    
    public abstract void updateLiveStatus();
    
    public abstract void setAnchorRank(int type);
    
    public abstract void setAnchorRank(int l, int type, int roomId);
    
    public abstract void setAudioFlowerNum(int flowerNum);

    public abstract void appendStageMsg(StageMessageBean message);
    
    protected void chestGBoxDialog(){
    }
    /**
     * 进入礼包页面
     */
    public void intoGiftPack(){
        Intent intent = new Intent(mActivity, GiftPackActivity.class);
        intent.putExtra("roomid", mActivity.getRoomId());
        // Takes the uid of the first anchor, so baseInfo must hold at least one anchor.
        intent.putExtra("anchor_uid", mActivity.baseInfo.getAnchors().get(0).getAnchor_uid());
        startActivity(intent);
    }

    public void showGlobalMsg(String type, String content){
        // The container is made visible before the effect is queued to the manager.
        mFlGlobalMsg.setVisibility(View.VISIBLE);
        mGlobalMsgManager.addScreenEffect(type, content);
    }

    public class ImageLoadingListener implements ImageLoader.ImageListener{
        private ImageView iv;

        public ImageLoadingListener(ImageView iv){
            this.iv = iv;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            // The loaded bitmap is passed through Utils.roundAndScale before it is shown.
            Bitmap roundBitmap = Utils.roundAndScale(imageContainer.getBitmap(), 0);
            iv.setImageBitmap(roundBitmap);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    }

    public void marqueeTextSetText(CharSequence charSequence){
    	// Ignored while the fragment is not resumed.
    	if(!isResumed())
    		return;
    	// If the title bar is hidden, show it and schedule the trumpet timeout. If it is shown,
    	// cancel the pending timeout and post a new one, so each new text gets a full 30 seconds.
    	if (!show_titile.isShown()){
            mHandler.sendEmptyMessage(MSG_SHOW_TITLEBAR);
    		mHandler.sendEmptyMessageDelayed(TRUMPT_MSG_TIMEOUT,TRUMPET_TIMER_TIMEOUT);
    	}else{
    		mHandler.removeMessages(TRUMPT_MSG_TIMEOUT);
    		mHandler.sendEmptyMessageDelayed(TRUMPT_MSG_TIMEOUT,TRUMPET_TIMER_TIMEOUT);
    	}
    }

    /**
     * Assigned by subclasses; it receives the title bar and trumpet timeout messages posted above.
     */
    public Handler mHandler;

}
