/*
 * Hosts a ranking page with one tab per sub-board. Each tab is an AnchorListFragment for the same
 * category. getInstance stores the category and sub-board list in the arguments, and onCreate
 * reads them back. initView then builds the pager only when there is at least one sub-board. Page
 * selections are reported to Tracker with the category and the selected subcategory.
 */
package com.alsania.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.domain.RankingListSubBoard;
import com.alsania.show.fragment.AnchorListFragment;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.view.RankingListSubTab;

import java.util.ArrayList;

/**
 * 主播榜.
 *
 */
public class AnchorRankFragments extends BaseFragment {
    private RankingListSubTab tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private ArrayList<RankingListSubBoard> subBoards;
    private BaseActivity baseActivity;
    private Context mContext;
    private int category = -1;


    /**
     * The fragment should be created through this method, because onCreate reads both values from
     * the arguments without checking for null.
     */
    public static AnchorRankFragments getInstance(int category, ArrayList<RankingListSubBoard> subBoards) {
        AnchorRankFragments fragment = new AnchorRankFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        bundle.putSerializable("subBoards", subBoards);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        Bundle bundle = getArguments();
        // Bundle.getInt gives 0 when the key is missing, so the -1 default is always replaced.
        category = bundle.getInt("category");
        subBoards = (ArrayList<RankingListSubBoard>) bundle.getSerializable("subBoards");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return LayoutInflater.from(mContext).inflate(R.layout.follow_notifications, null);
    }

    @Override
    protected void initView() {
        tabs = (RankingListSubTab) findViewById(R.id.tab);
        pager = (ViewPager) findViewById(R.id.pagers);
        // With a null or empty list no adapter is set, and the pager and tabs stay empty.
        if (subBoards != null && subBoards.size() > 0) {
            initAdapter();
        }
    }


    @Override
    public void updateMsgNum() {

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Uses subBoards.get(position), so the position must fall within the list that the
            // adapter was built from.
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Ranking")
                    .setPage("RankingList")
                    .setAction("ComboboxItem")
                    .setType(EventType.Click)
                    .addParam("rankTypeId", category)
                    .addParam("subtype", subBoards.get(position).getSubcategory())
                    .build());
        }

    }

    /**
     * Each page title is the sub-board's category name. Each page is a new AnchorListFragment
     * keyed by category and subcategory.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = subBoards.get(position).getCategory_name();
            return title;
        }

        @Override
        public int getCount() {
            return subBoards.size();
        }

        @Override
        public Fragment getItem(int position) {
            return AnchorListFragment.getInstance(category, subBoards.get(position).getSubcategory());
        }

    }

    private void initAdapter() {
        // Uses the child fragment manager so the page fragments belong to this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new MyPageChangeListener());
        // Called after setAdapter so the tab strip can read the pager's pages and titles.
        tabs.setUpPager(pager);
    }
}
