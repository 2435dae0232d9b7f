/*
 * Runs a blocking video conversion through the VideoController singleton and reports the outcome
 * once, after conversion returns, to an optional listener; interrupt forwards a stop request to
 * that same singleton.
 */
package chat.utils.videocompress;

public class VideoCompress {
    private static final String TAG = VideoCompress.class.getSimpleName();

    public static void compressVideoCustomize(String src, long timeStart, CompressListener listener) {
        // Runs on the calling thread; the progress callback is empty, so no intermediate progress
        // reaches the caller.
        ResultInfo info = VideoController.getInstance().convertVideo(src, timeStart, 4,
                new VideoController.CompressProgressListener() {
                    @Override
                    public void onProgress(float progress) {

                    }
                });
        if (listener != null) {
            if (info.result) {
                listener.onSuccess(info);
            } else {
                listener.onFail();
            }
        }
    }

    public static void interrupt() {
        VideoController.getInstance().interrupt();
    }

    public interface CompressListener {
        void onStart();

        void onSuccess(ResultInfo resultInfo);

        void onFail();

        void onProgress(float percent);
    }
}
