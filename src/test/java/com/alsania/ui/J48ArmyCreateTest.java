/*
 * J48: a guild is created from its create screen (name, announcement, cropped icon; the cost confirmed), which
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
import android.widget.EditText;

import com.alsania.SignedIn;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J48ArmyCreateTest {

    /** Creates the guild "战队" as the signed-in user through ArmyCreateActivity; answers the guild profile it opens. */
    public static TeamPersonActivity create(HomeActivity home) throws Exception {
        ArmyCreateActivity create = Robolectric.buildActivity(ArmyCreateActivity.class, new Intent(home, ArmyCreateActivity.class)).setup().get();
        File crop = new File(Utils.getExtraDir() + "/myPhoto/croptemp");
        crop.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(crop)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out); }
        create.onActivityResult(111, Activity.RESULT_OK, null);   // the cropped icon
        ((EditText) create.findViewById(R.id.editText_army_create_name)).setText("战队");
        ((EditText) create.findViewById(R.id.editText_army_notic)).setText("hello");
        create.findViewById(R.id.button_army_create).performClick();
        Dialog cost = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        cost.findViewById(R.id.btn_custom_notice_dialog_right).performClick();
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
