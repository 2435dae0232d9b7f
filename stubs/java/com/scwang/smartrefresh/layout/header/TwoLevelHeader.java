/*
 * Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh; no registry serves that API): a
 * header that wraps the refresh header declared inside it and, when pulled past its floor, asks
 * its OnTwoLevelListener whether to open the second floor.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Each callback goes to the first RefreshHeader child, which is found on first use and then kept;
 * unlike the library, this stub neither moves itself nor tracks the floor in onMoving.
 */
public class TwoLevelHeader extends InternalAbstract implements RefreshHeader {
    /** The second floor opens when the pull passes this multiple of the header's height. */
    public static final float FLOOR_RATE = 1.9f;
    private RefreshHeader mRefreshHeader;
    private RefreshKernel mKernel;
    private OnTwoLevelListener mTwoLevelListener;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    private RefreshHeader inner() {
        if (mRefreshHeader == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RefreshHeader) {
                    mRefreshHeader = (RefreshHeader) child;
                    break;
                }
            }
        }
        return mRefreshHeader;
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        mTwoLevelListener = listener;
        return this;
    }

    /** Asked by the layout on release past the floor: true when the second floor opens. */
    public boolean requestTwoLevel(RefreshLayout layout) {
        return mTwoLevelListener != null && mTwoLevelListener.onTwoLevel(layout);
    }

    public TwoLevelHeader finishTwoLevel() {
        if (mKernel != null) {
            mKernel.finishTwoLevel();
        }
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (inner() != null) {
            inner().setPrimaryColors(colors);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        mKernel = kernel;
        if (inner() != null) {
            inner().onInitialized(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (inner() != null) {
            inner().onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        if (inner() != null) {
            inner().onReleased(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        if (inner() != null) {
            inner().onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return inner() != null ? inner().onFinish(layout, success) : 0;
    }

    /**
     * The library asks its OnTwoLevelListener itself on TwoLevelReleased; this stub only passes
     * the state on, so the listener is reached only through requestTwoLevel.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (inner() != null) {
            inner().onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
