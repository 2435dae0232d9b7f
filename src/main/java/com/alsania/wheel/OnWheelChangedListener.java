/*
 * Told when the selected item of a WheelView changes.
 */
package com.alsania.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
