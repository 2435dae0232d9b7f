/*
 * Hosts a ViewPager with one PK ranking list page per sub-board, driven by a tab strip.
 * getInstance packs the category and the sub-board list into the arguments, and onCreate unpacks
 * them. initView builds the pager only when there is at least one sub-board. Each page is a
 * PkRankListFragment made from the shared category and that sub-board's subcategory.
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
import com.alsania.show.fragment.PkRankListFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.view.RankingListSubTab;

import java.util.ArrayList;

public class PkRankFragments extends BaseFragment {

    private static final String RANKING_LIST_CATEGORY = "category";
    private static final String RANKING_LIST_SUBBOARDS = "subBoards";
    private ArrayList<RankingListSubBoard> subBoards;
    /**
     * Stays -1 only until onCreate reads the argument; every page fragment gets this value.
     */
    private int category = -1;
    private Context mContext;
    private BaseActivity baseActivity;

    private MyPagerAdapter adapter;
    private RankingListSubTab tabs;
    private ViewPager pager;


    /**
     * The list is stored as a Serializable argument, so it must hold RankingListSubBoard items for
     * onCreate's cast to succeed.
     */
    public static PkRankFragments getInstance(int category,
                                              ArrayList<RankingListSubBoard> subBoards) {
        PkRankFragments fragment = new PkRankFragments();
        Bundle bundle = new Bundle();
        bundle.putInt(RANKING_LIST_CATEGORY, category);
        bundle.putSerializable(RANKING_LIST_SUBBOARDS, subBoards);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        Bundle bundle = getArguments();
        category = bundle.getInt(RANKING_LIST_CATEGORY);
        subBoards = (ArrayList<RankingListSubBoard>) bundle
                .getSerializable(RANKING_LIST_SUBBOARDS);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.follow_notifications, null);
        return view;
    }

    @Override
    protected void initView() {
        tabs = (RankingListSubTab) findViewById(R.id.tab);
        pager = (ViewPager) findViewById(R.id.pagers);
        // With a null or empty list no adapter is set, so the pager and tabs stay blank.
        if (subBoards != null && subBoards.size() > 0) {
            initAdapter();
        }
    }

    private void initAdapter() {
        // The child fragment manager keeps the page fragments nested under this fragment. The
        // adapter is set before setUpPager so the tab strip is bound to a pager that already has
        // pages.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setUpPager(pager);
    }

    @Override
    public void updateMsgNum() {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subBoards.get(position).getCategory_name();
        }

        @Override
        public int getCount() {
            return subBoards.size();
        }

        /**
         * Makes a new page fragment for a position; the title comes from the same sub-board's
         * category name.
         */
        @Override
        public Fragment getItem(int position) {
            return PkRankListFragment.getInstance(category, subBoards.get(position)
                    .getSubcategory());
        }
    }
}
