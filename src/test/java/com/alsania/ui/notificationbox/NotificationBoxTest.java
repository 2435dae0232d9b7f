/*
 * After another account's session on the device (signed in, logged out), another user praises and comments on
 * one's photo; the chat server brings the praise and comment notices
 * (from 1000042 and 1000038) into the older conversation list (own card → more), whose rows open the praise and
 * comment notifications, which list who praised and what was said, as the app server reports; a gift received is a
 * 美丽值 notice with the sender's age and the value it added.
 */
package com.alsania.ui.notificationbox;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import chat.db.SJChatDao;
import chat.entity.MessageUserInfo;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;

import com.alsania.SignedIn;
import com.alsania.fragment.SettingFragment;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.service.UploadService;
import com.alsania.ui.takepicture.PictrueUploadActivity;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationBoxTest {

    @Test
    public void praiseAndCommentRowsOpenTheirLists() throws Exception {
        // anchor1 signs in first and logs out from the settings; the chat then belongs to the next account
        SignedIn.signIn("13800000001");
        SignedIn.service(SJChatService.class);
        waitFor(() -> SJChatOfManager.getInstance().isConnectAndAuthor());
        FragmentContainerActivity settings = Robolectric.buildActivity(FragmentContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FragmentContainerActivity.class).putExtra("className", SettingFragment.class.getName())).setup().get();
        settings.findViewById(R.id.btn_setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());   // the login choice
        SignedIn.signIn("13800000002");   // the chat service started for anchor1 runs on (the host keeps it)
        waitFor(() -> SJChatOfManager.getInstance().isConnectAndAuthor());
        // a photo of one's own, uploaded as the app does
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "j66.png");
        try (FileOutputStream out = new FileOutputStream(pic)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
        PictrueUploadActivity up = Robolectric.buildActivity(PictrueUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PictrueUploadActivity.class).putExtra("picPath", pic.getPath())).setup().get();
        ((EditText) up.findViewById(R.id.et_video_discrible)).setText("my photo");
        up.findViewById(R.id.btn_nav_right).performClick();
        SignedIn.service(UploadService.class);
        int me = SignedIn.state().byAccount("13800000002").uid;
        int photo = waitFor(() -> SignedIn.state().photos.values().stream().filter(p -> p.uid == me).map(p -> p.id).findFirst().orElse(null));

        // anchor3, on another device, praises it and comments on it
        SignedIn.post("13800000003", "serv_interact.php", new JSONObject().put("objectid", photo).put("type", "praisephoto"));
        SignedIn.post("13800000003", "serv_commentalbum.php", new JSONObject().put("rid", photo).put("note", "lovely"));

        SJChatDao dao = new SJChatDao();
        waitFor(() -> dao.getMessageUserNotReadNum(me, 1000042) == 1 && dao.getMessageUserNotReadNum(me, 1000038) == 1);
        ChatMenuActivity menu = Robolectric.buildActivity(ChatMenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.lv_system_notification);
        waitFor(() -> row(list, 1000042) >= 0 && row(list, 1000038) >= 0);
        list.performItemClick(null, row(list, 1000042), 0);
        PariseNotificationActivity praise = SignedIn.next(menu);
        waitFor(() -> shows(praise.findViewById(R.id.lv_system_notification), "anchor3"));
        list.performItemClick(null, row(list, 1000038), 0);
        DiscussNotificationAcitvity comments = SignedIn.next(menu);
        waitFor(() -> shows(comments.findViewById(R.id.lv_notification_discuss), "lovely")
                && shows(comments.findViewById(R.id.lv_notification_discuss), "anchor3"));

        SignedIn.post("13800000003", "serv_givegifts.php", new JSONObject().put("fuid", me).put("gids", "1"));   // a 玫瑰 (10)
        long born = Long.parseLong(SignedIn.state().byAccount("13800000003").profile.get("birthday")) / 86400;
        String age = Period.between(LocalDate.ofEpochDay(born), LocalDate.now()).getYears() + " ♂";
        ListView love = Robolectric.buildActivity(LoveNotificationActivity.class).setup().get().findViewById(R.id.lv_system_notification);
        waitFor(() -> shows(love, age) && shows(love, "美丽值+10"));
    }

    private static int row(ListView list, int fuid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof MessageUserInfo && ((MessageUserInfo) list.getAdapter().getItem(i)).getFuid() == fuid) return i;
        return -1;
    }
}
