/*
 * J72: a listener opens a live room as the room lists do (AudioShowActivityUtil.startPull): the room info comes
 * from the server, the room's chat is joined over XMPP (the server counts the listener in) and the anchor's
 * stream plays through Zego.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;
import com.media.zego.common.ZGManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J72EnterRoomTest {

    @Test
    public void listenerEntersALiveRoom() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        assertFalse(room.pushOrPull);
        assertEquals("anchor1", InRoom.text(room, R.id.tv_anchor_name));
        assertEquals("1", InRoom.text(room, R.id.tv_audiences_num));
        // the player asked Zego for the anchor's stream, and Zego plays it
        assertTrue(InRoom.waitFor(() -> ZGManager.sharedInstance().api().updatePlayView("liveanchor_" + InRoom.ROOM1, null)));
        // the chest box's share item (ChestBoxView codeKey 20) opens the share sheet; its QQ zone icon shares the
        // stored watch template through QQ
        SharePrenceUtil.saveMyWatchShareData(new JSONArray("[{\"title\":\"{nickname}\",\"url\":\"http://127.0.0.1/{showid}?\"}]"));
        room.showShareDialog();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.iv_share_qzone).performClick();
        assertEquals(room.getString(R.string.no_install_qq), ShadowToast.getTextOfLatestToast());
    }
}
