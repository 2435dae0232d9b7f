/*
 * Signs request URLs. getSignedUrl collects appId, a millisecond timestamp and the URL's query
 * parameters and rewrites the query from them. It then adds the URL-encoded path, minus a leading
 * v2 segment, and any JSON body; these are signed but never added to the URL. The entries are
 * sorted by key, joined as key=value pairs, suffixed with TaltaTecEngine's sign word and hashed
 * with MD5, and the hex digest is appended as a sign parameter. GET signing is POST signing with
 * no body.
 */
package com.taltatec.sign;

import android.net.Uri;
import android.text.TextUtils;

import com.taltatec.TaltaTecEngine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUtil {

    private static final String V2 = "v2";
    /**
     * File.separator is "/" on Android, so this matches "/v2" in URL paths.
     */
    private static final String V2_WITH_SEPARATOR = File.separator + V2;


    public static String signGetRequestUrl(String url) {
        return signPostRequestUrl(url, null);
    }

    public static String signPostRequestUrl(String url, String jsonDataStr) {
        return getSignedUrl(Uri.parse(url), jsonDataStr);
    }

    private static String getSignedUrl(Uri uri, String jsonDataStr) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appId", TaltaTecEngine.getInstance().getSignAppId());
        hashMap.put("timestamp", System.currentTimeMillis() + "");

        // Query parameters are added after appId and timestamp, so a parameter with either name
        // replaces the generated value; for a repeated key only its first value is kept.
        if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().iterator() != null) {
            Iterator<String> iterator = uri.getQueryParameterNames().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, uri.getQueryParameter(key));
            }
        }

        // The query is rebuilt in HashMap order with Uri-encoded values and any fragment dropped;
        // path and jsonData are added only afterwards, so they are signed but do not appear in the
        // URL.
        uri = updateQuery(uri, hashMap);
        String path = getPath(uri);
        if (!TextUtils.isEmpty(path)) {
            hashMap.put("path", toURLEncodedString(path));
        }
        if (!TextUtils.isEmpty(jsonDataStr)) {
            hashMap.put("jsonData", toURLEncodedString(jsonDataStr));
        }

        // The signing input uses raw values, not the Uri-encoded ones in the URL; with a body,
        // sorting gives appId, jsonData, path, timestamp.
        List<Map.Entry<String, String>> entries = sort(hashMap);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < entries.size(); i++) {
            String connector = i == 0 ? "" : "&";
            Map.Entry<String, String> entry = entries.get(i);
            buffer.append(connector + entry.getKey() + "=" + entry.getValue());
        }

        // 拼接签名密钥后取MD5
        buffer.append(TaltaTecEngine.getInstance().getSignWord());

        // The rebuilt query always holds at least appId and timestamp, so appending with "&" is
        // valid.
        return uri.toString() + "&sign=" + MD5(buffer.toString());
    }

    private static Uri updateQuery(Uri uri, HashMap<String, String> hashMap) {
        boolean isFirst = true;
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            String connector = isFirst ? "" : "&";
            isFirst = false;
            buffer.append(connector + entry.getKey() + "=" + Uri.encode(entry.getValue()));
        }
        return Uri.parse(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath() + "?" + buffer);
    }

    private static String getPath(Uri uri) {
        String path = uri.getPath();
        List<String> paths = uri.getPathSegments();
        // For "/v2/user/info" the first segment is "v2", so everything up to and including "/v2"
        // is cut, giving "/user/info"; other paths are kept whole.
        if (paths != null && paths.size() > 0 && V2.equals(paths.get(0))) {
            int index = path.indexOf(V2_WITH_SEPARATOR);
            path = path.substring(index + V2_WITH_SEPARATOR.length());
        }
        return path;
    }

    private static List<Map.Entry<String, String>> sort(HashMap<String, String> hashMap) {
        ArrayList<Map.Entry<String, String>> arrayList = new ArrayList<>(hashMap.entrySet());
        Collections.sort(arrayList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before
                // lowercase ones.
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return arrayList;
    }

    private static String toURLEncodedString(String rawString) {
        // Null or empty input returns "" without encoding.
        if (TextUtils.isEmpty(rawString)) {
            return "";
        }
        String result = rawString;
        try {
            // URLEncoder turns spaces into "+" and "/" into "%2F"; on failure the unencoded string
            // is returned.
            result = URLEncoder.encode(new String(result.getBytes(), StandardCharsets.UTF_8), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String MD5(String data) {
        char hexDigits[] = {'0', '1', '2', '3',
                '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = data.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so masking after the shift keeps just the high
                // nibble: 0xAB gives 'a' then 'b'. The 16 digest bytes become 32 lowercase hex
                // characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures yield null, which getSignedUrl would append as the text "null".
            return null;
        }
    }
}
