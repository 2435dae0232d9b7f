/*
 * The own card's photo entry opens the album with the server's photos; a photo opens the viewer, which shows
 * its note and counts a praise. A single photo handed over as text extras shows its own praise and comment counts.
 */
package com.alsania.ui.activity;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.PhotoAlbumDataCache;
import com.alsania.ui.PhotoScrollActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {

    @Test
    public void albumOpensTheViewerThatPraises() throws Exception {
        State st = SignedIn.state();
        State.Photo p = new State.Photo();
        p.id = 9101; p.uid = st.byAccount("13800000003").uid; p.url = ""; p.note = "sunset";
        st.photos.put(p.id, p);
        HomeActivity home = SignedIn.home("13800000003");
        home.findViewById(R.id.home_tab_me).performClick();
        waitFor(() -> home.<View>findViewById(R.id.ll_card_own_liangzhao)).performClick();
        MyPhotoActivity album = waitFor(() -> {   // the entry opens the album once the own profile is in
            try { return SignedIn.next(home); } catch (AssertionError e) { home.findViewById(R.id.ll_card_own_liangzhao).performClick(); return null; }
        });
        RecyclerView grid = album.findViewById(R.id.photo_recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);   // the camera cell and the photo
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        PhotoScrollActivity viewer = SignedIn.next(album);
        TextView praise = viewer.findViewById(R.id.tv_photoscroll_praise_number);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the note shows a second after the viewer opens
        waitFor(() -> ((TextView) viewer.findViewById(R.id.tv_desc)).getText().toString().contains("sunset"));
        viewer.findViewById(R.id.fl_photoscroll_praise).performClick();
        waitFor(() -> p.praise == 1 && praise.getText().toString().equals("1"));

        PhotoAlbumDataCache.onDestory();   // no album in memory, as after the app was restarted
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PhotoScrollActivity.class).putExtra("index", 0);
        assertTrue(Robolectric.buildActivity(PhotoScrollActivity.class, it).setup().get().isFinishing());
    }

    @Test
    public void singlePhotoShowsItsCommentCount() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PhotoScrollActivity.class);
        String[][] extras = {{"pid", "9102"}, {"actionid", "0"}, {"fuid", "1"}, {"fnickname", "anchor1"}, {"note", "lake"},
                {"praisenum", "3"}, {"commentnum", "5"}, {"favatar", ""}, {"bigurl", ""}, {"url", ""}, {"audio_url", ""}};
        for (String[] e : extras) it.putExtra(e[0], e[1]);
        PhotoScrollActivity viewer = Robolectric.buildActivity(PhotoScrollActivity.class, it).setup().get();
        assertEquals("3", ((TextView) viewer.findViewById(R.id.tv_photoscroll_praise_number)).getText().toString());
        assertEquals("5", ((TextView) viewer.findViewById(R.id.tv_photoscroll_comment_number)).getText().toString());
    }
}
