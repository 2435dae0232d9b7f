/*
 * Lenient JSON readers that fall back to 0, Date(0) or null instead of throwing.
 */
package com.alsania.utils;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

public class JSONUtil {
	public static int optInt(JSONObject json, String key) {
		try {
			if (json != null && !TextUtils.isEmpty(key)) {
				// Reading the value as a string accepts both 12 and "12". A missing key gives an
				// empty string and so 0. Text such as 12.5 or an overflowing number is caught and
				// also yields 0.
				String num = json.optString(key);
				if (!TextUtils.isEmpty(num))
					return Integer.parseInt(num);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

    /**
     * 转换成Long类型:如果json为null,该方法返回0，不抛异常，
     * @param json
     * @param key
     * @return
     */
	public static long optLong(JSONObject json, String key) {
		try {
			if (json != null && !TextUtils.isEmpty(key)) {
				String num = json.optString(key);
				if (!TextUtils.isEmpty(num))
					return Long.parseLong(num);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	public static Date optBirthday(JSONObject json, String key) {
		// Seconds become milliseconds. A missing or bad value yields Date(0), not null.
		long time = optLong(json, key) * 1000L;
		return new Date(time);
	}

    /**
     * 把json的key,转化为data格式,主要应用于把json数据转化为其他实体的date属性(long类型,时间戳)
     * @param json
     * @param key
     * @return Date
     */
    public static Date optDate(JSONObject json, String key) {
        long time = optLong(json, key);
        // Only positive values become a Date, so 1500000000 gives 1500000000000 ms, while 0 or a
        // bad value returns null.
        if(time>0)
        	return new Date(time * 1000L);
        else
        	return null;
    }
	
}
