/*
 * Builds the top-three block of a gift ranking: three header rows, a small arrow beside each row,
 * and one shared expand panel holding up to two sub-entries. The owner must call init with the
 * rank type and subtype before setData. init inflates the layout and collects the rows, arrows and
 * expand items into lists indexed by position. setData binds each RankListInfos to its row, shows
 * the arrow of every row that has sub-entries, and preloads the panel with the first row's
 * sub-entries. One inner click listener, shared by rows and arrows, moves the panel between rows
 * and toggles it, keeping its state in previousPosition and expanded.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 有三个头部条（一 二 三名）
 * 展开的两条数据
 *
 */
public class RankingListGiftHeader extends RelativeLayout {

    public RankingListGiftHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private int category;
    private int subcategory;
    /**
     * Row ids in rank order; the index becomes each row's tag and its position in llList, so this
     * array, arrowIDArr and rankList must stay aligned by index.
     */
    private int[] llIDArr = {R.id.ll_ranking_list_champion,R.id.ll_ranking_list_runner_up,R.id.ll_ranking_list_third_winner};
    /**
     * Only two expand slots exist, which caps every sub-list shown in the panel at two entries.
     */
    private int[] expandIDArr = {R.id.ll_ranking_list_expand_0,R.id.ll_ranking_list_expand_1};
    private int[] arrowIDArr = {R.id.view_ranking_list_gift_champion_arrow,R.id.view_ranking_list_gift_runner_up_arrow,R.id.view_ranking_list_gift_third_winner_arrow};


    private ArrayList<RankingListGiftBaseHeader> llList= new ArrayList<>();
    private ArrayList<RankingListGiftExpandItem> expandList= new ArrayList<>();
    private ArrayList<View> arrowList = new ArrayList<>();

    private View ll_expand_items;
    /**
     * Filled lazily on the first arrow switch from each row's window x position plus 11 dp; stays
     * null until then.
     */
    private int[] indicatorLeftMargin;

    private ArrayList<RankListInfos> rankList = new ArrayList<>();


    /**
     * Position whose sub-entries the panel currently shows; -1 means no arrow has been clicked
     * since the last setData, so the first click always takes the switching branch.
     */
    private int previousPosition = -1;
    /**
     * Whether the panel is open under the arrow at previousPosition; setData closes it, and
     * otherwise it flips only when that same arrow is clicked again.
     */
    private boolean expanded;
    private OnItemClickListener mClickListener;

    public RankingListGiftHeader(Context context) {
        this(context, null);
    }

    public RankingListGiftHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before setData or any click, since the constructors leave the view empty. The
     * category pair reaches the children only through initView, which runs here.
     */
    public void init(int category,int subcategory) {
        this.category = category;
        this.subcategory = subcategory;
        inflateView();
        initView();
    }

    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_gift_layout, this);
    }

    private void initView() {
        mClickListener = new OnItemClickListener();
        //前三名
        for (int i = 0; i < llIDArr.length;i++){
            // Each row is tagged with its index so the shared listener can map a tap back to its
            // arrow and its rankList entry.
            RankingListGiftBaseHeader tv = (RankingListGiftBaseHeader) findViewById(llIDArr[i]);
            tv.updateLayout(i);
            tv.setCategory(category);
            tv.setSubcategory(subcategory);
            tv.setTag(i);
            tv.setOnClickListener(mClickListener);
            llList.add(tv);
        }
        //展开items
        for (int i = 0; i < expandIDArr.length;i++){
            // Expand items get no listener from this class, only their own avatar handler; indices
            // 0 and 1 give them the second and third medal backgrounds.
            RankingListGiftExpandItem tv = (RankingListGiftExpandItem) findViewById(expandIDArr[i]);
            tv.updateLayout(i);
            tv.setCategory(category);
            tv.setSubcategory(subcategory);
            expandList.add(tv);
        }
        // 小箭头
        for (int i = 0; i < arrowIDArr.length;i++){
            // Arrows start hidden and become visible only in setData when their row has
            // sub-entries; the row tap handler relies on that visibility.
            View tv = findViewById(arrowIDArr[i]);
            tv.setTag(i);
            tv.setVisibility(View.GONE);
            arrowList.add(tv);
            arrowList.get(i).setOnClickListener(mClickListener);
        }
        ll_expand_items = findViewById(R.id.ll_expand_items);
        // The panel starts collapsed even though setData preloads it with the first row's entries;
        // it opens only after an arrow click.
        ll_expand_items.setVisibility(View.GONE);
    }

    private void moveToCurrentArrow(int index) {
        // Computed once, on the first arrow switch, when the rows have been laid out and their
        // window locations are meaningful.
        if (indicatorLeftMargin == null) {
            // 初始化箭头位置
            indicatorLeftMargin = new int[llList.size()];
            int[] location = new int[2];
            for (int i = 0; i < llList.size(); i++) {
                llList.get(i).getLocationInWindow(location);
                // Example: a row whose left edge is at window x 40 stores 40 plus the pixel value
                // of 11 dp.
                indicatorLeftMargin[i] = location[0]
                        + DensityUtil.dip2px(11);
            }
        }
    }

    public void setData(List<RankListInfos> rankList){

        // A null list rebinds the data already held; a non-null list replaces it by copying its
        // elements, so later changes to the caller's list do not leak in.
        if (rankList !=null) {
            this.rankList.clear();
            this.rankList.addAll(rankList);
        }
        if (this.rankList != null){
            for (View arrow : arrowList) {
                arrow.setVisibility(View.GONE);
                arrow.setBackgroundResource(R.drawable.ranking_list_gift_arrow_down);
            }
            ll_expand_items.setVisibility(View.GONE);
            previousPosition = -1;
            expanded = false;
            //设置头部三用户信息
            for (int i=0;i < this.rankList.size();i++){
                llList.get(i).setData(this.rankList.get(i).getInfo());
                if (this.rankList.get(i).getSubList() != null && this.rankList.get(i).getSubList().size() > 0){
                    arrowList.get(i).setVisibility(VISIBLE);
                }

            }
            //第一名的展开条
            if (!this.rankList.isEmpty() && this.rankList.get(0).getSubList() != null && this.rankList.get(0).getSubList().size() > 0){
                //最多只有两条子数据
                for (int i = 0; i < expandList.size() && i < this.rankList.get(0).getSubList().size();i++){
                    expandList.get(i).setData(this.rankList.get(0).getSubList().get(i));
                }
                //设置条数后 Linearlayout 的高度
                if (this.rankList.get(0).getSubList().size() == 1){
                    ll_expand_items.getLayoutParams().height = DensityUtil.dip2px(75);
                    expandList.get(0).updateLineVisibility(false);
                }else {
                    ll_expand_items.getLayoutParams().height = DensityUtil.dip2px(150);
                    expandList.get(0).updateLineVisibility(true);
                }
            }
        }
    }

    private class OnItemClickListener implements OnClickListener {

        public void onClick(View v) {
            // Rows and arrows both carry their index as tag, so position indexes arrowList and
            // rankList alike.
            int position = (Integer) v.getTag();
            // A row tap is forwarded only when its arrow is visible, so rows without sub-entries
            // ignore taps; performClick re-enters this method with the arrow as v.
            if (v instanceof RankingListGiftBaseHeader){
                if (arrowList.get(position).isShown()) {
                    arrowList.get(position).performClick();
                }
                return ;
            }
            // Same arrow as before: the bound data is kept, and the panel and this arrow's up or
            // down icon are toggled together.
            if (position == previousPosition) {
                if (expanded){
                    ll_expand_items.setVisibility(View.GONE);
                    v.setBackgroundResource(R.drawable.ranking_list_gift_arrow_down);
                    expanded = false;
                }else {
                    ll_expand_items.setVisibility(View.VISIBLE);
                    v.setBackgroundResource(R.drawable.ranking_list_gift_arrow_up);
                    expanded = true;
                }
            }else {
                // Switching arrows: every arrow is reset to the down icon first, so only the newly
                // chosen one ends up pointing up.
                moveToCurrentArrow(position);
                for (int i = 0;i < arrowList.size();i++){
                    arrowList.get(i).setBackgroundResource(R.drawable.ranking_list_gift_arrow_down);
                }
                // Sub-entries are rebound and the panel height is recomputed with the same rules
                // as in setData.
                if (rankList.get(position) != null){
                    if (rankList.get(position).getSubList() != null && rankList.get(position).getSubList().size() > 0){
                        for (int i = 0; i < expandList.size() && i < rankList.get(position).getSubList().size();i++){
                            expandList.get(i).setData(rankList.get(position).getSubList().get(i));
                        }
                        //设置条数后 Linearlayout 的高度
                        if (rankList.get(position).getSubList().size() == 1){
                            ll_expand_items.getLayoutParams().height = DensityUtil.dip2px(75);
                            expandList.get(0).updateLineVisibility(false);
                        }else {
                            ll_expand_items.getLayoutParams().height = DensityUtil.dip2px(150);
                            expandList.get(0).updateLineVisibility(true);
                        }

                    }
                }
                // Switching always leaves the panel open under the new arrow and records its
                // position, so the next tap on that arrow collapses it.
                ll_expand_items.setVisibility(View.VISIBLE);
                v.setBackgroundResource(R.drawable.ranking_list_gift_arrow_up);
                expanded = true;
                previousPosition = position;
            }
        }
    }
}
