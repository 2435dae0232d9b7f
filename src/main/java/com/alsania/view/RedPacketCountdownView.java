/*
 * A RelativeLayout that wraps room_red_packet_layout and does nothing but show a time string given
 * by the caller.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

public class RedPacketCountdownView extends RelativeLayout{

	private Context mContext;
	
	public RedPacketCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Each of the three constructors inflates the layout and adds it as the only child, so
		// tv_home_red_packet is found under this view.
		addView(inflate(context, R.layout.room_red_packet_layout, null));
	}
	
	public RedPacketCountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		addView(inflate(context, R.layout.room_red_packet_layout, null));
	}
	
	public RedPacketCountdownView(Context context) {
		super(context);
		this.mContext = context;
		addView(inflate(context, R.layout.room_red_packet_layout, null));
	}
	
	/**
	 * The text is written as given, and the view is looked up on every call.
	 */
	public void setTimeData(String timeData){
		((TextView)findViewById(R.id.tv_home_red_packet)).setText(timeData);
	}

}
