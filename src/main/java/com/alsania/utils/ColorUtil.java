/*
 * Colour helpers: getPercentColor blends two ARGB colours linearly, and readMakeupLipColors loads
 * an RGBA quadruple from a JSON file in the app's assets.
 */
package com.alsania.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.alsania.ui.ShowSelfApp;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorUtil {


    /**
     * 计算两个颜色渐变的比例颜色值
     * @param startColor 开始颜色
     * @param endColor 结束颜色
     * @param factor 比例
     */
    public static int getPercentColor(int startColor, int endColor, float factor) {
        // Each channel is computed separately as start + (end - start) * factor and truncated; for
        // example, red going from 0 to 255 at factor 0.5 gives 127. Factor 0 returns startColor
        // and 1 returns endColor.
        int a = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * factor);
        int r = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * factor);
        int g = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * factor);
        int b = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * factor);
        return Color.argb(a, r, g, b);
    }

    /**
     * Expects an asset shaped like {"rgba":[r,g,b,a]}. An empty path returns null, and a missing
     * asset throws IOException.
     */
    public static double[] readMakeupLipColors(String path) throws IOException, JSONException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream in = null;
        JSONArray jsonArray = null;
        double[] lipcolor = new double[4];
        try {
            in = ShowSelfApp.getContext().getAssets().open(path);
            // available() is taken as the full asset length and read with a single call.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);

            String json = new String(buffer);
            // 解析外层
            JSONObject jsonObject = new JSONObject(json);
            jsonArray = jsonObject.optJSONArray("rgba");
            int nums = jsonArray.length();
            for (int i = 0; i < nums; i++) {
                // optDouble gives NaN for an entry that is not a number; slots the array does not
                // fill stay 0.0.
                lipcolor[i] = jsonArray.optDouble(i);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return lipcolor;
    }
}
