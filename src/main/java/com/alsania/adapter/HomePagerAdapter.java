/*
 * Pages a caller-supplied list of ready-made views in a ViewPager. notifChanged swaps the list,
 * and because getItemPosition returns POSITION_NONE, every page is rebuilt on each
 * notifyDataSetChanged.
 */
package com.alsania.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {
	ArrayList<View> list;
	public HomePagerAdapter(ArrayList<View> list) {
		this.list = list;
	}
	public void notifChanged(ArrayList<View> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page object passed in is removed, so pages from a list that notifChanged has
		// replaced or shrunk are removed as well.
		if(object instanceof View)
			((ViewPager) container).removeView((View) object); 
	}

	@Override
	public void finishUpdate(View container) {
		 
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The view is taken at position modulo the list size; any exception from addView is
		// swallowed, and the same view is returned either way.
		try {
			 ((ViewPager) container).addView(list.get(position%list.size()), 0); 
		} catch (Exception e) {
		 
		}
		return list.get(position%list.size());
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
	}

	@Override
	public Parcelable saveState() {
	    return null;  
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getItemPosition(Object arg0){  
		return POSITION_NONE;  
	}
}
