/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a looping four-frame image above a
 * status text. The refresh layout calls onInitialized first, which keeps the kernel and paints the
 * background. After that, onStateChanged sets the text for each pull state and starts or stops the
 * frames, and onFinish sets the result text and asks for a 500 ms pause before the header springs
 * back. setPrimaryColors can repaint the background and recolor the text at any time.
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
 * 动画刷新指示器
 */
public class AnimHeaders extends InternalAbstract implements RefreshHeader {
    private ImageView mArrowView;
    private TextView mHeaderText;
    private ProgressDrawable mProgressDrawable;
    private ImageView mProgressView;
    private Context mContext;
    /**
     * This is null until onInitialized runs; setPrimaryColors checks it so that colors set earlier
     * are only stored and painted later.
     */
    protected RefreshKernel mRefreshKernel;
    private RelativeLayout headersRelative;
    private ImageView headersImage;
    /**
     * Built in the constructor and shown in the header image; onStateChanged starts and stops it.
     */
    private AnimationDrawable mFoxAnimation;
    private TextView headersText;

    public AnimHeaders(Context context) {
        this(context, null);
    }

    public AnimHeaders(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        this.setGravity(Gravity.CENTER);
        // Field initializers run right after super() and before this body, so this white value
        // replaces the 0 in the mBackgroundColor declaration.
        mBackgroundColor = Color.WHITE;
        // Inflated without attaching, then added explicitly, so the RelativeLayout root becomes a
        // child of this header.
        headersRelative = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_baseheaders, this, false);
        headersImage =  headersRelative.findViewById(R.id.headers_image);
        headersText = headersRelative.findViewById(R.id.headers_text);
        headersImage.setVisibility(VISIBLE);
        mFoxAnimation = new AnimationDrawable();
        // Four frames of 150 ms give a 600 ms cycle; an AnimationDrawable loops unless it is set
        // to one-shot.
        mFoxAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_001), 150);
        mFoxAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_002), 150);
        mFoxAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_003), 150);
        mFoxAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_004), 150);
        headersImage.setImageDrawable(mFoxAnimation);
        addView(headersRelative);
        // The header is always at least 60 dp tall, converted to pixels for the current screen
        // density.
        setMinimumHeight(SmartUtil.dp2px(60));
    }


    /**
     * This flag only decides whether ReleaseToTwoLevel shows its own text.
     */
    private boolean isEnableTwoLevel = false;

    @Override
    public void setPrimaryColors(int... colors) {
        // An empty array changes nothing; the first color is the background and the optional
        // second is the status text color.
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
        // Paints the background color as soon as the kernel is available, whether it is the
        // constructor's white or a color set earlier.
        kernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The result text replaces whatever the last state had set, before the delay is returned.
        if (success) {
            headersText.setText("刷新完成");
        } else {
            headersText.setText("刷新失败");
        }
        return 500; // 延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed here leave the text and the frame animation as they were.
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
            // The frames start when the pull passes the release threshold, keep running through
            // Refreshing, and stop on RefreshFinish or when the pull drops back below the
            // threshold.
            case ReleaseToRefresh:
                headersText.setText("松开后刷新");
                if (mFoxAnimation != null) {
                    mFoxAnimation.start();
                }
                break;
            case ReleaseToTwoLevel:
                // When two-level is disabled, the previous text stays and the frames keep their
                // current state.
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
        // The header is moved along with the content rather than stretched or left in place.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is turned off, which matches the empty onHorizontalDrag.
        return false;
    }

    /**
     * Only sets the flag; the header text changes on the next ReleaseToTwoLevel state.
     */
    public void setEnableTwoLevel(boolean enable) {
        isEnableTwoLevel = enable;
    }

    public boolean isEnableTwoLevel() {
        return isEnableTwoLevel;
    }

    @Override
    public View getView() {
        return AnimHeaders.this;//真实的视图就是自己，不能返回null
    }

}
