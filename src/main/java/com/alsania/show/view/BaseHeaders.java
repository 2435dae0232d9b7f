/*
 * Provides the project's standard pull-to-refresh header for SmartRefreshLayout: an inflated
 * image-and-text layout at least 60 dp tall with a white default background. The refresh layout
 * drives it, first through onInitialized, which keeps the kernel and paints the background. Then
 * onStateChanged shows a text per pull state, and onFinish shows the result for 500 ms before the
 * header returns. setPrimaryColors lets a host recolor the background and the text.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * @Description 项目下拉刷新头部样式封装
 */
public class BaseHeaders extends InternalAbstract implements RefreshHeader {
    private ImageView mArrowView;
    private TextView mHeaderText;
    private ProgressDrawable mProgressDrawable;
    private ImageView mProgressView;
    private Context mContext;
    /**
     * This is null until onInitialized runs, so colors passed to setPrimaryColors before then are
     * only stored and painted when the kernel arrives.
     */
    protected RefreshKernel mRefreshKernel;
    private RelativeLayout headersRelative;
    private ImageView headersImage;
    private AnimationDrawable mFoxAnimation;
    private TextView headersText;

    public BaseHeaders(Context context) {
        this(context, null);
    }

    public BaseHeaders(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        this.setGravity(Gravity.CENTER);
        // Field initializers run after super() and before this body, so this white value holds
        // despite the 0 in the mBackgroundColor declaration.
        mBackgroundColor = Color.WHITE;
        //加载自定义头部布局
        headersRelative = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_baseheaders, this, false);
        headersImage =  headersRelative.findViewById(R.id.headers_image);
        headersText = headersRelative.findViewById(R.id.headers_text);
        addView(headersRelative);
        // The 60 dp minimum is converted to pixels for the screen density.
        setMinimumHeight(SmartUtil.dp2px(60));
    }


    /**
     * This flag only controls the ReleaseToTwoLevel text.
     */
    private boolean isEnableTwoLevel = false;

    @Override
    public void setPrimaryColors(int... colors) {
        // Nothing changes when no colors are passed; the first color sets the background and the
        // second, if present, sets the text color.
        if (colors.length > 0) {
            mBackgroundColor = colors[0];
            if (mRefreshKernel != null) {
                mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
            }
            if (colors.length > 1) {
                headersText.setTextColor(colors[1]);
            }
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    protected int mBackgroundColor = 0;

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // Paints the stored background color as soon as the kernel exists.
        kernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The result text overrides the text of the last state.
        if (success) {
            headersText.setText("刷新完成");
        } else {
            headersText.setText("刷新失败");
        }
        return 500; // 延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed keep the current text.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                headersText.setText("下拉刷新");
                if (mFoxAnimation != null) {
                    mFoxAnimation.stop();
                }
                break;
            case Refreshing:
                headersText.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                headersText.setText("松开后刷新");
                if (mFoxAnimation != null) {
                    mFoxAnimation.start();
                }
                break;
            case ReleaseToTwoLevel:
                // With two-level off, this state leaves the previous text in place.
                if (isEnableTwoLevel) {
                    headersText.setText("下拉查看更多");
                    if (mFoxAnimation != null) {
                        mFoxAnimation.stop();
                    }
                }
                break;
            case RefreshFinish:
                if (mFoxAnimation != null) {
                    mFoxAnimation.stop();
                }
                headersText.setText("刷新完成");
                break;
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }//指定为平移，不能null

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }//是否启用横向平移功能

    public void setEnableTwoLevel(boolean enable) {
        // The new value takes effect at the next ReleaseToTwoLevel state.
        isEnableTwoLevel = enable;
    }

    public boolean isEnableTwoLevel() {
        return isEnableTwoLevel;
    }

    @Override
    public View getView() {
        // The layout adds this view itself as the header.
        return BaseHeaders.this;//真实的视图就是自己，不能返回null
    }

}
