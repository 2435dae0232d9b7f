/*
 * Declares the callbacks a chat view exposes, so a host can forward XMPP sends, permission
 * results, activity results and context-menu picks.
 */
package com.alsania.ui.view;

import android.content.Intent;
import android.view.MenuItem;

public interface BaseChatView {

	 void sendMsgToXmpp();

	 void onRequestPermissionsResult(int requestCode,
                                          String[] permissions, int[] grantResults) ;

	 void onActivityResult(int requestCode, int resultCode, Intent data);

	 void onContextItemSelected(MenuItem item);

}
