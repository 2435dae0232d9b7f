/*
 * Draws a rounded bar under the tabs of a pager indicator, filled with a gradient between two
 * resource colours, that slides and stretches between tabs while the page scrolls. The navigator
 * supplies the tab bounds through onPositionDataProvide, and each onPageScrolled then blends the
 * current and next tab's edges through the start and end interpolators. It stores the result in
 * mLineRect, rebuilds the shader and invalidates, and onDraw only paints that rect. The mode picks
 * which edges the bar follows: the whole tab, the tab's content, or a fixed width centred in the
 * tab.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.elbedex.ui.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class GradientLinePageIndicator extends View implements IPagerIndicator {
    public final static int MODE_MATCH_EDGE = 0;
    public final static int MODE_WRAP_CONTENT = 1;
    public final static int MODE_EXACTLY = 2;
    private int mMode;
    private Paint mPaint;
    private RectF mLineRect = new RectF();
    /**
     * Distance from the view's bottom to the bar's bottom edge.
     */
    private float mYOffset;// 相对于底部的偏移量，如果你想让直线位于indicator中部，那么设置为二分之indicator的高度即可
    /**
     * Inset from both sides of the tab edges in MATCH_EDGE and WRAP_CONTENT modes; EXACTLY ignores
     * it.
     */
    private float mXOffset;
    private float mLineHeight;
    /**
     * Used only in EXACTLY mode, where the bar has this width and is centred in the tab.
     */
    private float mLineWidth;
    /**
     * Corner radius for drawRoundRect; it stays 0, giving square corners, unless it is set.
     */
    private float mRoundRadius;
    /**
     * The two interpolators move the left and right edges separately, so the bar can stretch and
     * then shrink during a swipe.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;

    private int color1;
    private int color2;

    public GradientLinePageIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 4);
        mLineWidth = UIUtil.dip2px(context,10);
        color1 = getResources().getColor(R.color.indicator_color1);
        color2 = getResources().getColor(R.color.indicator_color2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Nothing is computed until the tab bounds have arrived, so the bar keeps its last rect.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        if (mColors != null) {
            mColors.size();
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);
        float leftX, nextLeftX, rightX, nextRightX;
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        } else { // MODE_EXACTLY
            // For example, a tab at left 100 and width 80 with a 10px line gives left 135 and
            // right 145.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }

        // The edges move toward the next tab by positionOffset. Continuing the EXACTLY example,
        // the next tab at 180 and width 60 gives 205 and 215, and at offset 0.5 with linear
        // interpolation the bar spans 170 to 180.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // The vertical position comes from the current height on every scroll, so later changes to
        // height or offset appear on the next scroll event.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;

        // The gradient runs horizontally across the bar's current span and is clamped, so color1
        // is always at the left edge and color2 at the right.
        Shader shader = new LinearGradient(mLineRect.left,mLineRect.top,mLineRect.right,mLineRect.top,new int[]{color1,color2},null,Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws whatever rect the last scroll left, and an empty rect before the first one.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Only the three mode constants are accepted. Any other value throws and leaves the current
     * mode unchanged.
     */
    public void setMode(int mode) {
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }


    public Paint getPaint() {
        return mPaint;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(Integer... colors) {
        // The list is backed by the varargs array and cannot be resized.
        mColors = Arrays.asList(colors);
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    /**
     * Passing null restores linear motion, so onPageScrolled never finds a missing interpolator.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
        if (mEndInterpolator == null) {
            mEndInterpolator = new LinearInterpolator();
        }
    }
}
