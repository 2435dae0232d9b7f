/*
 * Changes the child drawing order so the page at getCurrentItem is drawn last, which puts it on
 * top of its neighbors.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * <p>
 * ParentViewpager  -  将当前选中的页面绘制在最上层
 * </p>
 */
public class ParentViewpager extends GiftViewPager {
    /**
     * 被选中的position
     */
    private int mSelectedPosition = 0;

    public ParentViewpager(Context context) {
        super(context);
        init();
    }

    public ParentViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 得到被选中的position
        mSelectedPosition = getCurrentItem();
        super.onDraw(canvas);
    }

    /**
     * Swaps the selected child with the last drawing slot. Example with 3 children and 0 selected:
     * slot 2 draws child 0, and slot 0 draws child 2. A selection beyond the last slot leaves the
     * order unchanged.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // 选中的子View与最后绘制的子View交换顺序
        if (mSelectedPosition < 0) {
            return drawingPosition;
        } else if (drawingPosition == childCount - 1) {
            return (mSelectedPosition <= drawingPosition) ? mSelectedPosition : drawingPosition;
        } else if (drawingPosition == mSelectedPosition) {
            return childCount - 1;
        }
        return drawingPosition;
    }
}
