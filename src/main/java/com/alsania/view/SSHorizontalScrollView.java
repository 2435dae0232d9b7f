/*
 * Horizontal scroller that holds a left menu and the content side by side and moves between them
 * only through code, never by touch. initViews adds the child views to the single inner container
 * and registers a one-shot layout listener. That listener asks SizeCallback for each child's size,
 * re-adds the children at those sizes, then scrolls past the first child and makes the scroller
 * visible. After that, clickLeftButton toggles the menu by smooth-scrolling to 0 or to the menu
 * width, with the state kept in mLeftMenuOut. The view stays INVISIBLE from construction until
 * that first layout pass completes.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.alsania.utils.DLog;

/**
 * 横向滚动
 */
public class SSHorizontalScrollView extends HorizontalScrollView {
    private final String TAG="SSHorizontalScrollView";

    private SSHorizontalScrollView mMe;
    private View mLeftMenu;

    /**
     * Starts false and is flipped after every clickLeftButton scroll.
     */
    private boolean mLeftMenuOut = false;    // 左侧菜单是否伸出

    private final int ENLARGE_WIDTH = 0;    // 左侧view长度不一样，往往伸出来看见的是比它实际大的长度
    /**
     * Recomputed on each clickLeftButton call and read by getScrollToGap.
     */
    private int mLeftMenuWidth = 0;//layout view 把左侧多出来的长度定死，marginRight

    /**
     * Callbacks passed to initViews. onGlobalLayout runs once, before the children are re-added.
     * getViewSize must write the width and height for child idx into dims[0] and dims[1], given
     * the scroller's measured w and h.
     */
    public interface SizeCallback {
        public void onGlobalLayout();

        public void getViewSize(int idx, int w, int h, int[] dims);
    }

    public SSHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public SSHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SSHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        this.setHorizontalFadingEdgeEnabled(false);
        this.setVerticalFadingEdgeEnabled(false);
        mMe = this;
        setVisibility(View.INVISIBLE);
    }

    // 从滚动内容中移除一个view
    public void removeOldView(View v) {
        // Assumes child 0 is the ViewGroup that initViews filled.
        ViewGroup parent = (ViewGroup) getChildAt(0);
        parent.removeView(v);
    }

    // 将当前要滚动的view加入到横向滚动视图之中
    public void initViews(View[] children, SizeCallback sizeCallback, View leftMenu, View rightContent) {
        mLeftMenu = leftMenu;
        ViewGroup parent = (ViewGroup) getChildAt(0);
        for (int i = 0; i < children.length; ++i) {
            children[i].setVisibility(View.INVISIBLE);
            parent.addView(children[i]);
        }
        //注册全局布局监听事件
        MyOnGlobalLayoutListener myOnGlobalLayoutListener = new MyOnGlobalLayoutListener(parent, children, sizeCallback);
        getViewTreeObserver().addOnGlobalLayoutListener(myOnGlobalLayoutListener);
    }

    public void clickLeftButton(int deltaLeftMargin) {
        mLeftMenu.setVisibility(View.VISIBLE);
        // This is the scroll target for hiding the menu: a 600 px menu with deltaLeftMargin 100
        // gives 600 - (100 + 0) = 500.
        mLeftMenuWidth = mLeftMenu.getMeasuredWidth()-(deltaLeftMargin + ENLARGE_WIDTH);
        // A closed menu is revealed by scrolling to 0, and an open one is hidden by scrolling to
        // mLeftMenuWidth; the flag is flipped afterwards.
        if (!mLeftMenuOut) {
            mMe.smoothScrollTo(0, 0);
        } else {
            mMe.smoothScrollTo(mLeftMenuWidth, 0);
        }
        mLeftMenuOut = !mLeftMenuOut;
    }

    //获取滚动到的距离
    public int getScrollToGap() {
        // Returns the last computed menu width while the flag is set, and 0 otherwise; before any
        // clickLeftButton call the width is 0.
        return mLeftMenuOut ? mLeftMenuWidth : 0;
    }

    public boolean getLeftMenuIsOut() {
        return mLeftMenuOut;
    }

    class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        ViewGroup parent;
        SizeCallback sizeCallback;
        View[] children;
        int scrollToViewPos = 0;

        public MyOnGlobalLayoutListener(ViewGroup parent, View[] children, SizeCallback sizeCallback) {
            this.parent = parent;
            this.children = children;
            this.sizeCallback = sizeCallback;
        }

        @Override
        public void onGlobalLayout() {
            // The listener is removed first, so the layout that re-adding the children triggers
            // does not run this method again.
            mMe.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            sizeCallback.onGlobalLayout();
            // Drops the children that initViews added, so they can be re-added with the explicit
            // sizes from the callback.
            parent.removeViewsInLayout(0, children.length);
            int w = mMe.getMeasuredWidth();
            int h = mMe.getMeasuredHeight();
            // dims is reused, and the callback overwrites both entries for each child.
            int[] dims = new int[2];

            //--------------------------------
            // 几个view的滚动点
            scrollToViewPos = 0;
            //--------------------------------
            for (int i = 0; i < children.length; i++) {
                sizeCallback.getViewSize(i, w, h, dims);
                children[i].setVisibility(View.VISIBLE);
                parent.addView(children[i], dims[0], dims[1]);
                //----------------------------------------------
                // 为确定滚动位置而计算的部分
                if (i == 0) {
                    scrollToViewPos += dims[0];
                }
                DLog.d(TAG, children[i] + ": w=" + dims[0] + ", h=" + dims[1]);
                DLog.d(TAG, "scrollToViewIdx:" + 0 + "," + "scrollToViewPos:" + scrollToViewPos);
                //----------------------------------------------
            }
            //第一次显示的时候，隐藏LeftMenu，显示RightContent
            //LeftMenu会占据一段距离，因此要隐藏
            Handler handler = new Handler();
            // Posted so that it runs after this layout callback returns, not inside it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is false at the first layout unless clickLeftButton ran before it.
                    // So the usual path jumps past the menu at once, then shows the scroller and
                    // the menu view.
                    if (mLeftMenuOut) {
                        mMe.smoothScrollTo(scrollToViewPos, 0);
                        mLeftMenuOut = !mLeftMenuOut;
                    } else {
                        mMe.scrollBy(scrollToViewPos, 0);
                        mMe.setVisibility(View.VISIBLE);
                        mLeftMenu.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    //-------------------------------------
    //不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    //不处理触摸事件，滚动只由clickLeftButton触发
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
