/*
 * Serves a list of views as pager pages. With two or more views it reports Integer.MAX_VALUE pages
 * so swiping never reaches an end, and positions wrap onto the list by modulo. destroyItem removes
 * nothing, so pages stay attached until instantiateItem reuses them.
 */
package com.alsania.view.hall;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ScrollPagerAdapter extends PagerAdapter{
	private List<View> mPosterViews;
	
	public ScrollPagerAdapter(List<View> mPosterViews)
	{
		this.mPosterViews = mPosterViews;
	}
	
	public void setDataSet(List<View> mPosterViews) {
		this.mPosterViews = mPosterViews;
	}

	@Override
	public int getCount() {
		if(mPosterViews == null || mPosterViews.size() == 0)
			return 0;
		else if(mPosterViews.size() == 1)
			return 1;
		else
			return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position){
		// Positions 0 and 1 yield no page unless the list holds exactly one view.
		if((position == 0 || position ==1) && mPosterViews.size()!=1){
			return null;
		}
		position = position%mPosterViews.size();
		if(position >= mPosterViews.size())
			return null;
		View child = mPosterViews.get(position);
		// A view can have only one parent, so it is detached from its previous container before
		// being added.
		if (child.getParent() != null) {
			((ViewGroup) child.getParent()).removeView(child);
		}
		((ScrollViewPager) container).addView(child);
		return child;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}
	

}
