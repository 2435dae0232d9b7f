/*
 * A left-side overlay view for AudioShowActivity that inflates its own layout into itself and
 * wires the exit button to the activity's leaveRoom.
 */
package com.alsania.show.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.ui.show.AudioShowActivity;

public class YJLiveShowLeftView extends RelativeLayout {

    private AudioShowActivity mActivity;
    private ImageView btn_live_exit;

    public YJLiveShowLeftView(AudioShowActivity activity) {
        super(activity);
        mActivity = activity;
        // Inflation must come before initView, because findViewById finds the exit button only
        // once the layout is attached to this view.
        View.inflate(activity, R.layout.show_left_fragment_layout, this);
        initView();
    }

    protected void initView() {

        btn_live_exit= (ImageView) findViewById(R.id.btn_live_exit);
        btn_live_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.leaveRoom();
            }
        });
    }
}
