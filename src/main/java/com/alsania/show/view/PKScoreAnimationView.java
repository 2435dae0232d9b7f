/*
 * Floats "+score" labels up from the bottom centre of this container. Each label first scales and
 * fades in over 500 ms, then follows a cubic Bézier path over 3000 ms to a random x at the top
 * while fading out, and is removed when its animation ends. The container size is read once, on
 * the first call that finds it measured, and a Paint measures the label text so the random path
 * points keep the label inside the container. Each label picks one of four interpolators at random
 * for its whole animation.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;

import java.util.Random;

public class PKScoreAnimationView extends RelativeLayout {
    //默认文本大小
    private static final int DEFAULT_TEXT_SIZE = 15;
    //容器宽度
    private int mContainerWidth;
    //容器高度
    private int mContainerHeight;
    //获取xy方向随机值
    private Random random = new Random();
    //文字画笔
    private Paint mPaint;
    // 文字度量信息
    private Paint.FontMetricsInt mFontMetricsInt;
    // 文本宽度
    private float mTextWidth;
    // 文本高度
    private int mTextHeight;
    //文字布局参数
    private LayoutParams mParams;
    //四种插值器
    private Interpolator[] mInterpolatorArray;
    //文字颜色
    private int mTextColor;

    public PKScoreAnimationView(Context context) {
        super(context);
        mTextColor = Color.parseColor("#e91f0c");
        init();
    }

    public PKScoreAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextColor = Color.parseColor("#e91f0c");
        init();
    }

    public PKScoreAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextColor = Color.parseColor("#e91f0c");

        init();
    }

    private void init() {
        // This single params object, anchored at bottom centre, is shared by
        // every label.
        mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParams.addRule(CENTER_HORIZONTAL, TRUE);
        mParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        //四种插值器(线性插值器、加速运动插值器、减速运动插值器、先加速再减速插值器)，随机使用其中一种
        mInterpolatorArray = new Interpolator[4];
        mInterpolatorArray[0] = new LinearInterpolator();
        mInterpolatorArray[1] = new AccelerateInterpolator();
        mInterpolatorArray[2] = new DecelerateInterpolator();
        mInterpolatorArray[3] = new AccelerateDecelerateInterpolator();
    }

    //清除所有子view
    public void clearManager() {
        // Goes from the last child to the first so that removing a child does not shift the
        // indexes still to be visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).clearAnimation();
            removeView(getChildAt(i));
        }
    }

    public void addPKScoreView(int score) {
        // Zero adds nothing. A negative score is still prefixed, giving text such as "+-5".
        if (score == 0) {
            return;
        }
        // Cached after the first read. If the view is not measured yet the width stays 0 and the
        // read is tried again on the next call.
        if (mContainerWidth == 0) {
            mContainerWidth = getMeasuredWidth();
            mContainerHeight = getMeasuredHeight();
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setTextSize(DensityUtil.dip2px(ShowSelfApp.getInstance(), DEFAULT_TEXT_SIZE));
            mFontMetricsInt = mPaint.getFontMetricsInt();
        }

        //计算翻转文字的宽度与高度
        mTextWidth = mPaint.measureText("+" + score);
        mTextHeight = mFontMetricsInt.bottom - mFontMetricsInt.top;

        int textSize = DEFAULT_TEXT_SIZE;
        // Integer math: a 300px container gives 200px as the limit.
        if (mTextWidth > (mContainerWidth * 2 / 3)) {
            //如果文本宽度总数超过总宽度的2/3,则自适应文字大小,最多循环14次
            for (int i = 14; i > 0; --i) {
                mPaint.setTextSize(DensityUtil.dip2px(ShowSelfApp.getInstance(), DEFAULT_TEXT_SIZE - (15 - i)));
                // The font metrics must be read again after every size change, because the height
                // comes from them.
                mFontMetricsInt = mPaint.getFontMetricsInt();
                mTextWidth = mPaint.measureText("+" + score);
                if (mTextWidth <= (mContainerWidth * 2 / 3)) {
                    mTextHeight = mFontMetricsInt.bottom - mFontMetricsInt.top;
                    textSize = DEFAULT_TEXT_SIZE - (15 - i);
                    //赋值完成，将文字画笔还原
                    mPaint.setTextSize(DensityUtil.dip2px(ShowSelfApp.getInstance(), DEFAULT_TEXT_SIZE));
                    mFontMetricsInt = mPaint.getFontMetricsInt();
                    break;
                }
            }
        }
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(mParams);
        // The label is added before its animation starts, so it is laid out at the bottom centre
        // while it scales in.
        addView(textView);

        textView.setText("+" + String.valueOf(score));
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        Animator animator = getAnimator(textView);
        animator.addListener(new AnimEndListener(textView));
        animator.start();
    }

    public void setTextColor(int mTextColor){
        this.mTextColor = mTextColor;
    }

    private Animator getAnimator(View target) {
        AnimatorSet set = getBeginningAnimationSet(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(set);
        finalSet.playSequentially(set, bezierValueAnimator);
        // Setting an interpolator on the AnimatorSet applies it to every child animation, which
        // overrides the linear one set for the opening phase.
        finalSet.setInterpolator(mInterpolatorArray[random.nextInt(4)]);//随机设置一种插值器
        finalSet.setTarget(target);
        return finalSet;
    }

    /*随机生成贝塞尔曲线的控制点*/
    private PointF getPointF() {
        PointF pointF = new PointF();
        // x lies in [0, width-textWidth) and y in [0, height-textHeight), so the label's top-left
        // corner stays inside the container. For example, 600px width and 60px text give x from 0
        // to 539.
        pointF.x = random.nextInt(Math.max(1, (int) (mContainerWidth - mTextWidth)));
        pointF.y = random.nextInt(Math.max(1, mContainerHeight - mTextHeight));
        return pointF;
    }

    /*放大透明度动画*/
    private AnimatorSet getBeginningAnimationSet(View target) {
        // Alpha, scale X and scale Y all go from 0.2 to 1 together in 500 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, ALPHA, 0.2f, 1f);
        ObjectAnimator scX = ObjectAnimator.ofFloat(target, SCALE_X, 0.2f, 1f);
        ObjectAnimator scY = ObjectAnimator.ofFloat(target, SCALE_Y, 0.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scX, scY);
        set.setTarget(target);
        return set;
    }

    /*贝塞尔曲线动画*/
    private ValueAnimator getBezierValueAnimator(View target) {
        //属性动画作用于任意对象，并不真实操作View，而是不间断更新View位置属性值，通过设置各种动画参数拼装成一个动画
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(), getPointF());
        //初始值与结束值是valueAnimator有几项参数返回，这里只设置两个(起始点与终点)
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF((mContainerWidth - mTextWidth) / 2, mContainerHeight - mTextHeight), new PointF(random.nextInt(Math.max(1, (int) (mContainerWidth - mTextWidth))), 0));
        //设置贝塞尔曲线动画
        animator.addUpdateListener(new BezierListener(target));
        // The path starts at ((W-textWidth)/2, H-textHeight), about where the bottom-centred label
        // already sits, so the move begins without a jump. For example, W=600, text 60, H=800 and
        // height 40 give (270, 760). It ends at a random x with y=0.
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    //动画结束后移除view
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The finished label is removed from the container so that labels do not pile up as
            // children.
            removeView(target);
        }
    }

    //贝塞尔曲线
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //获取当前点坐标
            PointF pointF = (PointF) animation.getAnimatedValue();
            // setX and setY override the label's layout position on every frame.
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Fades out as the path goes on. For example, an animated fraction of 0.25 gives alpha
            // 0.75.
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * 三阶贝塞尔曲线估值器，起始点、两个控制点与结束点
     */
    public class BezierEvaluator implements TypeEvaluator<PointF> {
        // 中间两个控制点
        private PointF pointF1;
        private PointF pointF2;

        /**
         * Both control points are random points picked once, so each label follows its own curve.
         */
        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        //class TypeEvaluator<PointF>  TypeEvaluator是属性动画的估值器，供属性动画使用
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            // Applies B(t) = (1-t)³P0 + 3(1-t)²tP1 + 3(1-t)t²P2 + t³P3. At t=0 this is the start
            // point and at t=1 the end point. At t=0.5 the weights are 0.125, 0.375, 0.375 and
            // 0.125.
            float oneMinusT = 1.0f - t;
            PointF point = new PointF();
            point.x = oneMinusT * oneMinusT * oneMinusT * (startValue.x) + 3 * oneMinusT * oneMinusT * t * (pointF1.x) + 3 * oneMinusT * t * t * (pointF2.x) + t * t * t * (endValue.x);
            point.y = oneMinusT * oneMinusT * oneMinusT * (startValue.y) + 3 * oneMinusT * oneMinusT * t * (pointF1.y) + 3 * oneMinusT * t * t * (pointF2.y) + t * t * t * (endValue.y);
            return point;
        }
    }
}
