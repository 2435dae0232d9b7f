/*
 * Shows the ranking screen: a tab strip over a ViewPager with one page per board fetched from the
 * server. initView binds the views, starts the board request, and either hides the back button or
 * makes it close the host, depending on whether the host is HomeActivity. When the GET request
 * finishes, handleRequest stores the returned boards list and initViewPager builds MyPagerAdapter
 * from it. Until a successful response arrives the pager has no adapter and stays empty. Each
 * board's style_type then picks which child fragment renders its page.
 */
package com.alsania.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetBoardParser;
import com.alsania.domain.RankingListBoard;
import com.alsania.domain.RankingListSubBoard;
import com.alsania.net.NetworkConstant;
import com.alsania.ui.HomeActivity;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.RankingListTab;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 榜单
 */
public class RankingListFragment extends BaseFragment {

    private RankingListTab tabs;
    private ViewPager pager;
    private ImmersiveStatusBar mStatusBar;
    private MyPagerAdapter adapter;
    /**
     * Board list from the last successful response. It is null until then, and the adapter and the
     * tab strip hold the same list by reference.
     */
    private ArrayList<RankingListBoard> boards;

    /**
     * Set while the board request is in flight, so repeated getBoards calls do not start a second
     * request. It is cleared when the callback runs.
     */
    private boolean mIsLoading;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.layout_ranking_list_fragment, null);
    }

    @Override
    protected void initView() {
        tabs = (RankingListTab) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // The request starts before the rest of the setup, but the pager is filled only later from
        // the callback, so tabs and pager must already be bound at this point.
        getBoards();
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        View view = findViewById(R.id.btn_nav_left);
        // Inside HomeActivity the back button is hidden. In any other host it finishes the hosting
        // activity.
        if (getActivity() instanceof HomeActivity) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
        refreshStatusBar();
    }

    @Override
    public void updateMsgNum() {

    }

    public void refreshStatusBar() {
        if (mStatusBar != null)
            StatusBarUtil.setDarkMode(getActivity(), mStatusBar, R.color.ranking_list_tab_refresh_color, true);
    }

    /**
     * Called only after boards has been set. A new adapter on the child fragment manager replaces
     * any earlier one, and the tab strip receives the same list.
     */
    public void initViewPager() {
        adapter = new MyPagerAdapter(getChildFragmentManager(), boards);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager, boards);
    }

    /**
     * 获取排行榜板块数据
     */
    private void getBoards() {
        if (!mIsLoading) {
            mIsLoading = true;
            EnBaseHttpParams params = new EnBaseHttpParams();
            String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_RANKING_LIST_BOARDS, 1);
            GetBoardParser parser = new GetBoardParser();
            EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, getBaseActivity());
            request.startGetRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object obj) {
                    mIsLoading = false;
                    // The callback result is cast to the map that the parser produces.
                    // handleRequest also accepts null, in which case only the md5 handling runs.
                    HashMap<Object, Object> resultMap = (HashMap<Object, Object>) obj;
                    handleRequest(resultMap);
                }
            });
        }
    }

    /**
     * 请求数据赋值
     */
    private void handleRequest(HashMap<Object, Object> result) {
        mIsLoading = false;
        if (result != null) {
            // A status equal to NETWORK_STATUS_OK_CODE loads the boards. Any other status shows
            // the server message as a toast and leaves the pager unchanged.
            int statusCode = (int) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msgInfo = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                boards = (ArrayList<RankingListBoard>) result.get("boards");
                initViewPager();
            } else {
                Utils.showToast(getActivity(), msgInfo);
            }
        }
        // Runs whatever the outcome, including a null result.
        Utils.handleMd5Result(getActivity());
    }

    /**
     * Page count and titles come straight from the boards list given at construction, which must
     * be non-null.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<RankingListBoard> boards;

        public MyPagerAdapter(FragmentManager fm, ArrayList<RankingListBoard> boards) {
            super(fm);
            this.boards = boards;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return boards.get(position).getCategory_name();
        }

        @Override
        public int getCount() {
            return boards.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Chooses the page fragment by style_type and passes the board's category and
            // sub-boards. For example, a board with style_type 3 gets
            // ArmyFragment.getInstance(true, category) and its sub-boards are not used.
            RankingListBoard rankingListBoard = boards.get(position);
            int style_type = rankingListBoard.getStyle_type();
            int category = rankingListBoard.getCategory();
            ArrayList<RankingListSubBoard> subBoards = rankingListBoard.getSubBoards();
            // 网络请求返回的排行榜的样式 1：主播排行 2：个人排行 3：部落排行 4：pk榜
            switch (style_type) {
                case 1:
                    return AnchorRankFragments.getInstance(category, subBoards);
                case 2:
                    return StarRankFragments.getInstance(category, subBoards);
                case 3:
                    return ArmyFragment.getInstance(true, category);
                case 4:
                    return PkRankFragments.getInstance(category, subBoards);
                default:
                    return new Fragment();
            }
        }

    }

}
