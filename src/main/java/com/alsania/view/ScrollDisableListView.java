/*
 * List view that drops move events so it never scrolls, while still letting taps select rows. A
 * tap completes only when it is released over the same row it started on; otherwise the pressed
 * state is cleared and the release is swallowed.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisableListView extends ListView{
    private int mPosition;

    public ScrollDisableListView(Context context) {
        super(context);
    }

    public ScrollDisableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Remembers the row under the finger so the release can be compared against it.
            mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        } else if (action == MotionEvent.ACTION_MOVE){
            // Returning false for every move keeps the list from scrolling or dragging.
            return false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A release over a position different from the one recorded at down counts as no
            // click.
            if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                setPressed(false);
                invalidate();
                return false;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

}
