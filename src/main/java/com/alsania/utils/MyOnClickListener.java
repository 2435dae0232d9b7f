/*
 * Clicks on an item of a list row: the row's view, its data, its position and, for rows with
 * several actions, which one.
 */
package com.alsania.utils;

import android.view.View;

public interface MyOnClickListener {
	void onItemClick(View view, Object item, int position);

	void onItemClick(View view, Object item, int position, int type);
}
