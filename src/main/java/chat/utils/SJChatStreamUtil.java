/*
 * Copies a stream into a file and closes both; a failed copy leaves no partial file.
 */
package chat.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SJChatStreamUtil {

    /**
     * Returns true only after every byte is written and flushed, and false after an IOException.
     * Both streams are closed either way, so the caller must not reuse inputStream.
     */
    public static boolean saveStreamToFile(InputStream inputStream, File file) {
        FileOutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read may fill less than the 8192-byte buffer, so only len bytes are written; -1 ends
            // the loop at the end of the stream.
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            ok = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // ok is still false when opening, reading, writing or flushing failed, so the partly
            // written file is deleted.
            if (!ok) {
                file.delete();
            }
        }
        return ok;
    }
}
