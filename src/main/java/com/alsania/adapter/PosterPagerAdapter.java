/*
 * Feeds a fixed list of prebuilt poster views to a MyViewPager, mapping a very large page range
 * onto that list with a modulo so the pager can keep swiping in both directions. Pages are
 * attached in instantiateItem and detached in destroyItem, and the same view objects are reused
 * for many pages rather than recreated.
 */
package com.alsania.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.view.MyViewPager;

import java.util.List;

public class PosterPagerAdapter extends PagerAdapter {
	private List<View> mPosterViews;

	public PosterPagerAdapter(Context context,List<View> posterViews) {
		this.mPosterViews = posterViews;
	}

	public void setDataSet(List<View> posterViews) {
		this.mPosterViews = posterViews;
	}

	@Override
	public int getCount() {
		// A single poster yields one page, so it cannot be swiped, and a null or empty list yields
		// zero pages.
		if (mPosterViews != null && mPosterViews.size() != 0) {
			if(mPosterViews.size()==1){
				return 1;
			}
			// 设置成最大，让其ViewPaper可以左右滑动
			return Integer.MAX_VALUE;
		} else {
			return 0;
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The container must be a MyViewPager or this cast throws ClassCastException.
		MyViewPager pViewPager = ((MyViewPager) container);
		pViewPager.removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// 解决ViewPaper的左右滑动的问题
		if((position == 0 || position == 1)&&mPosterViews.size()!=1){
			return null;
		}
		// Example: with 3 posters, page 7 maps to 7 % 3 = 1.
		int PositionSwitch = position % mPosterViews.size();
		if(PositionSwitch >= mPosterViews.size()){
			return null;
		}
		View posterView = mPosterViews.get(PositionSwitch);
		// A view can have only one parent, and one poster serves many page positions, so it is
		// detached from its current parent first; otherwise addView throws IllegalStateException.
		if (posterView.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) posterView.getParent();
			viewGroup.removeView(posterView);
		}
		MyViewPager pViewPager = ((MyViewPager) container);
		pViewPager.addView(posterView);
		return posterView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
