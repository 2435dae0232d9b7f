/*
 * Colour helpers: linear RGB interpolation between two colours, and reading an RGBA array from a
 * JSON asset file.
 */
package com.alsania.show.utils;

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
     * 获取两种颜色间的渐变色
     */
    public static int getPercentColor(int colorStart, int colorEnd, float percent) {
        int rStart = Color.red(colorStart);
        int gStart = Color.green(colorStart);
        int bStart = Color.blue(colorStart);
        int rEnd = Color.red(colorEnd);
        int gEnd = Color.green(colorEnd);
        int bEnd = Color.blue(colorEnd);
        int r = (int) (rStart + (rEnd - rStart) * percent);
        int g = (int) (gStart + (gEnd - gStart) * percent);
        int b = (int) (bStart + (bEnd - bStart) * percent);
        return Color.rgb(r, g, b);
    }

    /**
     * 读取assets文件下的rgba颜色值
     * @param fileName 文件名称
     */
    public static double[] readMakeupLipColors(String fileName) throws IOException, JSONException {
        if (TextUtils.isEmpty(fileName)) return null;
        InputStream in = null;
        try {
            in = ShowSelfApp.getContext().getAssets().open(fileName);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            String json = new String(buffer);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray rgba = jsonObject.optJSONArray("rgba");
            double[] result = new double[4];
            for (int i = 0, length = rgba.length(); i < length; i++) {
                result[i] = rgba.optDouble(i);
            }
            return result;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
