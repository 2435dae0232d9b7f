/*
 * Prepares a picked video for upload. It re-encodes nothing (no transcoder in this build): an
 * existing file is handed on as it is, marked not compressed, and interrupt cancels the next call.
 */
package chat.utils.videocompress;

import java.io.File;

public class VideoController {

    private static volatile VideoController instance;
    private volatile boolean interrupted;

    public interface CompressProgressListener {
        void onProgress(float progress);
    }

    public static VideoController getInstance() {
        if (instance == null) {
            synchronized (VideoController.class) {
                if (instance == null) {
                    instance = new VideoController();
                }
            }
        }
        return instance;
    }

    public ResultInfo convertVideo(String sourcePath, long timeStart, int quality, CompressProgressListener listener) {
        boolean cancelled = interrupted;
        interrupted = false;
        if (cancelled || sourcePath == null || !new File(sourcePath).isFile()) {
            return new ResultInfo(false, sourcePath, false);
        }
        if (listener != null) {
            listener.onProgress(1f);
        }
        return new ResultInfo(true, sourcePath, false);
    }

    public void interrupt() {
        interrupted = true;
    }
}
