/*
 * Runs a background loop that, every 3 seconds while sFlag is true, asks mHandler to show the page
 * after FamilyPageChangeListener.sPosition by sending what 2 with the target index in arg1.
 * bindThread supplies the page count and re-enables sFlag, and onDestroy(true) ends the loop after
 * its current pass.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

public class FamilyPagerThread extends Thread {
    /**
     * Static and public, so page listeners and every instance share it; false pauses the automatic
     * advance.
     */
    public static boolean sFlag = true;
    private Handler mHandler;
    private int positon = 0;
    private volatile boolean mTag = true;
    public static int sSize = 0;

    public FamilyPagerThread(Handler handler) {
        this.mHandler = handler;
    }

    public void onDestroy(boolean onDestroy) {
        HomePagerListener.sPosition = 0;
        mTag = !onDestroy;
    }

    /**
     * 作用:让图片开始滑动
     */
    @SuppressWarnings("static-access")
    public void bindThread(int size) {
        if (!this.sFlag) {
            this.sFlag = true;
        }
        this.sSize = size;
    }

    @SuppressWarnings("static-access")
    @Override
    public void run() {
        while (mTag) {
            if (sFlag) {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep, so a drag that began during the wait sends no
                // message.
                if (sFlag && mTag) {
                    //实现图片的自动切换
                    positon = FamilyPageChangeListener.sPosition + 1;
                    Message message = new Message();
                    if (positon < sSize) {
                        message.what = 2;
                        message.arg1 = positon;
                    } else {
                        // Wraps past the last page: with sSize 4 and sPosition 3, positon becomes
                        // 4 and is reset to 0.
                        positon = 0;
                        message.what = 2;
                        message.arg1 = positon;
                    }
                    mHandler.sendMessage(message);
                }

            }
        }
    }
}
