/*
 * Moves a view along a quadratic Bezier curve from a start point to an end point, bending through
 * a computed middle point. The constructor stores raw values, initialize turns them into points
 * once the view and parent sizes are known, and applyTransformation then samples the curve on
 * every frame. Because initialize builds the points, it must run before any frame is applied.
 */
package com.alsania.view;

import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ArcTranslate extends Animation {

    private final float mFromXValue;
    private final float mToXValue;
    private final float mFromYValue;
    private final float mToYValue;
    private final float mYValue;

    private final int mFromXType;
    private final int mToXType;
    private final int mFromYType;
    private final int mToYType;
    private final int mYType;

    private Point start;
    private Point end;
    private Point middle;

    public ArcTranslate(long duration, float fromXValue, float toXValue, float fromYValue, float toYValue, float yValue) {
        setDuration(duration);
        mFromXValue = fromXValue;
        mToXValue = toXValue;
        mFromYValue = fromYValue;
        mToYValue = toYValue;
        mYValue = yValue;

        // With every type set to ABSOLUTE, resolveSize returns the stored values unchanged as
        // pixel offsets.
        mFromXType = ABSOLUTE;
        mToXType = ABSOLUTE;
        mFromYType = ABSOLUTE;
        mToYType = ABSOLUTE;
        mYType = ABSOLUTE;
    }

    private long calcBezier(float time, float start, float middle, float end) {
        // Standard quadratic Bezier, rounded to whole pixels; for example, at time 0.5 with start
        // 0, middle 100 and end 0 it gives 50.
        return Math.round(Math.pow(1 - time, 2) * start + 2 * (1 - time) * time * middle + Math.pow(time, 2) * end);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float dx = calcBezier(interpolatedTime, start.x, middle.x, end.x);
        float dy = calcBezier(interpolatedTime, start.y, middle.y, end.y);

        // setTranslate replaces the whole matrix, so each frame sets an absolute offset rather
        // than adding to the previous one.
        t.getMatrix().setTranslate(dx, dy);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        float fromX = resolveSize(mFromXType, mFromXValue, width, parentWidth);
        float fromY = resolveSize(mFromYType, mFromYValue, height, parentHeight);
        float toX = resolveSize(mToXType, mToXValue, width, parentWidth);
        float toY = resolveSize(mToYType, mToYValue, height, parentHeight);
        float y = resolveSize(mYType, mYValue, height, parentHeight);

        start = new Point((int) fromX, (int) fromY);
        end = new Point((int) toX, (int) toY);

        // The middle point takes its x from yValue and its y from halfway between fromY and toY;
        // for example, fromY 0 and toY 200 give a middle y of 100.
        middle = new Point((int) y, (int) ((toY - fromY) / 2 + fromY));
    }

}
