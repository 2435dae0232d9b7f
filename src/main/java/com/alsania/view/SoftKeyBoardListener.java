/*
 * Tells a listener when the soft keyboard opens or closes; the watching is done by
 * chat.utils.SJChatSoftKeyBoardListener, under this name for the show screens.
 */
package com.alsania.view;

import android.app.Activity;

import chat.utils.SJChatSoftKeyBoardListener;

public class SoftKeyBoardListener {
	public interface OnSoftKeyBoardChangeListener extends SJChatSoftKeyBoardListener.OnSoftKeyBoardChangeListener {
	}

	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
		SJChatSoftKeyBoardListener.setListener(activity, onSoftKeyBoardChangeListener);
	}
}
