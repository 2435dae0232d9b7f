/*
 * The guild-level badge view of a room's stage; the stage keeps a field of this type for it.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomArmyLvlView extends TextView {

	public CustomArmyLvlView(Context context) {
		super(context);
	}

	public CustomArmyLvlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
