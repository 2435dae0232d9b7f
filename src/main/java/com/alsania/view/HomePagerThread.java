/*
 * Advances the home pager every 3 seconds by sending message 2 to the handler, with the next
 * position in arg1. The next position is HomePagerListener.sPosition plus one, wrapping to 0 at
 * sSize. The static sFlag, driven by the pager listener, pauses the advance.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

public class HomePagerThread extends Thread {

	private Handler mHandler;
	private int positon = 0;//正在滑动的位置
	private volatile boolean mTag = true;
	public static boolean sFlag = true;
    public static int sSize;

	public void onDestroy(boolean flag) {
		HomePagerListener.sPosition = 0;
		// Passing true ends the loop after its current pass, and false keeps it running.
		mTag = !flag;
	}

	public void bindThread(int size) {
        if (!sFlag) {
            sFlag = true;
        }
        // Must be set before the first tick, because at 0 every position wraps to 0.
        sSize = size;
	}

	public HomePagerThread(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void run() {
		while (mTag) {
			if(!sFlag)
				continue;
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Checked again after the sleep so that a drag begun during the wait skips this
			// advance.
			if(!sFlag || !mTag)
				continue;
			positon = HomePagerListener.sPosition + 1;
			Message msg = new Message();
			if (positon < sSize) {
				msg.what = 2;
				msg.arg1 = positon;
			} else {

				positon = 0;
				msg.what = 2;
				msg.arg1 = positon;
			}
			mHandler.sendMessage(msg);
		}
	}
}
