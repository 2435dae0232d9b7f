/*
 * Keeps a row of dot images in step with a ViewPager and tells HomePagerThread when it may
 * auto-advance. Scroll state changes switch the shared static HomePagerThread.sFlag, which pauses
 * the timer while the user drags. onPageSelected stores the page in the static sPosition, which
 * the thread reads to pick the next page, and lights the matching dot.
 */
package com.alsania.view;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;

import java.util.ArrayList;

/**
 *
 * OnPageChangeListener实现, 小点的切换
 *
 */
public class HomePagerListener implements ViewPager.OnPageChangeListener {

	/**
	 * Only its size is used, as the modulus when mapping a page position to a dot.
	 */
	ArrayList<View> mList;
	ImageView[] mImageViews;
	Handler mHandler;
	//当前选中的位置
	public static int sPosition;

	public HomePagerListener(Handler handler,ArrayList<View> list, ImageView[] imgs) {
		mList = list;
		mImageViews = imgs;
		mHandler = handler;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		switch (arg0) {
			// 滑动页面初始化状态
			case ViewPager.SCROLL_STATE_IDLE:
				HomePagerThread.sFlag = true;
				break;
			// 滑动页面的时候点下
			case ViewPager.SCROLL_STATE_DRAGGING:
				// A finger on the pager stops auto-advance until the page settles or goes idle.
				HomePagerThread.sFlag = false;
				break;
			// 滑动时松开
			case ViewPager.SCROLL_STATE_SETTLING:
				HomePagerThread.sFlag = true;
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		sPosition = position;
		// Positions above 2 are reduced modulo the list size. For example, with 3 views, position
		// 4 maps to dot 1.
		if (position > 2) {
			position = position % mList.size();
		}
		for (int i = 0;i < mImageViews.length;i ++) {
			// The selected dot is set on every pass while all the others are switched off.
			mImageViews[position].setBackgroundResource(R.drawable.foucson);
			if (position != i) {
				mImageViews[i].setBackgroundResource(R.drawable.foucssoff);
			}
		}
	}
}
