/*
 * Holds one song's metadata plus its download state, and derives the local mp3 and lyric paths
 * from those fields; SongHolder carries the row views bound to the song.
 */
package chat.Emoji.SJEmoji.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.utils.SJChatContents;
import chat.view.RoundProgressBar;

import java.io.File;

public class SongData {
    public String name;
    public String singer;
    public String songId;
    public String lrcUrl;
    public String songUrl;
    public int rank;
    public int status;
    public int progress;
    public SongHolder holder;

    public String getSongPath() {
        // Name, singer, songId and rank are joined with "#####": name A, singer B, id 7 and rank 3
        // give "A#####B#####7#####3.mp3" in the mp3 folder. Changing any of these fields changes
        // the path that isDownload checks.
        return SJChatContents.DOWNLOAD_PATH_STRING + "mp3" + File.separator + name + "#####" + singer + "#####" + songId + "#####" + rank + ".mp3";
    }

    public String getSongLrcPath() {
        return SJChatContents.DOWNLOAD_PATH_STRING + "mp3" + File.separator + songId + ".lrc";
    }

    public boolean isDownload() {
        File file = new File(getSongPath());
        return file.exists();
    }

    public class SongHolder {
        public LinearLayout bgLayout;
        public RelativeLayout itemLayout;
        public TextView nameTextView;
        public TextView singerTextView;
        public RoundProgressBar roundProgressBar;
        public ImageView tagImageView;
        public TextView clickTextView;
    }
}
