/*
 * Holds the app-wide emoji registry and its disk cache. getEmoji fetches the server config on a
 * new thread, fills the code-to-PNG and code-to-GIF URL maps, rebuilds the bean list, then
 * downloads every GIF synchronously on that same thread. Cached files sit in the cache emoji
 * folder under the MD5 of their URL. exists, getFilePath, getPNG and the parsers all derive paths
 * this way, so a file is found only if it was saved under that key.
 */
package chat.Emoji.SJEmoji.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import chat.Emoji.SJEmoji.bean.EmojiBean;
import chat.base.SJChatManager;
import chat.entity.SMEmoji.SMEmojiData;
import chat.utils.SJChatMd5Encrypt;
import chat.utils.SJChatStreamUtil;
import chat.utils.SJChatUtils;

import com.taltatec.request.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天表情
 */
public class EmojiUtil {
    /**
     * A LinkedHashMap, so iteration follows the server's order, which initEmoji copies into
     * emojiBeans; both maps share the same code keys.
     */
    public static volatile HashMap<String, String> mCodePngMap = new LinkedHashMap<String, String>();
    public static volatile HashMap<String, String> mCodeGifMap = new HashMap<>();
    public static List<EmojiBean> emojiBeans = new ArrayList<>();
    public static List<SMEmojiData> smEmojiData = new ArrayList<>();
    public static final String SAVE_PATH = SJChatUtils.getCacheDir() + File.separator + "emoji";

    /**
     * 通过url,从本地获得bitmap
     */
    public static Bitmap getPNG(String url) {
        String key = SJChatMd5Encrypt.md5(url);
        // decodeFile returns null when the file is missing or cannot be decoded, so callers can
        // receive null.
        return BitmapFactory.decodeFile(SAVE_PATH + File.separator + key);
    }

    /**
     * @return 判断本地是否有这个表情
     */
    public static boolean exists(String url) {
        File file = new File(getFilePath(url));
        return file.exists() ;
    }

    /**
     * 通过url获得本地文件地址
     */
    public static String getFilePath(String url) {
        String key = SJChatMd5Encrypt.md5(url);
        return SAVE_PATH + File.separator + key;
    }

    /**
     * 保存图片
     */
    public static void saveToFile(String url, Bitmap bitmap) {

        File file = new File(SAVE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        String key = SJChatMd5Encrypt.md5(url);

        FileOutputStream out = null;
        try {
            File toSaveFile = new File(SAVE_PATH + File.separator + key);
            // An existing cached file is kept as it is; the bitmap is not rewritten.
            if(toSaveFile.exists()) {
                return;
            }
            out = new FileOutputStream(toSaveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * 同步下载
     */
    public static void syncDownload(String url) {
        // Runs on the caller's thread. Unlike EmojiDownloadUtil, it writes straight to the final
        // path with no temporary file, and a null stream leaves the cache unchanged.
        if(!exists(url)) {
            InputStream inputStream = RequestManager.syncDownloadAnim(url, 5);
            if(inputStream != null) {
                File file = new File(SAVE_PATH);
                if(!file.exists()) {
                    file.mkdirs();
                }
                SJChatStreamUtil.saveStreamToFile(inputStream, new File(getFilePath(url)));
            }
        }
    }

    /**
     * 获取服务器配置信息
     */
    public static void getEmoji() {
        final String url = SJChatManager.getInstance().getEmojiJsonUrl();
        if (url == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Object response = RequestManager.getJsonStr(url, 5);
                handleGetEmojiResponse(response);
            }
        }).start();
    }

    private static void handleGetEmojiResponse(Object response) {
        try {
            // A response that is not a String or not valid JSON throws and is caught below,
            // leaving the maps as they were.
            JSONObject repObj = new JSONObject((String) response);

            int statusCode = repObj.optInt("statuscode");

            // A status other than 0, a missing data object or an empty list leaves the current
            // maps untouched, because they are replaced only after a non-empty emoji array is
            // found.
            if (statusCode != 0) {
                return;
            }
            JSONObject dataObj = repObj.optJSONObject("data");
            if (dataObj == null) {
                return;
            }

            final JSONArray emojiLists = dataObj.optJSONArray("emoji_list");
            if (emojiLists == null || emojiLists.length() < 1) {
                return;
            }
            // Only the first entry of emoji_list is read.
            for(int i = 0; i < 1; i++) {
                JSONObject listObj = emojiLists.optJSONObject(i);
                final JSONArray emojiArray = listObj.optJSONArray("emoji");
                if (emojiArray == null || emojiArray.length() <= 0) {
                    return;
                }

                HashMap<String, String> codePngMap = new LinkedHashMap<String, String>();
                HashMap<String, String> codeGifMap = new HashMap<>();
                for (int j = 0; j < emojiArray.length(); j++) {
                    JSONObject obj = emojiArray.optJSONObject(j);
                    // Entries without static_url are skipped, so every code in the GIF map also
                    // has a PNG URL.
                    if (obj.isNull("static_url")) {
                        continue;
                    }

                    codePngMap.put(obj.optString("code"), obj.optString("static_url"));
                    codeGifMap.put(obj.optString("code"), obj.optString("url"));
                }
                mCodeGifMap = codeGifMap;
                mCodePngMap = codePngMap;
                initEmoji();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存表情
     */
    private static void initEmoji() {
        emojiBeans.clear();

        if (mCodePngMap != null && mCodePngMap.size() > 0) {
            for (Map.Entry<String, String> entry : mCodePngMap.entrySet()) {
                EmojiBean bean = new EmojiBean();
                bean.setCode(entry.getKey());
                bean.setStatic_url(entry.getValue());
                emojiBeans.add(bean);
            }
        }
        if (emojiBeans.size() > 0) {
            for (int i = 0; i < emojiBeans.size(); i++) {
                // Downloads the GIF for every code one at a time on the config thread, so
                // getEmoji's thread ends only after each GIF is cached or has failed.
                syncDownload(mCodeGifMap.get(emojiBeans.get(i).getCode()));
            }
        }
    }

}
