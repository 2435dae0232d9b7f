/*
 * Compound view that inflates a seek bar with a progress label that follows the thumb. The inner
 * listener moves and relabels that label on each change and forwards all three callbacks to one
 * optional outside listener, which setOnSeekBarChangeListener replaces.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravanex.R;
import com.utils.MediaScreenUtil;

public class BeautySeekBarLayout extends RelativeLayout {

    private SeekBar sb_progress;
    private TextView tv_progress;
    private RelativeLayout rl_progress;

    private SeekBar.OnSeekBarChangeListener listener;
    /**
     * Track length in pixels: the window width minus 46dp on each side and another 18dp, so width
     * 1080 at density 2.0 gives 1080 − 184 − 36 = 860.
     */
    private double barWidth;

    public BeautySeekBarLayout(Context context) {
        this(context, null);
    }

    public BeautySeekBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.beauty_seek_bar, this, true);

        tv_progress = findViewById(R.id.tv_progress);
        rl_progress = findViewById(R.id.rl_progress);
        sb_progress = findViewById(R.id.sb_progress);
        barWidth = MediaScreenUtil.getWindowWidth() - MediaScreenUtil.dip2px(46) * 2 - MediaScreenUtil.dip2px(18);

        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (BeautySeekBarLayout.this.listener != null) {
                    BeautySeekBarLayout.this.listener.onProgressChanged(seekBar, progress, fromUser);
                }
                // Assumes a 0–100 range, so progress 50 with the track above gives a margin of 92
                // + 430 = 522 px. The outside listener has already run when the label moves.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_progress.getLayoutParams();
                layoutParams.leftMargin = (int)
                        (MediaScreenUtil.dip2px(46) + (barWidth * progress / 100.0));

                tv_progress.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (BeautySeekBarLayout.this.listener != null) {
                    BeautySeekBarLayout.this.listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (BeautySeekBarLayout.this.listener != null) {
                    BeautySeekBarLayout.this.listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * Passing null stops forwarding, while the label keeps updating.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // SeekBar notifies its listener only when the value actually changes, so the label text
        // and margin are set again here to cover an unchanged value.
        sb_progress.setProgress(progress);
        tv_progress.setText(String.valueOf(progress));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_progress.getLayoutParams();
        layoutParams.leftMargin = (int)
                (MediaScreenUtil.dip2px(46) + (barWidth * progress / 100.0));
    }
}
