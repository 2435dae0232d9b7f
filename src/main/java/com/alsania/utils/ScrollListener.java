package com.alsania.utils;

/**
 * 滚动监听
 *
 */
public interface ScrollListener {
	/**
	 * 在滚动中处理
	 */
	void ScrollChanged(int l, int t);
}
