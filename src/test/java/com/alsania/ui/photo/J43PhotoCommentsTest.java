/*
 * J43: a photo the user posted gets a comment through its comments screen (opened as the photo viewer opens it),
 * which lists it on return. Nothing in the app opens the report screen: it is started at its own entry, and its
 * reason reaches the server.
 */
package com.alsania.ui.photo;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.alsania.SignedIn;
import com.alsania.service.UploadService;
import com.alsania.ui.takepicture.PictrueUploadActivity;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class J43PhotoCommentsTest {

    @Test
    public void commentIsListedAndReportReachesTheServer() throws Exception {
        SignedIn.signIn("13800000003");
        // the user's photo, posted from the upload screen as the camera preview hands it over
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "j43.png");
        try (FileOutputStream out = new FileOutputStream(pic)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
        Robolectric.buildActivity(PictrueUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), PictrueUploadActivity.class)
                .putExtra("picPath", pic.getPath())).setup().get().findViewById(R.id.btn_nav_right).performClick();
        Intent upload;
        do upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!upload.getComponent().getClassName().equals(UploadService.class.getName()));
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        State st = SignedIn.state();
        State.User me = st.byAccount("13800000003");
        State.Photo p = waitFor(() -> st.photos.values().stream().filter(x -> x.uid == me.uid).findFirst().orElse(null));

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
