/*
 * Shows one ranking board as a strip of sub-board tabs over a ViewPager. getInstance packs the
 * board category and sub-board list into arguments, and onCreate reads them back. initView builds
 * the pager only when the list is non-empty. Each page is a UserRankListFragment for the category
 * and that sub-board's subcategory, and each page selection sends a click event carrying both
 * values.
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
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.view.RankingListSubTab;

import java.util.ArrayList;

/**
 * 排行榜子页面，按子榜单分页展示用户排行
 */
public class StarRankFragments extends BaseFragment {

    private Context mContext;
    private BaseActivity baseActivity;
    private int category = -1; //榜单类型
    private ArrayList<RankingListSubBoard> subBoards;
    private RankingListSubTab tab;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    /**
     * The values travel as fragment arguments, so they are kept when the system re-creates the
     * fragment. The list is stored as Serializable.
     */
    public static StarRankFragments getInstance(int category, ArrayList<RankingListSubBoard> subBoards) {
        StarRankFragments fragments = new StarRankFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        bundle.putSerializable("subBoards", subBoards);
        fragments.setArguments(bundle);
        return fragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments must be non-null here, which holds when the fragment was made by
        // getInstance.
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        subBoards = (ArrayList<RankingListSubBoard>) bundle.getSerializable("subBoards");
        super.onCreate(savedInstanceState);
    }

    private void initAdapter() {
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // The tab strip is bound last, once the pager already has its adapter.
        pager.addOnPageChangeListener(new MyPageChangeListener());
        tab.setUpPager(pager);
    }

    @Override
    protected View setView() {
        return LayoutInflater.from(mContext).inflate(R.layout.follow_notifications, null);
    }

    @Override
    protected void initView() {
        tab = (RankingListSubTab) findViewById(R.id.tab);
        pager = (ViewPager) findViewById(R.id.pagers);
        // With a null or empty sub-board list, no adapter is set and the tab strip is never bound.
        if (subBoards != null && subBoards.size() > 0) {
            initAdapter();
        }

    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * 监听ViewPager页面切换
     * 上报点击事件
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // The position indexes subBoards directly, as the adapter does. For example, selecting
            // page 0 reports the first sub-board's subcategory together with category.
            Tracker.getInstance().send(
                    EventBuilder.create()
                            .setCategory("Ranking")
                            .setPage("RankingList")
                            .setAction("ComboboxItem")
                            .setType(EventType.Click)
                            .addParam("rankTypeId", category)
                            .addParam("subtype", subBoards.get(position).getSubcategory())
                            .build());
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Reads the fragment's subBoards on every call, so count and titles always follow that list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subBoards.get(position).getCategory_name();
        }

        @Override
        public int getCount() {
            return subBoards.size();
        }

        @Override
        public Fragment getItem(int position) {
            return UserRankListFragment.getInstance(category, subBoards.get(position).getSubcategory());
        }

    }

}
