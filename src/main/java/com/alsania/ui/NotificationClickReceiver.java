/*
 * Receives the dismissal of the unread-messages notification that carries the launcher badge on
 * some devices, and clears the badge.
 */
package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ShortcutBadger.applyCount(context, 0);
	}
}
