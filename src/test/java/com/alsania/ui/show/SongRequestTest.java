/*
 * The live anchor opens the song panel from the room's bottom bar, searches the server's songs by a key
 * and downloads one, which a second tap plays; its mp3 is kept as "name#####singer#####id#####rank.mp3" and the panel lists it.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alsania.service.TaskService;
import com.alsania.ui.view.SearchSongView;
import com.alsania.utils.MYConstants;
import com.elbedex.ui.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongRequestTest {

    @Test
    public void foundSongIsDownloaded() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        assertTrue(room.findViewById(R.id.btn_song).isShown());   // the anchor's own 点歌
        InRoom.tap(room.findViewById(R.id.btn_song));
        SearchSongView songs = room.findViewById(R.id.view_search_song);
        assertEquals(View.VISIBLE, songs.getVisibility());
        InRoom.tap(songs.findViewById(R.id.rl_to_search));
        ((EditText) songs.findViewById(R.id.et_search)).setText("月");
        InRoom.tap(songs.findViewById(R.id.tv_search));
        ListView list = songs.findViewById(R.id.lv_searchRecords);
        View row = InRoom.waitFor(() -> list.getChildCount() == 1 && "月光".equals(InRoom.text(list.getChildAt(0), R.id.tv_song_name)) ? list.getChildAt(0) : null);
        // a search that finds nothing leaves the rows shown, and they still answer taps
        ((EditText) songs.findViewById(R.id.et_search)).setText("zzz");
        InRoom.tap(songs.findViewById(R.id.tv_search));
        InRoom.waitFor(() -> TaskService.mTasks.stream().noneMatch(t -> t.getTaskID() == 200040));
        InRoom.waitFor(() -> true);
        InRoom.tap(row.findViewById(R.id.tv_song_select));

        File mp3 = new File(MYConstants.DOWNLOAD_MP3_PATH_STRING, "月光#####歌手甲#####1#####2.mp3");
        InRoom.waitFor(() -> mp3.isFile());
        assertTrue(mp3.length() > 0);
        InRoom.waitFor(() -> "播放".equals(InRoom.text(list.getChildAt(0), R.id.tv_song_select)));
        InRoom.tap(list.getChildAt(0).findViewById(R.id.tv_song_select));   // the downloaded song plays, and the panel closes
        InRoom.waitFor(() -> songs.getVisibility() != View.VISIBLE);
    }
}
