/*
 * Serves exactly two fixed pages to a ViewPager: the left view at position 0 and the right view
 * otherwise. Each view is added to the container when instantiated and removed when destroyed.
 */
package com.alsania.show.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class HorizontalPagerAdapter extends PagerAdapter {

	// 视图分别是左右的视图
	private View mLeftView, mRightView;

	public HorizontalPagerAdapter(View leftView, View rightView) {
		mLeftView = leftView;

		mRightView = rightView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {


		View view = (position == 0) ? mLeftView : mRightView;

		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);

	}

	@Override
	public int getCount() {

		return 2;
	}



	@Override
	public boolean isViewFromObject(View view, Object object) {

		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

}
