/*
 * A pager that reorders how its children are drawn so the current page is painted last, on top of
 * any overlapping neighbours. onDraw records which child shows the current page before drawing, and
 * getChildDrawingOrder swaps that child with the last drawing slot.
 */
package gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SJParentViewpager extends SJGiftViewPager {
    private int mSelectedPosition = 0;

    public SJParentViewpager(Context context) {
        super(context);
        init();
    }

    public SJParentViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Captured before super.onDraw so that getChildDrawingOrder sees the page being shown: the
        // child index (not the adapter position) of the page at the scroll position, which is the
        // current item once the pager rests; -1 while none is.
        mSelectedPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() - getPaddingLeft() == getScrollX())
                mSelectedPosition = i;
        }
        super.onDraw(canvas);
    }

    // 让当前选中页最后绘制，显示在最上层
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (mSelectedPosition < 0)
            return drawingPosition;
        // Example: with 3 children and child 1 selected, drawing slots 0, 1, 2 map to children 0,
        // 2, 1, so child 1 is drawn last.
        if (drawingPosition == childCount - 1) {
            return mSelectedPosition > drawingPosition ?
                    drawingPosition : mSelectedPosition;
        }
        return drawingPosition == mSelectedPosition ?
                childCount - 1 : drawingPosition;
    }
}
