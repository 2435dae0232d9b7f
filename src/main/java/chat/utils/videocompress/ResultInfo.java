/*
 * Outcome of VideoController.convertVideo: whether a video is ready to send, its path, and whether
 * that path is a new compressed file rather than the original.
 */
package chat.utils.videocompress;

public class ResultInfo {
    public boolean result;
    public String path;
    public boolean compressed;

    public ResultInfo(boolean result, String path, boolean compressed) {
        this.result = result;
        this.path = path;
        this.compressed = compressed;
    }
}
