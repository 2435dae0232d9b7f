/*
 * Draws a 40dp semi-transparent white pie wedge that shrinks step by step as a countdown advances,
 * driven by a Handler message loop. start works out the angle step from the duration and the
 * starting progress, then posts a delayed message. Each message moves the angle on and redraws,
 * until a full turn is reached. It then resets to a full circle and notifies the listener. stop
 * only removes pending messages and clears the running flag, leaving the last wedge drawn.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.utils.DensityUtil;

public class ArcView extends View {
    private RectF mRoundOval = null;
    private Paint mPaint = null;
    private OnProgressListener mListener = null;

    private float mStep = 0;
    /**
     * Start angle in degrees, where -90 is the top of the circle; onDraw derives the wedge size
     * from it.
     */
    private float mCurAngle = -90;
    private boolean mIsProgressing = false;

    private static final int MSG_PROGRESS_UPDATE = 100;    // 刷新
    private final int PROGRESS_UPDATE_INTERVAL = 500;    //刷新频率毫秒

    /**
     * 进度完成监听器
     */
    public interface OnProgressListener {
        void onProgressComplete();
    }

    public ArcView(Context context) {
        super(context);
        init();
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Resets the paint, oval and progress state; the paint and oval are created only once.
     */
    void init() {
        if (mPaint == null)  mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(4);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xBBFFFFFF);
        if (mRoundOval == null)
            mRoundOval = new RectF(0, 0, DensityUtil.dip2px(getContext(), 40), DensityUtil.dip2px(getContext(), 40));

        mStep = 0.0f;
        mCurAngle = -90.0f;
        mIsProgressing = false;
    }

    public void start(long duration, float startProgress, OnProgressListener listener) {
        mListener = listener;
        // Degrees to advance per 500 ms tick; for example, a duration of 5000 ms gives 10 ticks of
        // 36 degrees each.
        mStep = 360f / (duration / (float) PROGRESS_UPDATE_INTERVAL);

        //进度不在 0-1 范围时从 0 开始
        if (startProgress < 0 || startProgress >1) startProgress = 0;

        mIsProgressing = true;
        // Starting progress is converted to a starting angle; for example, 0.25 starts at 0
        // degrees, a quarter turn past the top.
        mCurAngle = -90 + 360 * startProgress;
        // Removes any pending tick so that restarting does not leave two update loops running.
        mHandler.removeMessages(MSG_PROGRESS_UPDATE);
        invalidate();
        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, PROGRESS_UPDATE_INTERVAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The sweep is 360 minus the distance already travelled, so the filled wedge shrinks: at
        // -90 it is a full circle, and at 90 it is half.
        canvas.drawArc(mRoundOval, mCurAngle, 360 - Math.abs(mCurAngle + 90), true, mPaint);
    }

    public void stop() {
        mHandler.removeMessages(MSG_PROGRESS_UPDATE);
        mIsProgressing = false;
    }

    /**
     * Handler() binds to the Looper of the thread that creates the view, so ticks run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS_UPDATE && mIsProgressing == true) {
                // Keeps stepping only while the next angle stays below 270, which is one full turn
                // from -90; otherwise it finishes.
                if (mCurAngle + mStep < 270) {
                    mCurAngle += mStep;
                    invalidate();
                    mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, PROGRESS_UPDATE_INTERVAL);
                } else {
                    // On completion the angle goes back to -90, so the next draw shows a full
                    // circle again before the listener is called.
                    mCurAngle = -90;
                    invalidate();
                    mIsProgressing = false;
                    if (mListener != null)   mListener.onProgressComplete();
                }
            }
        }
    };
}
