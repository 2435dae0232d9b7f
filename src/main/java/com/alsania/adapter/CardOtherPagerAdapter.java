/*
 * Feeds a ViewPager with fragments, pairing each page with the title at the same index of a
 * separate list.
 */
package com.alsania.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * viewPager分页的适配器
 */
public class CardOtherPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<String> lists;
	private ArrayList<Fragment> fragments;

	public CardOtherPagerAdapter(FragmentManager fm, ArrayList<String> lists,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.lists = lists;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from the title list, so the fragment list must hold at least as
		// many entries as there are titles.
		return lists.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return lists.get(position);
	}

}
