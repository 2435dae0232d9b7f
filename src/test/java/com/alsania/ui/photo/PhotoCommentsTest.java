/*
 * A photo the user posted gets a comment through its comments screen (opened as the photo viewer opens it),
 * which lists it on return. Nothing in the app opens the report screen: it is started at its own entry, and its
 * reason reaches the server.
 */
package com.alsania.ui.photo;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.widget.EditText;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class PhotoCommentsTest {

    @Test
    public void commentIsListedAndReportReachesTheServer() throws Exception {
        SignedIn.signIn("13800000003");
        State st = SignedIn.state();
        State.User me = st.byAccount("13800000003");
        State.Photo p = SignedIn.postPhoto("13800000003");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoCommentsActivity.class)
                .putExtra("pid", p.id).putExtra("fuid", p.uid).putExtra("fnickname", me.nickname).putExtra("imageurl", p.url);
        ActivityController<PhotoCommentsActivity> c = Robolectric.buildActivity(PhotoCommentsActivity.class, open).setup();
        c.get().findViewById(R.id.btn_nav_right).performClick();
        AddPhotoCommentActivity add = SignedIn.next(c.get());
        ((EditText) add.findViewById(R.id.et_share_photo_content)).setText("nice light");
        c.pause().stop();
        add.findViewById(R.id.btn_nav_right).performClick();
        waitFor(() -> add.isFinishing());
        c.restart().start().resume();
        waitFor(() -> shows(c.get().findViewById(R.id.lv_photo_comment), "nice light"));

        ReportPhotoActivity report = Robolectric.buildActivity(ReportPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportPhotoActivity.class).putExtra("pid", p.id)).setup().get();
        ((EditText) report.findViewById(R.id.et_report_photo_content)).setText("not mine");
        report.findViewById(R.id.btn_nav_right).performClick();
        waitFor(() -> report.isFinishing());
        waitFor(() -> st.notices.stream().anyMatch(n -> n.optString("text").equals("report " + p.id + ": not mine")));
    }
}
