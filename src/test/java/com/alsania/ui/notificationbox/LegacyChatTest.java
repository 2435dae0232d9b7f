/*
 * Nothing in the app opens the legacy chat screen (notificationbox.ChatActivity; the test starts it with the
 * extras its code reads); its connection (ConnectOfManager) logs in to the chat server with the account's own
 * password, and the title shows the peer instead of 未连接.
 */
package com.alsania.ui.notificationbox;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.utils.ConnectOfManager;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class LegacyChatTest {

    @Test
    public void legacyChatLogsInWithTheAccountsPassword() throws Exception {
        SignedIn.signIn("13800000002");
        int peer = SignedIn.state().byAccount("13800000003").uid;
        synchronized (SignedIn.state()) {   // nine kinds of gift in the user's bag: more than one page of eight
            for (int id = 11; id <= 15; id++) {
                State.Gift g = new State.Gift();
                g.id = id;
                g.name = "礼物" + id;
                g.price = 10;
                g.category = 1;
                SignedIn.state().gifts.put(id, g);
            }
            for (int id : SignedIn.state().gifts.keySet()) SignedIn.state().byAccount("13800000002").bag.put(id, 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("fuid", peer).putExtra("fnickname", "anchor3").putExtra("isOfficial", "0");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> "anchor3".equals(((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString()));
        waitFor(() -> ConnectOfManager.getInstance().isConnectAndAuthor());

        // the gift icon reloads the bag and opens the panel on its 背包 tab, which pages the bag's nine gifts in two
        chat.findViewById(R.id.iv_chat_send_gift).performClick();
        waitFor(() -> chat.findViewById(R.id.rlv_gift_bottom_contain).isShown());
        assertEquals("背包", ((Button) ((ViewGroup) chat.findViewById(R.id.ll_show_addtab)).getChildAt(0)).getText().toString());
        assertEquals(2, ((ViewGroup) chat.findViewById(R.id.radioGroup)).getChildCount());
    }
}
