/*
 * Supplies the pages of a two-tab level screen, with titles taken from the given string list and
 * each page built by UserLevelFragment.getInstance. The page count follows the title list, not the
 * two info objects.
 */
package com.alsania.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsania.domain.WealthInfo;
import com.alsania.ui.activity.UserLevelFragment;

import java.util.ArrayList;

public class UserLevelPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> lists;
    private WealthInfo wealthInfo,starInfo;

    public UserLevelPagerAdapter(FragmentManager fm, ArrayList<String> lists, WealthInfo wealthInfo, WealthInfo starInfo) {
        super(fm);
        this.lists = lists;
        this.wealthInfo = wealthInfo;
        this.starInfo = starInfo;
    }
    @Override
    public Fragment getItem(int position) {
        // Only position 0 receives wealthInfo, and every other position receives starInfo.
        if (position == 0) {
            return UserLevelFragment.getInstance(position,wealthInfo);
        } else {
            return UserLevelFragment.getInstance(position,starInfo);
        }
    }

    @Override
    public int getCount() {
        // The title list sets the number of pages, so its size must match the pages expected.
        return lists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lists.get(position);
    }
}
