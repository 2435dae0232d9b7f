/*
 * Pairs a list of tab titles with a list of fragments for a ViewPager, so page n shows
 * fragments.get(n) under the title lists.get(n).
 */
package com.alsania.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContributionPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> lists;
    private List<Fragment> fragments;
    public ContributionPagerAdapter(@NonNull FragmentManager fm,ArrayList<String> lists,List<Fragment> fragments) {
        super(fm);
        this.lists = lists;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles alone, so the fragment list must be at least as
        // long and in the same order.
        return lists.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return lists.get(position);
    }
}
