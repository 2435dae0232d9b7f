/*
 * Builds a row of equal-width tappable text tabs where exactly one is highlighted. setTitles
 * creates one TextView per title, tags each with its index, and selects a default tab. Selection
 * can then move in two ways. Taps go through mClickListener, which updates the highlight and
 * notifies the listener. setTitleSelected and setCurrentSelectIndex change the same highlight
 * without any callback. All of these paths read and write mCurrentSelectIndex and find tabs by
 * their Integer tag, so setTitles must run first.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MYConstants;

public class EnCustomSegmentView extends LinearLayout {

    /**
     * Titles from the last accepted setTitles call; their count fixes how many tabs exist and
     * which index gets the right-end background.
     */
    private String[] mTitlesArray;
    private EnCustomSegmentViewListener mListener;

    public interface EnCustomSegmentViewListener {
        void customSegmentSelectIndex(int hitIndex);
    }

    /**
     * Index of the one tab shown as selected (selected state, white text); every selection path
     * clears the tab at this index before marking another.
     */
    private int mCurrentSelectIndex;

    public EnCustomSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Rebuilds all tabs from titles; null or fewer than two titles returns early and leaves the
     * existing tabs, listener and selection unchanged. The default selection made here never calls
     * the listener.
     */
    public void setTitles(String[] titles, EnCustomSegmentViewListener listner, int defaultSelectIndex) {
        if (titles == null || titles.length < 2) {
            return;
        }

        mTitlesArray = titles;
        mListener = listner;

        removeAllViews();
        int titleCount = mTitlesArray.length;
        // Four or more tabs get 2dp side padding instead of 15dp; each tab has zero base width and
        // weight 1, so all tabs share the row width equally.
        int stringPadingHorizontal = titleCount >= 4 ? DensityUtil.dip2px(getContext(), 2) : DensityUtil.dip2px(getContext(), 15);
        int stringPadingVertical = DensityUtil.dip2px(getContext(), 6);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        StateListDrawable selector;
        TextView textView;
        for (int index = 0; index < mTitlesArray.length; index++) {
            // The first tab gets the left-end background, the last the right-end one, and the rest
            // the middle one; with exactly two titles no middle background is used.
            if (index == 0) {
                selector = getSelector(0);
            } else if (index == (mTitlesArray.length - 1)) {
                selector = getSelector(2);
            } else {
                selector = getSelector(1);
            }
            textView = new TextView(getContext());
            textView.setTextColor(MYConstants.theme_color);
            // The Integer tag is the tab's index; clicks and all selection methods find tabs
            // through this tag.
            textView.setTag(index);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(mClickListener);
            textView.setBackgroundDrawable(selector);
            textView.setText(mTitlesArray[index]);
            // The size is passed in raw pixel units, so the system font-size setting does not
            // scale it further.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(ShowSelfApp.getInstance().getApplicationContext(), 14));
            textView.setSingleLine(true);
            textView.setSelected(false);
            textView.setPadding(stringPadingHorizontal, stringPadingVertical, stringPadingHorizontal, stringPadingVertical);
            addView(textView, index, layoutParams);
        }
        // An out-of-range default falls back to 0, e.g. a default of 5 with 3 titles selects the
        // first tab.
        if (defaultSelectIndex >= 0 && defaultSelectIndex < mTitlesArray.length) {
            mCurrentSelectIndex = defaultSelectIndex;
        } else {
            mCurrentSelectIndex = 0;
        }
        textView = (TextView) findViewWithTag(mCurrentSelectIndex);
        textView.setSelected(true);
        textView.setTextColor(Color.WHITE);
    }

    /**
     * Moves the highlight without notifying the listener; selectIndex must be the index of an
     * existing tab, and passing the current index does nothing.
     */
    public void setTitleSelected(int selectIndex) {
        if (selectIndex == mCurrentSelectIndex) {
            return;
        }
        // 选中取消选中
        TextView textView = (TextView) findViewWithTag(mCurrentSelectIndex);
        textView.setSelected(false);
        textView.setTextColor(MYConstants.theme_color);

        textView = (TextView) findViewWithTag(selectIndex);
        textView.setSelected(true);
        textView.setTextColor(Color.WHITE);

        mCurrentSelectIndex = selectIndex;
    }

    /**
     * Maps 0 (left), 1 (middle) or 2 (right) to its pair of images; any other value falls through
     * to the left pair.
     */
    private StateListDrawable getSelector(int sectionType) {
        // 0左 1中 2右
        int selectedImgRes = R.drawable.top_item_left_select;
        int normalImgRes = R.drawable.top_item_left_deselect;
        switch (sectionType) {
            case 1:
                selectedImgRes = R.drawable.top_item_middle_select;
                normalImgRes = R.drawable.top_item_middle_deselect;
                break;
            case 2:
                selectedImgRes = R.drawable.top_item_right_select;
                normalImgRes = R.drawable.top_item_right_deselect;
                break;
            case 0:
            default:
                break;
        }
        return getSelector(selectedImgRes, normalImgRes);
    }

    /**
     * States are matched in the order added and the first match wins, so the empty state set,
     * which matches everything, has to come last or the selected image would never show.
     */
    private StateListDrawable getSelector(int selectedImgRes, int normalImgRes) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(selectedImgRes));
        stateListDrawable.addState(new int[] { android.R.attr.state_focused }, getResources().getDrawable(selectedImgRes));
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, getResources().getDrawable(selectedImgRes));
        stateListDrawable.addState(new int[] {}, getResources().getDrawable(normalImgRes));
        return stateListDrawable;
    }

    /**
     * Shared by every tab: a tap on the already selected tab is ignored; otherwise the highlight
     * moves and the listener, if set, receives the new index.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int hitTag = (Integer) view.getTag();
            if (hitTag == mCurrentSelectIndex) {
                return;
            }
            // 选中取消选中
            TextView textView = (TextView) findViewWithTag(mCurrentSelectIndex);
            textView.setSelected(false);
            textView.setTextColor(MYConstants.theme_color);
            textView = (TextView) findViewWithTag(hitTag);
            textView.setSelected(true);
            textView.setTextColor(Color.WHITE);

            mCurrentSelectIndex = hitTag;

            if (mListener != null) {
                mListener.customSegmentSelectIndex(mCurrentSelectIndex);
            }
        }
    };

    // 设置选中的下标
    public void setCurrentSelectIndex(int index) {
        if (index == mCurrentSelectIndex) {
            return;
        }
        // 选中取消选中
        TextView textView = (TextView) findViewWithTag(mCurrentSelectIndex);
        textView.setSelected(false);
        textView.setTextColor(MYConstants.theme_color);

        textView = (TextView) findViewWithTag(index);
        textView.setSelected(true);
        textView.setTextColor(Color.WHITE);

        mCurrentSelectIndex = index;
    }
}
