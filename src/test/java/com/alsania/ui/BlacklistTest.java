/*
 * A user blocked from the private chat (its block sheet and confirmation, serv_manageblacklist) shows in the
 * blacklist (task 10058) with the time it was blocked; a long press and the confirmation take them off it (task
 * 10059), also on the server.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import chat.ui.activity.SJChatActivity;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    /**
     * Each call builds a new BlacklistActivity, so the list is loaded afresh rather than reusing
     * an earlier screen's rows.
     */
    private static ListView blacklist() {
        return Robolectric.buildActivity(BlacklistActivity.class).setup().get().findViewById(R.id.lv_activity_rank);
    }

    @Test
    public void blockedUserIsListedUntilRemoved() throws Exception {
        SignedIn.home("13800000002");
        // The chat is with 13800000003, whom the blacklist later shows as anchor3.
        SJChatActivity chat = SignedIn.chatWith("13800000003");
        chat.findViewById(com.sssp.sjchat.R.id.iv_chat_block).performClick();
        // Blocking needs two confirmations: the block sheet's confirm opens a notice dialog, and
        // only that dialog's right button sends the block.
        ShadowDialog.getLatestDialog().findViewById(com.sssp.sjchat.R.id.tv_block_confirm).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(com.sssp.sjchat.R.id.btn_custom_notice_dialog_right).performClick();
        // The success toast is the sign that the server took the block before the blacklist is
        // opened.
        SignedIn.waitFor(() -> chat.getString(com.sssp.sjchat.R.string.sj_chat_block_user_success).equals(ShadowToast.getTextOfLatestToast()));

        ListView list = blacklist();
        // The first row can still be null while the list loads, so it is checked before its text.
        SignedIn.waitFor(() -> list.getChildAt(0) != null && SignedIn.shows(list.getChildAt(0), "anchor3"));
        // blocked just now
        assertEquals(list.getContext().getString(R.string.second_front),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_setting_blacklist_time)).getText().toString());
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        // After removal the adapter holds exactly one row, the 空空如也 placeholder, so a count of 1
        // together with that text means the list is empty.
        SignedIn.waitFor(() -> list.getAdapter().getCount() == 1 && SignedIn.shows(list, "空空如也"));

        // A second, freshly loaded blacklist shows the removal reached the server and not only the
        // first screen.
        ListView again = blacklist();
        SignedIn.waitFor(() -> SignedIn.shows(again, "空空如也"));
        assertEquals(1, again.getAdapter().getCount());
    }
}
