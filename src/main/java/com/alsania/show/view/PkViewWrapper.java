/*
 * Wraps one view so that a single setWeight call can change its LinearLayout weight. The view's
 * parent must be a LinearLayout, and reapplying the params makes the parent lay out again.
 */
package com.alsania.show.view;

import android.view.View;
import android.widget.LinearLayout;

import com.alsania.utils.DLog;

public class PkViewWrapper {
    private View mView;
    public PkViewWrapper(View mLeftView) {
        this.mView = mLeftView;
    }

    public void setWeight(float weight) {
        DLog.d("pkAnimator", "setWeight is " + weight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
        //改变控件的weight值
        params.weight = weight;
        mView.setLayoutParams(params);
    }
}
