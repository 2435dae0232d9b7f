/*
 * A layout that inflates the immersive title bar into itself from every constructor. When the
 * platform has an immersive status bar, it stretches the spacer view in that layout to the status
 * bar's height so the content below clears the bar. onFinishInflate only runs when this view is
 * itself inflated from XML, so an instance built in code keeps the spacer's height from the
 * layout.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.utils.StatusBarUtil;

/**
 * 沉浸式状态栏
 */
public class ImmersiveStatusBar extends RelativeLayout {

    public ImmersiveStatusBar(Context context) {
        super(context);
        initView(context);
    }

    public ImmersiveStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImmersiveStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Attaching to this view puts the layout's children directly into the bar, which
        // findViewById then finds in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.layout_immersive_title_bar,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(StatusBarUtil.hasImmersiveStatusBar()){
            View view = findViewById(R.id.view_immersive_title_bar);
            // Sets the height on the existing params without calling setLayoutParams, so the
            // change takes effect at the next layout pass.
            view.getLayoutParams().height = StatusBarUtil.getStatusBarHeight();
        }
    }
}
