/*
 * A guild is created from its create screen (name, announcement, an icon picked and cropped; the cost confirmed), which
 * opens the new guild's profile; its owner edits the announcement through the guild's set-info screen.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArmyCreateTest {

    /** Creates the guild "战队" as the signed-in user through ArmyCreateActivity; answers the guild profile it opens. */
    public static TeamPersonActivity create(HomeActivity home) throws Exception {
        ArmyCreateActivity create = Robolectric.buildActivity(ArmyCreateActivity.class, new Intent(home, ArmyCreateActivity.class)).setup().get();
        // the icon: the gallery (host) hands back a picture for the app's own pick request, which the app crops
        shadowOf(create.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        create.findViewById(R.id.imageView_army_create_icon).performClick();
        Intent pick = waitFor(() -> shadowOf(create).getNextStartedActivityForResult()).intent;
        shadowOf(create).clearNextStartedActivities();
        File picked = new File(create.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) create.findViewById(R.id.editText_army_notic)).setText("hello");
        for (String name : new String[] {"AB", "战队"}) {   // "AB" is not two Chinese characters: refused with the rule's words
            ((EditText) create.findViewById(R.id.editText_army_create_name)).setText(name);
            create.findViewById(R.id.button_army_create).performClick();
            View pay = waitFor(() -> {   // the cost's question (a loading dialog may show before it)
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() ? d.findViewById(R.id.btn_custom_notice_dialog_right) : null;
            });
            pay.performClick();
            if (name.equals("AB")) assertEquals("家族名称须为两个汉字", ShadowToast.getTextOfLatestToast());
        }
        Intent next = waitFor(() -> shadowOf(create).getNextStartedActivity());
        assertEquals(TeamPersonActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TeamPersonActivity.class, next).setup().get();
    }

    @Test
    public void createsAndEditsAGuild() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        TeamPersonActivity guild = create(home);
        waitFor(() -> SignedIn.shows(guild.getWindow().getDecorView(), "hello"));
        guild.findViewById(R.id.iv_team_person_announcement_update).performClick();   // the owner edits the announcement
        ArmyAnnouncementActivity edit = SignedIn.next(guild);
        ((EditText) edit.findViewById(R.id.editText_army_announcement)).setText("new rules");
        edit.findViewById(R.id.button_army_announcement).performClick();
        waitFor(() -> edit.isFinishing());
        TeamPersonActivity again = Robolectric.buildActivity(TeamPersonActivity.class, guild.getIntent()).setup().get();
        waitFor(() -> SignedIn.shows(again.getWindow().getDecorView(), "new rules"));
    }
}
