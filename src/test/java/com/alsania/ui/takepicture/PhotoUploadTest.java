/*
 * The upload screen, opened as the preview hands over a picture and its voice note, sends both paths, the clip
 * length and the typed description to the upload service, which posts the photo to the server as the user's.
 * The camera screen opened for the video page takes a picture on the camera key before any was saved, and takes a
 * turn of the device while another screen covers it.
 */
package com.alsania.ui.takepicture;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alsania.SignedIn;
import com.alsania.service.UploadService;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    @Test
    public void pictureWithVoiceNoteIsUploaded() throws Exception {
        SignedIn.signIn("13800000002");
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "j42.png"), voice = new File(pic.getParent(), "j42.amr");
        try (FileOutputStream out = new FileOutputStream(pic)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
        try (FileOutputStream out = new FileOutputStream(voice)) { out.write(new byte[64]); }
        PictrueUploadActivity a = Robolectric.buildActivity(PictrueUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), PictrueUploadActivity.class)
                .putExtra("picPath", pic.getPath()).putExtra("audiopath", voice.getPath())).setup().get();
        // back asks before leaving: the screen stays open with the dialog
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_video_discrible)).setText("at the lake");
        a.findViewById(R.id.btn_nav_right).performClick();
        Intent upload;
        do upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!upload.getComponent().getClassName().equals(UploadService.class.getName()));
        assertEquals(voice.getPath(), upload.getStringExtra("audiopath"));
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);

        State st = SignedIn.state();
        int me = st.byAccount("13800000002").uid;
        waitFor(() -> st.photos.values().stream().anyMatch(p -> p.uid == me && "at the lake".equals(p.note)));
    }

    @Test
    public void cameraKeyBeforeAnyShotTakesOne() throws Exception {
        ActivityController<TakePictureActivity> c = Robolectric.buildActivity(TakePictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakePictureActivity.class).putExtra("classname", "PutvideoActivity")).setup();
        c.pause().resume();   // back on the screen: the camera is opened
        TakePictureActivity a = c.get();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        assertFalse(a.isFinishing());
        Camera camera = ReflectionHelpers.getField(a, "camera");
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());   // the shot starts with the focus
        // left for another screen, which releases the camera, the device turns: the screen takes the turn itself
        c.pause();
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(turned);
        assertSame(a, c.get());
    }
}
