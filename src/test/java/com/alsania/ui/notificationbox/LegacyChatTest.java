/*
 * Nothing in the app opens the legacy chat screen (notificationbox.ChatActivity; the test starts it with the
 * extras its code reads); its connection (ConnectOfManager) logs in to the chat server with the account's own
 * password, and the title shows the peer instead of 未连接.
 */
package com.alsania.ui.notificationbox;

import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.utils.ConnectOfManager;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LegacyChatTest {

    @Test
    public void legacyChatLogsInWithTheAccountsPassword() throws Exception {
        SignedIn.signIn("13800000002");
        int peer = SignedIn.state().byAccount("13800000003").uid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("fuid", peer).putExtra("fnickname", "anchor3").putExtra("isOfficial", "0");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> "anchor3".equals(((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString()));
        waitFor(() -> ConnectOfManager.getInstance().isConnectAndAuthor());
    }
}
