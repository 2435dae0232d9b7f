/*
 * J77: the live anchor opens the song panel from the room's bottom bar; it lists the songs downloaded before
 * (files "name#####singer#####id#####rank.mp3"), in download order.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.alsania.ui.view.SearchSongView;
import com.alsania.utils.MYConstants;
import com.elbedex.ui.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J77SongRequestTest {

    @Test
    public void songPanelListsDownloadedSongs() throws Exception {
        File dir = new File(MYConstants.DOWNLOAD_MP3_PATH_STRING);
        dir.mkdirs();
        new File(dir, "Later#####Singer B#####8#####2.mp3").createNewFile();
        new File(dir, "First#####Singer A#####7#####1.mp3").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        room.findViewById(R.id.btn_song).performClick();
        SearchSongView songs = room.findViewById(R.id.view_search_song);
        assertEquals(View.VISIBLE, songs.getVisibility());
        ListView list = songs.findViewById(R.id.lv_searchRecords);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("First", InRoom.text(list.getAdapter().getView(0, null, list), R.id.tv_song_name));
        assertEquals("Later", InRoom.text(list.getAdapter().getView(1, null, list), R.id.tv_song_name));
    }
}
