/*
 * Shows a horizontally paged, auto-advancing strip of rounded poster images, with a row of
 * radio-button dots that tracks the current page. setData builds one dot per bean and one
 * ImageView per bean into mPosterViews, the same list the PosterPagerAdapter was given, then
 * notifies the adapter and starts the pager's timer. The page listener maps any pager position
 * back to a dot with a modulo, so the list length must stay a multiple of the dot count. The click
 * listener must be set before setData, because it is attached to each poster only while the
 * posters are built.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.show.bean.SlidePosterBean;
import com.alsania.utils.DensityUtil;
import com.alsania.view.MyViewPager;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;

/**
 * 滑动海报控件
 */
public class LeftSlidePosterView extends RelativeLayout {

    /**
     * Serves both as the gap between pager pages and as the width and height of each indicator
     * dot.
     */
    private int mLeftRightMargin;
    private MyViewPager mViewPager;
    private RadioGroup mGroup;
    //海报数据集合
    private ArrayList<View> mPosterViews;
    //adapter
    private PosterPagerAdapter mAdapter;
    private Context mContext;
    //海报圆角半径
    private int mRadius;
    //海报布局参数
    private ViewGroup.LayoutParams mPosterParams;
    //海报单击事件监听器
    private OnClickListener mClickListener;
    //RadioButton布局参数
    private RadioGroup.LayoutParams mRadioButtonParams;
    private ImageLoader mImageLoader;

    public LeftSlidePosterView(Context context) {
        this(context,null);

    }

    public LeftSlidePosterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LeftSlidePosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRadius = DensityUtil.dip2px(10);
        mLeftRightMargin = DensityUtil.dip2px(5);
        // One LayoutParams instance is shared by every dot, so the right margin set in setData
        // applies to all of them.
        mRadioButtonParams = new RadioGroup.LayoutParams(mLeftRightMargin,mLeftRightMargin);
        mPosterParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageLoader = ImageLoader.getInstance(context);
        mPosterViews = new ArrayList<>();
        // The layout must be inflated before initView, which looks up the pager and the radio
        // group inside it.
        inflate(getContext(), R.layout.left_slide_poster_pager, this);

        initView();
    }

    private void initView() {
        mGroup = findViewById(R.id.radioGroup);
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setPageMargin(mLeftRightMargin);
        // The adapter keeps the same list instance, so the later clear and add calls in setData
        // become visible once notifyDataSetChanged runs.
        mAdapter = new PosterPagerAdapter(mContext,mPosterViews);
        mViewPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // With 3 dots and page 1502, 1502 % 3 = 2, so the third dot is checked.
                if (mGroup.getChildAt(arg0%(mGroup.getChildCount()))!=null)
                    ((RadioButton) mGroup.getChildAt(arg0%(mGroup.getChildCount()))).setChecked(true);
            }
        });
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Has an effect only on posters built by a later setData call.
     */
    public void setOnPosterClickListener(OnClickListener listener){
        mClickListener = listener;
    }

    //设置数据显示
    public boolean setData(ArrayList<SlidePosterBean> posterData){
        // Returns true when there is nothing to show and the view is hidden with its timer
        // stopped, and false when posters were shown.
        if (posterData == null || posterData.size() == 0) {
            mViewPager.stopAutoFlowTimer();
            setVisibility(GONE);
            return true;
        }
        setVisibility(VISIBLE);
        // Old dots are removed so that repeated calls never stack extra indicators.
        mGroup.removeAllViews();
        mRadioButtonParams.rightMargin = DensityUtil.dip2px(6);
        //设置点
        for(int i=0;i<posterData.size();i++){
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setButtonDrawable(new BitmapDrawable());
            radioButton.setBackgroundResource(R.drawable.ridao_state_hall);
            radioButton.setLayoutParams(mRadioButtonParams);
            mGroup.addView(radioButton);
        }
        mPosterViews.clear();
        addPoster(posterData);
        // With 2 or 3 beans the views are added twice, for example 2 beans give 4 views. The dots
        // stay at the bean count, and because 4 % 2 = 0 the modulo mapping still lines up.
        if(mPosterViews.size()==2||mPosterViews.size()==3){
            addPoster(posterData);
        }
        ((RadioButton)mGroup.getChildAt(0)).setChecked(true);
        mAdapter.notifyDataSetChanged();
        // The start position is the view count times 500. For example, 4 views give 2000, and 2000
        // % 2 = 0, so the first page matches the first dot that was just checked. Passing false
        // jumps there without a scroll animation.
        mViewPager.setCurrentItem(mPosterViews.size()*500,false);
        // Sets the interval for the pager's auto-advance timer, which is then started.
        mViewPager.setTime(5000);
        mViewPager.startAutoFlowTimer();
        return false;
    }

    /**
     * Appends one ImageView per bean to mPosterViews in bean order and tags it with the bean's
     * action, which a click listener can read back from the clicked view.
     */
    private void addPoster(ArrayList<SlidePosterBean> posterData){
        for (int i=0;i<posterData.size();i++){
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(mPosterParams);
            // FIT_XY stretches the loaded image to fill the full width and wrapped height.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadManager.loadImageRoundRect(mContext,posterData.get(i).getImage(),mRadius,view);
            if (mClickListener != null)
                view.setOnClickListener(mClickListener);
            view.setTag(posterData.get(i).getAction());
            mPosterViews.add(view);
        }
    }
}
